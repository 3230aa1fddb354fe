package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jy.game.FarmTestBase;
import com.jy.utils.cache.SpManager;

import org.junit.Test;

import java.time.LocalDate;

/** The farm's cooling-time config (getCoolingTime) and the clock tick that reloads the bag on a new day. */
public class CoolingTimeTest extends FarmTestBase {

    @Test
    public void hotStartFlagIsStoredWhereTheAppReadsIt() {
        server.failNext("/vv/getCoolingTime", 500, "服务器繁忙");  // only the farm's own request answers
        openFarm();
        assertTrue(server.requests.contains("GET /api_v2/farm/getCoolingTime"));
        // The flag is stored once the answer arrives, so it is waited for rather than read at
        // once.
        waitFor("the flag", () -> SpManager.getInt("is_hot_start", 0) == 1);
    }

    private static long bagLoads() {
        // This is an exact match on the whole request line, unlike FarmScreen.count's suffix
        // match.
        return server.requests.stream().filter("GET /api_v2/farm/myBag"::equals).count();
    }

    @Test
    public void aNewDayReloadsTheBag() {
        server.state().cloudNum = 0;  // today's cloud speed-ups used up
        MainActivity farm = openFarm();
        assertEquals(0, FarmUtils.Companion.getInstance().getMyBag().getCloud_num());
        long bagLoads = bagLoads();
        farm.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        farm.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));  // the same day: nothing to reload
        settle();
        assertEquals(bagLoads, bagLoads());

        String yesterday = LocalDate.now().minusDays(1).toString();
        server.state().day = yesterday;  // the last tick and the server's counters are from yesterday
        // The receiver compares each tick's day with the one it last saw, so setting it to
        // yesterday makes the next tick a new day.
        farm.getTimerReceiver().setLastDay(yesterday);
        farm.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertEquals(bagLoads + 1, bagLoads());
        // The server's counters start over for the new day, so the reloaded bag shows 5 cloud
        // speed-ups again instead of 0.
        assertEquals(5, FarmUtils.Companion.getInstance().getMyBag().getCloud_num());
    }
}
