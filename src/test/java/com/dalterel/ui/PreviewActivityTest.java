/*
 * Robolectric test for the composed-work preview. It starts PreviewActivity with the composed
 * fields, two image URIs and one PDF path, using ListScreenTest's start and extras helpers. It
 * checks the text fields, that image tiles open the full-size viewer, and that the PDF tile opens
 * an external viewer through a content URI.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.dalterel.Fragment.ListScreenTest;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class PreviewActivityTest extends ListScreenTest {

    @Test
    public void showsTheComposedWorkItsThumbnailsAndItsPdf() throws Exception {
        signIn("teacher-token");
        File pdf = new File(context.getFilesDir(), "worksheet.pdf");
        // A real file holding a PDF header is written so that the document tile has an existing
        // path to work with.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        ArrayList<Uri> images = new ArrayList<>();
        images.add(Uri.fromFile(new File(context.getFilesDir(), "board.png")));
        images.add(Uri.fromFile(new File(context.getFilesDir(), "chart.png")));
        // extras takes key and value pairs. The image list is added separately as a parcelable
        // list under the X-prefixed IMAGES key, because extras only carries strings.
        PreviewActivity activity = start(PreviewActivity.class, extras("CALL_FROM", "Work", "TITLE", "Fractions",
                "DATE", "Jan 05, 2025", "SELECTED_DATE", "Jan 06, 2025", "DESCRIPTION", "<p>Do <b>all</b> sums.</p>",
                "SUBJECT", "Mathematics", "TEACHER", "Ravi Kumar", "CLASS_NAME", "Class 5-A", "extra_entity_for", "class",
                "DOCUMENTS", pdf.getPath()).putParcelableArrayListExtra(X + "IMAGES", images));

        assertEquals("Fractions", text(activity, R.id.txtTitleDetail));
        assertEquals("Jan 05, 2025", text(activity, R.id.txtDummyDate));
        assertEquals(View.GONE, activity.findViewById(R.id.txtFromDate).getVisibility());
        // The HTML description is shown as plain text with its tags stripped. trim absorbs the
        // trailing whitespace that the conversion leaves.
        assertEquals("Do all sums.", text(activity, R.id.txtContent).trim());
        assertEquals("Jan 06, 2025", text(activity, R.id.txtDummyDateCreated));
        assertEquals("Mathematics", text(activity, R.id.txtSubject));
        assertEquals("Ravi Kumar", text(activity, R.id.txtTeacher));
        assertEquals("Class 5-A", text(activity, R.id.txtTClass));
        assertEquals("class", text(activity, R.id.txtDummyNotice));

        LinearLayout tiles = activity.findViewById(R.id.llImage);
        // Three tiles in order: the two images, then the PDF.
        assertEquals(3, tiles.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Inside each image tile, the clickable view has an id equal to the tile's index, so
            // the tile at 0 is found by id 0 and the tile at 1 by id 1.
            tiles.getChildAt(i).findViewById(i).performClick();
            Intent full = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageFullViewActivity.class.getName(), full.getComponent().getClassName());
            assertEquals(images.get(i).toString(), full.getStringExtra(AppUtils.IMAGE_URL));
        }

        tiles.getChildAt(2).findViewById(R.id.imageviewMain).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file path is exposed through the app's file provider as a content URI, and the
        // read-permission flag lets the receiving viewer open it.
        assertEquals("content://com.dalterel.provider/files/worksheet.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
