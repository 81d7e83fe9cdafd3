package com.dalterel.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFullViewActivityTest extends ScreenTest {

    @Test
    public void showsTheImageTitledImage() throws Exception {
        // A local file makes the load need no network.
        File file = new File(context.getCacheDir(), "notice.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ImageFullViewActivity.class)
                .putExtra(AppUtils.IMAGE_URL, "file://" + file.getAbsolutePath());
        ImageFullViewActivity activity = Robolectric.buildActivity(ImageFullViewActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imgFullView);
        // The image loads off the main thread, so the test waits for a drawable.
        await(() -> image.getDrawable() != null);
        assertEquals("Image", activity.getSupportActionBar().getTitle());
    }
}
