/*
 * Drives the app's start through its launcher against the shared fake server, checking which
 * screen opens and what the app stores in SpManager and CacheManager. Each test starts the app
 * with launch() and settle(), then taps views through click() and checks the screens reached
 * through follow(). The server's state is changed inside synchronized (server) because the app's
 * requests read it while it runs. The away() helper sends every screen the app still lists through
 * pause and stop, moves the clock on, then brings the farm back through restart, start and resume.
 */
package com.jy.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;

import com.jy.game.FarmTestBase;
import com.jy.game.MyApp;
import com.jy.game.R;
import com.jy.nongchang.MainActivity;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's start as a new player meets it: splash, privacy consent, guest and WeChat login, session expiry, hot start. */
public class StartLoginTest extends FarmTestBase {
    private static final String CONSENT = "用户协议和隐私政策";
    private static final String REFUSED = "您需要同意本隐私政策才能继续使用农场大丰收";

    /**
     * Idles the looper after the tap so that the work the click posts has run before the test
     * checks anything; an id missing from the screen throws a NullPointerException here.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The player leaves the app (home key) for the given time and comes back to the farm. */
    private static void away(MainActivity farm, long millis) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // the system also stops the screens the app finished on its way (splash, login)
        for (Activity shown : new ArrayList<>(((MyApp) RuntimeEnvironment.getApplication()).getActivityList())) {
            system.callActivityOnPause(shown);
            system.callActivityOnStop(shown);
        }
        pass(millis);
        // The farm returns in the order Android uses for a stopped screen: restart, then start,
        // then resume.
        system.callActivityOnRestart(farm);
        system.callActivityOnStart(farm);
        system.callActivityOnResume(farm);
    }

    @Test
    public void theLauncherOpensLoginWithoutATokenAndTheFarmWithOne() {
        // No token is stored yet, so the launcher ends on the login screen.
        Activity login = launch();
        settle();
        assertTrue(login instanceof LoginActivity);
        // the first start's steps: the install point, the ad config, the cooling time
        assertTrue(server.state().events.stream().anyMatch(e -> "install".equals(e.get("ad_action"))));
        assertTrue(server.requests.containsAll(List.of("POST /vv/advertConfig", "GET /vv/getCoolingTime")));
        assertFalse(SpManager.getBoolean("is_first_open", true));
        assertTrue(SpManager.getBoolean(CacheKeys.app_is_already_inited, false));

        synchronized (server) {
            server.state().token = "stored";
            server.state().dailyVideoTarget = "7";
            // 600 seconds of cloud speed-up become the label "立减10分钟", 600 / 60 = 10 minutes.
            server.state().cloudPropSecond = 600;
        }
        CacheManager.updateToken("stored");
        // Both the token and the user id are stored, and the id shows on the farm as "uid:10001".
        CacheManager.updateUserId("10001");
        Activity farm = launch();
        settle();
        assertTrue(farm instanceof MainActivity);
        // the daily video target from myLand, the cloud's speed-up from myBag
        assertTrue(texts(farm).containsAll(List.of("uid:10001", "0/7", "立减10分钟")));
    }

    @Test
    public void consentIsAskedUntilAgreedAndASecondRefusalClosesTheApp() {
        Activity login = launch();
        settle();
        assertTrue(texts(login).contains(CONSENT));
        // The first refusal replaces the consent with the notice that consent is needed.
        click(login, R.id.tv_no);
        assertTrue(texts(login).contains(REFUSED));
        assertFalse(texts(login).contains(CONSENT));
        // Agreeing on the notice brings the consent back rather than accepting it.
        click(login, R.id.tv_yes);
        assertTrue(texts(login).contains(CONSENT));
        click(login, R.id.tv_no);
        // The first tap shows the notice again, and refusing the notice as well finishes the login
        // screen.
        click(login, R.id.tv_no);
        assertTrue(login.isFinishing());
        assertFalse(SpManager.getBoolean("is_agree_yinsi", false));

        // A new start asks again, because the refusal stored no consent.
        login = launch();
        settle();
        click(login, R.id.tv_yes);
        assertFalse(texts(login).contains(CONSENT));
        assertTrue(SpManager.getBoolean("is_agree_yinsi", false));
        // The third start finds the stored consent and goes straight to the guest login.
        login = launch();
        settle();
        assertFalse(texts(login).contains(CONSENT));
        assertTrue(texts(login).contains("游客登录"));
    }

    @Test
    public void aFailedTouristCheckShowsNoConsentAndNoGuestLogin() {
        // The failure answers the app's first tourist check, so neither the consent nor the guest
        // login button appears.
        server.failNext("isCanTourist", 500, "服务器繁忙");
        Activity login = launch();
        settle();
        assertFalse(texts(login).contains(CONSENT));
        assertFalse(texts(login).contains("游客登录"));
    }

    @Test
    public void guestLoginStoresTheSessionAndOpensTheFarmAfterAFailedTry() throws InterruptedException {
        Activity login = launch();
        settle();
        click(login, R.id.tv_yes);
        server.failNext("getFarmToken", 500, "服务器繁忙");
        click(login, R.id.v_start);
        settle();
        // The toast carries the server's own message, and the token stays empty, so nothing of a
        // session was stored.
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        // follow() giving back the same screen shows that no new screen was started.
        assertSame(login, follow(login));
        assertFalse(login.isFinishing());
        assertEquals("", CacheManager.getToken());

        Thread.sleep(1_000);  // a tap within a second of the last one is ignored (NoDoubleClick, on the wall clock)
        click(login, R.id.v_start);
        settle();
        Activity farm = follow(login);
        settle();
        assertTrue(farm instanceof MainActivity);
        // The stored token is whatever the server handed out, not a fixed value.
        assertEquals(server.state().token, CacheManager.getToken());
        assertEquals("10001", CacheManager.getUserId());
    }

    @Test
    public void aCancelledWeChatSignInLeavesNoLoadingBehind() throws InterruptedException {
        Activity login = launch();
        settle();
        click(login, R.id.tv_yes);
        click(login, R.id.v_wx_login);
        pass(300);  // the button's animation, then the sign-in
        Thread.sleep(1_000);  // past the loading's delay (on the wall clock)
        settle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A loading dialog may never have been made, so both null and a hidden dialog pass.
        assertTrue(loading == null || !loading.isShowing());
        assertSame(login, follow(login));
        // BaseLoginActivity's sign-in sent its login point
        assertTrue(server.state().events.stream().anyMatch(e -> "login".equals(e.get("ad_action"))));
        // The sign-in never reached the token request, so the app made no session.
        assertFalse(server.requests.contains("POST /api_v2/getFarmToken"));
    }

    @Test
    public void aSessionThatExpiredOnTheFarmBringsBackTheLogin() {
        MainActivity farm = openFarm();
        // The 401 answers the turntable list that tapping zhuanpan loads.
        server.failNext("turntableList", 401, "登录失效");
        click(farm, R.id.zhuanpan);
        waitFor("the farm to close", farm::isFinishing);
        assertTrue(follow(farm) instanceof LoginActivity);
        // The expired session's token is cleared as the login comes back.
        assertEquals("", CacheManager.getToken());
        assertTrue(ShadowToast.showedToast("登录失效，请重新登录"));
    }

    @Test
    @Config(instrumentedPackages = "com.jy.game.MyApp")  // so that its clock is the main looper's, which pass() moves on
    public void aReturnAfterMoreThanThirtySecondsAwayShowsTheSplashAgain() {
        MainActivity farm = openFarm();
        // Opening the farm stores the hot-start flag as 1.
        assertEquals(1, SpManager.getInt("is_hot_start", 0));
        away(farm, 20_000);
        // After 20 s away no screen was started; getNextStartedActivity also takes any started
        // intent off the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 31 s is past the 30 s limit, so this return starts the splash.
        away(farm, 31_000);
        // peek leaves the intent queued, unlike the call above.
        Intent hot = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), hot.getComponent().getClassName());
        assertTrue(hot.getBooleanExtra(CacheKeys.is_hot_open, false));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(farm);  // as the system does for the splash
        Activity splash = follow(farm);
        assertTrue(splash instanceof SplashActivity);
        // The splash of a hot start finishes at once after it opens.
        assertTrue(splash.isFinishing());
    }
}
