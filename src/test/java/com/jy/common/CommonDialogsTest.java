/*
 * Exercises the common dialogs under Robolectric. Each test builds a dialog directly, shows it
 * with Tools.showCommonDialog as callers do, taps its views by id, and checks the results through
 * shadows, SharedPreferences, toasts and the requests the test server saw. The privacy test walks
 * the agree and refuse paths, the OK test both buttons, the update tests one download that
 * succeeds and one that fails, and the loading test a five-second hold on back presses driven by a
 * test scheduler.
 */
package com.jy.common;

import static com.jy.game.screens.ScreensTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy.common.base.BaseActivity;
import com.jy.common.dialog.ApkUpdateVersionDialog;
import com.jy.common.dialog.OKDialog;
import com.jy.common.dialog.UpdateDialog;
import com.jy.common.dialog.YinsiDialog;
import com.jy.common.dialog.YinsiNoDialog;
import com.jy.common.resp.UpdateApkBean;
import com.jy.common.tool.UpdateTool;
import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.game.ui.SplashActivity;
import com.jy.utils.cache.SpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The com.jy.common dialogs, opened by their constructor and show as their callers would. */
public class CommonDialogsTest extends FarmTestBase {

    @Test
    public void privacyTermsOpenAgreeingIsRememberedRefusingAsksOnceMoreThenClosesTheApp() {
        // The consent a splash asks before its first-start steps (created, this splash moves on at once).
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.setMActivity(splash);  // as its onCreate does
        Tools.showCommonDialog(splash, new YinsiDialog(splash), true);
        top(splash).findViewById(R.id.tv_yonghuxieyi).performClick();
        top(splash).findViewById(R.id.tv_yinsizhengce).performClick();
        for (String page : new String[]{"pri", "ues"}) {  // the last started first
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each link opens the server's settings page for its kind, with the app package as the
            // query; the address is read from the started intent's url extra.
            assertEquals(server.url() + "/api_v2/sett/" + page + "?package=com.hc.ncdfs", opened.getStringExtra("url"));
        }
        top(splash).findViewById(R.id.tv_yes).performClick();
        // Agreeing stores is_agree_yinsi as true and dismisses the dialog, so nothing is left on
        // top.
        assertTrue(SpManager.getBoolean("is_agree_yinsi", false));
        assertEquals(null, top(splash));

        Tools.showCommonDialog(splash, new YinsiDialog(splash), true);
        // Refusing once swaps in YinsiNoDialog, and its yes brings the terms back.
        top(splash).findViewById(R.id.tv_no).performClick();
        assertTrue(top(splash) instanceof YinsiNoDialog);
        top(splash).findViewById(R.id.tv_yes).performClick();
        assertTrue(top(splash) instanceof YinsiDialog);
        // Refusing twice in a row, first in the terms and then in YinsiNoDialog, finishes the
        // splash.
        top(splash).findViewById(R.id.tv_no).performClick();
        top(splash).findViewById(R.id.tv_no).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void okDialogShowsItsMessageAndAnswersOnlyItsButton() {
        Activity login = launch();
        List<String> heard = new ArrayList<>();
        for (int id : new int[]{R.id.close_v, R.id.ok_tv}) {
            // The same listener is attached on both passes, but only the ok_tv pass adds to heard;
            // close_v dismisses without calling it.
            OKDialog dialog = new OKDialog(login, "金币<font color='#ff0000'>不足</font>", "知道了", () -> heard.add("ok"), false, -1);
            Tools.showCommonDialog(login, dialog, true);
            // The font tag must not appear: only the plain words, joined, are expected among the
            // texts.
            assertTrue(texts(dialog).containsAll(List.of("金币不足", "知道了")));
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShow());
        }
        assertEquals(List.of("ok"), heard);
    }

    @Test
    public void updateDialogDownloadsThePackageShowingProgressThenOpensTheInstaller() {
        Activity login = launch();
        UpdateDialog dialog = new UpdateDialog(login, new UpdateApkBean("1.0.1", "修复已知问题", server.url() + "/files/app.apk", "", 0));
        Tools.showCommonDialog(login, dialog, true);
        assertTrue(texts(dialog).containsAll(List.of("v1.0.1", "修复已知问题")));
        dialog.findViewById(R.id.v_ok).performClick();
        idle();
        assertEquals("下载中，请稍后~", ShadowToast.getTextOfLatestToast());
        Intent[] install = new Intent[1];
        // The download finishes off the test thread, so the test polls until the installer intent
        // shows up; a one-element array carries the intent out of the lambda, which can only
        // capture effectively final locals.
        waitFor("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Checked after the installer appears: the bar must have been driven all the way to 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file is saved under the app's download folder and named after the version,
        // v1.0.1.apk, then offered through the app's FileProvider content URI.
        assertEquals("content://com.hc.ncdfs.fileprovider/download/com.hc.ncdfs/v1.0.1.apk", install[0].getData().toString());
        assertTrue(server.requests.contains("GET /files/app.apk"));
    }

    @Test
    public void aFailedDownloadFromTheApkDialogIsToldAndCanBeRetried() {
        Activity login = launch();
        ApkUpdateVersionDialog dialog = new ApkUpdateVersionDialog(login,
                new UpdateApkBean("1.0.2", "新的作物", server.url() + "/files/missing.apk", "", 0));
        Tools.showCommonDialog(login, dialog, true);
        assertTrue(texts(dialog).contains("新的作物"));
        dialog.findViewById(R.id.updateTv).performClick();
        // The dialog closes as soon as update is tapped, while the download goes on and fails on
        // the missing file.
        assertFalse(dialog.isShow());
        // The failure shows only as a toast; afterwards UpdateTool no longer reports a download
        // running, so a new attempt can start.
        waitFor("the failure", () -> "下载更新失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UpdateTool.INSTANCE.isDownLoading());
    }

    @Test
    public void loadingDialogsHoldTheBackKeyForAWhile() {
        BaseActivity login = (BaseActivity) launch();
        settle();
        // Computation timers run on a TestScheduler, so they fire only when the test moves the
        // clock, and IO work runs on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            login.showLoading();
            // The clock moves one second and the looper idles, so the work scheduled by
            // showLoading runs before the dialog is read.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertEquals("加载中，请稍后...", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
            Dialog adLoading = new com.raltelin.apiad.dialog.LoadProgressDialog(login, "视频加载中");
            adLoading.show();
            assertEquals("视频加载中", ((TextView) adLoading.findViewById(R.id.tipTextView)).getText().toString());
            // Within the hold, back presses are ignored by both dialogs.
            adLoading.onBackPressed();
            loading.onBackPressed();
            assertTrue(adLoading.isShowing() && loading.isShowing());
            // After five more seconds, back closes the ad dialog, but the loading dialog stays
            // until the clock moves another five seconds.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            idle();
            adLoading.onBackPressed();
            loading.onBackPressed();
            assertFalse(adLoading.isShowing());
            adLoading.show();
            assertFalse("shown again, outside taps wait five seconds again", shadowOf(adLoading).isCancelableOnTouchOutside());
            adLoading.dismiss();
            assertTrue(loading.isShowing());
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            idle();
            loading.onBackPressed();
            assertFalse(loading.isShowing());
        } finally {
            // Resetting the handlers in finally gives later tests the real schedulers even when an
            // assertion here fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
