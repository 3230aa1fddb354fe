/*
 * Shows the exchange screen's dialogs and its guide over a farm opened as a new player, then taps
 * their buttons. Each test checks what a dialog reports back to its caller, what text it fills in,
 * or what the server recorded. Dialogs are shown through Tools.showCommonDialog and found again
 * with ScreensTest.top, which returns the newest full-screen popup, so each check reads the dialog
 * just shown. The guide test builds its own list inside the guide manager and drives it with
 * EventBus events and looper time.
 */
package com.jy.game.screens;

import static com.jy.game.screens.ScreensTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jy.common.Tools;
import com.jy.common.ext.rv.RecyclerViewExtKt;
import com.jy.game.FarmTestBase;
import com.jy.game.R;
import com.jy.game.bean.common.CashItemResp;
import com.jy.nongchang.LingXianJinActivity;
import com.jy.nongchang.MainActivity;
import com.jy.nongchang.bean.ExtraFarmRuleResp;
import com.jy.nongchang.bean.ShowCashGUideEvenet;
import com.jy.nongchang.dialog.CashOkDialog;
import com.jy.nongchang.dialog.CashOwnTaskOkDialog;
import com.jy.nongchang.dialog.CashReson2Dialog;
import com.jy.nongchang.dialog.CashResonDialog;
import com.jy.nongchang.dialog.CashVideoDialog;
import com.jy.nongchang.dialog.GongxiHuodeDialog;
import com.jy.nongchang.view.CashLayoutGuideViewManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** The exchange (cash-out) screen's dialogs and guide, shown over the farm the way their callers show them. */
public class CashDialogsTest extends FarmTestBase {

    @Test
    public void confirmDialogsAnswerTheirCallers() {
        MainActivity farm = openFarm();
        List<Object> answers = new ArrayList<>();
        // With -1 the go button is shown, and tapping it answers true.
        Tools.showCommonDialog(farm, new CashOkDialog(farm, "请先绑定微信再兑换", -1, ok -> {
            answers.add(ok);
            return Unit.INSTANCE;
        }), true);
        assertTrue(texts(top(farm)).contains("请先绑定微信再兑换"));
        top(farm).findViewById(R.id.v_go).performClick();
        // With the check-in rule type the go button is hidden, and closing answers false.
        Tools.showCommonDialog(farm, new CashOkDialog(farm, "每天看满视频即可打卡", CashOkDialog.Companion.getDAKAGUIZE(), ok -> {
            answers.add(ok);
            return Unit.INSTANCE;
        }), true);
        assertEquals(View.GONE, top(farm).findViewById(R.id.v_go).getVisibility());
        top(farm).findViewById(R.id.close).performClick();
        // The task dialog is shown twice, closed once and confirmed once. Only the confirmation
        // calls back, which gives the single "task" entry.
        for (int id : new int[]{R.id.close, R.id.v_go}) {
            Tools.showCommonDialog(farm, new CashOwnTaskOkDialog(farm, "任务完成", () -> {
                answers.add("task");
                return Unit.INSTANCE;
            }), true);
            top(farm).findViewById(id).performClick();
        }
        assertEquals(List.of(true, false, "task"), answers);
        Tools.showCommonDialog(farm, new GongxiHuodeDialog(farm), true);
        assertTrue(texts(top(farm)).contains("恭喜获得"));
    }

