/*
 * Checks BusesActivity's list: buses each followed by their routes, a route tap that starts
 * BusTripActivity with that bus's extras, a refused token, and no network. openBuses builds the
 * expected row order from the getBuses reply it fetches through call with the same token, starts
 * the screen and waits until rows matches it. rows binds every adapter position into a fresh
 * holder, so it reads all rows whether or not they are laid out. tap clicks a holder that is laid
 * out and returns the intent Robolectric recorded.
 */
package com.dalterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterel.R;
import com.dalterel.ScreenTest;
import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class BusesActivityTest extends ScreenTest {

    /** Opens the bus list and waits until it shows the buses of the stand-in, each followed by its routes. */
    private BusesActivity openBuses(String token) throws Exception {
        List<String> expected = new ArrayList<>();
        // Order is bus, then its routes, then the next bus, for example ["KA-01-AB-1234", "R1",
        // "R2", ...] for bus 1 with routes R1 and R2.
        for (JsonElement bus : call("getBuses", token, new JsonObject()).getAsJsonArray("Buses")) {
            expected.add(bus.getAsJsonObject().get("BusNumber").getAsString());
            for (JsonElement route : bus.getAsJsonObject().getAsJsonArray("Routes")) {
                expected.add(route.getAsJsonObject().get("RouteName").getAsString());
            }
        }
        BusesActivity activity = Robolectric.buildActivity(BusesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        await(() -> rows(list).equals(expected));
        return activity;
    }

    /** The text of every row, bound as the list binds them, with each row's view. */
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each position means rows past the visible area are read too; view
            // type 0 is a bus row with txtBusNumber, any other type a route row with txtRouteName.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(adapter.getItemViewType(i) == 0 ? R.id.txtBusNumber : R.id.txtRouteName);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Taps the row at position and returns the screen it starts. */
    private static Intent tap(BusesActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // This returns null for a position that is not laid out, so the position must be on
        // screen.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue and gives null if the
        // click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheBusesEachWithItsRoutes() throws Exception {
        signIn("admin-token");
        openBuses("admin-token");
    }

    @Test
    public void tappingARouteOpensItsBusTrip() throws Exception {
        signIn("admin-token");
        // Row 2 is the second route, "R2", of bus 1.
        Intent intent = tap(openBuses("admin-token"), 2);
        assertEquals(BusTripActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        // The bus-level extras (id 1, trip 41, number, on trip) match a tap on bus 1's first
        // route; only ROUTE_ID follows the tapped route.
        assertEquals(1, extras.getInt("dalterel.intent.extra.BUS_ID"));
        assertEquals(41, extras.getInt("dalterel.intent.extra.TRIP_ID"));
        assertEquals("KA-01-AB-1234", extras.getString("dalterel.intent.extra.BUS_NUMBER"));
        assertEquals("R2", extras.getString("dalterel.intent.extra.ROUTE_ID"));
        assertEquals(true, extras.getBoolean("dalterel.intent.extra.IS_ON_TRIP"));
    }

    @Test
    public void aRefusedTokenShowsTheServersMessage() {
        signIn("admin-token");
        // Signing in stores a valid session first, then only the stored token is replaced, so the
        // request goes out with a token the server refuses.
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit().putString("Token", "bad-token").apply();
        Robolectric.buildActivity(BusesActivity.class).setup();
        // The toast carries the server's own message text.
        await(() -> "Invalid token.".equals(latestToast()));
    }

    @Test
    public void withNoNetworkShowsTheToastAndSendsNothing() {
        signIn("admin-token");
        goOffline();
        BusesActivity activity = Robolectric.buildActivity(BusesActivity.class).setup().get();
        // There is nothing to wait for when nothing should happen, so half a second passes to let
        // any stray request, dialog or toast appear before the checks.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(activity.getString(R.string.no_network), latestToast());
        // No dialog at all means no loading dialog was opened, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
    }
}
