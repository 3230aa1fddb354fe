/*
 * Checks the app's custom views under Robolectric's legacy graphics mode, comparing each one's
 * drawing, touch handling, layout offsets or timing with numbers derived from its inputs. Each
 * test builds its view on an activity from host() and drives it with synthetic touch events, with
 * main-looper time from pass() and idle(), or with an RxJava TestScheduler. Results are read back
 * through shadow canvases, decoration offsets, view properties or callbacks. The countdown test
 * replaces the computation scheduler for the whole process and restores it in a finally block, so
 * later tests get the normal scheduler again.
 */
package com.jy.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.common.ext.rv.RecyclerViewExtKt;
import com.jy.common.view.AdCountView;
import com.jy.common.view.CusProgressView;
import com.jy.common.view.CustomHorizontalScrollView;
import com.jy.common.view.LineGraphAdapter;
import com.jy.common.view.LineGraphView;
import com.jy.common.view.RecyclerViewSpacesItemDecoration;
import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.game.ui.ShezhiActivity;
import com.jy.nongchang.view.HideCoverView;
import com.jy.nongchang.view.ScaleWHView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import kotlin.Unit;

/** The custom views: each draws or behaves from the data it is given. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ViewsTest extends FarmTestBase {

    /**
     * Each call builds and fully sets up a new settings activity, which serves only as a context
     * and window for the views under test.
     */
    private static Activity host() {
        return Robolectric.buildActivity(ShezhiActivity.class).setup().get();
    }

    /**
     * Each call draws onto a fresh 800 x 400 bitmap, so the returned shadow canvas records only
     * this one draw and callers can count its paint history.
     */
    private static Canvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void lineGraphDrawsItsValuesAndPointsAtTheTappedOrScrolledDay() {
        Activity host = host();
        // Eight day heights out of the max of 100 set below. Index 1 (value 50) is where the first
        // tap lands, and the same array is edited later so the adapter reports new heights.
        int[] values = {10, 50, 30, 80, 20, 60, 40, 70};
        TextView indicator = new TextView(host);
        indicator.setText("●");
        // Each day is 100 pixels wide, so x maps to day x / 100. Every day returns the same
        // indicator view, so the indicator's position shows which day was picked last.
        LineGraphAdapter adapter = new LineGraphAdapter() {
            public int getCount() { return values.length; }
            public Object getItem(int p) { return values[p]; }
            public long getItemId(int p) { return p; }
            public View getView(int p, View convert, ViewGroup parent) {
                TextView day = new TextView(host);
                day.setText("第" + (p + 1) + "天");
                return day;
            }
            public View getIndicatorView(int p) { return indicator; }
            public int getItemHeight(int p) { return values[p]; }
            public int itemWidth() { return 100; }
        };
        CustomHorizontalScrollView scroll = new CustomHorizontalScrollView(host);
        LineGraphView graph = new LineGraphView(host, Robolectric.buildAttributeSet().build());
        // The graph sits inside the custom scroll view so that scrolling can report the day at the
        // screen's right edge. Its height is fixed at 400 so vertical positions can be predicted.
        scroll.addView(graph, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 400));
        host.setContentView(scroll);
        List<Integer> picked = new ArrayList<>();
        graph.setAdapter(adapter);
        graph.setMax(100);
        // Every picked day index is appended here in order, so taps and scrolls can be checked in
        // one list.
        graph.setCallback(picked::add);
        adapter.notifyDataSetChanged();
        // Lets the layout started by the data change run before the graph is drawn.
        pass(100);
        // a dashed guide per day, then the line and the region under it
        assertEquals(values.length + 2, shadowOf(draw(graph)).getPathPaintHistoryCount());

        // x = 130 lies in the second 100-pixel column, day index 1, whose value is 50.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 100, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130, 100, 0));
        // The indicator centre should sit at the value's share of a baseline 10 pixels above the
        // bottom. For a 400-pixel graph, bottom is 390 and value 50 gives 390 - 195 = 195, within
        // one pixel.
        float bottom = graph.getHeight() - 10;
        assertEquals(bottom - 50 * bottom / 100, indicator.getY() + indicator.getMeasuredHeight() / 2, 1);
        // After the scroll, the picked day is the one under the right screen edge minus one
        // column. On a 320-pixel-wide screen that is round((200 + 320 - 100) / 100) = round(4.2) =
        // 4.
        int screen = host.getResources().getDisplayMetrics().widthPixels;
        scroll.scrollTo(200, 0);
        // the day at the right edge of the screen
        assertEquals(List.of(1, Math.round((200 + screen - 100) / 100f)), picked);

        // a second change lays the days out anew, and a tap on a day's right half picks that day
        values[1] = 90;
        // A second change after the first layout must rebuild the day views rather than add more,
        // so the child count below stays at 2.
        adapter.notifyDataSetChanged();
        pass(100);
        draw(graph);
        // x = 160 is in the right half of day 1 (100 to 200). The pick is still day 1, which is
        // the third entry, after the first tap and the scroll.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 100, 0));
        assertEquals(2, graph.getChildCount());
        assertEquals(1, (int) picked.get(2));
        // With the new value of 90, the indicator sits at bottom - 0.9 * bottom, higher than after
        // the first tap.
        assertEquals(bottom - 90 * bottom / 100, indicator.getY() + indicator.getMeasuredHeight() / 2, 1);
        // a drag on a graph outside a scroll view
        new LineGraphView(host).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    @Test
    public void pressedButtonGrowsAndShrinksBackOnRelease() {
        ScaleWHView button = new ScaleWHView(host());
        // Pressing starts a scale-up that reaches 1.1 after 300 ms of looper time, and releasing
        // runs it back to 1.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pass(300);
        assertEquals(1.1f, button.getScaleX(), 0.001f);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        pass(300);
        assertEquals(1f, button.getScaleY(), 0.001f);
    }

    /** A 200 x 20 bar with these attributes, drawn at 1 of 4 or 2 of 4. */
    private static ShadowCanvas bar(Robolectric.AttributeSetBuilder attributes, String curr) {
        // showTxt is always added, so every bar also draws its current/total text.
        CusProgressView bar = new CusProgressView(host(), attributes.addAttribute(R.attr.showTxt, "true").build());
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 20);
        // Progress is curr out of 4 as a percentage, so "1" gives 25 and "2" gives 50. curr and
        // "4" are also passed as the two parts of the text.
        bar.setProgress(Integer.parseInt(curr) * 25f, curr, "4");
        return shadowOf(draw(bar));
    }

    @Test
    public void progressBarFillsItsShareAndWritesTheCount() {
        ShadowCanvas canvas = bar(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bgProgressColor, "#EEEEEE")
                .addAttribute(R.attr.jy_progressColor, "#FF9800,#FF5722")
                .addAttribute(R.attr.proTxtColor, "#333333"), "1");
        // Two round rects are drawn: the full-width background and the fill, whose right edge is
        // 25% of 200 = 50.
        assertEquals(2, canvas.getRoundRectPaintHistoryCount());
        assertEquals(200, canvas.getDrawnRoundRect(0).right, 0);
        assertEquals(50, canvas.getDrawnRoundRect(1).right, 0);
        assertEquals("1/4", canvas.getDrawnTextEvent(0).text);

        // one fill colour, and no background or text colour given
        canvas = bar(Robolectric.buildAttributeSet().addAttribute(R.attr.jy_progressColor, "#FF9800"), "2");
        // Both rects are still drawn without a background colour attribute, and a single fill
        // colour becomes the fill paint's colour.
        assertEquals(2, canvas.getRoundRectPaintHistoryCount());
        assertEquals(Color.parseColor("#FF9800"), canvas.getDrawnRoundRect(1).paint.getColor());
        assertEquals("2/4", canvas.getDrawnTextEvent(0).text);
    }

    @Test
    public void itemSpacesLeaveTheFirstTopAndOddLeftsAsAsked() {
        Activity host = host();
        RecyclerView list = new RecyclerView(host);
        // Three rows in a single-column vertical list. The binder does nothing because only the
        // decoration offsets are checked.
        RecyclerViewExtKt.bindData(RecyclerViewExtKt.vertical(list, 1), List.of("玉米", "土豆", "西瓜"), R.layout.jy_toast,
                (holder, crop, p) -> Unit.INSTANCE);
        HashMap<String, Integer> spaces = new HashMap<>();
        // A top space for every row except the first, a left space, and a bottom space for every
        // row.
        spaces.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION_NO_FIRST, 8);
        spaces.put(RecyclerViewSpacesItemDecoration.LEFT_DECORATION, 4);
        spaces.put(RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION, 6);
        list.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaces));
        host.setContentView(list);
        pass(100);
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            offsets.addAll(List.of(layout.getTopDecorationHeight(row), layout.getLeftDecorationWidth(row),
                    layout.getBottomDecorationHeight(row)));
        }
        // The offsets are top, left, bottom per row. Row 0 gets 0, 0, 6; row 1 gets 8, 4, 6; row 2
        // gets 8, 0, 6. So the left space goes only to odd positions.
        assertEquals(List.of(0, 0, 6, 8, 4, 6, 8, 0, 6), offsets);
    }

    @Test
    public void countdownAndCoverRunOnTheirClocks() {
        TestScheduler clock = new TestScheduler();
        // From here, every computation-scheduler lookup returns the test clock, so the timers move
        // only on advanceTimeBy. This must be set before the views start their timers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            Activity host = host();
            AdCountView count = new AdCountView(host);
            List<String> closed = new ArrayList<>();
            count.setCallback(() -> {
                closed.add("close");
                return Unit.INSTANCE;
            });
            count.start();
            // A click during the countdown does not close. The single entry asserted later comes
            // from the click after the count has ended.
            count.performClick();
            // After 2 of the 3 seconds the label shows the 1 second left. idle() delivers the text
            // updates posted to the main looper.
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            idle();
            assertEquals("1s", count.getText().toString());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertEquals("", count.getText().toString());
            count.performClick();
            assertEquals(List.of("close"), closed);

            HideCoverView cover = new HideCoverView(host, (ViewGroup) null);
            ViewGroup content = host.findViewById(android.R.id.content);
            content.addView(cover);
            // The cover is still visible after 6 seconds and gone after 7.
            cover.startHide();
            clock.advanceTimeBy(6, TimeUnit.SECONDS);
            idle();
            assertEquals(View.VISIBLE, cover.getVisibility());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertEquals(View.GONE, cover.getVisibility());
            cover.startHide();
            // After a second start, the event leaves the cover gone without any advance of the
            // clock.
            EventBus.getDefault().post(new HideCoverView.HideCoverEvent());
            assertEquals(View.GONE, cover.getVisibility());
            content.removeView(cover);
        } finally {
            // Restores the default scheduler lookup even when an assertion above fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
