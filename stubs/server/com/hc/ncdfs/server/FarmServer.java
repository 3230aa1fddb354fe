// Plain stand-in for the game's server: one player's farm in memory (FarmState), answering the app's calls on the JDK's HTTP server.
package com.hc.ncdfs.server;

import static com.hc.ncdfs.server.FarmState.map;
import static com.hc.ncdfs.server.FarmState.time;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.am.jy.AmJy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths: farm calls under /api_v2/farm/ (login at /api_v2/getFarmToken), CommonApi under /vv/,
 * CPA under /api_v2/cpa/, ad points and own ads under /api_v2/, the agreement pages under
 * /api_v2/sett/, the Chenying and Baichuan ad calls under /my/ and /vu/, files under /files/.
 * Answers are the envelope {code, message, data} with HTTP 200; parameters encrypted by AmJy
 * ("si"/"pm") are decrypted.
 */
public class FarmServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] MP4 = "\0\0\0\u0018ftypisom\0\0\u0002\0isommp41".getBytes(ISO_8859_1);
    private static final byte[] APK = ("PK\u0005\u0006" + "\0".repeat(18)).getBytes(ISO_8859_1);  // an empty zip

    private final HttpServer http;
    private FarmState state = new FarmState();
    private final Map<String, Object[]> failures = new HashMap<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private FarmServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port, 0 for a free one. */
    public static FarmServer start(int port) throws IOException {
        return new FarmServer(port);
    }

    /** The value for CommonHost.host. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The farm; change it inside synchronized (server) while the app runs. */
    public synchronized FarmState state() {
        return state;
    }

    /** A new player's farm, no pending failures, an empty request log (one server can serve many tests). */
    public synchronized void reset() {
        state = new FarmState();
        failures.clear();
        requests.clear();
    }

    /** The next call of the path ("farming" or "/api_v2/farm/farming") answers code and message and changes nothing. */
    public synchronized void failNext(String path, int code, String message) {
        failures.put(path, new Object[]{code, message});
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        Object answer;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                answer = answer(ex, path, p);
            }
        } catch (Exception e) {
            answer = envelope(400, "参数错误: " + e, null);
        }
        try {
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer instanceof byte[]
                    ? (path.endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive")
                    : answer instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Object answer(HttpExchange ex, String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/files/")) return name.equals("ad.mp4") ? MP4 : name.equals("app.apk") ? APK : null;
        if (path.equals("/api_v2/sett/ues")) return page("用户协议", "使用本游戏即表示同意本协议。");
        if (path.equals("/api_v2/sett/pri")) return page("隐私政策", "本游戏只在本机保存游戏进度。");
        Object[] fail = failures.remove(path);
        if (fail == null) fail = failures.remove(name);
        if (fail != null) return envelope((Integer) fail[0], (String) fail[1], null);
        if (path.startsWith("/vv/")) return vv(path, name, p);
        if (path.startsWith("/my/") || path.startsWith("/vu/")) return adNetwork(name, base);
        if (path.startsWith("/api_v2/cpa/")) return cpa(path, name, p);
        if (path.equals("/api_v2/getFarmToken") || path.startsWith("/api_v2/farm/")) {
            state.refresh();
            if (name.equals("getFarmToken")) return login();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!name.equals("isCanTourist") && !name.equals("update")
                    && (state.token == null || !("Bearer " + state.token).equals(auth))) {
                return envelope(401, "登录失效，请重新登录", null);
            }
            return farm(name, p, base);
        }
        switch (name) {
            case "advertNew":
                return ok(map("id", "1", "adType", 1, "linkType", 1, "title", "开心农场", "desc", "种菜收金币",
                        "icon_url", "", "videoUrl", base + "/files/ad.mp4", "linkUrl", base + "/files/app.apk",
                        "showUrl", base + "/api_v2/advert_events?event=show&advert_id=1",
                        "clickUrl", base + "/api_v2/advert_events?event=click&advert_id=1"));
            case "advert_events":
            case "advert_material":
            case "video_advert_events_v3":
            case "storeActivation":
                return record(path, p);
            default:
                return null;
        }
    }

    private Object login() {
        FarmState s = state;
        boolean isNew = s.isNew;
        s.isNew = false;
        s.token = UUID.randomUUID().toString().replace("-", "");
        return ok(map("setting", map("is_begin_task", 0, "is_shield", s.isShield),
                "user", map("api_token", s.token, "new_balance", s.balance.toPlainString(), "uid", s.uid, "is_new", isNew)));
    }

    private Object farm(String name, Map<String, String> p, String base) {
        FarmState s = state;
        long now = s.now();
        int id = p.containsKey("land_id") ? Integer.parseInt(p.get("land_id")) : 0;
        FarmState.Land land = id >= 1 && id <= 9 ? s.lands[id] : null;
        switch (name) {
            case "isCanTourist":
                return ok(map("is_shield", s.isShield));
            case "myLand": {
                Map<String, Object> m = map("id", 1, "member_id", Integer.parseInt(s.uid), "created_at", time(s.createdAt),
                        "updated_at", time(now), "service_time", time(now), "currency_num", s.coins,
                        "speed_prop_num", s.speedProps, "red_target_info", s.redTarget(),
                        "task_withdraw_amount", s.withdrawAmount, "banner_switch", s.bannerSwitch);
                for (int i = 1; i <= 9; i++) m.put("land_" + i, s.landJson(i));
                return ok(m);
            }
            case "myBag": {
                Map<String, Object> m = map("id", 1, "member_id", Integer.parseInt(s.uid), "created_at", time(s.createdAt),
                        "updated_at", time(now), "headimgurl", "", "balance", s.balance.toPlainString(),
                        "currency_num", s.coins, "speed_prop_num", s.speedProps, "speed_prop_second", s.speedPropSecond,
                        "speed_video_num", s.speedVideoNum, "speed_send_num", s.speedSendNum,
                        "seed_video_num", s.seedVideoNum, "cloud_num", s.cloudNum, "cloud_jiange", s.cloudInterval,
                        "cloud_prop_second", s.cloudPropSecond, "fly_box", s.flyBox(), "fly_box_num", s.flyBoxNum,
                        "touchChance", s.touchChance, "insecticide", s.insecticide);
                for (int i = 1; i <= 9; i++) m.put("land_" + i, s.landJson(i));
                return ok(m);
            }
            case "unLockLand":
                if (land == null || land.status != 0) return envelope(400, "这块土地已经解锁", null);
                if (s.coins < land.price) return envelope(4002, "金币不足", null);
                s.coins -= land.price;
                land.status = 1;
                return ok(null);
            case "farming": {
                if (land == null || land.status != 1) return envelope(400, "这块土地现在不能种植", null);
                String type = String.valueOf(p.get("farm_type"));
                if (type.equals("normal")) {
                    if (land.seeds <= 0) return envelope(4001, "种子不足", null);
                    land.seeds--;
                } else if (type.equals("buy")) {
                    if (s.coins < land.seedPrice) return envelope(4002, "金币不足", null);
                    s.coins -= land.seedPrice;
                } else if (type.equals("see_video")) {
                    if (id > 7 || s.seedVideoNum <= 0) return envelope(400, "今日免费种子已领完", null);
                    s.seedVideoNum--;
                } else {
                    return envelope(400, "未知的种植方式", null);
                }
                land.status = 2;
                land.plantedAt = now;
                land.maturityAt = (now / 1000 + land.growSeconds) * 1000L;  // whole seconds, as the answers give it
                return ok(map("maturity_time", time(land.maturityAt)));
            }
            case "maturity":
                if (land == null || land.status != 3) return envelope(400, "作物还没有成熟", null);
                return ok(null);
            case "harvest":
                if (land == null || land.status != 3) return envelope(400, "作物还没有成熟", null);
                s.coins += land.currencyBonus;
                land.fruits++;
                land.status = 1;
                land.plantedAt = land.maturityAt = 0;
                return ok(map("currency", land.currencyBonus, "fruits", 1));
            case "useSpeedProp":
                if (land == null || land.status != 2) return envelope(400, "这块土地没有作物在生长", null);
                if (s.speedProps <= 0) return envelope(400, "加速剂不足", null);
                s.speedProps--;
                land.maturityAt = Math.max(now, land.maturityAt - s.speedPropSecond * 1000L);
                return ok(map("maturity_time", time(land.maturityAt)));
            case "seeVideoSendSpeed":
                if (s.speedVideoNum <= 0) return envelope(400, "今日加速剂已领完", null);
                s.speedVideoNum--;
                s.speedProps += s.speedSendNum;
                return ok(map("send_num", s.speedSendNum));
            case "cloudSpeed":
                if (s.cloudNum <= 0) return envelope(400, "今日云朵加速已用完，请明日再来~", null);
                s.cloudNum--;
                for (int i = 1; i <= 9; i++) {
                    FarmState.Land l = s.lands[i];
                    if (l.status == 2) l.maturityAt = Math.max(now, l.maturityAt - s.cloudPropSecond * 1000L);
                }
                return ok(null);
            case "receiveFlyBox": {
                if (s.flyBoxNum <= 0) return envelope(400, "今日宝箱已领完", null);
                if (now / 1000 < s.boxReceiveAt) return envelope(400, "宝箱还没到领取时间", null);
                String type = new String[]{"seed", "speed", "currency"}[(s.boxLevel - 1) % 3];
                Map<String, Object> seeds = new LinkedHashMap<>();
                int num = type.equals("speed") ? s.boxSpeedBonus : type.equals("currency") ? s.boxCoinBonus : 0;
                for (int i = 1; i <= 9; i++) {
                    int n = type.equals("seed") && i <= 7 && s.lands[i].status > 0 ? 1 : 0;
                    s.lands[i].seeds += n;
                    num += n;
                    seeds.put("land_" + i, n > 0 ? String.valueOf(n) : "");  // a crop with no seed is left empty
                }
                if (type.equals("speed")) s.speedProps += num;
                if (type.equals("currency")) s.coins += num;
                s.flyBoxNum--;
                s.boxLevel++;
                s.boxReceiveAt = now / 1000 + s.boxInterval;
                return ok(map("bonus", map("bonus_type", type, "bonus_num", num, "bonus_seed", seeds, "jian_ge", s.boxInterval),
                        "next_reward", s.flyBox()));
            }
            case "turntableList": {
                List<Object> rules = new ArrayList<>();
                for (FarmState.Prize pr : s.prizes) {
                    rules.add(map("id", pr.id, "type", pr.type, "amount", pr.amount, "weight", pr.weight));
                }
                return ok(map("curTime", now / 1000, "free_num", s.turntableFree, "surplus_num", s.turntableSurplus,
                        "seeVideoNum", s.ticketsPerVideo, "nextTime", s.turntableSurplus > 0 ? 0 : s.nextDay(),
                        "rule", rules, "lately_reward", new ArrayList<>()));
            }
            case "luckDraw": {
                if (s.turntableSurplus <= 0) return envelope(221, "今日抽奖次数已用完", null);
                int total = 0;
                for (FarmState.Prize pr : s.prizes) total += pr.weight;
                int pick = s.random.nextInt(Math.max(total, 1));
                FarmState.Prize prize = s.prizes.get(0);
                for (FarmState.Prize pr : s.prizes) {
                    if (pick < pr.weight) {
                        prize = pr;
                        break;
                    }
                    pick -= pr.weight;
                }
                int seedType = 0;
                if (prize.type == 108) {
                    List<Integer> open = new ArrayList<>();
                    for (int i = 1; i <= 7; i++) if (s.lands[i].status > 0) open.add(i);
                    seedType = open.isEmpty() ? 1 : open.get(s.random.nextInt(open.size()));
                    s.lands[seedType].seeds += prize.amount;
                } else if (prize.type == 109) {
                    s.speedProps += prize.amount;
                } else {
                    s.coins += prize.amount;
                }
                s.turntableSurplus--;
                if (s.turntableFree > 0) s.turntableFree--;
                return ok(map("free_num", s.turntableFree, "surplus_num", s.turntableSurplus, "prize_id", prize.id,
                        "amount", String.valueOf(prize.amount), "time", now / 1000, "type", prize.type, "extra_type", seedType));
            }
            case "getFarmOrder": {
                Map<String, Object> have = new LinkedHashMap<>(), rule = new LinkedHashMap<>();
                boolean done = true;
                for (int i = 1; i <= 9; i++) {
                    int need = s.orderNeed(s.orderLevel, i);
                    have.put("land_" + i, String.valueOf(s.lands[i].fruits));
                    rule.put("land_" + i, need > 0 ? String.valueOf(need) : null);
                    done &= s.lands[i].fruits >= need;
                }
                return ok(map("bonus", s.orderLevel, "level", s.orderLevel, "status", done ? 1 : 0,
                        "member_fruits", have, "rule", rule));
            }
            case "finishOrder": {
                int level = Integer.parseInt(p.get("level"));
                // The farm finishes an order, then its OrderMoneyDialog asks once more to pay it out: same bonus, nothing
                // changes. Any further ask for an order already paid out is refused.
                if (level == s.orderLevel - 1 && !s.orderRepeated) {
                    s.orderRepeated = true;
                    return ok(map("order_bonus", String.valueOf(level)));
                }
                if (level != s.orderLevel) return envelope(400, "没有这一级的订单", null);
                for (int i = 1; i <= 9; i++) {
                    if (s.lands[i].fruits < s.orderNeed(level, i)) return envelope(400, "订单还没有完成", null);
                }
                for (int i = 1; i <= 9; i++) s.lands[i].fruits -= s.orderNeed(level, i);
                s.balance = s.balance.add(BigDecimal.valueOf(level));
                s.orderLevel++;
                s.orderRepeated = false;
                return ok(map("order_bonus", String.valueOf(level)));
            }
            case "extraFarmRule": {
                List<Object> rules = new ArrayList<>();
                for (int i = 1; i <= 9; i++) {
                    int done = Math.min(s.lands[i].fruits, s.exchangeNeed);
                    rules.add(map("land_id", i, "level", 1, "need_num", s.exchangeNeed, "done_num", done,
                            "reward_num", s.exchangeReward, "progress", (float) done / s.exchangeNeed,
                            "applyFarmResp", map("invited_num", 0, "need_invite", 0)));
                }
                return ok(rules);
            }
            case "seeVideo": {
                int gold = "1".equals(p.get("type")) ? s.videoGold : 0;
                s.videosToday++;
                s.coins += gold;
                return ok(map("gold_num", gold, "red_target_info", s.redTarget()));
            }
            case "getCoolingTime":
                return ok(map("coolingTime", s.coolingTime, "is_hot_start", s.isHotStart));
            case "update":
                return ok(map("version", s.version, "desc", s.updateDesc, "url", base + "/files/app.apk",
                        "black", s.black, "is_force", s.updateForce));
            case "passgame":
                s.lastGrant = s.passGrant;
                s.balance = s.balance.add(s.passGrant);
                return ok(grant(s.passGrant, p.get("level")));
            case "pinBallReceiveDoublePacket": {
                if (s.lastGrant == null) return envelope(400, "没有可以翻倍的红包", null);
                BigDecimal g = s.lastGrant;
                s.lastGrant = null;
                s.balance = s.balance.add(g);
                return ok(grant(g, "double"));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> grant(BigDecimal amount, String coinId) {
        return map("coin_id", coinId, "grant_balance", amount.toPlainString(), "sum_balance", state.balance.toPlainString(),
                "redTargetInfo", map("daily_red_num", state.dailyVideoTarget, "member_red_num", state.videosToday));
    }

    /** CommonApi (ApiVvService): the parameters arrive decrypted in p. */
    private Object vv(String path, String name, Map<String, String> p) {
        FarmState s = state;
        switch (name) {
            case "advertConfig":
                return ok(map("white_list", s.whiteList, "new_adInfo", s.adConfig));
            case "getCoolingTime":
            case "getXScreenConfig":
                Map<String, Object> bury = new LinkedHashMap<>();
                for (String k : new String[]{"request", "request_success", "request_failed", "skip", "click", "complete",
                        "login", "install", "show", "start", "close"}) {
                    bury.put(k, 1);
                }
                return ok(map("coolingTime", s.coolingTime, "is_hot_start", s.isHotStart,
                        "x_screen_config", map("chance", 0, "delay_ms", 0),
                        "orchard_config", map("bubble_double_chance", 30, "cross_ad_second", 0, "cross_video_task", 0),
                        "curTime", s.now() / 1000, "welfare_bonus", "0", "video_plan", "", "bury_data", bury));
            case "isInitSDK":
                return ok(map("is_init", 0, "is_focus", 0, "s_app_id", "", "s_pop_id", "", "s_api_id", "",
                        "local_is_click", 0, "local_is_focus", 0, "local_pop_balance", "0", "fixed", 0));
            case "video_advert_events_V2":
            case "activation":
                return record(path, p);
            case "bindWechat":
                return envelope(400, "微信登录暂不可用", null);
            default:
                return null;
        }
    }

    private Object cpa(String path, String name, Map<String, String> p) {
        FarmState s = state;
        int activations = 0;
        for (Map<String, String> e : s.events) {
            if ("activation".equals(e.get("event")) && String.valueOf(p.get("task_uuid")).equals(e.get("task_uuid"))) activations++;
        }
        switch (name) {
            case "ads_task_list":
                return ok(new ArrayList<>(s.cpaTasks));
            case "repeat_task":
                return record(path, p);
            case "report_task":
                record(path, p);
                if ("activation".equals(p.get("event"))) activations++;
                return ok(map("init_status", activations > 0 ? 5 : 1, "is_today_active", "activation".equals(p.get("event")),
                        "active_days", activations));
            case "get_task_modal":
                return ok(map("amount", activations > 0 ? s.cpaReward : 0, "medal_num", 0, "can_grant", activations > 0 ? 1 : 0,
                        "desc", activations > 0 ? "任务已完成" : "任务还没有完成"));
            default:
                return null;
        }
    }

    /** The Chenying (/my/) and Baichuan (/vu/) ad servers: one video ad each; the big-image ads of the state. */
    private Object adNetwork(String name, String base) {
        if (name.equals("get_ad.htm")) {
            return ok(map("advertId", "1", "adType", 2, "title", "开心农场", "description", "种菜收金币",
                    "videoUrl", base + "/files/ad.mp4", "clickUrl", base + "/files/app.apk",
                    "monitorUrl", base + "/api_v2/advert_events?event=monitor&advert_id=1"));
        }
        if (name.equals("adChanThirdBegin")) {
            return map("code", 0, "respType", 1, "status", 0, "success", true, "data", map("plan_id", "1", "ad_type", 1,
                    "code", 0, "ad_title", "开心农场", "ad_details", "种菜收金币", "button_content", "立即下载",
                    "video_url", base + "/files/ad.mp4", "click_url", base + "/files/app.apk", "banner_url", "", "end_pic_url", ""));
        }
        return name.equals("imgChanThirdBegin") ? map("status", 0, "data", map("ad_type", 2, "data", new ArrayList<>(state.datuAds))) : null;
    }

    private Object record(String path, Map<String, String> p) {
        Map<String, String> e = new LinkedHashMap<>(p);
        e.put("path", path);
        state.events.add(e);
        return ok(null);
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(200, "ok", data);
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    /** Query, then a JSON or form body; an AmJy pair si/pm is decrypted and its fields added. */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) json(body, p);
        else form(body, p);
        String pm = p.remove("pm"), iv = p.remove("si");
        if (pm != null) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AmJy.KEY.getBytes(UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF_8)));
            json(new String(cipher.doFinal(Base64.getUrlDecoder().decode(pm)), UTF_8), p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private static void json(String text, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
    }
}
