/*
 * Opens the farm with a chosen land and bag state on the server and checks what the screen and
 * FarmUtils show. Plots are set with land(n), n from 1, and read at screen position n - 1, so land
 * 1 is position 0. A second bag load, started by the warehouse button, checks the cooldown and box
 * timers that a saved cooldown and a later box time bring about.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jy.game.R;
import com.jy.utils.cache.SpManager;

import org.junit.Test;

import java.util.Arrays;

/** Loading the farm: the lands (myLand) and the bag (myBag) as the farm screen opens. */
public class FarmLoadTest extends FarmScreen {
    @Test
    public void theFieldShowsEachPlotFromMyLand() {
        // Land 1 is growing with 7200 s left; land 2 gets 0 s, which growing() sets to status 3,
        // ripe.
        growing(1, 7200);
        growing(2, 0);
        synchronized (server) {
            // Status 1 leaves land 3 open for planting.
            land(3).status = 1;
            server.state().videosToday = 3;
            server.state().withdrawAmount = "1.50";
        }
        MainActivity farm = open();
        FarmUtils utils = farmUtils();

        assertTrue(shows(plot(farm, 0).img, utils.getRes_chengzhang()[0]));
        assertTrue(shows(tip(farm, 0), R.drawable.shuihu));
        // 7200 s is 02:00:00, and a second or more has gone by, so the text starts "01:5".
        assertTrue(timerText(farm, 0), timerText(farm, 0).startsWith("01:5"));
        assertTrue(shows(plot(farm, 1).img, utils.getRes_chengshu()[1]));
        assertTrue(shows(tip(farm, 1), R.drawable.jinbi));
        assertEquals(View.GONE, timer(farm, 1).getVisibility());
        assertEquals(View.GONE, plot(farm, 2).img.getVisibility());
        assertTrue(shows(tip(farm, 2), utils.getRes_zhongzhi()[2]));
        // Positions 3 to 8, lands 4 to 9, show no tip at all.
        for (int p = 3; p < 9; p++) assertEquals(View.GONE, tip(farm, p).getVisibility());
        assertEquals(Arrays.asList("解锁苹果", "1000"), texts(sign(farm)));

        assertEquals("3/10", ((TextView) farm.findViewById(R.id.tv_daka_pb)).getText().toString());
        // The withdraw amount shows with the currency sign "元" added.
        assertEquals("1.50元", ((TextView) farm.findViewById(R.id.shakehb)).getText().toString());
        assertEquals("uid:10001", ((TextView) farm.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void theBagSetsCoinsPropsCloudAndBox() {
        synchronized (server) {
            server.state().coins = 1234;
            server.state().speedProps = 3;
            // 900 s shows as "立减15分钟", 900 / 60 = 15 minutes.
            server.state().cloudPropSecond = 900;
        }
        MainActivity farm = open();
        assertEquals(1234, farmUtils().getMyBag().getCurrency_num());
        assertEquals(3, farmUtils().jiasuqi());
        assertEquals("立减15分钟", ((TextView) farm.findViewById(R.id.yunduojiasulibel)).getText().toString());
        View box = farm.findViewById(R.id.baoxiangmanager);
        // The message carries the bag's fly_box value so that a failure shows it.
        assertEquals("box " + farmUtils().getMyBag().getFly_box(), View.VISIBLE, box.getVisibility());

        // the bag again (the warehouse loads it) with a saved 5 s cloud cooldown and the next box 4 s away
        SpManager.save("YunduoManagershengyu", 5000L);
        SpManager.save("YunduoManager_lastTime", System.currentTimeMillis());
        synchronized (server) {
            // The server keeps this time in seconds, so the next box is 4 s away and the box stays
            // hidden until then.
            server.state().boxReceiveAt = System.currentTimeMillis() / 1000 + 4;
        }
        tap(farm.findViewById(R.id.changku));
        View cooldown = farm.findViewById(R.id.daojishi), cloudBadge = farm.findViewById(R.id.quanchangjiasuview);
        assertEquals(View.VISIBLE, cooldown.getVisibility());
        assertTrue(((TextView) cooldown).getText().toString().startsWith("00:00:0"));
        assertEquals(View.GONE, cloudBadge.getVisibility());
        assertTrue(YunduoManager.Companion.isDaojishi());
        assertNotEquals(View.VISIBLE, box.getVisibility());
        until("the box to come", () -> box.getVisibility() == View.VISIBLE);
        until("the cooldown to end", () -> cloudBadge.getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, cooldown.getVisibility());
        // When the cooldown ends, the shared cooldown flag is cleared as well.
        assertFalse(YunduoManager.Companion.isDaojishi());
    }
}
