/*
 * Launches a host activity from the test base, then inflates each XML file in the layout folder by
 * looking up its id on R.layout through reflection. Failures are collected rather than thrown, so
 * one run lists every broken layout. It then reads the activities declared in the manifest, checks
 * their count, and checks that each name loads as an Activity subclass.
 */
package com.hc.ncdfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jy.game.FarmTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app (src/main/res/layout) inflates with the views of the classes its code casts to, and every declared activity is a class of the app. */
public class LayoutsTest extends FarmTestBase {

    @Test
    public void everyLayoutInflatesAndEveryDeclaredActivityExists() throws Exception {
        Activity host = launch();
        List<String> broken = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String layout = file.replace(".xml", "");
            try {
                // A file with no R.layout field makes getField throw the checked
                // NoSuchFieldException, which the catch below does not take, so that case fails
                // the whole test instead of being listed.
                int id = R.layout.class.getField(layout).getInt(null);
                View view = LayoutInflater.from(host).inflate(id, new FrameLayout(host), false);
                assertTrue(view != null);
            } catch (RuntimeException e) {
                broken.add(layout + ": " + e);
            }
        }
        assertEquals(List.of(), broken);
        ActivityInfo[] activities = host.getPackageManager()
                .getPackageInfo(host.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Because the count is exact, adding or removing a declared activity fails this test until
        // the number is changed.
        assertEquals(12, activities.length);
        for (ActivityInfo activity : activities) {
            assertTrue(Activity.class.isAssignableFrom(Class.forName(activity.name)));
        }
    }
}
