/*
 * Tests the CPA task flow for a returning player, whose server and saved token match. The start
 * fetches the task list only after a delay driven by an RxJava TestScheduler. Tasks whose apps are
 * already installed are dropped and reported as repeats. Installing a remaining task's app makes
 * an install report that changes the task's status. CpaManager and ApkReceiverManager statics are
 * reset by reflection, so this start behaves like a first one. events flattens what the server
 * logged, so the reports can be checked as strings.
 */
package com.jy.utils.cpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.jy.common.receiver.ApkReceiverManager;
import com.jy.game.FarmTestBase;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The CPA tasks: fetched after a returning player's start, reported when a task's app gets installed. */
public class CpaTaskTest extends FarmTestBase {

    /**
     * Sets a private static field by reflection; the null receiver works only because the field is
     * static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Builds "<last path segment>:<task_uuid, else package_name>[:event]" from each logged event,
     * so a report_task for a with install_finish becomes "report_task:a:install_finish". The lock
     * guards the event list, which the server thread also writes.
     */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            for (Map<String, String> e : server.state().events) {
                String path = e.get("path");
                out.add(path.substring(path.lastIndexOf('/') + 1) + ":" + e.getOrDefault("task_uuid", e.get("package_name"))
                        + (e.containsKey("event") ? ":" + e.get("event") : ""));
            }
        }
        return out;
    }

    @Test
    public void theTaskListLoadsAfterTheStartAndAnInstallIsReported() throws Exception {
        synchronized (server) {
            // The same token "t" on the server and in SpManager makes this a returning player's
            // start.
            server.state().token = "t";
            // Task a is still to do, with init_status 1; task b has status 5.
            server.state().cpaTasks.add(Map.of("task_uuid", "a", "uid_md5", "ua", "package_name", "com.example.a",
                    "app_name", "A", "init_status", 1, "local_task", 1, "task_type", "task"));
            server.state().cpaTasks.add(Map.of("task_uuid", "b", "uid_md5", "ub", "package_name", "com.example.b",
                    "app_name", "B", "init_status", 5, "task_type", "task"));
        }
        SpManager.save(CacheKeys.token, "t");
        // The player already has B, whose task is done: it is dropped and reported as a repeat.
        PackageInfo b = new PackageInfo();
        b.packageName = "com.example.b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(b);
        // Robolectric keeps app statics between tests: the CPA start and the install watcher begin
        // afresh, as in a new process.
        setStatic(CpaManager.class, "isFirstInit", true);
        setStatic(CpaManager.class, "instance", null);
        setStatic(ApkReceiverManager.class, "receiver", null);
        TestScheduler clock = new TestScheduler();
        // Computation-scheduler timers now run on the test clock, so the delayed fetch happens
        // only when the clock advances.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            launch();
            settle();
            // Nothing has been fetched before the delay runs out.
            assertFalse(server.requests.contains("POST /api_v2/cpa/ads_task_list"));
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            waitFor("the task list", () -> server.requests.contains("POST /api_v2/cpa/ads_task_list"));
            settle();
        } finally {
            // The real scheduler is restored even when the test fails, so later tests are not left
            // on the test clock.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        List<CpaResp.CpaBean> tasks = CpaManager.getInstance().getInstallTaskList();
        // b was dropped because its app is installed, which leaves only a.
        assertEquals(1, tasks.size());
        assertEquals("a", tasks.get(0).task_uuid);
        assertTrue(events().toString(), events().contains("repeat_task:com.example.b"));

        // A package-added broadcast for a's package triggers the install report.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.a")));
        // The check reads the same bean from the task list and waits until the report sets its
        // status to 7.
        waitFor("the install report", () -> tasks.get(0).init_status == 7);
        assertTrue(events().toString(), events().contains("report_task:a:install_finish"));
    }
}
