/*
 * Tests of the unlock sign, which always sits on the first locked plot. Tapping it calls the
 * server to unlock the plot and take its price. The plot becomes plantable, and the sign moves to
 * the next plot with a higher price. With too few coins, the coin-shortage dialog opens and
 * nothing is sent. A failed call leaves the plot, the coins and the sign as they were.
 */
package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jy.game.R;
import com.jy.nongchang.dialog.AcceleratorsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Unlocking land: tapping the sign on the first locked plot. */
public class UnlockTest extends FarmScreen {
    @Test
    public void theSignUnlocksAPlotAndMovesOnUntilCoinsRunShort() {
        MainActivity farm = open();
        // The sign shows the next crop and its price, 200.
        assertEquals(Arrays.asList("解锁土豆", "200"), texts(sign(farm)));

        tap(sign(farm));
        // Plot 2 goes from 0 (locked) to 1 (plantable), and 500 less 200 leaves 300 coins.
        assertEquals(1, land(2).status);
        assertEquals(300, server.state().coins);
        assertEquals(300, farmUtils().getMyBag().getCurrency_num());
        assertEquals(View.VISIBLE, tip(farm, 1).getVisibility());
        assertTrue(shows(tip(farm, 1), farmUtils().getRes_zhongzhi()[1]));
        // The new plot's tip takes taps.
        assertTrue(tip(farm, 1).hasOnClickListeners());
        assertEquals(Arrays.asList("解锁西红柿", "500"), texts(sign(farm)));

        // 300 coins, 500 asked: the coin-shortage dialog and no request
        tap(sign(farm));
        AcceleratorsDialog shortage = dialog(farm, AcceleratorsDialog.class);
        assertNotNull(shortage);
        assertEquals(AcceleratorsDialog.Companion.getJINBIBUZHU(), shortage.getType());
        assertTrue(texts(shortage).contains("金币不足，看视频最高获取500金币"));
        // Still only the first unlock request.
        assertEquals(1, count("/unLockLand"));
        assertEquals(0, land(3).status);
        tap(shortage.findViewById(R.id.close));
        assertNull(dialog(farm, AcceleratorsDialog.class));
    }

    @Test
    public void aFailedUnlockLeavesThePlotLocked() {
        MainActivity farm = open();
        server.failNext("unLockLand", 400, "解锁失败");
        tap(sign(farm));
        assertEquals("解锁失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tip(farm, 1).getVisibility());
        // The client's coins stay at 500.
        assertEquals(500, farmUtils().getMyBag().getCurrency_num());
        assertEquals(Arrays.asList("解锁土豆", "200"), texts(sign(farm)));

        // moved on from the plot that still has it, the sign goes to the next plot
        ((FarmlandView) farm.findViewById(R.id.framView)).changeNextShowZhishiPai(plot(farm, 1).farmItemBean);
        assertEquals(Arrays.asList("解锁西红柿", "500"), texts(sign(farm)));
    }
}
