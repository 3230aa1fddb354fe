package com.jy.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.game.screens.ScreensTest;

import org.junit.Test;

/** The update check: the first start asks nothing, later starts offer a newer server version. */
public class UpdateCheckTest extends FarmTestBase {

    /** Starts the app again with the server at the version; true when the update dialog shows it. */
    private boolean offered(String version) {
        server.state().version = version;
        server.requests.clear();
        Activity farm = launch();
        settle();
        assertTrue(server.requests.contains("GET /api_v2/farm/update"));
        // The update dialog shows the version with a "v" prefix.
        return texts(farm).contains("v" + version);
    }

    @Test
    public void aNewerVersionIsOfferedFromTheSecondStart() {
        server.state().version = "1.0.1";
        openFarm();
        // The first start sends no update request at all.
        assertFalse(server.requests.contains("GET /api_v2/farm/update"));
        Activity farm = launch();
        settle();
        assertTrue(texts(farm).contains("v1.0.1"));
        assertTrue(texts(farm).contains("修复已知问题"));
        assertEquals(View.VISIBLE, ScreensTest.top(farm).findViewById(R.id.v_close).getVisibility());  // may be declined

        // With updateForce 1 the dialog cannot be closed.
        server.state().updateForce = 1;
        farm = launch();
        settle();
        assertEquals(View.GONE, ScreensTest.top(farm).findViewById(R.id.v_close).getVisibility());  // forced
    }

    @Test
    public void theSameOrAnOlderVersionIsNotOffered() {
        openFarm();
        // The same version and an older one, both against a request that is still sent.
        assertFalse(offered("1.0.0"));
        assertFalse(offered("0.9.9"));
    }
}