    @Test
    public void reasonDialogsSayWhatIsMissingAndSendThePlayerBack() {
        MainActivity farm = openFarm();
        Gson gson = new Gson();
        // need_invite and invited_num fill the ### and @@@ placeholders (3 and 1), and the last
        // word of the template is replaced in what is shown.
        ExtraFarmRuleResp invite = gson.fromJson("{\"land_id\":2,\"need_num\":10,\"done_num\":10,"
                + "\"applyFarmResp\":{\"need_invite\":3,\"invited_num\":1}}", ExtraFarmRuleResp.class);
        Tools.showCommonDialog(farm, new CashReson2Dialog(farm, "需邀请###人，已邀请@@@人才能提现", invite), true);
        assertTrue(texts(top(farm)).contains("需邀请3人，已邀请1人才能兑换"));
        top(farm).findViewById(R.id.close).performClick();
        // With no invite data and an empty template, the dialog reports the shortfall need_num -
        // done_num = 10 - 7 = 3.
        ExtraFarmRuleResp shortOf = gson.fromJson("{\"land_id\":2,\"need_num\":10,\"done_num\":7}", ExtraFarmRuleResp.class);
        LingXianJinActivity page = Robolectric.buildActivity(LingXianJinActivity.class).setup().get();
        Tools.showCommonDialog(page, new CashReson2Dialog(page, "", shortOf), true);
        assertTrue(texts(top(page)).contains("当前土豆数量不足，还差3个，快去种植吧!"));
        top(page).findViewById(R.id.v_go).performClick();
        // The page is still open at the moment of the tap and finishes only after 300 ms of looper
        // time.
        assertFalse(page.isFinishing());
        pass(300);  // the page behind closes once the dialog is gone
        assertTrue(page.isFinishing());
        // alert_desc carries an HTML font tag. The shown text has the tag stripped and, as above,
        // its last word replaced.
        CashItemResp item = gson.fromJson("{\"type\":3,\"today_is_active\":1,"
                + "\"alert_desc\":\"再打卡<font color='#ff0000'>2</font>天即可提现\"}", CashItemResp.class);
        Tools.showCommonDialog(farm, new CashResonDialog(farm, item), true);
        assertTrue(texts(top(farm)).contains("再打卡2天即可兑换"));
        top(farm).findViewById(R.id.v_go).performClick();
        // From the farm, the go button finishes the farm screen itself.
        assertTrue(farm.isFinishing());
    }

    @Test
    public void videoDialogCountsTheVideosStillToWatch() {
        MainActivity farm = openFarm();
        List<Integer> watched = new ArrayList<>();
        // Asked for 2 videos with 1 already watched, the dialog asks for 2 - 1 = 1 more. Go plays
        // it and passes the count 1 back.
        CashVideoDialog dialog = new CashVideoDialog(farm, 2, 1, n -> {
            watched.add(n);
            return Unit.INSTANCE;
        });
        Tools.showCommonDialog(farm, dialog, true);
        assertTrue(texts(dialog).contains("条件未完成，再观看1个视频即可提现"));
        dialog.findViewById(R.id.v_go).performClick();
        settle();
        assertFalse(dialog.isShow());
        assertEquals(List.of(1), watched);
        // Server state is read under the server's lock because requests are answered on other
        // threads.
        synchronized (server) {
            assertEquals(1, server.state().videosToday);
        }
    }

    @Test
    public void cashGuideShowsOnceOverTheFirstExchangeItemWhenAsked() {
        MainActivity farm = openFarm();
        // The list and its row carry R.id.rv and R.id.duihuan. The empty case below has rv but no
        // rows and adds no guide.
        CashLayoutGuideViewManager cash = new CashLayoutGuideViewManager(farm);
        RecyclerView rv = new RecyclerView(farm);
        rv.setId(R.id.rv);
        RecyclerViewExtKt.bindData(RecyclerViewExtKt.vertical(rv, 1), List.of("土豆"), R.layout.jy_toast, (holder, crop, p) -> {
            holder.getConvertView().setId(R.id.duihuan);
            return Unit.INSTANCE;
        });
        cash.addView(rv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup content = farm.findViewById(android.R.id.content);
        content.addView(cash);
        // Lets the list lay out its row before the events arrive.
        pass(100);
        EventBus.getDefault().post(new ShowCashGUideEvenet());
        // Two events are posted, yet after 1.1 seconds only one guide text appears.
        EventBus.getDefault().post(new ShowCashGUideEvenet());
        pass(1100);
        assertEquals(1, Collections.frequency(texts(farm), "点击此处完成提现"));
        content.removeView(cash);

        // a list with no rows yet: no guide
        CashLayoutGuideViewManager empty = new CashLayoutGuideViewManager(farm);
        RecyclerView none = RecyclerViewExtKt.vertical(new RecyclerView(farm), 1);
        none.setId(R.id.rv);
        empty.addView(none);
        content.addView(empty);
        EventBus.getDefault().post(new ShowCashGUideEvenet());
        pass(1100);
        // The first guide stays shown after its manager is removed, so an unchanged count of 1
        // means the empty list added none.
        assertEquals(1, Collections.frequency(texts(farm), "点击此处完成提现"));
        content.removeView(empty);
    }
}
