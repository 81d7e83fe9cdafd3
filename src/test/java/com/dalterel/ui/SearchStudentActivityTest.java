/*
 * Robolectric tests for the student search screen. A name typed into the search box is sent when
 * the keyboard search action fires, and each found row opens related screens through its buttons,
 * a six-option dot menu and a row click for the profile. Calls go through the CALL_PHONE runtime
 * permission, with request code 4 and snackbar feedback on denial, rationale and grant. The
 * remaining tests cover empty and whitespace queries, offline searches, the no-record reply and a
 * rejected token.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.Fragment.PreviousHomeworkFragment;
import com.dalterel.Fragment.PreviousWarningCardFragment;
import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.model.StudentInfo;
import com.dalterel.utils.SessionPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SearchStudentActivityTest extends ScreenTest {

    private SearchStudentActivity open() {
        return Robolectric.buildActivity(SearchStudentActivity.class,
                new Intent(context, SearchStudentActivity.class)).setup().get();
    }

    /**
     * Setting the text alone starts nothing. Only the IME search action on the box triggers the
     * request.
     */
    private static void search(SearchStudentActivity activity, String name) {
        EditText box = activity.findViewById(R.id.edtSearch);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView list(SearchStudentActivity activity) {
        return activity.findViewById(R.id.recyclerSearchStudent);
    }

    /**
     * Unlike the notification test, this does not scroll, so it only works for rows that fit in
     * the first 800 pixels, and every caller passes position 0.
     */
    private static View row(SearchStudentActivity activity, int position) {
        RecyclerView list = list(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent click(SearchStudentActivity activity, int id) {
        row(activity, 0).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks an option of the row's dot menu: 1 Performance to 6 Call. */
    private static Intent option(SearchStudentActivity activity, int option) {
        row(activity, 0).findViewById(R.id.btn_dot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        options.performItemClick(null, option - 1, option - 1);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void foundStudentsOpenTheirScreens() {
        signIn("teacher-token");
        SearchStudentActivity activity = open();
        search(activity, "Sharma");
        await(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("Aarav Sharma", ((TextView) row(activity, 0).findViewById(R.id.txtName)).getText().toString());

        // The three row buttons each open FragmentHolderActivity with a fragment tag: attendance
        // with the student id, name and source; homework with the student id; and notices keyed by
        // the parent id string "301".
        Intent attendance = click(activity, R.id.btn_attandance);
        assertEquals(FragmentHolderActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals("AttendanceReport", attendance.getStringExtra("dalterel.intent.extra.frag_tag"));
        assertEquals(201, attendance.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        assertEquals("Aarav Sharma", attendance.getStringExtra("dalterel.intent.extra.name"));
        assertEquals("Admin Student List", attendance.getStringExtra("extra_activity_from"));
        Intent homework = click(activity, R.id.btn_homework);
        assertEquals(PreviousHomeworkFragment.TAG, homework.getStringExtra("dalterel.intent.extra.frag_tag"));
        assertEquals(201, homework.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        Intent notices = click(activity, R.id.btn_notice);
        assertEquals("PreviousNoticeFragment", notices.getStringExtra("dalterel.intent.extra.frag_tag"));
        assertEquals("301", notices.getStringExtra("dalterel.intent.extra.PARENT_ID"));

        // Performance is opened as ParentPerformance with the student's class id, the same extras
        // PerformanceActivityTest supplies.
        Intent performance = option(activity, 1);
        assertEquals(PerformanceActivity.class.getName(), performance.getComponent().getClassName());
        assertEquals(201, performance.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        assertEquals(1, performance.getIntExtra("dalterel.intent.extra.CLASS_ID", 0));
        assertEquals("ParentPerformance", performance.getStringExtra("extra_activity_from"));
        Intent gallery = option(activity, 2);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(201, gallery.getIntExtra("dalterel.intent.extra.ID", 0));
        assertEquals("Student", gallery.getStringExtra("extra_entity_for"));
        Intent cards = option(activity, 3);
        assertEquals(PreviousWarningCardFragment.TAG, cards.getStringExtra("dalterel.intent.extra.frag_tag"));
        assertEquals("201", cards.getStringExtra("dalterel.intent.extra.STUDENT_ID"));
        Intent leaves = option(activity, 4);
        assertEquals(LeaveApplicationsActivity.class.getName(), leaves.getComponent().getClassName());
        assertEquals(201, leaves.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        Intent fees = option(activity, 5);
        assertEquals(FeeDetailsActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals("ADM2001", fees.getStringExtra("dalterel.intent.extra.Student Admission Code"));
        // Setting IsEasyFee in the flags preferences changes where the same fee option leads, from
        // FeeDetailsActivity to AdminEasyFeeDetailsActivity.
        context.getSharedPreferences("flags", Context.MODE_PRIVATE).edit().putBoolean("IsEasyFee", true).apply();
        assertEquals(AdminEasyFeeDetailsActivity.class.getName(), option(activity, 5).getComponent().getClassName());

        // Clicking the row itself opens the profile for a result with request code 200, carrying
        // the student id and the whole StudentInfo as a serializable extra.
        row(activity, 0).performClick();
        ShadowActivity.IntentForResult profile = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfileActivityNew.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(200, profile.requestCode);
        assertEquals(201, profile.intent.getIntExtra("dalterel.intent.extra.STUDENT_ID", 0));
        assertEquals("Aarav Sharma", ((StudentInfo) profile.intent.getSerializableExtra("dalterel.intent.extra.diary_item")).getName());
    }

    @Test
    public void callsNeedThePhonePermission() {
        signIn("teacher-token");
        SearchStudentActivity activity = open();
        search(activity, "Sharma");
        await(() -> list(activity).getAdapter().getItemCount() == 1);

        // With the permission denied, tapping the number does not start a call but requests
        // CALL_PHONE with code 4. A denied result shows a snackbar whose text ends in a space and
        // starts nothing.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        assertNotEquals(Intent.ACTION_CALL, click(activity, R.id.txt_contactNumber).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        activity.onRequestPermissionsResult(4, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permissions not granted. ", snackbar(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Once a rationale is due, the tap starts nothing and shows the rationale snackbar. The
        // snackbar action requests again, and a granted result shows a snackbar and then places
        // the call.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        assertEquals(null, click(activity, R.id.txt_contactNumber));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.permission_email_rationale), snackbar(activity));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        activity.onRequestPermissionsResult(4, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Permission granted.", snackbar(activity));
        assertCalls(shadowOf(activity).getNextStartedActivity(), "9876543210");

        // With the permission already granted, both the sixth menu option and the number tap call
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("tel:9876543210", option(activity, 6).getDataString());
        assertCalls(click(activity, R.id.txt_contactNumber), "9876543210");
    }

    private static void assertCalls(Intent call, String number) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void emptyNameAndNoNetworkKeepTheRows() {
        signIn("teacher-token");
        SearchStudentActivity activity = open();
        // An empty name is rejected with a toast before any request is made.
        search(activity, "");
        assertEquals("Please enter name to search.", latestToast());
        search(activity, "Sharma");
        await(() -> list(activity).getAdapter().getItemCount() == 1);
        // Offline, a new search toasts no_network and leaves the earlier Sharma row in place.
        goOffline();
        search(activity, "Patel");
        assertEquals(activity.getString(R.string.no_network), latestToast());
        assertEquals("Aarav Sharma", ((TextView) row(activity, 0).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void okIsSilentAndOtherRepliesToast() {
        signIn("teacher-token");
        SearchStudentActivity activity = open();
        search(activity, "Sharma");
        await(() -> list(activity).getAdapter().getItemCount() == 1);
        // A name of only spaces passes the empty check and is sent. The reply empties the list
        // without any toast and keeps the no-record view hidden.
        search(activity, "  ");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(null, latestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());

        // A search with no matches toasts the reply's message and shows the no-record view.
        search(activity, "Nobody");
        await(() -> "No record found.".equals(latestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());

        // After the stored token is replaced, the search toasts the rejection, clears the rows and
        // dismisses the progress dialog.
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "expired").apply();
        search(activity, "Sharma");
        await(() -> "Invalid token.".equals(latestToast()));
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the text of the Material snackbar currently in the activity's view tree by its library
     * id.
     */
    private static String snackbar(SearchStudentActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}
