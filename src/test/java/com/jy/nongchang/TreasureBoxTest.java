package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.hc.ncdfs.server.FarmState;

import org.junit.Test;

/** The flying treasure box (宝箱): explanation dialog, video, receiveFlyBox, reward dialog, next box. */
public class TreasureBoxTest extends FarmTestBase {

    /** Taps the box and watches the video in its explanation dialog; returns the texts shown then. */
    private static java.util.List<String> openBox(MainActivity farm) throws InterruptedException {
        Thread.sleep(1100);  // taps on one view count once a second
        farm.findViewById(R.id.baoxiangmanager).performClick();
        idle();
        farm.findViewById(R.id.mianfeihuoqu).performClick();
        settle();
        // Lets the receiveFlyBox reply and the reward dialog come in.
        pass(600);
        return texts(farm);
    }

    @Test
    public void videoOpensTheBoxAndItHidesUntilTheNextReceiveTime() throws InterruptedException {
        server.state().boxInterval = 5;
        MainActivity farm = openFarm();
        View box = farm.findViewById(R.id.baoxiangmanager);
        assertEquals(View.VISIBLE, box.getVisibility());

        box.performClick();
        idle();
        // flyBoxNum starts at 10 and is 9 after one box.
        assertTrue(texts(farm).contains("今日剩余10次"));
        farm.findViewById(R.id.mianfeihuoqu).performClick();
        settle();
        pass(600);

        assertTrue(server.requests.contains("POST /api_v2/farm/seeVideo"));
        // a seed box: one seed for the one open plot, and no empty rows
        assertTrue(texts(farm).contains("种子x1"));
        assertFalse(texts(farm).contains("种子x0"));
        // Plot 1 held one seed. The box adds one, making 2.
        assertEquals(2, server.state().lands[1].seeds);
        assertEquals(9, server.state().flyBoxNum);
        assertEquals(View.GONE, box.getVisibility());
        // boxInterval 5 brings the box back.
        waitFor("the next box", () -> box.getVisibility() == View.VISIBLE);
    }

    @Test
    public void speedAndCoinBoxesFailedRequestAndTheLastBoxOfTheDay() throws InterruptedException {
        FarmState s = server.state();
        s.boxLevel = 2;  // levels 2 and 3 give speed props and coins
        s.boxInterval = 1;
        // Two boxes left today. The failed receive below does not use one up.
        s.flyBoxNum = 2;
        MainActivity farm = openFarm();
        View box = farm.findViewById(R.id.baoxiangmanager);

        server.failNext("receiveFlyBox", 500, "服务器繁忙");
        assertFalse(openBox(farm).contains("恭喜获得"));
        // A failed receive keeps the box on screen for another try.
        assertEquals(View.VISIBLE, box.getVisibility());

        assertTrue(openBox(farm).contains("加速剂 x 2"));
        // 2 kettles in the bag + 2 from the box = 4.
        assertEquals(4, FarmUtils.Companion.getInstance().jiasuqi());
        farm.findViewById(R.id.kaixinshouxia).performClick();
        pass(1000);
        waitFor("the next box", () -> box.getVisibility() == View.VISIBLE);

        assertTrue(openBox(farm).contains("金币  200"));
        // Three videos were watched, the failed box's one included.
        assertEquals(500 + 3 * s.videoGold + 200, s.coins);  // each video pays videoGold too
        // none left today: the box stays away
        Thread.sleep(2500);
        idle();
        assertEquals(View.GONE, box.getVisibility());
    }
}
