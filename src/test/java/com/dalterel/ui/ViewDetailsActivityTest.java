/*
 * Tests the work and notice details screen in the two ways it is opened. By ID alone, it loads the
 * record from the server. With the extras a list row passes, those extras are built here by listed
 * from the server's own record. Each test signs in with a token naming the role, then reads texts,
 * visibility, attachment views, started intents, toasts and the clipboard. It checks server state
 * afterwards through details, which always uses the admin token. Because the screen's calls answer
 * asynchronously, helpers such as closeWith, started and confirm wait or idle the main looper.
 * answerAll points the API URL at a local server that returns one fixed body for every call.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.model.Attachment;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

import standin.SchoolServer;

public class ViewDetailsActivityTest extends ScreenTest {

    /**
     * Prefix of the screen's extra keys; the notice's extra_entity_for key is put without it.
     */
    private static final String EXTRA = "dalterel.intent.extra.";

    @Test
    public void aWorkOrNoticeLoadedByIdShowsItsDetails() {
        signIn("teacher-token");
        ViewDetailsActivity work = open(byId("Work", 503));
        // The details arrive after setup returns, so the test waits for work 503's two attachment
        // views before reading texts.
        await(() -> attachments(work).getChildCount() == 2);
        // The due date is 25 days before today: month abbreviation, two-digit day and year with no
        // comma, followed by the time.
        String due = LocalDate.now().minusDays(25).format(DateTimeFormatter.ofPattern("MMM dd yyyy"));
        assertEquals("Test: Geometry|Mathematics test: revise Geometry for the class test.|Mathematics|Ravi Kumar|Class 5-A|"
                + due + " 11:15AM", texts(work, R.id.mTxtTitleDetail, R.id.mTxtContent, R.id.mTxtSubject,
                R.id.mTxtTeacher, R.id.mTxtClass, R.id.mTxtTime));
        ViewDetailsActivity notice = open(byId("Notice", 708));
        // An empty type label means the notice reply has not been applied yet.
        await(() -> !text(notice, R.id.mTxtType).isEmpty());
        assertEquals("Circular|School reopens after the break; bus timings are unchanged. (No. 8)|Sent to Student|Aarav Sharma",
                texts(notice, R.id.mTxtType, R.id.edtContent, R.id.mTxtSendTo, R.id.txt_titile));
        ViewDetailsActivity picture = open(byId("Work", 530));
        ViewDetailsActivity pictures = open(byId("Notice", 731));
        // Work 530 and notice 731 are checked only for their number of attachment views.
        await(() -> attachments(picture).getChildCount() == 1 && attachments(pictures).getChildCount() == 2);
    }

    @Test
    public void listExtrasFillTheScreenAndEachCallerGetsItsButtons() throws Exception {
        signIn("parent-token");
        // From a parent's Homework list, the submit button shows, save stays hidden, and the time
        // label shows the record's raw DueDate.
        ViewDetailsActivity homework = open(listed("Homework", "Work", 530));
        assertEquals("Homework|<p>Mathematics homework: complete the exercises on Factors.</p>|Mathematics|Ravi Kumar|Class 5-A|"
                + work(530).get("DueDate").getAsString() + "|View Submitted Homework", texts(homework, R.id.mTxtType,
                R.id.mTxtContent, R.id.mTxtSubject, R.id.mTxtTeacher, R.id.mTxtClass, R.id.mTxtTime, R.id.btnSubmitHomework));
        assertEquals(1, attachments(homework).getChildCount());
        assertTrue(shown(homework, R.id.btnSubmitHomework) && !shown(homework, R.id.btnSave));
        signIn("teacher-token");
        // From a teacher's earlier work list, the content is editable and save reads Update.
        ViewDetailsActivity pending = open(listed("PreviousHomeworkFragment", "Work", 525));
        assertEquals("Update", text(pending, R.id.btnSave));
        assertTrue(shown(pending, R.id.btnSave) && pending.findViewById(R.id.edtContent).isEnabled());
        ViewDetailsActivity notice = open(listed("PreviousNoticeFragment", "Notice", 709));
        assertEquals("Sent to School", text(notice, R.id.mTxtSendTo));
        // A notice from the teacher's earlier list hides both the info block and save.
        assertFalse(shown(notice, R.id.llInfo) || shown(notice, R.id.btnSave));
        signIn("admin-token");
        // An admin's pending work turns the save and cancel buttons into Approve and Reject.
        assertEquals("Approve|Reject", texts(open(listed("Pending", "Work", 504)), R.id.btnSave, R.id.btnCancel));
    }

    @Test
    public void approveRejectUpdateAndDeleteChangeTheServerAndClose() throws Exception {
        signIn("admin-token");
        // Approval stores ApprovalStatus 1 and rejection 2, read back through the admin token.
        assertEquals("Work approved successfully", closeWith(open(listed("Pending", "Work", 504)), R.id.btnSave));
        assertEquals(1, work(504).get("ApprovalStatus").getAsInt());
        assertEquals("Work rejected successfully", closeWith(open(listed("Pending", "Work", 511)), R.id.btnCancel));
        assertEquals(2, work(511).get("ApprovalStatus").getAsInt());
        ViewDetailsActivity update = open(listed("PreviousHomeworkFragment", "Work", 525));
        ((TextView) update.findViewById(R.id.edtContent)).setText("Do exercises 1 to 5.");
        // Saving the edited text sends it as the new Description and finishes with RESULT_OK.
        closeWith(update, R.id.btnSave);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("Do exercises 1 to 5.", work(525).get("Description").getAsString());

        ViewDetailsActivity work = open(listed("PreviousHomeworkFragment", "Work", 525));
        // Menu item 1 is delete; after the confirm, closeWith gets 0 because there is nothing more
        // to click, only finishing to wait for.
        work.getToolbar().getMenu().performIdentifierAction(1, 0);
        confirm("Do you want to delete work ?");
        assertEquals("Work deleted successfully", closeWith(work, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(work).getResultCode());
        // Once deleted, the detail lookup answers with a not-found message instead of a record.
        assertEquals("Work not found.", details("getWorkDetails", "WorkId", 525).get("Message").getAsString());
        ViewDetailsActivity notice = open(listed("PreviousNoticeFragment", "Notice", 709));
        notice.getToolbar().getMenu().performIdentifierAction(1, 0);
        confirm("Do you want to delete notice ?");
        assertEquals("Notice deleted successfully", closeWith(notice, 0));
        assertEquals("Notice not found.", details("getNoticeDetails", "NoticeId", 709).get("Message").getAsString());
    }

    @Test
    public void menuCopyAndStudyLink() throws Exception {
        signIn("teacher-token");
        ViewDetailsActivity a = open(byId("Work", 503));
        await(() -> attachments(a).getChildCount() == 2);
        // Item 2 first asks to enable comments; once IsCommentEnabled is true, the same item opens
        // the comments screen with the work ID.
        a.getToolbar().getMenu().performIdentifierAction(2, 0);
        confirm("Are you want to enable comments for this homework ?");
        await(() -> "Comment enable for this homework successfully.".equals(latestToast()));
        assertTrue(work(503).get("IsCommentEnabled").getAsBoolean());
        a.getToolbar().getMenu().performIdentifierAction(2, 0);
        assertEquals(503, started(a, CommentActivity.class).getIntExtra(EXTRA + "WORK_ID", 0));
        // Item 3 opens the screen of who has seen the work, keyed by the same ID.
        a.getToolbar().getMenu().performIdentifierAction(3, 0);
        assertEquals(503, started(a, WorkSeenActivity.class).getIntExtra(EXTRA + "ID", 0));

        click(a, R.id.img_copy);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is compared after trimming, so surrounding whitespace does not matter.
        assertEquals("Mathematics test: revise Geometry for the class test.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        ViewDetailsActivity linked = open(listed("Homework", "Work", 510).putExtra(EXTRA + "STUDY_LINK", "https://example.org/l"));
        click(linked, R.id.imgStudyLink);
        // A null screen means an outside app's view intent, whose data is the link extra.
        assertEquals("https://example.org/l", started(linked, null).getDataString());
    }

    @Test
    public void attachmentsAndTheSolutionOpenOrDownload() throws Exception {
        // Registers an activity for content-scheme PDF view intents, so opening a downloaded PDF
        // can resolve somewhere.
        addViewer("application/pdf");
        signIn("teacher-token");
        ViewDetailsActivity a = open(byId("Work", 503));
        await(() -> attachments(a).getChildCount() == 2);
        // Attachment views are found by an ID equal to their index: 0 is the PDF and 1 the audio.
        attachments(a).findViewById(0).performClick();
        assertTrue(started(a, null).getDataString().endsWith("/dalterel/worksheet_503.pdf"));
        assertEquals("Click here to download solution", text(a, R.id.textDownload));
        // The first click downloads and opens the solution, after which the label offers to view
        // it.
        click(a, R.id.textDownload);
        assertTrue(started(a, null).getDataString().endsWith("/dalterel/solution_503.pdf"));
        assertEquals("Click here to view solution", text(a, R.id.textDownload));
        attachments(a).findViewById(1).performClick();
        Intent audio = started(a, null);
        assertEquals("audio/*", audio.getType());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Audio/DEMO/reading_503.m4a", audio.getDataString());

        // Only created, so no image has arrived yet.
        ViewDetailsActivity notice = Robolectric.buildActivity(ViewDetailsActivity.class,
                listed("PreviousNoticeFragment", "Notice", 731)).create().get();
        ImageView first = attachments(notice).findViewById(0);
        // gallery_info is the placeholder an image view shows before its image arrives.
        assertEquals(R.drawable.gallery_info, shadowOf(first.getDrawable()).getCreatedFromResId());
        // Tapping the second image opens the slider with every image URL of the notice, built from
        // the base URL; the space in a file name is kept as is.
        attachments(notice).findViewById(1).performClick();
        Intent slider = started(notice, ImageSlideActivtiy.class);
        String base = SessionPrefs.getBaseUrl(context) + "NoticeImages/DEMO/";
        assertEquals(Arrays.asList(base + "notice_731.png", base + "class photo.png"), slider.getStringArrayListExtra(EXTRA + "IMAGES"));
    }

    @Test
    public void aWordSolutionAnImageAfterAPdfAndAFileWithoutType() throws Exception {
        // The solution file is written into the app's external folder first, so download can open
        // it straight away with the Word type.
        addViewer("application/msword");
        File folder = new File(Environment.getExternalStorageDirectory(), "DalteRel");
        folder.mkdirs();
        Files.write(new File(folder, "answers.doc").toPath(), new byte[]{1});
        signIn("teacher-token");
        // The third file has no FileType, yet it must still get a view, making three.
        ArrayList<Attachment> files = new Gson().fromJson("[{FileName: 'sheet.pdf', FileType: 'pdf'}, "
                + "{FileName: 'photo.png', FileType: 'png'}, {FileName: 'notes.txt'}]", new TypeToken<ArrayList<Attachment>>() { }.getType());
        ViewDetailsActivity a = open(listed("PreviousHomeworkFragment", "Work", 503)
                .putParcelableArrayListExtra(EXTRA + "IMAGES", files)
                .putExtra(EXTRA + "is_solution", true).putExtra(AppUtils.EXTRA_SOLUTION_FILE, "answers.doc"));
        assertEquals(3, attachments(a).getChildCount());
        click(a, R.id.textDownload);
        assertEquals("application/msword", started(a, null).getType());
        attachments(a).findViewById(1).performClick();
        // The PNG is the second attachment but the first image, so the slider opens at position 0;
        // positions count images only.
        assertEquals(0, started(a, ImageSlideActivtiy.class).getIntExtra(AppUtils.EXTRA_POSITION, -1));
    }

    @Test
    public void openingHomeworkOrANoticeMarksItSeen() throws Exception {
        signIn("parent-token");
        // One opened from a list and one by ID; seen marks are sent asynchronously, so both are
        // awaited.
        open(listed("Homework", "Work", 531));
        open(byId("Work", 524));
        await(() -> seen(531) && seen(524));
        signIn("teacher-token");
        open(listed("PreviousNoticeFragment", "Notice", 709));
        // No method of the stand-in reads its notice seen marks back.
        Field data = SchoolServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Object school = data.get(server);
        Field marks = school.getClass().getDeclaredField("noticeSeens");
        marks.setAccessible(true);
        Object seen = marks.get(school);
        await(() -> seen.toString().contains("{\"NoticeId\":709,\"Entity\":\"Teacher\",\"Id\":11,"));
    }

    @Test
    public void refusalsShowTheMessageOkIsSilentAndOfflineSaysSo() throws Exception {
        signIn("admin-token");
        Intent listed = listed("Pending", "Work", 504);
        ViewDetailsActivity gone = open(listed);
        // Deleting the work behind the open screen makes its approve request come back refused.
        details("deleteWork", "WorkId", 504);
        click(gone, R.id.btnSave);
        await(() -> "Work not found.".equals(latestToast()));
        // A refusal shows the server's message and leaves the screen open.
        assertFalse(gone.isFinishing());

        // Every reply is a bare Status OK, which neither closes the screen nor adds a toast, so
        // the latest toast stays the earlier refusal.
        HttpServer ok = answerAll(context, "{\"Status\":\"OK\"}");
        ViewDetailsActivity approve = open(listed);
        click(approve, R.id.btnSave);
        // The progress dialog the click shows is awaited until dismissed, which marks the
        // request's end.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // The app's API URL still points at this server after it stops, but the offline toast
        // appears without any request.
        ok.stop(0);
        assertEquals("Work not found.", latestToast());
        assertFalse(approve.isFinishing());
        goOffline();
        click(approve, R.id.btnSave);
        assertEquals(context.getString(R.string.no_network), latestToast());
    }

    /** Points the app at a server that answers every call with this body, a reply the stand-in never gives. */
    static HttpServer answerAll(Context context, String body) throws Exception {
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // The declared length is body.length(), which equals the byte count only for
            // single-byte text such as this ASCII JSON.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        http.start();
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit()
                .putString("ApiUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/").apply();
        return http;
    }

    private ViewDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
    }

    private Intent byId(String callFrom, int id) {
        // Only the ID and caller, so the screen must fetch the rest itself.
        return new Intent(context, ViewDetailsActivity.class).putExtra(EXTRA + "ID", id).putExtra(EXTRA + "CALL_FROM", callFrom);
    }

    /** The extras a list puts for one of its rows, taken from the stand-in's row. */
    private Intent listed(String callFrom, String kind, int id) throws Exception {
        // Fetches the record with the admin token, then copies its fields into extras as a list
        // row would.
        JsonObject row = details("get" + kind + "Details", kind + "Id", id).getAsJsonObject(kind);
        Intent intent = new Intent(context, ViewDetailsActivity.class)
                .putExtra(EXTRA + "CALL_FROM", callFrom).putExtra(EXTRA + "WORK_ID", id)
                .putExtra(EXTRA + "is_delete", callFrom.startsWith("Previous"))
                .putParcelableArrayListExtra(EXTRA + "IMAGES", new Gson().fromJson(row.get("Attachments"),
                        new TypeToken<ArrayList<Attachment>>() { }.getType()));
        // Each entry is extra:field; for example, "DATE:DueDate" puts the record's DueDate under
        // EXTRA + "DATE". Notices carry only type, description and date.
        String[] keys = kind.equals("Notice") ? new String[]{"TYPE:Type", "DESCRIPTION:Description", "DATE:Date"}
                : new String[]{"TYPE:Type", "DESCRIPTION:Description", "DATE:DueDate", "TITLE:Title", "SUBJECT:Subject",
                "TEACHER:Teacher", "CLASS_NAME:ClassName"};
        for (String key : keys) {
            intent.putExtra(EXTRA + key.split(":")[0], row.get(key.split(":")[1]).getAsString());
        }
        if (kind.equals("Notice")) {
            // Notices add their audience under an unprefixed key; works add the approval status
            // and submission flag instead.
            return intent.putExtra("extra_entity_for", row.get("EntityFor").getAsString());
        }
        return intent.putExtra(EXTRA + "APPROVAL_STATUS", row.get("ApprovalStatus").getAsInt())
                .putExtra(EXTRA + "is_work_submitted", row.get("IsSubmitted").getAsBoolean());
    }

    private JsonObject details(String method, String key, int id) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty(key, id);
        // StudentId comes from the session saved by the latest signIn.
        body.addProperty("StudentId", SessionPrefs.getStudentId(context));
        return call(method, "admin-token", body);
    }

    private JsonObject work(int id) throws Exception {
        return details("getWorkDetails", "WorkId", id).getAsJsonObject("Work");
    }

    /** Whether the seen list has a time for the parent's child, the class's first student. */
    private boolean seen(int workId) {
        try {
            // The first seen entry is taken as the parent's child, and an empty SeenAt means not
            // yet seen; checked exceptions become assertion errors so this can run inside await.
            return !details("getWorkSeens", "Id", workId).getAsJsonArray("WorkSeens").get(0).getAsJsonObject()
                    .get("SeenAt").getAsString().isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the button, if any, which closes the screen, and returns the toast it leaves. */
    private String closeWith(Activity a, int button) {
        // 0 means the close was already set off elsewhere, such as by a confirm dialog.
        if (button != 0) {
            click(a, button);
        }
        // The toast is read only once the screen is finishing, so it is the one the closing
        // request left.
        await(a::isFinishing);
        return latestToast();
    }

    /** An outside app that views content files of this type. */
    private void addViewer(String type) throws Exception {
        // A made-up outside component, registered only in the shadow package manager.
        ComponentName viewer = new ComponentName("org.example", "org.example.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, type);
        filter.addDataScheme("content");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The next screen the activity starts: this class, or an outside app's for null. */
    private Intent started(Activity a, Class<?> screen) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity removes it and a second call would miss it.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Comparing components checks that the right screen opened, and that an outside app's
        // intent has no component.
        assertEquals(screen == null ? null : new ComponentName(context, screen), next[0].getComponent());
        return next[0];
    }

    /** Clicks a view, then lets ButterKnife's click guard, reopened from the main looper, take the next click. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Says yes to the confirm dialog, after checking its question. */
    static void confirm(String question) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The question is checked before confirming, so a different dialog fails instead of being
        // accepted.
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinearLayout attachments(Activity a) {
        return a.findViewById(R.id.layout_image);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of these views, trimmed and joined with "|". */
    private static String texts(Activity a, int... ids) {
        String out = "";
        for (int id : ids) {
            // Each text gets a leading bar, and substring(1) drops the first one, so A and B give
            // "A|B"; with no IDs, substring(1) of an empty string throws.
            out += "|" + text(a, id).trim();
        }
        return out.substring(1);
    }
}
