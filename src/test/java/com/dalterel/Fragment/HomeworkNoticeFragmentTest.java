package com.dalterel.Fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalterel.R;
import com.dalterel.dialog.SubjectPickerDialog;
import com.dalterel.ui.FragmentHolderActivity;
import com.dalterel.ui.ViewDetailsActivity;
import com.dalterel.ui.widget.OptionsDialog;

import org.junit.Test;

public class HomeworkNoticeFragmentTest extends ListScreenTest {

    private FragmentHolderActivity open(String list, String day, int studentId) {
        return start(FragmentHolderActivity.class, extras("frag_tag", "HomeworkNoticeFragment",
                "extra_activity_from", list, "CALL_FROM", day, "STUDENT_ID", studentId));
    }

    /** The dialog the list shows (the picker or the legend); the list shows them untagged. */
    private Fragment dialog(FragmentHolderActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("");
    }

    /** Taps the fab until the subjects are in and it opens the picker, then picks one; gives how many it offered. */
    private int pickSubject(FragmentHolderActivity activity, int position) {
        await(() -> {
            if (dialog(activity) instanceof SubjectPickerDialog) {
                return true;
            }
            activity.findViewById(R.id.fab).performClick();
            return false;
        });
        ListView subjects = ((AlertDialog) ((SubjectPickerDialog) dialog(activity)).getDialog()).getListView();
        int offered = subjects.getCount();
        subjects.performItemClick(null, position, position);
        return offered;
    }

    @Test
    public void aStudentsWorksComePageByPageAndBySubjectWithTheirLegend() {
        signIn("parent-token");
        FragmentHolderActivity activity = open("Homework", "ALL", 201);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        await(() -> rows(activity) == 20);
        scrollDown(activity);
        await(() -> rows(activity) == 31);

        Bundle work = tap(activity, 0);
        assertEquals(531, work.getInt(X + "WORK_ID"));
        assertEquals("Homework", work.getString(X + "CALL_FROM"));

        assertEquals(5, pickSubject(activity, 2));
        await(() -> rows(activity) == 4);

        activity.getToolbar().getMenu().performIdentifierAction(1, 0);
        await(() -> dialog(activity) instanceof OptionsDialog);
        assertEquals(4, ((LinearLayout) dialog(activity).getView().findViewById(R.id.layoutOptionRows)).getChildCount());
    }

    @Test
    public void noticesForTodayOrTomorrowEachTapWithItsOwnDates() {
        signIn("parent-token");
        FragmentHolderActivity today = open("Notice", "ALL", 201);
        await(() -> rows(today) == 20);
        Bundle notice = tap(today, 1);
        assertEquals(732, notice.getInt(X + "WORK_ID"));
        assertEquals(day(-1, "MMM dd, yyyy"), notice.getString(X + "DATE"));
        assertEquals(day(-1, "MMM dd, yyyy"), notice.getString(X + "SELECTED_DATE"));
        assertEquals(1, files(details(notice)));
        // Notice 733 is dated with its time, which is too long to reformat.
        notice = tap(today, 0);
        assertEquals(733, notice.getInt(X + "WORK_ID"));
        assertEquals(day(0, "MM/dd/yyyy") + " 09:00:00", notice.getString(X + "DATE"));
        assertEquals(day(0, "MM/dd/yyyy") + " 09:00:00", notice.getString(X + "SELECTED_DATE"));

        FragmentHolderActivity tomorrow = open("Notice", "Tomorrow", 201);
        await(() -> rows(tomorrow) == 20);
        assertEquals(734, tap(tomorrow, 0).getInt(X + "WORK_ID"));

        signIn("teacher-token");
        FragmentHolderActivity teacher = open("Notice", "ALL", 201);
        await(() -> rows(teacher) == 20);
        ViewDetailsActivity sent = details(tap(teacher, 1));
        assertEquals("Sent to class|Class 5-A", text(sent, R.id.mTxtSendTo) + "|" + text(sent, R.id.txt_titile));
    }

    @Test
    public void aRefusedPageIsAskedForAgainOnTheNextScroll() {
        signIn("parent-token");
        FragmentHolderActivity activity = open("Homework", "ALL", 201);
        await(() -> rows(activity) == 20);
        refusedThenAskedAgain(activity, "parent-token", 31);
    }

    @Test
    public void leavingBeforeTheRepliesIsQuiet() throws Exception {
        signIn("parent-token");
        leaveBeforeTheReplies(FragmentHolderActivity.class, extras("frag_tag", "HomeworkNoticeFragment",
                "extra_activity_from", "Homework", "CALL_FROM", "ALL", "STUDENT_ID", 201));
        leaveBeforeTheReplies(FragmentHolderActivity.class, extras("frag_tag", "HomeworkNoticeFragment",
                "extra_activity_from", "Notice", "CALL_FROM", "ALL", "STUDENT_ID", 201));
    }

    @Test
    public void errorsShowTheMessageTheNoRecordViewOrNoNetwork() {
        signIn("teacher-token");
        FragmentHolderActivity empty = open("Homework", "ALL", 0);
        await(() -> rows(empty) == 20);
        pickSubject(empty, 2);
        await(() -> "Work not found.".equals(noRecord(empty)));

        useBadToken();
        open("Notice", "ALL", 201);
        await(() -> "Invalid token.".equals(latestToast()));

        goOffline();
        open("Notice", "ALL", 201);
        await(() -> noNetwork().equals(latestToast()));
    }
}
