/*
 * Opens screens and dialogs directly through their jump methods, show calls, events or
 * notifications, with a login or farm screen running against the test server. It checks their
 * text, navigation, transition animations and the server's resulting state. top() finds the newest
 * full-screen popup. openPage() follows a link into the web page activity, checks the URL it
 * loaded and closes it. Server state is set up and read inside blocks synchronized on the server,
 * and the order and red-packet tests rely on settle() to wait until the app stops sending
 * requests.
 */
package com.jy.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jy.common.Tools;
import com.jy.common.view.CusProgressView;
import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.game.dialog.PassDialog;
import com.jy.game.dialog.ResultDialog;
import com.jy.game.ui.H6Activity;
import com.jy.game.ui.ShezhiActivity;
import com.jy.nongchang.FarmUtils;
import com.jy.nongchang.LingXianJinActivity;
import com.jy.nongchang.MainActivity;
import com.jy.nongchang.TestActivity;
import com.jy.nongchang.dialog.OrderMoneyDialog;
import com.jy.nongchang.dialog.OrderTipsDialog;
import com.jy.nongchang.event.UserInfoEvent;
import com.jy.nongchang.notification.NotificationLongTime;
import com.jy.nongchang.notification.NotificationUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The screens and dialogs the farm and login screens reach only through their own jump, show or event. */
public class ScreensTest extends FarmTestBase {
    /**
     * Agreement and privacy page paths, which H6Activity should load appended to the server URL.
     */
    private static final String UES = "/api_v2/sett/ues?package=com.hc.ncdfs", PRI = "/api_v2/sett/pri?package=com.hc.ncdfs";

