/*
 * Checks NoDoubleClick on a bare View under a plain Application: a second click right after the
 * first is dropped, and a click more than a second later goes through.
 */
package com.jy.utils.call;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoDoubleClickTest {

    @Test
    public void tapsUnderASecondApartAreIgnoredUntilAPause() throws InterruptedException {
        View button = new View(RuntimeEnvironment.getApplication());
        List<View> calls = new ArrayList<>();
        button.setOnClickListener(new NoDoubleClick() {
            @Override
            public void noDoubleCall(View v) {
                calls.add(v);
            }
        });
        button.performClick();
        button.performClick();
        assertEquals(1, calls.size());
        // The sleep is real time, past one second, so the third click counts again.
        Thread.sleep(1100);
        button.performClick();
        assertEquals(2, calls.size());
    }
}
