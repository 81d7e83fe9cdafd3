/*
 * Exercises CommentActivity's thread: listing comments with their nested replies, pull-to-refresh,
 * adding, deleting, and starting ReplyCommentActivity to reply or edit. open starts the screen
 * with the extras ViewDetailsActivity sends, keeps the RecyclerView in list and waits for the
 * expected row count; row lays the list out at a fixed size so holders exist, and reply reaches
 * into a row's reply container. thread and comment read back what the server holds through call
 * with the admin token, so tests check the stored result and not only the screen. Every helper
 * that uses list needs open to have run first.
 */
package com.dalterel.ui;

import static com.dalterel.ui.ViewDetailsActivityTest.click;
import static com.dalterel.ui.ViewDetailsActivityTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class CommentActivityTest extends ScreenTest {

    /**
     * The exact dialog text that confirm must find before it accepts.
     */
    private static final String QUESTION = "Do you want to delete comment ?";
    /**
     * Set by open and read by row, reply and the await conditions.
     */
    private RecyclerView list;

    @Test
    public void showsTheThreadAndRefreshesWhenPulledDown() throws Exception {
        signIn("teacher-token");
        CommentActivity a = open("work", 528, 3);
        // Row 0 is checked as author name and comment text joined by ": ".
        assertEquals("Ravi Kumar: Please show all the steps.", text(row(0), R.id.txtName) + ": " + text(row(0), R.id.txtComment));
        assertEquals("Okay sir, will do.", text(reply(0, 0), R.id.txtReplyText));

        JsonObject comment = new JsonObject();
        comment.addProperty("Comment", "Bring a ruler.");
        comment.addProperty("CommentOn", "work");
        comment.addProperty("Id", 528);
        // Another user adds the comment through call, so it can reach the screen only through a
        // refresh.
        call("addComment", "admin-token", comment);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeLayout);
        // mListener is private to SwipeRefreshLayout, so reflection fetches it and calls onRefresh
        // as a pull would; setting the spinner on first lets the last check prove the screen turns
        // it off after reloading.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // 3 rows before, plus the one just added, gives 4.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Bring a ruler.", text(row(3), R.id.txtComment));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aParentAddsPrivateOrPublicCommentsButNotEmptyOnes() {
        signIn("parent-token");
        CommentActivity a = open("work", 528, 3);
        TextView box = a.findViewById(R.id.edtAddComment);
        // Blank text counts as empty: a toast and no request.
        box.setText("  ");
        click(a, R.id.imgAddComment);
        assertEquals("Please enter the comment.", latestToast());
        ((CheckBox) a.findViewById(R.id.chkIsPublic)).setChecked(false);
        box.setText("Done now.");
        click(a, R.id.imgAddComment);
        await(() -> list.getAdapter().getItemCount() == 4);
        // A successful send clears the input box.
        assertEquals("", box.getText().toString());
        box.setText("Thank you.");
        click(a, R.id.imgAddComment);
        await(() -> list.getAdapter().getItemCount() == 5);
        // Each part reads as text, IsPublic and UserId, so "Done now. false 301" is the private
        // comment and "Thank you. true 301" the public one.
        assertEquals("Done now. false 301|Thank you. true 301", comment(3) + "|" + comment(4));
    }

    @Test
    public void deletingACommentOrAReplyAsksFirst() throws Exception {
        signIn("parent-token");
        open("work", 528, 3);
        // Deletes the first reply of comment 0; the wait ends once the server's copy of that
        // comment has one reply left.
        reply(0, 0).findViewById(R.id.textDeleteCommentRep).performClick();
        confirm(QUESTION);
        await(() -> thread().get(0).getAsJsonObject().getAsJsonArray("Reply").size() == 1);
        row(1).findViewById(R.id.textDeleteComment).performClick();
        confirm(QUESTION);
        // Deleting row 1 takes the list from 3 rows to 2.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Comment deleted successfully.", latestToast());
        assertEquals(2, thread().size());

        JsonObject gone = new JsonObject();
        // Comment id 3 is deleted on the server, expected to be the one now shown at row 1, so the
        // screen's next delete of that row meets a comment that is gone.
        gone.addProperty("CommentId", "3");
        gone.addProperty("CommentOn", "work");
        call("deleteComment", "admin-token", gone);
        row(1).findViewById(R.id.textDeleteComment).performClick();
        confirm(QUESTION);
        await(() -> "Comment not found.".equals(latestToast()));
    }

    @Test
    public void replyAndEditOpenTheReplyScreen() {
        signIn("teacher-token");
        // The notice caller sends "PreviousNoticeFragment" as CALL_FROM, and the reply screen is
        // expected to get "notice".
        CommentActivity a = open("PreviousNoticeFragment", 729, 2);
        row(0).findViewById(R.id.textReplyComment).performClick();
        assertEquals("4 true notice", extras(a, "ID", "comment_from", "CALL_FROM"));
        // Row 0 offers no edit action while row 1 does.
        assertEquals(View.GONE, row(0).findViewById(R.id.textUpdateComment).getVisibility());
        row(1).findViewById(R.id.textUpdateComment).performClick();
        assertEquals("5 false Noted.", extras(a, "ID", "comment_from", "comment_name"));
        // The teacher's own reply, whose author details the server no longer has.
        reply(1, 0).findViewById(R.id.textEditCommentRep).performClick();
        // The name extra is an empty string, which leaves the trailing space after "true".
        assertEquals("15 true ", extras(a, "ID", "is_subcomment", "name"));
    }

    @Test
    public void offlineNothingIsSentAndTheScreenSaysSo() throws Exception {
        signIn("parent-token");
        CommentActivity a = open("work", 528, 3);
        // Going offline after the load, so the thread is already on screen.
        goOffline();
        ((TextView) a.findViewById(R.id.edtAddComment)).setText("Noted.");
        click(a, R.id.imgAddComment);
        assertEquals(context.getString(R.string.no_network), latestToast());
        // Still 3 on the server: the offline send never left the device.
        assertEquals(3, thread().size());
        // A fresh screen on the same intent checks that loading offline also shows the no-network
        // toast.
        Robolectric.buildActivity(CommentActivity.class, a.getIntent()).setup();
        assertEquals(context.getString(R.string.no_network), latestToast());
    }

    /** Opens the comments as ViewDetailsActivity does, and waits for this many of them. */
    private CommentActivity open(String callFrom, int id, int count) {
        Intent intent = new Intent(context, CommentActivity.class)
                .putExtra("dalterel.intent.extra.CALL_FROM", callFrom).putExtra("dalterel.intent.extra.WORK_ID", id);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        list = a.findViewById(R.id.recyclerComment);
        // count is the number of top-level comment rows, replies not included.
        await(() -> list.getAdapter().getItemCount() == count);
        return a;
    }

    /** The thread of work 528 as staff see it. */
    private JsonArray thread() {
        JsonObject body = new JsonObject();
        body.addProperty("CommentOn", "work");
        body.addProperty("Id", 528);
        try {
            return call("getComments", "admin-token", body).getAsJsonArray("Comments");
        } catch (Exception e) {
            // call throws checked exceptions, and turning them into an AssertionError lets thread
            // run inside await lambdas.
            throw new AssertionError(e);
        }
    }

    private String comment(int i) {
        JsonObject comment = thread().get(i).getAsJsonObject();
        // IsPublic is appended as a JsonElement, which prints as bare true or false.
        return comment.get("Comment").getAsString() + " " + comment.get("IsPublic") + " " + comment.get("UserId").getAsString();
    }

    /** These extras of the reply screen just started, joined with spaces. */
    private static String extras(CommentActivity a, String... keys) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), started.getComponent().getClassName());
        String out = "";
        for (String key : keys) {
            // Each value gets a leading space and an extra that is absent prints as "null".
            out += " " + started.getExtras().get("dalterel.intent.extra." + key);
        }
        // Drops the first space, so "4 true notice" comes from three keys.
        return out.substring(1);
    }

    /** The row at this position, laid out as the screen would. */
    private View row(int position) {
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView create holders; a
        // position that falls below 4000 pixels would still give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View reply(int row, int i) {
        // Child i of the row's reply container is the i-th reply view.
        return ((ViewGroup) row(row).findViewById(R.id.layoutReplies)).getChildAt(i);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
