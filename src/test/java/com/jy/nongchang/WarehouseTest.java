/*
 * Tests of the warehouse dialog. Opening it loads the bag from the server, and each tab then lists
 * its counts in the shared recyclerView. When a tab has nothing, an empty view shows instead. tab
 * clicks a tab and returns the list's texts. A failed bag load opens no warehouse.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.hc.ncdfs.server.FarmState;
import com.jy.game.FarmTestBase;
import com.jy.game.R;

import org.junit.Test;

import java.util.List;

/** The warehouse (仓库): fruit, seed and kettle tabs from a fresh bag, the empty view. */
public class WarehouseTest extends FarmTestBase {

    /**
     * Taps the tab, lets the UI settle, and returns the texts shown by the recyclerView.
     */
    private static List<String> tab(MainActivity farm, int tab) {
        farm.findViewById(tab).performClick();
        idle();
        return texts(farm.findViewById(R.id.recyclerView));
    }

    @Test
    public void tabsShowTheBagCountsOrTheEmptyView() {
        MainActivity farm = openFarm();
        FarmState s = server.state();
        s.lands[1].fruits = 3;  // the bag changed since the farm opened
        s.lands[1].seeds = 0;
        // Only plot 3 has seeds and there are no speed props, so the seed tab has one row and the
        // third tab is empty.
        s.lands[3].seeds = 4;
        s.speedProps = 0;
        farm.findViewById(R.id.changku).performClick();
        settle();

        assertEquals(List.of("3"), tab(farm, R.id.guoshi));
        assertEquals(List.of("4"), tab(farm, R.id.zhongzi));
        assertEquals(View.GONE, farm.findViewById(R.id.empty).getVisibility());
        assertEquals(List.of(), tab(farm, R.id.jiasuji));
        // The empty view shows only for the tab with nothing in it.
        assertEquals(View.VISIBLE, farm.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void failedBagLoadOpensNoWarehouse() {
        MainActivity farm = openFarm();
        server.failNext("myBag", 500, "服务器繁忙");
        farm.findViewById(R.id.changku).performClick();
        settle();
        // The warehouse layout never appeared, so its tab view is not found.
        assertNull(farm.findViewById(R.id.guoshi));
    }
}
