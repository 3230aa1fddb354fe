/*
 * Drives the in-house ad code against the test server. Each test edits the server's advert config
 * under the server lock, starts the app, then runs AdVideo or the big-image classes. It then
 * checks two things: the callback names gathered in calls, and the events the server logged as
 * source:action pairs. play clears calls before each run, so each assertion sees only that run's
 * callbacks. videosOfTwoSeconds runs before every test, so each player gets a two-second video
 * unless a test sets another length.
 */
package com.raltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jy.game.FarmTestBase;
import com.jy.utils.utils.PhoneUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.video.AdVideo;
import com.raltelin.apiad.act.CyyyVideoPlayActivity;
import com.raltelin.apiad.act.CyyyWebActivity;
import com.raltelin.apiad.datu.DatuChenying;
import com.raltelin.apiad.utils.ApiAdUtils;
import com.raltelin.apiad.datu.cy.CyDatuManager;
import com.raltelin.apiad.resp.ChenyingDatuResp;
import com.raltelin.apiad.resp.ChenyingBidResp;
import com.raltelin.base.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The in-house ads: AdVideo and its three players, and the Chenying big-image ad. */
public class InHouseAdTest extends FarmTestBase {
    /**
     * Callback names in the order they fire; the tests compare it as an ordered list, so an extra,
     * missing or reordered callback fails them.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void videosOfTwoSeconds() {
        videosLast(2000);
    }

    /** The stand-in's ad.mp4 is no real video: the shadow player plays any file for this long. */
    private static void videosLast(int millis) {
        // The provider ignores its source, so every video the app opens reports the same duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** Gives each position the platform that follows it in the server's advert config, then starts the app. */
    private Activity launchWith(String... positionPlatform) throws JSONException {
        // state() and the server's request handling both lock the server, so holding it here keeps
        // the app from reading a half-edited config.
        synchronized (server) {
            JSONObject config = new JSONObject(server.state().adConfig);
            // Arguments come in position, platform pairs, and only entry 0 of a position's
            // platform list is renamed; ("shipin-tixian", "chenying") leaves any later entries as
            // they were. An odd argument count throws on the last i + 1.
            for (int i = 0; i < positionPlatform.length; i += 2) {
                config.getJSONObject(positionPlatform[i]).getJSONArray("platform").getJSONObject(0)
                        .put("name", positionPlatform[i + 1]);
            }
            // Appended on every call; getJSONArray throws if the config has no adPlatformInfos
            // array.
            config.getJSONArray("adPlatformInfos").put(new JSONObject().put("name", "baichuan").put("appid", "2").put("sign", "k"));
            server.state().adConfig = config.toString();
        }
        Activity shown = launch();
        // settle lets the app fetch the edited config before any ad is asked for.
        settle();
        return shown;
    }

    /** Plays the position through AdVideo and opens the player it starts, without the given extras, once the video shows. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> play(Activity from, String position, String... dropExtras) throws ClassNotFoundException {
        calls.clear();
        new AdVideo(from, position).setExposureCall(() -> calls.add("show")).setErrorCallback(() -> calls.add("error"))
                .setCloseCallback(() -> calls.add("close")).setActivityFinishCallback(() -> calls.add("finish")).playVideo();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued; getNextStartedActivity then takes it, so a later peek
        // sees only activities started after this one.
        waitFor("the player", () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        // Extras are removed before the activity is built, so the player sees the intent as if
        // AdVideo never sent them.
        for (String extra : dropExtras) intent.removeExtra(extra);
        // The class comes from the intent, so this works for whichever player AdVideo chose for
        // the position's platform.
        ActivityController<Activity> player = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // Returns only after the exposure callback, so callers start with a video already playing.
        waitFor("the video", () -> calls.contains("show"));
        return player;
    }

    private List<String> points() {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            // An event without ad_source or ad_action yields "null" in that half, for example
            // "null:null". Copying under the lock keeps events the app reports meanwhile from
            // changing the list mid-loop.
            for (Map<String, String> e : server.state().events) out.add(e.get("ad_source") + ":" + e.get("ad_action"));
        }
        return out;
    }

    @Test
    public void eachInHouseKindPlaysToItsClose() throws Exception {
        // Three positions, one per in-house platform: ownad, chenying and baichuan.
        Activity login = launchWith("shipin-meirifuli", "ownad", "shipin-tixian", "chenying",
                "shipin-zhuanpanchoujiang", "baichuan");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String apk = "application/vnd.android.package-archive", web = CyyyWebActivity.class.getName();
        // Expected click result per position: the ownad position opens an intent typed as an APK,
        // and the other two open CyyyWebActivity.
        String[][] positionClick = {{"shipin-meirifuli", apk}, {"shipin-tixian", web}, {"shipin-zhuanpanchoujiang", web}};
        for (String[] pc : positionClick) {
            String position = pc[0];
            ActivityController<Activity> player = play(login, position);
            // 3500 ms covers the 2000 ms video plus the countdown that follows it, so the top
            // button and close now respond.
            pass(3500);  // the video has ended, the countdown too
            player.get().findViewById(R.id.tx_top_chat_tv).performClick();
            waitFor(position + "'s click", () -> app.peekNextStartedActivity() != null);
            Intent opened = app.getNextStartedActivity();
            // An intent with a component is matched by class name, and one without it is matched
            // by MIME type.
            assertEquals(position, pc[1], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getType());
            player.get().findViewById(R.id.video_close_v).performClick();
            assertTrue(position, player.get().isFinishing());
            player.pause().stop().destroy();
            // Exactly these three in this order: an error or a second close fails the position.
            assertEquals(position, List.of("show", "close", "finish"), calls);
        }
        settle();
        // settle first, so the players' reports have reached the server.
        assertTrue(points().toString(), points().containsAll(List.of("ownad:show", "chenying:play_over", "baichuan:play_over")));
    }

    @Test
    public void aVideoLeftBeforeItsEndOrNotFetchedIsAnError() throws Exception {
        // The players' endless button animation moves the clock on while the looper runs: a long video.
        videosLast(600_000);
        // At 600000 ms the video is still playing after the 1000 ms below, so the back press falls
        // inside the countdown.
        Activity login = launchWith("shipin-tixian", "chenying");
        ActivityController<Activity> player = play(login, "shipin-tixian");
        pass(1000);
        player.get().onBackPressed();
        assertFalse("back is ignored while the countdown runs", player.get().isFinishing());
        player.pause().stop().destroy();
        // Destroying the player before the video ends reports error rather than close.
        assertEquals(List.of("show", "error", "finish"), calls);

        calls.clear();
        // The failure is keyed by path name, so only the next Chenying video fetch answers 500.
        server.failNext("adChanThirdBegin", 500, "no ad");
        new AdVideo(login, "shipin-tixian").setErrorCallback(() -> calls.add("error"))
                .setCloseCallback(() -> calls.add("close")).playVideo();
        waitFor("the error", () -> !calls.isEmpty());
        // settle lets any late callback arrive, so the single-element check also catches a stray
        // close after the error.
        settle();
        assertEquals(List.of("error"), calls);
        // A failed fetch must start no player activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void equalWeightsGiveEveryPlatformEntryItsTurn() throws JSONException {
        synchronized (server) {
            JSONObject config = new JSONObject(server.state().adConfig);
            JSONArray platform = config.getJSONObject("shipin-tixian").getJSONArray("platform");
            platform.getJSONObject(0).put("gailv", 1);
            // Entry 1 copies entry 0 with adId 2, so both entries carry gailv 1. The test expects
            // entry 0's first adId to be "1".
            platform.put(new JSONObject(platform.getJSONObject(0).toString()).put("adId", new JSONArray().put("2")));
            server.state().adConfig = config.toString();
        }
        launch();
        settle();
        Set<String> picked = new HashSet<>(), fallback = new HashSet<>();
        // If each draw picks either entry with even odds, missing one of them in 100 draws has a
        // chance of 2^-99.
        for (int i = 0; i < 100; i++) {
            picked.add(AdUtils.getAdByAdPosition("shipin-tixian").getAdId().get(0));
            fallback.add(AdUtils.getDadiAd("shipin-tixian").getAdId().get(0));
        }
        assertEquals(Set.of("1", "2"), picked);
        assertEquals(Set.of("1", "2"), fallback);
    }

    @Test
    public void thePlayersWantNoTrackingDataToPlayAndRefetchExpiredBids() throws Exception {
        Activity login = launchWith("shipin-zhuanpanchoujiang", "baichuan");
        // Without pointJson, the player must still reach show for play to return.
        play(login, "shipin-zhuanpanchoujiang", "pointJson").pause().stop().destroy();

        String base = server.url();
        // The test treats this cached bid as expired: its impression tracker must stay unfetched,
        // and a fresh ad must replace it.
        CyyyVideoPlayActivity.jump(login, "1", 0, "{}", 2, new Gson().fromJson("{\"data\":{\"bid\":[{\"action\":1,"
                + "\"admnative\":{\"ad_id\":\"7\",\"imptrackers\":[\"" + base + "/files/expired.gif\"],\"link\":{\"url\":\""
                + base + "/files/app.apk\"},\"assets\":[{\"title\":\"过期\",\"video_url\":\"" + base + "/files/ad.mp4\","
                + "\"exp_st\":1,\"exp_timeout\":1000}]}}]}}", ChenyingBidResp.class));
        ActivityController<CyyyVideoPlayActivity> cached = Robolectric.buildActivity(CyyyVideoPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView title = cached.get().findViewById(R.id.tx_top_title_tv);
        // Only a refetch can supply this title, which comes from the server's adChanThirdBegin
        // answer; the cached bid has another title.
        waitFor("a fresh ad", () -> "开心农场".equals(title.getText().toString()));
        settle();
        cached.pause().stop().destroy();
        assertFalse(server.requests.toString(), server.requests.contains("GET /files/expired.gif"));
        // the refetch names the network it goes out on: mobile data, with Wi-Fi present but disconnected
        assertEquals(PhoneUtils.NETWORN_2G, ApiAdUtils.deviceInfo().getInt("network"));
    }

    private CyDatuManager.Call datuCaller(String name, boolean leavesOnError) {
        return new CyDatuManager.Call() {
            @Override
            public boolean success(ChenyingDatuResp.DataBeanX.DataBean dataBean) {
                return false;
            }

            @Override
            public void error(String msg) {
                calls.add(name);
                // Unregistering from inside its own callback checks that the manager tolerates
                // removal during notification.
                if (leavesOnError) CyDatuManager.getInstance().unRegister(this);
            }
        };
    }

    @Test
    public void theBigImageAdShowsInItsViewGroupOrTellsOfNone() {
        Activity login = launch();
        settle();
        // Each caller hears of no ad once per reply, though it loads twice or leaves in its callback.
        CyDatuManager manager = CyDatuManager.getInstance();
        CyDatuManager.Call leaves = datuCaller("leaves", true), stays = datuCaller("stays", false);
        manager.loadAd(new JSONObject(), "5", leaves, true);
        manager.loadAd(new JSONObject(), "5", stays, true);
        settle();
        // Trace: two loads give two replies. "leaves" unregisters on the first reply, so it hears
        // one; "stays" hears both, giving three entries.
        assertEquals(List.of("leaves", "stays", "stays"), calls);
        manager.loadAd(new JSONObject(), "5", stays, true);
        settle();
        manager.unRegister(stays);
        // The third load adds one "stays". After unRegister, nothing more arrives.
        assertEquals(List.of("leaves", "stays", "stays", "stays"), calls);

        FrameLayout group = new FrameLayout(login);
        // The server's datuAds list is still empty, so the image call returns no ads and the
        // setCall callback fires.
        DatuChenying none = new DatuChenying(login, group, "10001", "1", "5");
        none.setCall(() -> calls.add("noAd"));
        waitFor("no ad", () -> calls.contains("noAd"));
        none.hide();

        synchronized (server) {
            // An empty banner_url still gives a view; its content description carries ad_title.
            server.state().datuAds.add(Map.of("id", "9", "ad_title", "开心农场", "banner_url", "",
                    "click_url", server.url() + "/api_v2/sett/ues"));
        }
        DatuChenying ad = new DatuChenying(login, group, "10001", "1", "5");
        waitFor("the ad", () -> group.getChildCount() == 1);
        assertEquals("开心农场", group.getChildAt(0).getContentDescription());
        // The click opens the ad's click_url in CyyyWebActivity. settle then lets the exposure and
        // click reports reach the server.
        group.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CyyyWebActivity.class.getName(), web.getComponent().getClassName());
        settle();
        assertTrue(points().toString(), points().containsAll(List.of("chenying:exposure", "chenying:click")));
        ad.hide();
    }
}
