package com.jy.nongchang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.jy.game.MyApp;
import com.jy.game.R;
import com.jy.nongchang.view.GuideView;

import org.junit.Test;

/** The new player's guide: plant, speed up, harvest, then the exchange shop (openFarm, not FarmScreen.open, which makes the player a returning one). */
public class GuideTest extends FarmScreen {

    /** Waits for the guide step with the hint, then taps its light spot as the player would. */
    private static void step(MainActivity farm, String hint) {
        ViewGroup decor = (ViewGroup) farm.getWindow().getDecorView();
        waitFor(hint, () -> {
            // Each check first moves the main looper on 200 ms, so the guide's delayed steps run
            // while waiting.
            pass(200);
            return texts(farm).contains(hint);
        });
        sleep(1100);  // taps on one view count once a second, and steps 1 and 2 tap the same plot
        // The guide is the view added last to the decor view.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideView);
        guide.performClick();
        // The hint leaves at once on the click; the request it leads to comes only after the
        // guide's delay.
        assertFalse(texts(farm).contains(hint));
        settle();
    }

    @Test
    public void aNewPlayerIsGuidedThroughTheFourSteps() {
        // The flag is cleared first, so the final assertion shows that the last step set it.
        MyApp.Companion.setShowGuideCash(false);
        MainActivity farm = openFarm();
        View field = farm.findViewById(R.id.framView);  // drawn once, as the screen would
        field.draw(new Canvas(Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888)));
        step(farm, "点击种子开始种植");
        waitFor("farming sent", () -> {
            pass(100);  // the guide hands its tap on after its own delay
            return server.requests.contains("POST /api_v2/farm/farming");
        });
        step(farm, "点击加速剂，可让农作物加快成熟");
        waitFor("useSpeedProp sent", () -> {
            pass(100);  // the guide hands its tap on after its own delay
            return server.requests.contains("POST /api_v2/farm/useSpeedProp");
        });
        // the app's server clock drops the fraction of a second, so the plot may ripen up to 3 s after the hint shows
        waitFor("the plot ripe", () -> {
            pass(100);
            return plot(farm, 0).farmItemBean.getStatus() == 3;
        });
        step(farm, "点击收获作物\n获得金币和果实");
        waitFor("harvest sent", () -> {
            pass(100);  // the guide hands its tap on after its own delay
            return server.requests.contains("POST /api_v2/farm/harvest");
        });
        step(farm, "快来提取现金吧");
        assertTrue(MyApp.Companion.getShowGuideCash());
    }
}
