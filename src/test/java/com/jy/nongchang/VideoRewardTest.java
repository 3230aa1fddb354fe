/*
 * Tests of rewards for watching a video from the coin-shortage dialog. coinShortage reaches that
 * dialog by buying a seed with 10 coins. Each video sends seeVideo; the coins won appear in a
 * prize dialog, and the check-in progress label counts the day's videos toward a target of ten. A
 * failed seeVideo changes nothing.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hc.ncdfs.server.FarmState;
import com.jy.game.R;

import org.junit.Test;

/** Video rewards: seeVideo after each video, the check-in progress, the coins won in the coin-shortage dialog. */
public class VideoRewardTest extends FarmScreen {

    /** Buying a seed with too few coins: the coin-shortage dialog (金币不足). */
    private MainActivity coinShortage() {
        FarmState s = server.state();
        s.lands[1].seeds = 0;
        s.coins = 10;
        s.touchChance = 0;
        MainActivity farm = open();
        tap(tip(farm, 0));
        // A seed costs 20, so buying with 10 coins opens the shortage dialog.
        tap(farm.findViewById(R.id.buy));
        assertTrue(texts(farm).contains("金币不足，看视频最高获取500金币"));
        return farm;
    }

    @Test
    public void coinShortageVideoShowsTheCoinsWonAndTheProgress() {
        MainActivity farm = coinShortage();
        tap(farm.findViewById(R.id.mianfeihuoqu));
        pass(600);
        assertTrue(server.requests.contains("POST /api_v2/farm/seeVideo"));
        assertTrue(texts(farm).contains("金币  300"));
        assertFalse(texts(farm).contains("金币不足，看视频最高获取500金币"));
        // 10 coins plus the 300 won makes 310, on the server and in the client.
        assertEquals(310, server.state().coins);
        assertEquals(310, FarmUtils.Companion.getInstance().getMyBag().getCurrency_num());
        // The first video of the day counts 1 of 10.
        assertEquals("1/10", ((TextView) farm.findViewById(R.id.tv_daka_pb)).getText().toString());
    }

    @Test
    public void failedVideoCreditChangesNothingAndTheTargetShowsDone() throws InterruptedException {
        // Nine videos already today, so the next credited one reaches the target.
        server.state().videosToday = 9;
        MainActivity farm = coinShortage();
        TextView progress = farm.findViewById(R.id.tv_daka_pb);
        assertEquals("9/10", progress.getText().toString());

        server.failNext("seeVideo", 500, "服务器繁忙");
        tap(farm.findViewById(R.id.mianfeihuoqu));
        assertFalse(texts(farm).contains("恭喜获得"));
        // The failed credit leaves the progress at 9/10.
        assertEquals("9/10", progress.getText().toString());

        Thread.sleep(1100);  // taps on one view count once a second
        tap(farm.findViewById(R.id.mianfeihuoqu));
        assertTrue(texts(farm).contains("金币  300"));
        // The tenth video shows 已完成 instead of "10/10".
        assertEquals("已完成", progress.getText().toString());
    }
}
