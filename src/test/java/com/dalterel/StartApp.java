/*
 * Launches the app's launcher activity under Robolectric with the teacher's session. It waits
 * until the list has rows or shows its empty text, then prints the toolbar title, the date label,
 * the empty text when shown, and each row's texts. texts walks a row's view tree depth first. It
 * joins the text of every visible TextView, each followed by " | ".
 */
package com.dalterel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host does: the launcher activity, under Robolectric, against the school
 * server stand-in, with the session of the seed's teacher; prints what the screen shows. Run it
 * with the README's start command (it is not part of the test run).
 */
public class StartApp extends ScreenTest {

    @Test
    public void start() throws Exception {
        signIn("teacher-token");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the package's launch intent, so the run follows
        // whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        TextView empty = activity.findViewById(R.id.txt_empty);
        // Either outcome ends the wait, rows or the empty view; neither within ten seconds fails
        // the run.
        await(() -> rows.getAdapter().getItemCount() > 0 || empty.getVisibility() == View.VISIBLE);
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        System.out.println("Date: " + ((TextView) activity.findViewById(R.id.txt_date)).getText());
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
        // getChildCount counts only the rows laid out in the list, not every item of the adapter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + texts(rows.getChildAt(i)).trim());
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A hidden TextView adds nothing. Other views contribute only through their children.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