    /** The popup shown last over the activity. */
    public static FullScreenPopupView top(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Searches from the last child backwards, so the most recently added popup is found first.
        // Returns null when no popup is over the activity.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof FullScreenPopupView) return (FullScreenPopupView) content.getChildAt(i);
        }
        return null;
    }

    /** Taps the link: H6Activity loads the page from the server; its back button closes it. */
    private void openPage(Activity from, View link, String path) {
        link.performClick();
        // follow runs the looper and then starts the activity that the click launched.
        H6Activity page = follow(from);
        assertEquals(server.url() + path, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.backView).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementPagesOpenFromTheLoginScreenAndThePrivacyDialog() {
        Activity login = launch();
        settle();
        openPage(login, login.findViewById(R.id.tv_yonghuxieyi), UES);
        // The privacy link sits in the popup that the login screen shows on launch.
        openPage(login, top(login).findViewById(R.id.tv_yinsizhengce), PRI);
    }

    @Test
    public void settingsShowTheUidAsInviteCodeCopyItAndOpenBothPages() {
        MainActivity farm = openFarm();
        ShezhiActivity.Companion.jump(farm);
        ShezhiActivity settings = follow(farm);
        // The server's user id 10001 appears both as the id and as the invite code, and copying
        // puts that id on the clipboard.
        assertTrue(texts(settings).containsAll(List.of("userId:10001", "邀请码:10001")));
        settings.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = settings.getSystemService(ClipboardManager.class);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is posted, so the looper must run before its text can be read.
        idle();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        openPage(settings, settings.findViewById(R.id.yonghu_xieyi_ll), UES);
        openPage(settings, settings.findViewById(R.id.yinsi_zhengce_ll), PRI);
        settings.findViewById(R.id.close_v).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cashPopupAndWingScreensOpenShowAndClose() throws InterruptedException {
        Activity login = launch();
        LingXianJinActivity.jump(login);
        // jump sets a slide-in transition on the launching activity, and finishing the cash screen
        // sets the slide-out.
        assertEquals(R.anim.slide_in_from_bottom, shadowOf(login).getPendingTransitionEnterAnimationResourceId());
        Activity cash = follow(login);
        assertTrue(texts(cash).contains("领现金"));
        cash.finish();
        assertEquals(R.anim.slide_out_from_bottom, shadowOf(cash).getPendingTransitionExitAnimationResourceId());

        TestActivity.jump(login);
        // Built straight from the started intent rather than through follow, so the controller can
        // later pause, stop and destroy it.
        ActivityController<TestActivity> wings = Robolectric.buildActivity(TestActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View left = wings.get().findViewById(R.id.chibangzuo);
        float start = left.getRotation();
        // The wing animation runs on real time. After 300 ms the rotation has changed, and once
        // the screen is destroyed it stays fixed.
        Thread.sleep(300);
        idle();
        assertNotEquals(start, left.getRotation(), 0f);
        wings.pause().stop().destroy();
        Thread.sleep(100);
        idle();
        float closed = left.getRotation();
        Thread.sleep(300);
        idle();
        assertEquals("the wings stop with the screen", closed, left.getRotation(), 0f);
    }

    @Test
    public void aFinishedOrderIsPaidOutThroughTheMoneyAndResultDialogs() {
        synchronized (server) {
            // Two fruits on land 1 complete the level-1 order, so the order button offers its
            // 1-unit payout.
            server.state().lands[1].fruits = 2;
        }
        MainActivity farm = openFarm();
        TextView order = farm.findViewById(R.id.orderBtn);
        assertEquals("获得1元", order.getText().toString());
        order.performClick();
        settle();
        assertTrue(top(farm) instanceof OrderMoneyDialog);
        assertTrue(texts(top(farm)).contains("恭喜完成1级订单"));
        // Going on pays the order: the server moves to level 2, spends the fruits and adds 1 to
        // the balance, and the result dialog shows it.
        top(farm).findViewById(R.id.go_tv).performClick();
        settle();
        assertTrue(top(farm) instanceof ResultDialog);
        assertTrue(texts(top(farm)).containsAll(List.of("1", "当前余额：1元")));
        synchronized (server) {
            assertEquals(2, server.state().orderLevel);
            assertEquals(0, server.state().lands[1].fruits);
            assertEquals(0, BigDecimal.ONE.compareTo(server.state().balance));
        }
        // the next tap loads the next order: nothing is paid twice
        top(farm).findViewById(R.id.double_tv).performClick();
        // The button now opens the unfinished level-2 order, and the app's cached balance still
        // reads 1.
        order.performClick();
        settle();
        assertTrue(top(farm) instanceof OrderTipsDialog);
        assertTrue(texts(top(farm)).contains("当前订单：2级"));
        assertEquals("获得2元", order.getText().toString());
        assertEquals(0, BigDecimal.ONE.compareTo(new BigDecimal(FarmUtils.Companion.getInstance().getMyBag().getBalance())));
    }

    @Test
    public void anUnfinishedOrderShowsEachCropsProgress() {
        synchronized (server) {
            // One fruit of the two needed gives 1 / 2 = 50% progress.
            server.state().lands[1].fruits = 1;
        }
        MainActivity farm = openFarm();
        farm.findViewById(R.id.orderBtn).performClick();
        settle();
        pass(100);
        FullScreenPopupView tips = top(farm);
        assertTrue(tips instanceof OrderTipsDialog);
        assertTrue(texts(tips).containsAll(List.of("当前订单：1级", "1", "玉米")));
        assertEquals(50, ((CusProgressView) tips.findViewById(R.id.dailyPb)).getProgress());
        tips.findViewById(R.id.close).performClick();
        assertFalse(tips.isShow());
    }

    /** What the game hears through GameRun / GameRunSub. */
    public static class Game {
        /**
         * The JSON of each UserInfoEvent received while registered, in order.
         */
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void on(UserInfoEvent event) {
            heard.add(event.json);
        }
    }

    @Test
    public void levelRedPacketPaysTellsTheGameAndDoublesAfterAVideo() throws Exception {
        synchronized (server) {  // the bubble-double position, played by an outside network
            // Inserts a config entry for another ad position ahead of the existing one, by text
            // replacement, before the farm loads its ad config.
            server.state().adConfig = server.state().adConfig.replace("\"shipin-tixian\":", "\"shipin-qipaofanbei\":"
                    + "{\"status\":1,\"cache\":\"\",\"platform\":[{\"name\":\"toutiao\",\"status\":1,\"gailv\":100,\"dev\":0,"
                    + "\"adId\":[\"1\"],\"new_gailv\":-1,\"new_id_show_num_gailv\":-1,\"id_show_num_gailv\":0}]},\"shipin-tixian\":");
        }
        MainActivity farm = openFarm();
        Game game = new Game();
        EventBus.getDefault().register(game);
        try {
            String gameJson = "{\"type\":\"passLevel\",\"level\":3}";
            Tools.showCommonDialog(farm, new PassDialog(farm, gameJson, "第3关通过", () -> Unit.INSTANCE), true);
            // Claiming the level reward pays 0.10, and the result dialog shows it with the new
            // balance.
            top(farm).findViewById(R.id.go_tv).performClick();
            settle();
            FullScreenPopupView result = top(farm);
            assertTrue(result instanceof ResultDialog);
            assertTrue(texts(result).containsAll(List.of("0.10", "当前余额：0.10元")));
            // This first double tap sends one event to the game, carrying money 0.10.
            result.findViewById(R.id.double_tv).performClick();
            assertEquals(1, game.heard.size());
            assertEquals("0.10", new JSONObject(game.heard.get(0)).getString("money"));

            // A result dialog of the in-level type is built directly. Its double tap pays another
            // 0.10, giving a balance of 0.20 on screen and on the server.
            Tools.showCommonDialog(farm, new ResultDialog(farm, ResultDialog.type_level_inside, gameJson, "0.10", "0.10", 0L, -1), true);
            top(farm).findViewById(R.id.double_tv).performClick();
            settle();
            assertTrue(texts(top(farm)).containsAll(List.of("0.10", "当前余额：0.20元")));
            synchronized (server) {
                assertEquals(0, new BigDecimal("0.20").compareTo(server.state().balance));
            }
        } finally {
            EventBus.getDefault().unregister(game);
        }
    }

    @Test
    public void levelRedPacketWithoutARewardDropsItsLoadingAndClosesIntoTheGame() {
        MainActivity farm = openFarm();
        int[] continued = {0};
        // In both rounds the next passgame request fails with 500. The loading dialog must then be
        // gone, and close must still continue the game, which is counted twice.
        for (String level : new String[]{"0", "3"}) {  // no level, then a reward the server refuses
            server.failNext("passgame", 500, "服务器繁忙");
            Tools.showCommonDialog(farm, new PassDialog(farm, "{\"type\":\"passLevel\",\"level\":" + level + "}", "过关",
                    () -> { continued[0]++; return Unit.INSTANCE; }), true);
            FullScreenPopupView pass = top(farm);
            pass.findViewById(R.id.go_tv).performClick();
            settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            pass.findViewById(R.id.close_v).performClick();
        }
        assertEquals(2, continued[0]);
    }

    @Test
    public void residentNotificationShowsItsTextStaysAndItsTapOpensTheFarm() throws Exception {
        // Notification id 7 goes on the resident channel with the no-clear and ongoing flags. Its
        // small view shows the text, and its tap starts MainActivity.
        NotificationLongTime notification = NotificationLongTime.abt.getInstance(null);
        notification.init(RuntimeEnvironment.getApplication(), NotificationLongTime.resident_notification_id, 7);
        notification.update("作物成熟了，快来收获", R.mipmap.ic_launcher);
        Notification shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getNotification(7);
        assertEquals(NotificationLongTime.resident_notification_id, shown.getChannelId());
        int stays = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        assertEquals(stays, shown.flags & stays);
        View small = shown.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("作物成熟了，快来收获", ((TextView) small.findViewById(R.id.tv_hint)).getText().toString());
        shown.contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // a small view alone
        NotificationUtils.init(RuntimeEnvironment.getApplication(), NotificationLongTime.resident_notification_id, 8)
                .build(shown.contentIntent, shown.contentView).send(false);
        assertEquals(shown.contentView, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getNotification(8).contentView);
    }
}
