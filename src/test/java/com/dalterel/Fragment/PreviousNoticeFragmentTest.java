/*
 * Exercises the previous-notices list as three users reach it. An admin reaches it from the
 * teacher-notice screen, a parent through the fragment holder, and a teacher through the second
 * tab of the notice screen. It checks paging on scroll and the extras a tapped notice sends to its
 * details, including how the notice's own date is passed on. It also covers the plus action to a
 * new notice, reloads after a returned result, a retried chunk, leaving before the replies, and
 * the empty, refused and offline displays.
 */
package com.dalterel.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.dalterel.R;
import com.dalterel.ui.FragmentHolderActivity;
import com.dalterel.ui.NoticeTabActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PreviousNoticeFragmentTest extends ListScreenTest {

    /**
     * Signs in before the screen starts, so the screen reads the admin session from its first
     * create.
     */
    private NoticeTabActivity adminList() {
        signIn("admin-token");
        return start(NoticeTabActivity.class, extras("CLASS_NAME", "Class 5-A", "extra_activity_from", "AdminTeacherNotice"));
    }

    @Test
    public void adminListPagesOnScrollAndItsPlusOpensNewNoticeThenReloads() {
        NoticeTabActivity activity = adminList();
        await(() -> rows(activity) == 20);
        // The admin list shows 20 notices at first; one scroll brings the remaining 15, 35 in all.
        scrollDown(activity);
        await(() -> rows(activity) == 35);

        activity.getToolbar().getMenu().performIdentifierAction(2, 0);
        ShadowActivity.IntentForResult plus = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FragmentHolderActivity.class.getName(), plus.intent.getComponent().getClassName());
        assertEquals(NewNoticeFragment.TAG, plus.intent.getStringExtra(X + "frag_tag"));
        assertEquals("Class 5-A", plus.intent.getStringExtra(X + "CLASS_NAME"));
        assertTrue(plus.intent.getBooleanExtra(X + "is_admin", false));
        // The result comes back with RESULT=true, and the list reloads to its first 20 rows.
        shadowOf(activity).receiveResult(plus.intent, Activity.RESULT_OK, extras("RESULT", true));
        await(() -> rows(activity) == 20);
    }

    @Test
    public void aTapOpensTheDetailsWithTheNoticesOwnDates() {
        NoticeTabActivity activity = adminList();
        await(() -> rows(activity) == 20);
        // Row 1 is notice 734. Its date goes out reformatted to MMM dd, yyyy, both as DATE and as
        // SELECTED_DATE.
        Bundle notice = tap(activity, 1);
        assertEquals(734, notice.getInt(X + "WORK_ID"));
        assertEquals(PreviousNoticeFragment.class.getSimpleName(), notice.getString(X + "CALL_FROM"));
        assertEquals(day(1, "MMM dd, yyyy"), notice.getString(X + "DATE"));
        assertEquals(day(1, "MMM dd, yyyy"), notice.getString(X + "SELECTED_DATE"));
        assertTrue(notice.getBoolean(X + "APPROVAL_STATUS"));
        // Notice 733 is dated with its time, which is too long to reformat.
        notice = tap(activity, 2);
        assertEquals(733, notice.getInt(X + "WORK_ID"));
        // With no reformatted date only SELECTED_DATE is sent, keeping the raw date with its time.
        assertFalse(notice.containsKey(X + "DATE"));
        assertEquals(day(0, "MM/dd/yyyy") + " 09:00:00", notice.getString(X + "SELECTED_DATE"));
    }

    @Test
    public void aParentsListReloadsAsTheParentsAfterTheDetails() {
        signIn("parent-token");
        // The parent reaches the list through the fragment holder with a PARENT_ID; that parent's
        // notices number 31, a page of 20 and then 11.
        FragmentHolderActivity activity = start(FragmentHolderActivity.class, extras("frag_tag", "PreviousNoticeFragment", "PARENT_ID", "301"));
        await(() -> rows(activity) == 20);
        scrollDown(activity);
        await(() -> rows(activity) == 31);
        tap(activity, 0);
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        // After the details return, the list reloads for the same parent from its first page of 20
        // and shows no empty message.
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, null);
        await(() -> rows(activity) == 20);
        assertNull(noRecord(activity));
    }

    @Test
    public void aFailedChunkIsAskedForAgainOnTheNextScroll() {
        signIn("parent-token");
        FragmentHolderActivity activity = start(FragmentHolderActivity.class, extras("frag_tag", "PreviousNoticeFragment", "PARENT_ID", "301"));
        await(() -> rows(activity) == 20);
        // The refused chunk must be asked for again, bringing the parent's list to 31.
        refusedThenAskedAgain(activity, "parent-token", 31);
    }

    @Test
    public void leavingBeforeTheRepliesIsQuiet() throws Exception {
        signIn("parent-token");
        // Each list needs its own session, so the admin signs in before its screen is opened and
        // left.
        leaveBeforeTheReplies(FragmentHolderActivity.class, extras("frag_tag", "PreviousNoticeFragment", "PARENT_ID", "301"));
        signIn("admin-token");
        leaveBeforeTheReplies(NoticeTabActivity.class, extras("CLASS_NAME", "Class 5-A", "extra_activity_from", "AdminTeacherNotice"));
    }

    /** A teacher's Previous tab, for the class given or for all the teacher's classes (0). */
    private NoticeTabActivity teacherPreviousTab(int teacherClassId) {
        NoticeTabActivity activity = start(NoticeTabActivity.class, extras("TEACHER_CLASS_ID", teacherClassId));
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        return activity;
    }

    @Test
    public void errorsShowTheMessageTheNoRecordViewOrNoNetwork() {
        signIn("teacher-token");
        // Teacher class 109 has no notices, so the server's message fills the no-record view.
        NoticeTabActivity empty = teacherPreviousTab(109);
        await(() -> "Notice not found.".equals(noRecord(empty)));

        useBadToken();
        // The refused and offline cases use the all-classes tab, and each shows its message as a
        // toast.
        teacherPreviousTab(0);
        await(() -> "Invalid token.".equals(latestToast()));

        goOffline();
        teacherPreviousTab(0);
        await(() -> noNetwork().equals(latestToast()));
    }
}
