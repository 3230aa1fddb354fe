/*
 * Tests of the kettle that speeds up one growing plot, built on FarmScreen's helpers and the fake
 * server's state. Each test sets up plots and kettle counts on the server, opens the farm, and
 * taps a plot's tip. It then checks that the server's count and the client's FarmUtils count
 * agree. Server state is changed inside synchronized blocks, because the server answers from
 * another thread.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jy.game.R;
import com.jy.nongchang.dialog.AcceleratorsDialog;
import com.jy.nongchang.dialog.CongratulationsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Speeding one plot: the kettle over a growing plot. */
public class KettleTest extends FarmScreen {
    @Test
    public void aKettleWatersThePlotRipeOrShorter() {
        // Plot 1 has 600 s, exactly ten minutes, left; plot 2 has 7200 s.
        growing(1, 600);
        growing(2, 7200);
        MainActivity farm = open();
        tap(tip(farm, 0));
        assertTrue("the kettle tilts over plot 1", flying(farm, R.drawable.shuihu));
        // One kettle is taken from the server's count, and the client's count follows it.
        assertEquals(1, server.state().speedProps);
        assertEquals(1, farmUtils().jiasuqi());
        until("- 10 分钟 over plot 1", () -> texts(farm.findViewById(R.id.xx)).contains(" - 10 分钟"));
        // 600 s less ten minutes leaves nothing, so plot 1 turns ripe and shows the coin.
        until("plot 1 ripe", () -> shows(tip(farm, 0), R.drawable.jinbi) && tip(farm, 0).getVisibility() == View.VISIBLE);

        tap(tip(farm, 1));
        assertEquals(0, server.state().speedProps);
        // 7200 s is 02:00:00; ten minutes off gives 01:50:00, and a moment has passed, so the
        // countdown reads 01:49:xx.
        until("the shorter countdown", () -> timerText(farm, 1).startsWith("01:49:"));
        // A plot that is still growing keeps the kettle tip.
        assertTrue(shows(tip(farm, 1), R.drawable.shuihu));
    }

    @Test
    public void withoutKettlesAVideoBringsKettlesCreditedOnce() {
        growing(1, 7200);
        synchronized (server) {
            server.state().speedProps = 0;
        }
        MainActivity farm = open();
        tap(tip(farm, 0));
        AcceleratorsDialog kettles = dialog(farm, AcceleratorsDialog.class);
        assertTrue(texts(kettles).containsAll(java.util.Arrays.asList("10分钟加速剂", "今日剩余5次", "x2")));
        tap(kettles.findViewById(R.id.mianfeihuoqu));
        assertNull(dialog(farm, AcceleratorsDialog.class));
        // One of five video kettle chances for today was spent, leaving 4 on both the server and
        // the client.
        assertEquals(4, server.state().speedVideoNum);
        assertEquals(4, farmUtils().seeVideoHoldSpeedNumber());
        // two kettles came, one watered the plot at once
        assertEquals(1, server.state().speedProps);
        assertEquals(1, farmUtils().jiasuqi());
        until("the shorter countdown", () -> timerText(farm, 0).startsWith("01:49:"));
    }

    @Test
    public void kettlesFromAVideoAfterThePlotRipenedAreCreditedOnce() {
        synchronized (server) {
            server.state().speedProps = 0;
            // Five seconds of growth lets the plot ripen while the kettle dialog is still open.
            land(1).growSeconds = 5;
        }
        MainActivity farm = open();
        tap(tip(farm, 0));
        // The first tap plants; with no kettles, the second opens the dialog.
        tap(tip(farm, 0));
        AcceleratorsDialog kettles = dialog(farm, AcceleratorsDialog.class);
        assertNotNull(kettles);
        until("the plot ripe", () -> shows(tip(farm, 0), R.drawable.jinbi));
        tap(kettles.findViewById(R.id.mianfeihuoqu));
        CongratulationsDialog prize = dialog(farm, CongratulationsDialog.class);
        assertTrue(texts(prize).contains("加速剂 x 2"));
        assertEquals(2, server.state().speedProps);
        assertEquals(2, farmUtils().jiasuqi());
        // The plot was already ripe, so neither kettle was used and no use request was sent.
        assertEquals(0, count("/useSpeedProp"));
    }

    @Test
    public void noVideoWhenTodaysKettleVideosAreUsedUp() {
        growing(1, 7200);
        synchronized (server) {
            server.state().speedProps = 0;
            // No kettle videos are left today, so the dialog's video button must refuse.
            server.state().speedVideoNum = 0;
        }
        MainActivity farm = open();
        tap(tip(farm, 0));
        AcceleratorsDialog kettles = dialog(farm, AcceleratorsDialog.class);
        assertTrue(texts(kettles).contains("今日剩余0次"));
        tap(kettles.findViewById(R.id.mianfeihuoqu));
        assertEquals("今日加速计已用完，请明日再来！", ShadowToast.getTextOfLatestToast());
        // Neither video endpoint was called.
        assertEquals(0, count("/seeVideo") + count("/seeVideoSendSpeed"));
        tap(kettles.findViewById(R.id.close));
    }
}
