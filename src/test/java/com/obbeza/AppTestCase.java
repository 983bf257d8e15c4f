/*
 * Base for the app tests: before each test it starts ApiServer, points Global.API_SERVER at it and
 * clears the login, and after each test it waits for queued background work before stopping the
 * server. The static helpers drive a screen under Robolectric: start builds an activity, await and
 * drainBackground let background and main-thread work run, login sets Global.USER_AUTH_STR,
 * scrollToEnd imitates a fling to the last row, and text and startedActivity read what a screen
 * shows or opens. Tests need the server running, so helpers that send requests work only between
 * startServer and stopServer.
 */
package com.obbeza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeza.apiserver.ApiServer;
import com.obbeza.service.network.HttpClientUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs each test against a fresh API stand-in, as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Network code reads this global, so it must be set before any screen is started.
        Global.API_SERVER = server.url();
        // An empty authstr is the guest state that login and Start check against.
        Global.USER_AUTH_STR = "";
    }

    @After
    public void stopServer() throws Exception {
        // downloads that a screen queued still reach this server, not a closed port
        drainBackground();
        server.stop();
        // Cleared so nothing left over can reach a stopped server's address.
        Global.API_SERVER = null;
    }

    /** lets queued background work finish without running the main looper */
    public static void drainBackground() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so when this empty task finishes,
        // everything queued before it has finished too.
        FutureTask<Void> queued = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        // Waits at most 10 seconds and then throws a TimeoutException.
        queued.get(10, TimeUnit.SECONDS);
    }

    /**
     * Lets background work and the main looper run until the condition holds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Fixed deadline of 10 seconds from the first call; the condition is still checked once
        // more before the deadline fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever background tasks have posted to the main thread, so the condition sees
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives background threads time to post more work before the next idle.
            Thread.sleep(10);
        }
    }

    /**
     * Logs in on the stand-in as the login screen does and keeps the authstr.
     */
    public static void login(String name, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("userpass", password);
        // Sends the same fields the login screen sends and keeps the authstr entry of the reply as
        // the session for later requests.
        Global.USER_AUTH_STR = HttpClientUtils.getInstance()
                .postSignedMap("https://api.example/test/member/Login", params, String.class).get().get("authstr");
    }

    /**
     * Scrolls the list to its last row and lets it come to rest there, as a user's fling does.
     */
    public static void scrollToEnd(ListView list) {
        // Selecting the last row moves the list; idling the main looper then lays the rows out so
        // the visible positions below are current.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's own scroll listener is called directly with the visible range and then with
        // SCROLL_STATE_IDLE, the order a real fling ends in.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int first = list.getFirstVisiblePosition();
        // For example 12 rows with positions 8 to 11 visible gives onScroll(list, 8, 4, 12).
        listener.onScroll(list, first, list.getLastVisiblePosition() - first + 1, list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public static String startedActivity(Activity activity) {
        // Reads the next intent the activity started, so a second call reads the one after it; it
        // throws if the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        // setup runs the activity through create, start, resume and making it visible before it is
        // returned.
        return controller.setup().get();
    }

    public static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass of it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
