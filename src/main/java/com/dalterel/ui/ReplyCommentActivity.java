package com.dalterel.ui;

/**
 * Reply to a comment, or edit of a comment or reply, opened from CommentActivity. It shows only its
 * toolbar.
 */
public class ReplyCommentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Reply";
    }
}
