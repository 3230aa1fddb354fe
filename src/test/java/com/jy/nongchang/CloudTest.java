/*
 * Tests the cloud speed-up from the farm screen. Tapping the cloud opens an AcceleratorsDialog,
 * and its free button sends the speed-up request, after which the cloud flies, the plots'
 * countdowns shorten and a cooldown hides the cloud's badge. The counts on the server and in
 * FarmUtils are checked against each other, as are the messages on a failed, cooling or used-up
 * cloud. Each test resets the cooldown static first and then uses FarmScreen's open(), tap() and
 * until().
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jy.game.R;
import com.jy.nongchang.dialog.AcceleratorsDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The cloud (云朵): it speeds up the whole farm, then cools down. */
public class CloudTest extends FarmScreen {
    @Before
    public void noCooldownLeft() {
        YunduoManager.Companion.setDaojishi(false);  // a process static: an earlier test's cooldown may still say true
    }

    @Test
    public void theCloudRainsOnEveryPlotThenCoolsDown() {
        // Plot 1 is two hours, 7200 s, from ripe, so the speed-up shows on its countdown.
        growing(1, 7200);
        synchronized (server) {
            server.state().cloudInterval = 5;
        }
        MainActivity farm = open();
        View cloud = farm.findViewById(R.id.yunduojiasu);
        tap(cloud);
        AcceleratorsDialog speedUp = dialog(farm, AcceleratorsDialog.class);
        // The dialog shows the day's five cloud uses before any is spent.
        assertTrue(texts(speedUp).containsAll(Arrays.asList("所有土地获得30分钟加速", "今日剩余5次")));
        tap(speedUp.findViewById(R.id.mianfeihuoqu));
        assertTrue("the cloud flies over the farm", flying(farm, R.drawable.ncly_yx_icon_1_1));
        // One use takes the server's count from 5 to 4.
        assertEquals(4, server.state().cloudNum);
        until("the rain over", () -> farmUtils().yunduocishu() == 4);
        assertTrue(texts(farm.findViewById(R.id.xx)).contains(" - 30 分钟"));
        View cooldown = farm.findViewById(R.id.daojishi), badge = farm.findViewById(R.id.quanchangjiasuview);
        assertEquals(View.VISIBLE, cooldown.getVisibility());
        until("the cooldown", () -> badge.getVisibility() == View.GONE);
        tap(cloud);
        // A tap during the cooldown gives only a toast and opens no dialog.
        assertEquals("稍等片刻，云朵还在长大~", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(farm, AcceleratorsDialog.class));

        // 2 hours less 30 minutes leaves 1:30:00, so the countdown soon reads "01:29:".
        until("the shorter countdown", () -> timerText(farm, 0).startsWith("01:29:"));
        until("the cooldown to end", () -> badge.getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, cooldown.getVisibility());

        // the cover over the farm hides when its countdown ends, and its countdown ends there
        View cover = farm.findViewById(R.id.hideCoverView);
        until("the cover to hide", () -> cover.getVisibility() == View.GONE);
        // Shown again by hand, the cover stays visible past a whole second and one more tick, as
        // no countdown is left to hide it.
        cover.setVisibility(View.VISIBLE);
        sleep(1100);
        pass(50);
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void aFailedCloudChangesNothingAndTheLastOneHidesTheCooldown() {
        growing(1, 7200);
        synchronized (server) {
            // The player starts with a single cloud left.
            server.state().cloudNum = 1;
        }
        MainActivity farm = open();
        View cloud = farm.findViewById(R.id.yunduojiasu);
        server.failNext("cloudSpeed", 400, "云朵加速失败");
        tap(cloud);
        tap(dialog(farm, AcceleratorsDialog.class).findViewById(R.id.mianfeihuoqu));
        assertEquals("云朵加速失败", ShadowToast.getTextOfLatestToast());
        // The failed request leaves no cloud flying and the local count still at 1.
        assertFalse(flying(farm, R.drawable.ncly_yx_icon_1_1));
        assertEquals(1, farmUtils().yunduocishu());

        sleep(1000);  // the cloud ignores a second tap within a second
        tap(cloud);
        tap(dialog(farm, AcceleratorsDialog.class).findViewById(R.id.mianfeihuoqu));
        // The second try succeeds and spends the last cloud.
        until("the rain over", () -> farmUtils().yunduocishu() == 0);
        assertEquals(0, server.state().cloudNum);
        // no cooldown for no cloud left, and the plots keep their countdowns
        assertNotEquals(View.VISIBLE, farm.findViewById(R.id.daojishi).getVisibility());
        assertEquals(View.VISIBLE, timer(farm, 0).getVisibility());

        sleep(1000);
        tap(cloud);
        // With no cloud left the tap gives only the used-up toast and opens no dialog.
        assertEquals("今日云朵加速已用完，请明日再来~", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(farm, AcceleratorsDialog.class));
    }
}
