/*
 * Drives BusTripActivity under Robolectric with the extras a tap in the bus list would send, then
 * checks the action-bar title, the two tabs and the text each pager page prints. shownPage scans
 * the fragment manager for the fragment that is now on screen, and shows reads that page's value
 * text. Pages attach after setup returns, so every check on a page first waits with await until
 * the wanted page class is showing. The second test starts with no extras and checks the defaults
 * the trip page falls back to.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalterel.Fragment.BusTripFragment;
import com.dalterel.Fragment.VehicleStudent;
import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BusTripActivityTest extends ScreenTest {

    /** The fragment the pager shows now. */
    private static Fragment shownPage(BusTripActivity activity, ViewPager pager) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The parent check keeps only pager pages; isMenuVisible drops the neighbouring page a
            // ViewPager keeps alive off screen, because its adapter turns the menu off for every
            // page but the current one.
            if (fragment.getView() != null && fragment.getView().getParent() == pager
                    && fragment.isMenuVisible()) {
                return fragment;
            }
        }
        // Null while no page is attached yet, so the instanceof checks in await stay false and the
        // wait goes on.
        return null;
    }

    /** The values a page shows below its name. */
    static String shows(Fragment page) {
        // The page's view must exist already, so callers only use this after await has seen the
        // page.
        return ((TextView) page.getView().findViewById(R.id.txtPlainScreenValues)).getText().toString();
    }

    @Test
    public void showsTheTappedBusInTripAndStudentsTabs() {
        signIn("admin-token");
        // The extras BusesActivity gives a tap on bus 1's first route.
        Intent intent = new Intent(context, BusTripActivity.class)
                .putExtra("dalterel.intent.extra.BUS_ID", 1)
                .putExtra("dalterel.intent.extra.TRIP_ID", 41)
                .putExtra("dalterel.intent.extra.BUS_NUMBER", "KA-01-AB-1234")
                .putExtra("dalterel.intent.extra.IS_ON_TRIP", true)
                .putExtra("dalterel.intent.extra.ROUTE_ID", "R1");
        BusTripActivity activity = Robolectric.buildActivity(BusTripActivity.class, intent).setup().get();
        assertEquals("KA-01-AB-1234", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("TRIP", tabs.getTabAt(0).getText());
        assertEquals("STUDENTS", tabs.getTabAt(1).getText());
        await(() -> shownPage(activity, pager) instanceof BusTripFragment);
        // Each of the five extras comes out as one line, and the boolean true is printed as "yes".
        assertEquals("Bus: 1\nBus number: KA-01-AB-1234\nOn trip: yes\nRoute: R1\nTrip: 41", shows(shownPage(activity, pager)));

        tabs.getTabAt(1).select();
        await(() -> shownPage(activity, pager) instanceof VehicleStudent);
        assertEquals(1, pager.getCurrentItem());
        // The students page prints only the bus id, number and route, with no trip lines.
        assertEquals("Bus: 1\nBus number: KA-01-AB-1234\nRoute: R1", shows(shownPage(activity, pager)));
        // Moving the pager back must reselect tab 0, which shows that pager and tabs follow each
        // other both ways.
        pager.setCurrentItem(0);
        assertTrue(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void withoutExtrasThePagesShowTheDefaults() {
        signIn("admin-token");
        BusTripActivity activity = Robolectric.buildActivity(BusTripActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        await(() -> shownPage(activity, pager) instanceof BusTripFragment);
        // With no extras the ints read as 0 and the boolean as "no", and the string lines for bus
        // number and route are left out.
        assertEquals("Bus: 0\nOn trip: no\nTrip: 0", shows(shownPage(activity, pager)));
    }
}
