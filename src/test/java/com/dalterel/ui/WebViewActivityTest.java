/*
 * Starts the web-view screen through Robolectric with an intent that carries a page URL on the
 * test server and a display name, then checks what the screen loads and shows. With the network
 * up, the URL must reach the WebView and the name must become the action-bar title. After
 * goOffline, the no-network message must appear somewhere in the window and the WebView must have
 * loaded nothing.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends ScreenTest {

    private WebViewActivity open() {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(AppUtils.EXTRA_URL, "http://127.0.0.1:" + server.getPort() + "/page.html")
                .putExtra("dalterel.intent.extra.name", "School Site");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageTitledByItsName() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/page.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("School Site", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void withNoNetworkShowsTheSnackbarAndLoadsNothing() {
        goOffline();
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.webView);
        String message = context.getString(R.string.no_network);
        // The message is searched for across the whole decor view rather than under one view id,
        // and the check goes to await as a lambda rather than being asserted once.
        await(() -> hasText(activity.getWindow().getDecorView(), message));
        // getLastLoadedUrl stays null when no loadUrl call reached the WebView.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree. It is true on the first TextView whose text equals the
     * string exactly (contentEquals compares with any CharSequence, including styled text), and it
     * recurses into every ViewGroup's children. It is false when nothing matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
