/*
 * Tests of planting by tapping a plantable plot's tip, run against the fake server. With a seed in
 * the bag, the plot is planted at once. Without one, the seed dialog offers to buy for coins or to
 * get a seed by video. Server failures and a lack of coins each lead to a different dialog. The
 * checks compare the server's land status, seeds and coins with the client's bag in FarmUtils. In
 * these tests, land status 1 is plantable and 2 is planted.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jy.game.R;
import com.jy.nongchang.dialog.AcceleratorsDialog;
import com.jy.nongchang.dialog.SeedDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Planting: tapping the seed on a plantable plot. */
public class PlantingTest extends FarmScreen {
    @Test
    public void aSeedInTheBagIsPlanted() {
        synchronized (server) {
            land(1).growSeconds = 7200;
        }
        MainActivity farm = open();
        tap(tip(farm, 0));
        // Status 2 means planted.
        assertEquals(2, land(1).status);
        assertEquals(0, land(1).seeds);  // a "normal" planting took the seed
        assertEquals(0, farmUtils().holdPlantSeed(1));
        assertNull(dialog(farm, SeedDialog.class));
        assertTrue(shows(tip(farm, 0), R.drawable.shuihu));
        // A 7200 s crop starts at 02:00:00, and a few seconds into the countdown it reads
        // 01:59:5x.
        until("the countdown", () -> timerText(farm, 0).startsWith("01:59:5"));
        assertEquals(View.VISIBLE, timer(farm, 0).getVisibility());
    }

    @Test
    public void withoutSeedsTheSeedDialogBuysOrGetsOneByVideo() {
        synchronized (server) {
            // One free seed video is left today. Plots 2 and 3 are made plantable, so the video
            // and the used-up case each get an empty plot.
            server.state().seedVideoNum = 1;
            land(1).seeds = 0;
            land(2).status = 1;
            land(3).status = 1;
            for (int n = 1; n <= 3; n++) land(n).growSeconds = 7200;
        }
        MainActivity farm = open();
        tap(tip(farm, 0));
        SeedDialog seeds = dialog(farm, SeedDialog.class);
        assertTrue(texts(seeds).contains("没有玉米种子了"));
        assertTrue(texts(seeds).contains("20购买"));
        tap(seeds.findViewById(R.id.buy));
        assertEquals(2, land(1).status);
        // Buying costs 20 coins: 500 minus 20 leaves 480, on the server and in the client bag
        // alike.
        assertEquals(480, server.state().coins);
        assertEquals(480, farmUtils().getMyBag().getCurrency_num());
        assertNull(dialog(farm, SeedDialog.class));

        tap(tip(farm, 1));
        tap(dialog(farm, SeedDialog.class).findViewById(R.id.mianfeihuoqu));
        assertEquals(2, land(2).status);
        // The video used the last free seed chance.
        assertEquals(0, server.state().seedVideoNum);
        assertEquals(0, farmUtils().getMyBag().getSeed_video_num());
        assertEquals(1, count("/seeVideo"));

        // the free seeds of the day are used up: the server says so and the plot stays empty
        tap(tip(farm, 2));
        tap(dialog(farm, SeedDialog.class).findViewById(R.id.mianfeihuoqu));
        assertEquals("今日免费种子已领完", ShadowToast.getTextOfLatestToast());
        // Plot 3 stays plantable, and its tip keeps the plant icon from getRes_zhongzhi index 2.
        assertEquals(1, land(3).status);
        assertTrue(shows(tip(farm, 2), farmUtils().getRes_zhongzhi()[2]));
    }

    @Test
    public void noSeedReopensTheSeedDialogAndNoCoinsTheCoinDialog() {
        synchronized (server) {
            // 10 coins is less than the 20-coin seed price.
            server.state().coins = 10;
        }
        MainActivity farm = open();
        // The next /farming call fails with 4001, and the client answers that by reopening the
        // seed dialog.
        server.failNext("farming", 4001, "种子不足");
        tap(tip(farm, 0));
        SeedDialog seeds = dialog(farm, SeedDialog.class);
        assertNotNull(seeds);
        tap(seeds.findViewById(R.id.buy));
        // The failed call and the buy make two /farming calls. The plot stays at status 1, and the
        // coin-shortage type of AcceleratorsDialog opens instead.
        assertEquals(2, count("/farming"));
        assertEquals(1, land(1).status);
        AcceleratorsDialog shortage = dialog(farm, AcceleratorsDialog.class);
        assertEquals(AcceleratorsDialog.Companion.getJINBIBUZHU(), shortage.getType());
        tap(shortage.findViewById(R.id.close));
    }
}
