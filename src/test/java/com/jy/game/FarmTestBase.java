package com.jy.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hc.ncdfs.server.FarmServer;
import com.jy.game.ui.SplashActivity;
import com.jy.nongchang.MainActivity;
import com.jy.utils.AppGlobals;
import com.raltelin.CommonHost;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the game-server stand-in, one server for the whole run. */
@RunWith(RobolectricTestRunner.class)
public abstract class FarmTestBase {
    /**
     * Static, so every test class in the run shares one server and one port.
     */
    protected static FarmServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // @BeforeClass runs once per test class. The null check keeps the first server for the
        // whole run.
        if (server == null) {
            server = FarmServer.start(0);
        }
        // Both host settings are rewritten before any activity is built, so every request the app
        // sends goes to this server.
        System.setProperty("ncdfs.host", server.url());
        CommonHost.host = server.url();
    }

    @Before
    public void resetServer() {
        // The server outlives each test, so its state is reset before every test method.
        server.reset();
    }

    /** Statics that would keep an earlier test's Application (AppGlobals) and storage folders (FileProvider). */
    @Before
    public void forgetEarlierTests() throws ReflectiveOperationException {
        // Robolectric builds a new Application for each test. Clearing this static keeps the app
        // from reaching an earlier test's Application.
        Field application = AppGlobals.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, null);
        // FileProvider keeps its resolved folders in a static map. Clearing the map makes the next
        // lookup read this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the launcher icon: the manifest's launcher activity, then each activity it starts. */
    protected Activity launch() {
        // The explicit class with MAIN and LAUNCHER gives the splash the same intent a launcher
        // tap would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    /** A new player's way to the farm: the launcher, then the guest login (开始游戏) on the login screen. */
    protected MainActivity openFarm() {
        Activity login = launch();
        settle();
        login.findViewById(R.id.v_start).performClick();
        settle();
        MainActivity farm = follow(login);
        settle();
        return farm;
    }

    /** The activity that the app started last (after the main looper ran), or the given one if none. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity current) {
        // Running the looper first records the activities that the current one starts from posted
        // work.
        idle();
        Activity shown = current;
        Intent next;
        // Each started activity is built and set up in turn, and its own starts are followed too.
        // The result is the end of the chain, such as splash to login.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                shown = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Idling after each setup queues the new activity's starts before the next poll.
            idle();
        }
        // The cast is unchecked. Asking for the wrong T fails at the caller with a
        // ClassCastException.
        return (T) shown;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while requests are answered on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // This uses the wall clock, not looper time, because the server answers on its own
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only after about 10 seconds without the condition holding.
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until the app has sent no request to the server for half a second. */
    protected static void settle() {
        // Starting at -1 makes the first pass count as a change, so the quiet period starts from
        // the first looper run.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        // Returns only after 500 ms of wall-clock time with no new request. Each new request
        // restarts the wait. With no requests at all it returns after about 500 ms.
        while (System.currentTimeMillis() - quietSince < 500) {
            idle();
            if (server.requests.size() != seen) {
                seen = server.requests.size();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Both INVISIBLE and GONE drop the whole subtree. Only this view's own visibility is
        // checked, not its parents'.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so hidden or blank labels never appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * This covers the whole window, including popups added to the content view. A Dialog has its
     * own window and is not included.
     */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
