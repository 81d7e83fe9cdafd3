/*
 * Robolectric test for the push-notification router screen, which forwards to another activity
 * chosen by the NOTICE_TYPE extra and finishes itself. Every case starts it with the same string
 * extras and changes only the type. It then asserts which activity was started, which extras were
 * passed on, and that nothing starts for an unrecognised type.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalterel.Fragment.PreviousWarningCardFragment;
import com.dalterel.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationDetailActivityTest extends ScreenTest {

    /** Starts the screen for a pushed notification of this type and returns the screen it opened. */
    private Intent open(String type) {
        // All ids are passed as strings, and the forwarded intents are expected to carry them on
        // as strings as well.
        Intent push = new Intent(context, NotificationDetailActivity.class)
                .putExtra("dalterel.intent.extra.NOTICE_TYPE", type)
                .putExtra("dalterel.intent.extra.ID", "731")
                .putExtra("dalterel.intent.extra.CLASS_ID", "1")
                .putExtra("dalterel.intent.extra.ITEM_NAME", "Notice updated")
                .putExtra("dalterel.intent.extra.STUDENT_ID", "201");
        // The screen must finish during setup for every type, the unknown one included, which the
        // assertion below checks each time.
        Activity activity = Robolectric.buildActivity(NotificationDetailActivity.class, push).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensTheScreenItsTypeNamesWithTheExtras() {
        signIn("parent-token");
        // For Notice, every incoming extra is copied onto the NotificationViewActivity intent, and
        // extra_activity_from is set to Notification.
        Intent notice = open("Notice");
        assertEquals(NotificationViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("Notification", notice.getStringExtra("extra_activity_from"));
        assertEquals("731", notice.getStringExtra("dalterel.intent.extra.ID"));
        assertEquals("Notice", notice.getStringExtra("dalterel.intent.extra.NOTICE_TYPE"));
        assertEquals("1", notice.getStringExtra("dalterel.intent.extra.CLASS_ID"));
        assertEquals("Notice updated", notice.getStringExtra("dalterel.intent.extra.ITEM_NAME"));
        assertEquals("201", notice.getStringExtra("dalterel.intent.extra.STUDENT_ID"));

        assertEquals(NotificationViewActivity.class.getName(), open("Work").getComponent().getClassName());
        assertEquals(AdminWaningCardActivity.class.getName(), open("WCardApproval").getComponent().getClassName());
        // WCardParent opens PreviousWarningCardFragment in FragmentHolderActivity, marked as
        // coming from Dashboard and carrying the student id.
        Intent cards = open("WCardParent");
        assertEquals(FragmentHolderActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra("dalterel.intent.extra.frag_tag"));
        assertEquals("Dashboard", cards.getStringExtra("dalterel.intent.extra.CALL_FROM"));
        assertEquals("201", cards.getStringExtra("dalterel.intent.extra.STUDENT_ID"));
        assertEquals(AdminNoteDetailActivity.class.getName(), open("ParentNoteComment").getComponent().getClassName());
        assertEquals(OutpassActivity.class.getName(), open("Outpass").getComponent().getClassName());
        // An unrecognised type still finishes the screen but starts nothing, so the queue yields
        // null.
        assertNull(open("Unknown"));
    }
}
