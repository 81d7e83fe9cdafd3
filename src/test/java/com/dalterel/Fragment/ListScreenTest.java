package com.dalterel.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.ui.ViewDetailsActivity;
import com.dalterel.utils.DateUtils;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.Calendar;

/** Starting the screens of the work and notice lists, and reading and moving their lists. */
public abstract class ListScreenTest extends ScreenTest {

    protected static final String X = "dalterel.intent.extra.";

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /** An intent with the extras key, value, ...; keys not starting "extra_" take the prefix X. */
    protected Intent extras(Object... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = pairs[i].toString().startsWith("extra_") ? pairs[i].toString() : X + pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                intent.putExtra(key, (int) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) value);
            } else {
                intent.putExtra(key, (String) value);
            }
        }
        return intent;
    }

    protected RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerPreviousWork);
    }

    protected int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The no-record view's text while it shows, else null. */
    protected String noRecord(Activity activity) {
        return activity.findViewById(R.id.relative_no_record).getVisibility() == View.VISIBLE ? text(activity, R.id.empty_text) : null;
    }

    /** A request body, written leniently. */
    protected JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** Lets the requests in flight come back. */
    protected void settle() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    protected void scrollDown(Activity activity) {
        list(activity).scrollBy(0, 100000);
        settle();
    }

    /**
     * Asks for the next page with a refused token, then with the token of this seed user, and
     * waits for the rows the second asking brings.
     */
    protected void refusedThenAskedAgain(Activity activity, String token, int rowsAfter) {
        useBadToken();
        scrollDown(activity);
        assertEquals("Invalid token.", latestToast());
        signIn(token);
        list(activity).scrollBy(0, -1000);
        scrollDown(activity);
        await(() -> rows(activity) == rowsAfter);
    }

    /** Taps a row and returns the extras of the details screen it opens. */
    protected Bundle tap(Activity activity, int position) {
        list(activity).scrollToPosition(position);
        await(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        list(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), started.getComponent().getClassName());
        return started.getExtras();
    }

    /** Opens the details screen with the extras a tap handed on. */
    protected ViewDetailsActivity details(Bundle extras) {
        return start(ViewDetailsActivity.class, new Intent().putExtras(extras));
    }

    /** How many files the details screen shows. */
    protected int files(ViewDetailsActivity details) {
        return ((ViewGroup) details.findViewById(R.id.layout_image)).getChildCount();
    }

    /** The day offset days from today, as the pattern writes it. */
    protected String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return DateUtils.formatDate(pattern, calendar.getTimeInMillis());
    }

    protected void useBadToken() {
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "bad-token").apply();
    }

    protected String noNetwork() {
        return context.getString(R.string.no_network);
    }
}
