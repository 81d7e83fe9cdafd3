/*
 * Only the title is set; the video id extra is shown as text by the base.
 */
package com.dalterel.ui;

/**
 * Player for a video, opened from ViewDetailsActivity and NotificationActivity with the
 * con_is_video_id extra. It shows its toolbar and, below it, its extras.
 */
public class VideoActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Video";
    }
}
