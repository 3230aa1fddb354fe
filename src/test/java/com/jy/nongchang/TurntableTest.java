/*
 * Tests of the turntable dialog through its go button: a free draw, a draw paid for by a video
 * ticket, a failed draw, and no draws left. go waits out the one-second repeat guard on taps, lets
 * requests finish, and then passes time for the spin. The checks cover the wheel's rotation, the
 * dialog texts, toasts, and the server's counts. With no draws left, the go button becomes a
 * countdown to local midnight, and closing the dialog stops it.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.hc.ncdfs.server.FarmState;
import com.jy.game.FarmTestBase;
import com.jy.game.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The turntable lottery (转盘): the wheel dialog, free and video draws, the prize, no draws left. */
public class TurntableTest extends FarmTestBase {

    private static void go(MainActivity farm) throws InterruptedException {
        // Without the wait, a second go within a second would be dropped.
        Thread.sleep(1100);  // taps on one view count once a second
        farm.findViewById(R.id.v_go).performClick();
        settle();
        // Passing 1500 ms lets the spin animation end before the rotation is read.
        pass(1500);  // the wheel lands
    }

    @Test
    public void freeThenVideoDrawLandsOnThePrize() throws InterruptedException {
        FarmState s = server.state();
        s.prizes.removeIf(p -> p.type != 109);  // speed props only: wheel slot 3
        MainActivity farm = openFarm();
        farm.findViewById(R.id.zhuanpan).performClick();
        settle();
        // One ticket and ten draws at the start.
        assertTrue(texts(farm).contains("转盘券数量：1"));
        assertTrue(texts(farm).contains("剩余次数：10次"));

        go(farm);
        // Only one prize type remains, so every draw lands on it, and the rotation is checked to a
        // tenth of a degree.
        assertEquals(480f, farm.findViewById(R.id.turntable_iv).getRotation(), 0.1f);
        assertTrue(texts(farm).contains("加速剂 x 1"));
        assertTrue(texts(farm).contains("剩余次数：9次"));
        assertTrue(texts(farm).contains("领取1张转盘券"));
        // The prize adds one speed prop to the server's count.
        assertEquals(3, s.speedProps);
        farm.findViewById(R.id.kaixinshouxia).performClick();
        pass(1000);

        // With no ticket left, go watches a video that exchanges one ticket before the draw.
        go(farm);
        assertEquals("兑换转盘券成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("POST /api_v2/farm/seeVideo"));
        // Two draws used, so 10 becomes 8.
        assertEquals(8, s.turntableSurplus);
        assertTrue(texts(farm).contains("剩余次数：8次"));
    }

    @Test
    public void failedDrawAndNoDrawsLeftCountDownToTheRefresh() throws InterruptedException {
        MainActivity farm = openFarm();
        farm.findViewById(R.id.zhuanpan).performClick();
        settle();

        // The next luckDraw fails, so no prize and no draw are counted.
        server.failNext("luckDraw", 500, "服务器繁忙");
        go(farm);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(farm).contains("恭喜获得"));
        assertTrue(texts(farm).contains("剩余次数：10次"));
        View wheel = farm.findViewById(R.id.turntable_iv);
        assertEquals("the spin stops on slot 1", 720f, wheel.getRotation(), 0.1f);
        // Still 720 after another 500 ms, so the spin has really stopped.
        pass(500);
        assertEquals(720f, wheel.getRotation(), 0.1f);

        server.state().turntableSurplus = 0;  // used up meanwhile: the server answers 221
        go(farm);
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(farm).contains("剩余次数：0次"));
        assertTrue(texts(farm).contains("转盘券数量：0"));
        TextView button = farm.findViewById(R.id.v_go);
        waitFor("the countdown", () -> button.getText().toString().startsWith("下次刷新 "));
        // substring(5) skips the "下次刷新 " prefix, which is four characters and a space. "05:12:30"
        // then gives 5*3600 + 12*60 + 30 = 18750 seconds.
        String[] hms = button.getText().toString().substring(5).split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        // Seconds from now to the next local midnight; a 5-second tolerance covers the time taken
        // by the test.
        long toMidnight = java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault())
                .toEpochSecond() - System.currentTimeMillis() / 1000;
        assertTrue(shown + " vs " + toMidnight, Math.abs(toMidnight - shown) < 5);

        int sent = server.requests.size();
        go(farm);  // no draw left: the tap sends nothing
        // The request count is unchanged.
        assertEquals(sent, server.requests.size());

        farm.findViewById(R.id.v_close).performClick();  // the countdown stops with the dialog
        String left = button.getText().toString();
        // More than a second later the text is the same, so the countdown no longer ticks.
        Thread.sleep(1100);
        idle();
        assertEquals(left, button.getText().toString());
    }
}
