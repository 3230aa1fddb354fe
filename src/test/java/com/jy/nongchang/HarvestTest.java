/*
 * Tests a plot's growth and harvest through the farm screen against the fake server. A quick crop
 * is planted by tapping its tip and watched until it turns ripe with one maturity call. A ripe
 * plot is harvested into the bag and warehouse, and a failed maturity or harvest call reloads the
 * farm through myLand. The server's coins and fruits, FarmUtils' bag and the views are checked
 * against one another.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jy.game.R;
import com.jy.nongchang.dialog.ShouhuoDialog;
import com.jy.nongchang.dialog.WarehouseDialog;

import org.junit.Test;

/** Growing and harvest: a plot grows ripe, and the ripe plot is harvested. */
public class HarvestTest extends FarmScreen {
    @Test
    public void theCountdownRunsDownAndThePlotTurnsRipe() {
        twoQuickCrops();
        MainActivity farm = open();
        // Tapping plot 1's tip plants it with the 3 s growth twoQuickCrops() set.
        tap(tip(farm, 0));
        String first = timerText(farm, 0);
        // Rounding to whole seconds leaves either 1 or 2 of the 3 seconds showing.
        assertTrue(first, first.matches("00:00:0[12]"));
        until("plot 1 ripe", () -> shows(tip(farm, 0), R.drawable.jinbi));
        assertEquals(1, count("/maturity"));
        assertEquals(View.GONE, timer(farm, 0).getVisibility());
        assertTrue(shows(plot(farm, 0).img, farmUtils().getRes_chengshu()[0]));

        // a failed maturity call reloads the farm, which has the plot ripe
        server.failNext("maturity", 400, "服务器繁忙");
        // The myLand count before the tap is the baseline for the reload.
        long loads = count("/myLand");
        tap(tip(farm, 1));
        until("plot 2 ripe", () -> shows(tip(farm, 1), R.drawable.jinbi));
        // The failed maturity call was still sent, making two in all.
        assertEquals(2, count("/maturity"));
        assertEquals(loads + 1, count("/myLand"));
    }

    @Test
    public void aRipePlotIsHarvestedIntoTheWarehouse() {
        growing(1, 0);
        MainActivity farm = open();
        tap(plot(farm, 0));
        // the coin popup over the plot and the crop flying to the warehouse
        assertTrue(texts(farm.findViewById(R.id.xx)).contains("40"));
        assertTrue(flying(farm, R.drawable.yumi_guoshi));
        // 500 coins at the start plus the 40 gives 540.
        assertEquals(540, server.state().coins);
        assertEquals(1, land(1).fruits);
        assertEquals(540, farmUtils().getMyBag().getCurrency_num());
        assertEquals(1, farmUtils().getMyBag().getLand_1().getFruits());
        // The harvested plot goes back to showing the seed tip.
        assertTrue(shows(tip(farm, 0), farmUtils().getRes_zhongzhi()[0]));
        ShouhuoDialog harvest = dialog(farm, ShouhuoDialog.class);
        assertTrue(texts(harvest).containsAll(java.util.Arrays.asList("x1", "x40")));
        assertEquals(2, count("/extraFarmRule"));
        // Closing the harvest dialog leaves no such popup showing.
        tap(harvest.findViewById(R.id.kaixinshouxia));
        assertNull(dialog(farm, ShouhuoDialog.class));

        tap(farm.findViewById(R.id.changku));
        WarehouseDialog warehouse = dialog(farm, WarehouseDialog.class);
        View fruit = warehouse.findViewById(R.id.recyclerView);
        // The warehouse lists the single fruit with its count.
        assertEquals("1", ((TextView) fruit.findViewById(R.id.number)).getText().toString());
        assertEquals(1, showing(fruit, R.drawable.yumi_guoshi).size());
    }

    @Test
    public void aFailedHarvestReloadsTheFarm() {
        growing(1, 0);
        MainActivity farm = open();
        server.failNext("harvest", 400, "收获失败");
        long loads = count("/myLand");
        tap(tip(farm, 0));
        // The failed harvest reloads the lands once.
        assertEquals(loads + 1, count("/myLand"));
        // The coins stay at the starting 500 and the plot still shows the coin, ripe.
        assertEquals(500, farmUtils().getMyBag().getCurrency_num());
        assertTrue(shows(tip(farm, 0), R.drawable.jinbi));
        assertNull(dialog(farm, ShouhuoDialog.class));
    }
}
