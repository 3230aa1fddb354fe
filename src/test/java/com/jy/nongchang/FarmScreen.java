package com.jy.nongchang;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hc.ncdfs.server.FarmState;
import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.nongchang.view.GuidViewTool;
import com.lxj.xpopup.impl.FullScreenPopupView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The farm screen as a returning player sees and taps it, with no new-user guide (GuidViewTool) over it. */
abstract class FarmScreen extends FarmTestBase {
    /** The guest login of a player who is not new, the farm drawn once as the screen would. */
    protected MainActivity open() {
        // The server answers on its own thread, so its state changes under its lock.
        synchronized (server) {
            server.state().isNew = false;
        }
        try {  // the guide's "shown" flag is a process static that an earlier test may have set
            java.lang.reflect.Field shown = GuidViewTool.class.getDeclaredField("isShowGuideHander");
            shown.setAccessible(true);
            shown.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity farm = openFarm();
        FarmlandView field = farm.findViewById(R.id.framView);
        // The bitmap takes the field's laid-out size, and Bitmap.createBitmap throws on a zero
        // width or height, so the field must be laid out by now.
        field.draw(new Canvas(Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        // from here animations move only as the main looper's clock is moved on (pass, until)
        ShadowChoreographer.setPaused(true);
        return farm;
    }

    @After
    public void animationsRunFreeAgain() {
        // The paused choreographer is process-wide; left paused, the next test's animations would
        // not move on their own.
        ShadowChoreographer.setPaused(false);
    }

    /** Moves the main looper's clock on (2.5 times as fast) while real time passes too, until the condition holds. */
    protected static void until(String what, BooleanSupplier condition) {
        // The limit is real time, not looper time. At 50 ms of looper time per 20 ms sleep, 10 s
        // allows at most 25 s of looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so one that holds at the last moment
            // still passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            pass(50);
            sleep(20);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interruption becomes an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Plot n (1..9) on the server; change it inside synchronized (server) while the app runs. */
    protected static FarmState.Land land(int n) {
        // Index n is the plot number, so index 0 is never used through here, and plot n is screen
        // position n - 1.
        return server.state().lands[n];
    }

    /** Sets plot n growing on the server, ripe at the given whole second from now. */
    protected static void growing(int n, int secondsLeft) {
        synchronized (server) {
            // The time is cut to a whole second so ripeness falls on a whole second, as the app's
            // server clock drops the fraction.
            long now = System.currentTimeMillis() / 1000 * 1000;
            // Status 2 is growing and 3 is ripe; a secondsLeft of 0 or less makes the plot ripe at
            // once.
            land(n).status = secondsLeft > 0 ? 2 : 3;
            land(n).plantedAt = now - 1000;
            // This is a long product because secondsLeft * 1000 in int would overflow past about
            // 24.8 days (2147483 s).
            land(n).maturityAt = now + secondsLeft * 1000L;
        }
    }

    /** Plot 1 and plot 2 (open, with a seed) ripen 3 s after planting. */
    protected static void twoQuickCrops() {
        synchronized (server) {
            land(1).growSeconds = 3;
            land(2).status = 1;
            land(2).seeds = 1;
            land(2).growSeconds = 3;
        }
    }

    protected static FarmItemView plot(Activity farm, int position) {
        return ((FarmlandView) farm.findViewById(R.id.framView)).getItemViewByPostion(position);
    }

    /** The tip above a plot: seed, kettle, coin or insecticide. */
    protected static FarmItemTopView tip(Activity farm, int position) {
        return plot(farm, position).getTopView();
    }

    protected static View timer(Activity farm, int position) {
        return plot(farm, position).findViewById(com.hc.ncdfs.R.id.timer);
    }

    protected static String timerText(Activity farm, int position) {
        return ((android.widget.TextView) timer(farm, position)).getText().toString();
    }

    protected static ZhishiPaiView sign(Activity farm) {
        // Returns the first ZhishiPaiView in depth-first order under R.id.xx, or null.
        for (View v : all(farm.findViewById(R.id.xx))) if (v instanceof ZhishiPaiView) return (ZhishiPaiView) v;
        return null;
    }

    /** Taps the view, then lets the app answer until it sends no request for half a second (the clock moving slowly). */
    protected static void tap(View view) {
        // With no listener, performClick would do nothing, and a missed tap could let the test
        // pass.
        assertTrue("nothing to tap on " + view, view.hasOnClickListeners());
        view.performClick();
        // -1 never equals a size, so the first turn records the count and starts the quiet window.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500) {
            pass(10);  // a layout pass waits for a frame, and the looper's other messages wait for the layout
            // Each new request restarts the 500 ms window, so a chain of requests is waited out to
            // its end.
            if (server.requests.size() != seen) {
                seen = server.requests.size();
                quietSince = System.currentTimeMillis();
            }
            sleep(20);
        }
    }

    /** The popup of that type now on the screen, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends FullScreenPopupView> T dialog(Activity activity, Class<T> type) {
        for (View v : all(activity.findViewById(android.R.id.content))) {
            // Only a shown popup counts, so one dismissed but still in the tree gives null.
            if (type.isInstance(v) && ((FullScreenPopupView) v).isShow()) return (T) v;
        }
        return null;
    }

    /** Whether the image view (or the plot tip) shows that drawable. */
    protected static boolean shows(View view, int drawable) {
        // A plot tip's image is its gongju view.
        ImageView image = view instanceof FarmItemTopView ? ((FarmItemTopView) view).gongju : (ImageView) view;
        Drawable shown = image.getDrawable();
        Drawable expected = RuntimeEnvironment.getApplication().getDrawable(drawable);
        // Two loads of one resource are different Drawables but share a ConstantState, so the
        // ConstantStates are compared.
        return shown != null && shown.getConstantState().equals(expected.getConstantState());
    }

    /** Whether an image showing that drawable is laid over the farm screen (an animation's, not a button's or a plot's). */
    protected static boolean flying(Activity farm, int drawable) {
        ViewGroup root = farm.findViewById(R.id.root);
        // Only direct children of root are checked, so images nested in buttons or plots are not
        // counted.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ImageView && shows(root.getChildAt(i), drawable)) return true;
        }
        return false;
    }

    /** The views under root that show that drawable. */
    protected static List<View> showing(View root, int drawable) {
        List<View> out = new ArrayList<>();
        for (View v : all(root)) if (v instanceof ImageView && shows(v, drawable)) out.add(v);
        return out;
    }

    protected static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        // The root itself comes first, then its subtrees depth-first.
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    protected static long count(String request) {
        synchronized (server.requests) {
            // A suffix match, so "/maturity" counts "POST /api_v2/farm/maturity" whatever the
            // method and path before it.
            return server.requests.stream().filter(r -> r.endsWith(request)).count();
        }
    }

    protected static FarmUtils farmUtils() {
        return FarmUtils.Companion.getInstance();
    }
}
