// The one player's farm kept in memory by the game-server stand-in (FarmServer); tests read and set its fields.
package com.hc.ncdfs.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FarmState {
    /** Plot n (1..9) grows the crop NAMES[n - 1]; 8 and 9 are animals, which have no free seed. */
    public static final String[] NAMES = {"玉米", "土豆", "西红柿", "苹果", "香蕉", "西瓜", "葡萄", "鸡", "猪"};

    public static class Land {
        public int status;              // 0 locked, 1 empty, 2 growing, 3 mature
        public int price;               // coins to unlock
        public int seedPrice;           // coins for a "buy" planting
        public int currencyBonus;       // coins paid by a harvest
        public int growSeconds;
        public int seeds;               // seeds of this crop in the bag
        public int fruits;              // harvested fruit in the bag
        public long plantedAt, maturityAt;  // epoch ms
    }

    public static class Prize {
        public int id, type, amount, weight;  // type 105..107 coins, 108 seeds, 109 speed props
        Prize(int id, int type, int amount, int weight) {
            this.id = id; this.type = type; this.amount = amount; this.weight = weight;
        }
    }

    public final Land[] lands = new Land[10];   // index 1..9
    public final long createdAt = System.currentTimeMillis();
    public String token;                         // the one valid session; null = signed out
    public String uid = "10001";
    public boolean isNew = true;
    public int isShield = 1;

    public int coins = 500;
    public BigDecimal balance = new BigDecimal("0.00");
    public int speedProps = 2, speedPropSecond = 600, speedSendNum = 2;
    public int cloudInterval = 60, cloudPropSecond = 1800;
    public long boxReceiveAt = System.currentTimeMillis() / 1000;  // epoch s
    public int boxLevel = 1, boxInterval = 300, boxSpeedBonus = 2, boxCoinBonus = 200;
    public int touchChance = 30, insecticide = 3;
    public int videoGold = 300;
    public String dailyVideoTarget = "10";
    public String withdrawAmount = "0.30";
    public boolean bannerSwitch = false;

    // daily counters, refilled from the *Daily values when the date changes
    public String day;
    public int cloudNum, flyBoxNum, speedVideoNum, seedVideoNum, turntableFree, turntableSurplus, videosToday;
    public int cloudDaily = 5, flyBoxDaily = 10, speedVideoDaily = 5, seedVideoDaily = 5;
    public int turntableFreeDaily = 1, turntableDaily = 10;
    public String ticketsPerVideo = "1";
    public int cpaReward = 30;
    public final List<Prize> prizes = new ArrayList<>();
    public Random random = new Random();

    public int orderLevel = 1;
    public boolean orderRepeated = true;    // the last finished order's payout has been asked for again
    public int exchangeNeed = 10;            // fruit of one crop an exchange rule asks for
    public String exchangeReward = "0.30";
    public BigDecimal passGrant = new BigDecimal("0.10");
    public BigDecimal lastGrant;          // what pinBallReceiveDoublePacket can double, once

    public int coolingTime = 30, isHotStart = 1;
    public String version = "1.0.0", black = "", updateDesc = "修复已知问题";
    public int updateForce = 0;

    /** The advert config handed out by /vv/advertConfig as new_adInfo (a JSON string). */
    public String adConfig;
    public String whiteList = "";
    public final List<Map<String, Object>> cpaTasks = new ArrayList<>();
    /** The Chenying big-image ads (id, ad_title, banner_url, click_url) handed out by /my/imgChanThirdBegin. */
    public final List<Map<String, Object>> datuAds = new ArrayList<>();
    /** Every point, ad event and CPA report received, with its decoded parameters and "path". */
    public final List<Map<String, String>> events = new ArrayList<>();

    public FarmState() {
        int[] price = {0, 200, 500, 1000, 2000, 4000, 8000, 15000, 30000};
        int[] grow = {60, 120, 300, 600, 900, 1200, 1800, 3600, 7200};
        for (int i = 1; i <= 9; i++) {
            Land l = lands[i] = new Land();
            l.status = i == 1 ? 1 : 0;
            l.price = price[i - 1];
            l.seedPrice = 20 * i;
            l.currencyBonus = 40 * i;
            l.growSeconds = grow[i - 1];
        }
        lands[1].seeds = 1;
        prizes.add(new Prize(1, 105, 50, 30));
        prizes.add(new Prize(2, 106, 100, 20));
        prizes.add(new Prize(3, 107, 200, 10));
        prizes.add(new Prize(4, 108, 2, 20));
        prizes.add(new Prize(5, 109, 1, 20));
        StringBuilder ad = new StringBuilder("{\"show_num\":[],\"cache\":{\"status\":0},\"city\":\"\",\"ad_source\":\"\","
                + "\"adPlatformInfos\":[{\"name\":\"ownad\",\"appid\":\"1\",\"sign\":\"\"}],\"dadiRewardVideoName\":\"ownad\","
                + "\"kaiping\":{\"status\":0,\"platform\":[]}");
        for (String position : new String[]{"shipin-zhuanpanchoujiang", "shipin-tixian", "shipin-guoguanquanping",
                "shipin-guoguanhongbao", "shipin-meirifuli"}) {
            ad.append(",\"").append(position).append("\":{\"status\":1,\"cache\":\"\",\"platform\":[{\"name\":\"ownad\","
                    + "\"status\":1,\"gailv\":100,\"dev\":0,\"adId\":[\"1\"],\"new_gailv\":-1,\"new_id_show_num_gailv\":-1,"
                    + "\"id_show_num_gailv\":0}]}");
        }
        adConfig = ad.append('}').toString();
        newDay();
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public static String today() {
        return LocalDate.now(ZoneId.systemDefault()).toString();
    }

    /** Refills the daily counters. */
    public void newDay() {
        day = today();
        cloudNum = cloudDaily;
        flyBoxNum = flyBoxDaily;
        speedVideoNum = speedVideoDaily;
        seedVideoNum = seedVideoDaily;
        turntableFree = turntableFreeDaily;
        turntableSurplus = turntableDaily;
        videosToday = 0;
    }

    /** Runs before every farm call: a new day refills the counters, ripe plots turn mature. */
    void refresh() {
        if (!today().equals(day)) newDay();
        for (int i = 1; i <= 9; i++) {
            if (lands[i].status == 2 && lands[i].maturityAt <= now()) lands[i].status = 3;
        }
    }

    /** Next local midnight, epoch s: when the daily counters come back. */
    long nextDay() {
        return LocalDate.now(ZoneId.systemDefault()).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** A plot as FarmItemBean: in myLand the state, in myBag also the counts (seed, fruits). */
    Map<String, Object> landJson(int i) {
        Land l = lands[i];
        return map("postion", i - 1, "type", i, "name", NAMES[i - 1], "status", l.status, "price", l.price,
                "seed_price", l.seedPrice, "currency_bonus", l.currencyBonus, "can_get_seed", i <= 7 ? 1 : 0,
                "seed_num", l.seeds, "seed", l.seeds, "fruits_num", l.fruits, "fruits", l.fruits,
                "maturity", l.growSeconds, "planting_time", l.status >= 2 ? time(l.plantedAt) : "",
                "maturity_time", l.status >= 2 ? time(l.maturityAt) : "");
    }

    Map<String, Object> redTarget() {
        return map("active_days", 1, "daily_red_num", dailyVideoTarget, "member_red_num", videosToday);
    }

    Map<String, Object> flyBox() {
        long nowS = now() / 1000;
        int isReceive = flyBoxNum <= 0 ? 1 : nowS >= boxReceiveAt ? 2 : 0;
        return map("can_receive_time", boxReceiveAt, "is_receive", isReceive, "level", boxLevel,
                "surplus_second", Math.max(0, boxReceiveAt - nowS));
    }

    /** Fruit needed by the order of a level: level L asks L + 1 of each of the first L crops. */
    int orderNeed(int level, int landId) {
        return landId <= Math.min(level, 9) ? level + 1 : 0;
    }
}
