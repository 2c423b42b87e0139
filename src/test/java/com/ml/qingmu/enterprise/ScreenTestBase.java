/*
 * Base for the screen tests. For each test it starts a local ApiServer from the seed data, writes
 * its address into the app's "server_url" preference and drops any cookie the shared OkHttpManager
 * kept. The helpers then drive the app the way its screens hand off: a tap records a started
 * intent, next() checks that intent's class and builds the screen from it, and waitFor() turns the
 * main looper until an answer from OkHttp's threads has been delivered. The order in a test is
 * always serve, act, then wait, because answers arrive on other threads.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.core.OkHttpManager;
import com.ml.qingmu.enterprise.stub.ApiServer;
import com.ml.qingmu.enterprise.ui.activity.LoginActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the API stand-in for each test, points the app at it, and drives screens the way the app
 * joins them: a tap starts an intent, and the next screen is built from that intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * A new server is built from the seed for every test, so changes one test makes to server.data
     * never reach another test.
     */
    protected ApiServer server;

    @Before
    public void startServer() {
        server = new ApiServer(ApiServer.loadSeed());
        serve();
        // OkHttpManager is a singleton that outlives each test, so a session cookie from an
        // earlier sign-in is dropped before the next test signs in.
        OkHttpManager.getInstance().deleteCookie();
    }

    /** Starts the API stand-in on a free port and points the app at it; after server.stop() requests fail as with no network. */
    protected void serve() {
        // server.start() returns the port it bound. The app reads its base URL from this
        // preference, so a restarted server on a new port is picked up.
        SharedPrefUtils.setString(RuntimeEnvironment.getApplication(), "server_url",
                "http://127.0.0.1:" + server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, moving its clock, until the condition holds (answers come from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds of real time. Every round gives the looper 50 ms of its
        // clock, enough for delayed main-thread callbacks to run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // The short real sleep lets OkHttp's threads make progress before the looper is run
            // again.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Builds the screen that {@code from} started last, after checking it is of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // built only once. setup() takes the screen through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static LoginActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent comes from the manifest, so this also checks that LoginActivity is
        // the app's entry screen.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in from the app's start with a seeded account and opens the main screen. */
    protected static MainActivity signIn() throws Exception {
        final LoginActivity login = launch();
        type(login, R.id.et_username, "hr01");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes itself once the server accepts the account; only then has it
        // started MainActivity.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first fragment of that class in the manager. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        // Throwing instead of returning null makes a missing fragment fail with its class name.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The number of rows in a list, without its header and footer. */
    protected static int rows(ListView list) {
        // For example, a count of 22 with one header and one footer gives 20 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Taps the list's "查看更多" while the API stand-in is down, then again once it is up: the failed
     * load-more frees the footer and keeps the page, so the second tap brings the list to n rows.
     */
    protected void failedLoadMoreIsRetried(final ListView list, int n) throws Exception {
        View footer = list.findViewById(R.id.xlistview_footer_content);
        final TextView hint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer hint text is recorded before the failure. When it returns to that text, the
        // failed request is over and the footer accepts taps again.
        final String normal = hint.getText().toString();
        server.stop();
        footer.performClick();
        waitFor(() -> normal.contentEquals(hint.getText()));
        // Restarting may bind a different port, which serve() writes back into the preference
        // before the second tap.
        serve();
        footer.performClick();
        waitFor(() -> rows(list) == n);
    }

    /** Waits for a list's rows, then taps row {@code index} (after the list's headers). */
    protected static void tapRow(final ListView list, int index) throws Exception {
        // The wait requires an adapter and at least one item beyond the header and footer views.
        // The click passes no view and uses the item id from the adapter.
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }
}
