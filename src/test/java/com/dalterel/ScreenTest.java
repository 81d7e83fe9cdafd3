/*
 * Before each test it clears FileProvider's static folder cache and starts a school server on a
 * free local port. It then points the ApiUrl preference at that server, and it stops the server
 * after the test. Tests call signIn to copy a seed user's session into the same preferences, then
 * start screens. await pumps the main looper until the replies to the app's requests have produced
 * what a test checks. call reaches the server directly to read or change its data mid-test, while
 * leaveBeforeTheReplies and goOffline steer screens into their failure paths.
 */
package com.dalterel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dalterel.utils.SessionPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.SchoolServer;

/**
 * Runs screens as Android starts them, against the school server stand-in on 127.0.0.1, with the
 * session a sign-in of one of the seed's users leaves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * A new server per test, on a new port, so ApiUrl is rewritten in every setup.
     */
    protected SchoolServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the folders it resolved in a static cache, but every test gets new
        // folders: start each test with an empty cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static: setAccessible opens it, and get(null) reads it without an
        // instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Port 0 lets the server take any free port, read back through getPort.
        server = SchoolServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // ApiUrl ends in a slash, the same form call uses when it appends a method name.
        context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit()
                .putString("ApiUrl", "http://127.0.0.1:" + server.getPort() + "/").apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores what signing in with the seed user of this token leaves: "admin-token", "teacher-token", "parent-token". */
    protected void signIn(String token) {
        // The seed is read afresh from the test resources on every call.
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                ScreenTest.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        SharedPreferences.Editor editor = context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit();
        // Only users whose Token equals the given one are copied. An unknown token writes nothing,
        // and if two users matched, the later one's values would win.
        for (JsonElement element : seed.getAsJsonArray("Users")) {
            JsonObject user = element.getAsJsonObject();
            if (!user.get("Token").getAsString().equals(token)) {
                continue;
            }
            for (String key : user.keySet()) {
                // Each field is stored by its JSON kind: booleans as booleans, UserType as an int,
                // and everything else as a string. Every field must be a JSON primitive, since
                // getAsJsonPrimitive throws on objects, arrays and null.
                if (user.get(key).getAsJsonPrimitive().isBoolean()) {
                    editor.putBoolean(key, user.get(key).getAsBoolean());
                } else if (key.equals("UserType")) {
                    editor.putInt(key, user.get(key).getAsInt());
                } else {
                    editor.putString(key, user.get(key).getAsString());
                }
            }
            // The school's DbCon, code and id are written only together with a matched user.
            JsonObject school = seed.getAsJsonObject("School");
            editor.putString("DbCon", school.get("DbCon").getAsString())
                    .putString("SchoolCode", school.get("SchoolCode").getAsString())
                    .putString("SchoolId", school.get("SchoolId").getAsString());
        }
        // apply updates the in-memory preferences at once, so a screen started next already sees
        // the session.
        editor.apply();
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports no network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    protected void await(BooleanSupplier condition) {
        // Ten-second deadline. Each round first runs all queued main-looper work, so results
        // posted by request threads are delivered before the check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // The short pause gives request threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens the screen against a server that takes its requests and answers none, leaves the
     * screen, then fails the requests and lets their callbacks run.
     */
    protected void leaveBeforeTheReplies(Class<? extends Activity> screen, Intent intent) throws IOException {
        // The socket listens with a backlog of 50 but is never read, so requests connect and then
        // hang with no answer.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            context.getSharedPreferences(SessionPrefs.PREFS, Context.MODE_PRIVATE).edit()
                    .putString("ApiUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/").apply();
            // setup takes the screen through create and resume, then it is paused, stopped and
            // destroyed while its requests still hang.
            Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().pause().stop().destroy();
        }
        // Leaving the try closes the socket, which fails the hanging requests. The one-second
        // await keeps pumping the looper so their failure callbacks run against the destroyed
        // screen.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the stand-in directly, as the app would, to see what it holds now. */
    protected JsonObject call(String method, String token, JsonObject body) throws Exception {
        // Builds the URL from the server's port rather than from ApiUrl, so it still works after
        // leaveBeforeTheReplies has repointed the preference. The token goes in the Authorization
        // header.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", token);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, which fails the calling
        // test.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
