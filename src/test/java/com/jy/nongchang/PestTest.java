/*
 * Tests pests on a plot. A count saved per plot makes this planting the third, so plot 1 ripens
 * into pests while plot 2 ripens normally. A video in the pest dialog clears them, the plot
 * ripens, and harvesting adds one fruit on the server.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jy.game.R;
import com.jy.nongchang.dialog.AcceleratorsDialog;
import com.jy.utils.cache.SpManager;

import org.junit.Test;

/** Pests: every insecticide-th planting on a plot brings pests at maturity; a video clears them. */
public class PestTest extends FarmScreen {
    @Test
    public void theThirdPlantingBringsPestsThatAVideoClears() {
        SpManager.save("whitch_land_0_time", 2);  // plot 1 was planted twice before; insecticide is 3
        twoQuickCrops();
        MainActivity farm = open();
        tap(tip(farm, 0));
        // Plants both plots, so the plot with the pest count can be compared with one without it.
        tap(tip(farm, 1));
        // Plot 1 shows the pest tip instead of the coin.
        until("pests on plot 1", () -> shows(tip(farm, 0), R.drawable.shachongji));
        until("plot 2 ripe", () -> shows(tip(farm, 1), R.drawable.jinbi));
        assertEquals(View.VISIBLE, plot(farm, 0).findViewById(R.id.dachongzi).getVisibility());
        assertEquals(View.GONE, plot(farm, 1).findViewById(R.id.dachongzi).getVisibility());

        tap(tip(farm, 0));
        AcceleratorsDialog pests = dialog(farm, AcceleratorsDialog.class);
        assertTrue(texts(pests).toString(), texts(pests).contains("遭遇害虫，杀虫后继续生长"));
        tap(pests.findViewById(R.id.mianfeihuoqu));
        until("plot 1 ripe", () -> shows(tip(farm, 0), R.drawable.jinbi));
        assertEquals(View.GONE, plot(farm, 0).findViewById(R.id.dachongzi).getVisibility());
        // -1 is the default, so the pest mark saved for plot index 0 is gone.
        assertEquals(-1, SpManager.getInt("whitch_land_0", -1));
        tap(tip(farm, 0));
        // Harvesting the cleared plot adds exactly one fruit on the server.
        assertEquals(1, land(1).fruits);
    }
}
