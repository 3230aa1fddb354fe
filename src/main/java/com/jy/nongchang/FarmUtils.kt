/*
 * Keeps one shared, in-memory copy of the farm game's state and lets screens read, change and
 * watch it. The state is three server responses: the bag (myBag), the lands (landsResp) and the
 * current order (orderResp). Each mutator edits those objects in place and then calls one of three
 * listener lists (coin, fruits, speed) so registered views can redraw. Pest flags, land counters
 * and the server-clock offset are kept in SpManager, so they outlive the in-memory objects. Call
 * setMyLands before initbagResp, because only initbagResp copies bag counts into the lands.
 */
package com.jy.nongchang

import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.utils.LogUtils
import com.jy.nongchang.bean.MyBagResp
import com.jy.nongchang.bean.MyLandsResp
import com.jy.nongchang.bean.OrderResp
import com.jy.nongchang.bean.PlantBean
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shared through the lazy companion instance, so every caller reads and writes the same bag, lands
 * and order objects and the same listener lists.
 */
class FarmUtils {
    /**
     * Cache from type constant to harvest image, filled on the first getImageSrc call.
     */
    val imgHashMap = HashMap<Int, Int>()
    /**
     * Listeners are called by notifyCoinChange. The register methods skip duplicates, so each
     * listener is called at most once per notify.
     */
    val coinChangeInterfaceArray = ArrayList<CoinChangeInterface>()
    /**
     * Listeners are called by notifyFruitsChange after seed, fruit or order changes.
     */
    val changeFruitsChangeInterface = ArrayList<FruitsChangeInterface>()
    /**
     * Listeners are called by notifySpeedChange after speed-card changes and after a new bag
     * arrives.
     */
    val speedChangeInterfaceArray = ArrayList<SpeedChangeInterface>()

    companion object {
        // Built once on first access; lazy's default synchronized mode means concurrent first
        // calls still get one object.
        val instance: FarmUtils by lazy { FarmUtils() }
        // Kotlin callers write FarmUtils.getInstance(); the JVM name keeps it apart from the getter of instance.
        @JvmName("farmUtils") fun getInstance() = instance
        //水果类型常量值
        val YUMI = 1
        val TUDOU = 2
        val XIHONGSHI = 3
        val PINGGUO = 4
        val XIANGJIAO = 5
        val XIGUA = 6
        val PUTAO = 7
        val JI = 8
        val ZHU = 9
    }

    /**
     * Seed-stage drawables, listed in the same order as the type constants YUMI through ZHU.
     */
    var res_zhongzhi = intArrayOf(
        R.drawable.yumi_zhongzi,
        R.drawable.tudou_zhongzi,
        R.drawable.xihongshi_zhongzi,
        R.drawable.pingguo_xiao,
        R.drawable.xiaojiao_zhongzi,
        R.drawable.xigua_zhongzi,
        R.drawable.putaozhongzi,
        R.drawable.ji_xiao,
        R.drawable.zhu_xiao
    )
    /**
     * Growing-stage drawables, in the same type order as res_zhongzhi.
     */
    var res_chengzhang = intArrayOf(
        R.drawable.yumi_shengchang,
        R.drawable.tudou_chengzhang,
        R.drawable.xihongshi_chengzhang,
        R.drawable.pingguo_chengzhang,
        R.drawable.xiaojiao_chengzhang,
        R.drawable.xigua_chengzhang,
        R.drawable.putaochengzhang,
        R.drawable.ji_da,
        R.drawable.zhu_da
    )
    /**
     * Ripe-stage drawables, in the same type order as res_zhongzhi.
     */
    var res_chengshu = intArrayOf(
        R.drawable.yumi_chengshu,
        R.drawable.tudou_shu,
        R.drawable.xihongshi_shu,
        R.drawable.pinggugo_da,
        R.drawable.xiangjiao_shu,
        R.drawable.xigua_shu,
        R.drawable.putao_shu,
        R.drawable.ji_dan,
        R.drawable.zhu_rou
    )
    //我的包裹
    var myBag: MyBagResp? = null
    //我的农场
    var landsResp: MyLandsResp? = null
    //当前要完成的订单信息
    var orderResp: OrderResp? = null

    /**
     * Stamps a fixed type on each of the nine bag lands, so land_n always gets the nth constant.
     * This does nothing if no bag is set yet.
     */
    private fun initType() {
        if (myBag != null) {
            myBag!!.land_1.type = YUMI
            myBag!!.land_2.type = TUDOU
            myBag!!.land_3.type = XIHONGSHI
            myBag!!.land_4.type = PINGGUO
            myBag!!.land_5.type = XIANGJIAO
            myBag!!.land_6.type = XIGUA
            myBag!!.land_7.type = PUTAO
            myBag!!.land_8.type = JI
            myBag!!.land_9.type = ZHU
        }
    }

    /**
     * Maps a type constant to its display name. Any value outside 1 to 9 gives an empty string.
     */
    fun getLandName(type: Int): String {
        return when (type) {
            YUMI -> "玉米"
            TUDOU -> "土豆"
            XIHONGSHI -> "西红柿"
            PINGGUO -> "苹果"
            XIANGJIAO -> "香蕉"
            XIGUA -> "西瓜"
            PUTAO -> "葡萄"
            JI -> "小鸡"
            ZHU -> "小猪"
            else -> ""
        }
    }

    /**
     * Returns the harvest image resource for a type, or 0 when the type is not in the map.
     */
    fun getImageSrc(type: Int): Int {
        // The map is filled only while it is empty, so the nine puts run on the first call only.
        if (imgHashMap.size == 0) {
            imgHashMap[YUMI] = R.drawable.yumi_guoshi
            imgHashMap[TUDOU] = R.drawable.tudou_guoshi
            imgHashMap[XIHONGSHI] = R.drawable.xihongshi_guoshi
            imgHashMap[PINGGUO] = R.drawable.pingguo_guoshi
            imgHashMap[XIANGJIAO] = R.drawable.xiangjiao_guoshi
            imgHashMap[XIGUA] = R.drawable.xigua_guoshi
            imgHashMap[PUTAO] = R.drawable.putao_guoshi
            imgHashMap[JI] = R.drawable.ji_dan
            imgHashMap[ZHU] = R.drawable.zhu_rou
        }
        return imgHashMap[type] ?: 0
    }

    /**
     * Plain holders that pair a time value with a land position.
     */
    data class ArrayWhichLandBean(var arrayList: ArrayList<WhichLandBean>)
    data class WhichLandBean(var time: Int, var postion: Int)

    /**
     * Builds the order label from the stored order's level. With no order set, Kotlin's template
     * puts the text null in place of the level.
     */
    fun getOrderTips(): String {
        return "完成${orderResp?.level}级订单"
    }


    /********************* 背包 ************************/

    fun initbagResp(myBagResp: MyBagResp) {
        // The order of these steps matters. The bag is stored first, because initLandFruits and
        // initType read myBag. Listeners are notified last, so they see the updated counts.
        myBag = myBagResp
        // Caches the insecticide interval, so whichLandErr can still answer after myBag is lost.
        SpManager.save("insecticide", myBagResp?.insecticide)
        // Copies the bag's counts into landsResp only if the lands were already set. Setting the
        // lands later leaves their counts as they were.
        initLandFruits()
        initType()
        notifyCoinChange()
        notifySpeedChange()
    }

    /**
     * Makes each land's fruits_num and seed_num equal to the bag's fruits and seed for the same
     * land number. Both objects must be present.
     */
    private fun initLandFruits() {
        if (landsResp != null) {
            landsResp!!.land_1.fruits_num = myBag!!.land_1.fruits
            landsResp!!.land_2.fruits_num = myBag!!.land_2.fruits
            landsResp!!.land_3.fruits_num = myBag!!.land_3.fruits
            landsResp!!.land_4.fruits_num = myBag!!.land_4.fruits
            landsResp!!.land_5.fruits_num = myBag!!.land_5.fruits
            landsResp!!.land_6.fruits_num = myBag!!.land_6.fruits
            landsResp!!.land_7.fruits_num = myBag!!.land_7.fruits
            landsResp!!.land_8.fruits_num = myBag!!.land_8.fruits
            landsResp!!.land_9.fruits_num = myBag!!.land_9.fruits

            landsResp!!.land_1.seed_num = myBag!!.land_1.seed
            landsResp!!.land_2.seed_num = myBag!!.land_2.seed
            landsResp!!.land_3.seed_num = myBag!!.land_3.seed
            landsResp!!.land_4.seed_num = myBag!!.land_4.seed
            landsResp!!.land_5.seed_num = myBag!!.land_5.seed
            landsResp!!.land_6.seed_num = myBag!!.land_6.seed
            landsResp!!.land_7.seed_num = myBag!!.land_7.seed
            landsResp!!.land_8.seed_num = myBag!!.land_8.seed
            landsResp!!.land_9.seed_num = myBag!!.land_9.seed
        }
    }

    /**
     * Only stores the lands. No counts are copied and no listeners are notified.
     */
    fun setMyLands(data: MyLandsResp?) {
        landsResp = data

    }

    /**
     * Adds coins to the bag and notifies coin listeners. With no bag loaded, this is a no-op.
     */
    fun addCoin(coin: Int) {
        if (myBag != null) {
            myBag!!.currency_num = myBag!!.currency_num + coin
            notifyCoinChange()
        }
    }

    /**
     * Takes coins from the bag with no lower bound. For example, 5 coins minus 8 gives -3, and
     * coin listeners are notified.
     */
    fun subtract(coin: Int) {
        if (myBag != null) {
            myBag!!.currency_num = myBag!!.currency_num - coin
            notifyCoinChange()
        }
    }

    /**
     * Adds a decimal amount to the balance string.
     */
    fun addMoney(money: String) {
        if (myBag != null) {
            // BigDecimal keeps decimal digits exact, so "0.30" plus "0.05" gives "0.35". Either
            // string being non-numeric throws NumberFormatException.
            val balance = BigDecimal(myBag!!.balance).add(BigDecimal(money)).toString()
            myBag!!.balance = balance
        }
        notifyCoinChange()

    }

    /**
     * 通知coin改变的观察者
     */
    fun notifyCoinChange() {
        // Sends the current coin count and balance to each coin listener. Nothing is sent while no
        // bag is loaded. A listener that registers or unregisters during this loop makes ArrayList
        // iteration throw ConcurrentModificationException.
        if (myBag != null) {
            for (cci in coinChangeInterfaceArray) {
                cci.changeCoin(myBag!!.currency_num, myBag!!.balance)
            }
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    fun unregisterCoinChange(coinChangeInterface: CoinChangeInterface) {
        if (coinChangeInterfaceArray.contains(coinChangeInterface)) {
            coinChangeInterfaceArray.remove(coinChangeInterface)
        }
    }

    /**
     * Adding a listener twice keeps a single entry.
     */
    fun registerCoin(coinChangeInterface: CoinChangeInterface) {
        if (!coinChangeInterfaceArray.contains(coinChangeInterface)) {
            coinChangeInterfaceArray.add(coinChangeInterface)
        }

    }

    /**
     * 当前土地拥有种子数量
     */
    fun holdPlantSeed(postion: Int): Int {
        // Positions here run 1 to 9 and match land_1 to land_9.
        if (myBag != null) {
            return when (postion) {
                1 -> myBag!!.land_1.seed
                2 -> myBag!!.land_2.seed
                3 -> myBag!!.land_3.seed
                4 -> myBag!!.land_4.seed
                5 -> myBag!!.land_5.seed
                6 -> myBag!!.land_6.seed
                7 -> myBag!!.land_7.seed
                8 -> myBag!!.land_8.seed
                9 -> myBag!!.land_9.seed
                else -> -1
            }
        }
        // -1 stands for both "no bag loaded" and "position outside 1 to 9". Callers cannot tell
        // these apart.
        return -1
    }

    /**
     * 种子数量减一
     */
    fun seedNumSubtract(postion: Int) {
        // Lowers only the bag's seed count for the land. landsResp.seed_num and the fruits
        // listeners are left unchanged.
        if (myBag != null) {
            when (postion) {
                1 -> myBag!!.land_1.seed = myBag!!.land_1.seed - 1
                2 -> myBag!!.land_2.seed = myBag!!.land_2.seed - 1
                3 -> myBag!!.land_3.seed = myBag!!.land_3.seed - 1
                4 -> myBag!!.land_4.seed = myBag!!.land_4.seed - 1
                5 -> myBag!!.land_5.seed = myBag!!.land_5.seed - 1
                6 -> myBag!!.land_6.seed = myBag!!.land_6.seed - 1
                7 -> myBag!!.land_7.seed = myBag!!.land_7.seed - 1
                8 -> myBag!!.land_8.seed = myBag!!.land_8.seed - 1
                9 -> myBag!!.land_9.seed = myBag!!.land_9.seed - 1
            }
        }
    }

    //视频领取种子
    fun seeVideoHoldSeedNumberJianjian() {
        // Lowers the count of seed videos left by one, with no lower bound.
        if (myBag != null) {
            myBag!!.seed_video_num = myBag!!.seed_video_num - 1
        }
    }

    /**
     * Returns the number of seed videos left, or 0 when no bag is loaded.
     */
    fun seeVideoHoldSeedNumber(): Int {
        if (myBag != null) {
            return myBag!!.seed_video_num
        }
        return 0
    }

    //看视频获取加速卡
    fun seeVideoSpeedNUmberJianJian() {
        // Lowers the count of speed-card videos left by one, with no lower bound.
        if (myBag != null) {
            myBag!!.speed_video_num = myBag!!.speed_video_num - 1
        }
    }

    /**
     * Returns the number of speed-card videos left, or 0 when no bag is loaded.
     */
    fun seeVideoHoldSpeedNumber(): Int {
        if (myBag != null) {
            return myBag!!.speed_video_num
        }
        return 0
    }

    /**
     * 增加种子数量
     */
    fun addSeed(postion: Int, numer: Int) {
        // The same count is added to the bag here and to the lands below, so both copies move
        // together. A position outside 1 to 9 changes neither.
        if (myBag != null) {
            when (postion) {
                1 -> myBag!!.land_1.seed = myBag!!.land_1.seed + numer
                2 -> myBag!!.land_2.seed = myBag!!.land_2.seed + numer
                3 -> myBag!!.land_3.seed = myBag!!.land_3.seed + numer
                4 -> myBag!!.land_4.seed = myBag!!.land_4.seed + numer
                5 -> myBag!!.land_5.seed = myBag!!.land_5.seed + numer
                6 -> myBag!!.land_6.seed = myBag!!.land_6.seed + numer
                7 -> myBag!!.land_7.seed = myBag!!.land_7.seed + numer
                8 -> myBag!!.land_8.seed = myBag!!.land_8.seed + numer
                9 -> myBag!!.land_9.seed = myBag!!.land_9.seed + numer
            }
        }
        // The lands update does not depend on the bag, so it still runs when no bag is loaded.
        if (landsResp != null) {
            when (postion) {
                1 -> landsResp!!.land_1.seed_num = landsResp!!.land_1.seed_num + numer
                2 -> landsResp!!.land_2.seed_num = landsResp!!.land_2.seed_num + numer
                3 -> landsResp!!.land_3.seed_num = landsResp!!.land_3.seed_num + numer
                4 -> landsResp!!.land_4.seed_num = landsResp!!.land_4.seed_num + numer
                5 -> landsResp!!.land_5.seed_num = landsResp!!.land_5.seed_num + numer
                6 -> landsResp!!.land_6.seed_num = landsResp!!.land_6.seed_num + numer
                7 -> landsResp!!.land_7.seed_num = landsResp!!.land_7.seed_num + numer
                8 -> landsResp!!.land_8.seed_num = landsResp!!.land_8.seed_num + numer
                9 -> landsResp!!.land_9.seed_num = landsResp!!.land_9.seed_num + numer
            }
        }
        // Fruits listeners are notified even when neither object was present.
        notifyFruitsChange()
    }

    //成熟的水果数量+1
    fun addFruits(farmItemBean: FarmItemBean) {
        // FarmItemBean.postion starts at 0, so adding 1 maps it onto land_1 to land_9. For
        // example, postion 2 updates land_3.
        val postion = farmItemBean.postion + 1

        if (myBag != null) {
            when (postion) {
                1 -> myBag!!.land_1.fruits = myBag!!.land_1.fruits + 1
                2 -> myBag!!.land_2.fruits = myBag!!.land_2.fruits + 1
                3 -> myBag!!.land_3.fruits = myBag!!.land_3.fruits + 1
                4 -> myBag!!.land_4.fruits = myBag!!.land_4.fruits + 1
                5 -> myBag!!.land_5.fruits = myBag!!.land_5.fruits + 1
                6 -> myBag!!.land_6.fruits = myBag!!.land_6.fruits + 1
                7 -> myBag!!.land_7.fruits = myBag!!.land_7.fruits + 1
                8 -> myBag!!.land_8.fruits = myBag!!.land_8.fruits + 1
                9 -> myBag!!.land_9.fruits = myBag!!.land_9.fruits + 1
            }
        }
        // The order's counts are incremented only while an order is set; the copies in landsResp
        // follow the bag.
        if (orderResp != null) {
            // member_fruits counts are strings. A value that is not a whole number throws inside
            // toInt, and the catch drops that increment without a trace.
            try {
                when (postion) {
                    1 -> orderResp!!.member_fruits.land_1 = (orderResp!!.member_fruits.land_1.toInt() + 1).toString()
                    2 -> orderResp!!.member_fruits.land_2 = (orderResp!!.member_fruits.land_2.toInt() + 1).toString()
                    3 -> orderResp!!.member_fruits.land_3 = (orderResp!!.member_fruits.land_3.toInt() + 1).toString()
                    4 -> orderResp!!.member_fruits.land_4 = (orderResp!!.member_fruits.land_4.toInt() + 1).toString()
                    5 -> orderResp!!.member_fruits.land_5 = (orderResp!!.member_fruits.land_5.toInt() + 1).toString()
                    6 -> orderResp!!.member_fruits.land_6 = (orderResp!!.member_fruits.land_6.toInt() + 1).toString()
                    7 -> orderResp!!.member_fruits.land_7 = (orderResp!!.member_fruits.land_7.toInt() + 1).toString()
                    8 -> orderResp!!.member_fruits.land_8 = (orderResp!!.member_fruits.land_8.toInt() + 1).toString()
                    9 -> orderResp!!.member_fruits.land_9 = (orderResp!!.member_fruits.land_9.toInt() + 1).toString()
                }
            } catch (e: Exception) {

            }
        }

        // Adds one to the lands' copy, so fruits_num keeps pace with the bag's fruits.
        if (landsResp != null) {
            when (postion) {
                1 -> landsResp!!.land_1.fruits_num = landsResp!!.land_1.fruits_num + 1
                2 -> landsResp!!.land_2.fruits_num = landsResp!!.land_2.fruits_num + 1
                3 -> landsResp!!.land_3.fruits_num = landsResp!!.land_3.fruits_num + 1
                4 -> landsResp!!.land_4.fruits_num = landsResp!!.land_4.fruits_num + 1
                5 -> landsResp!!.land_5.fruits_num = landsResp!!.land_5.fruits_num + 1
                6 -> landsResp!!.land_6.fruits_num = landsResp!!.land_6.fruits_num + 1
                7 -> landsResp!!.land_7.fruits_num = landsResp!!.land_7.fruits_num + 1
                8 -> landsResp!!.land_8.fruits_num = landsResp!!.land_8.fruits_num + 1
                9 -> landsResp!!.land_9.fruits_num = landsResp!!.land_9.fruits_num + 1
            }
        }
        notifyFruitsChange()
    }

    /**
     * 注册水果改变的观察者
     */
    fun registerFruitsChange(fruitsChangeInterface: FruitsChangeInterface) {
        // Duplicates are skipped, so each listener's changeFruits runs once per notify.
        if (!changeFruitsChangeInterface.contains(fruitsChangeInterface)) {
            changeFruitsChangeInterface.add(fruitsChangeInterface)
        }
    }

    fun unRegisterFruitsChange(fruitsChangeInterface: FruitsChangeInterface) {
        if (changeFruitsChangeInterface.contains(fruitsChangeInterface)) {
            changeFruitsChangeInterface.remove(fruitsChangeInterface)
        }
    }

    fun registerSpeedChange(speedChangeInterface: SpeedChangeInterface) {
        if (!speedChangeInterfaceArray.contains(speedChangeInterface)) {
            speedChangeInterfaceArray.add(speedChangeInterface)
        }
    }

    /**
     * Runs even when no bag is loaded, unlike notifyCoinChange.
     */
    fun notifySpeedChange() {
        for (sci in speedChangeInterfaceArray) {
            sci.changeSpeed()
        }
    }

    fun unRegisterSpeedChange(speedChangeInterface: SpeedChangeInterface) {
        if (speedChangeInterfaceArray.contains(speedChangeInterface)) {
            speedChangeInterfaceArray.remove(speedChangeInterface)
        }
    }

    /**
     * 通知水果数量发生改变
     */
    fun notifyFruitsChange() {
        // Listeners receive no data. They must read the new counts from this object.
        for (fci in changeFruitsChangeInterface) {
            fci.changeFruits()
        }
    }

    /**
     * Reads the speed-card count from the bag, or 0 without one, and caches it in the private
     * field jiasuqi.
     */
    fun jiasuqi(): Int {
        if (myBag != null) {
            jiasuqi = myBag!!.speed_prop_num
            return jiasuqi
        }
        jiasuqi = 0
        return 0
    }

    /**
     * 加速器数量
     */
    private var jiasuqi = 0

    /**
     * Adds speed cards to the bag if one is loaded. Speed listeners are notified either way.
     */
    fun jiasuqiAdd(number: Int) {
        if (myBag != null) {
            myBag!!.speed_prop_num = myBag!!.speed_prop_num + number
        }
        notifySpeedChange()
    }

    /**
     * Uses one speed card with no lower bound. Speed listeners are notified even without a bag.
     */
    fun jiasuqijianjian() {
        if (myBag != null) {
            myBag!!.speed_prop_num = myBag!!.speed_prop_num - 1
        }
        notifySpeedChange()
    }

    /**
     * 加速器还需要时间
     */
    fun jiasujishijian(): Int {
        // Returns the speed-card seconds stored in the bag, or 0 without a bag.
        if (myBag != null) {
            return myBag!!.speed_prop_second
        }
        return 0
    }

    fun currentServerTime(): Long {
        // Estimates server time as the last saved server time plus the local time elapsed since it
        // was saved. For example, a saved server time of 1,000,000 ms with a local time of 5,000
        // at save and 8,000 now gives 1,003,000. Before any save, the server part defaults to 0
        // and the elapsed part is about 0.
        return SpManager.getLong("current_server", 0L) + (System.currentTimeMillis() - SpManager.getLong("localTime_", System.currentTimeMillis()))
    }

    fun getTime(time: Long): String {
        // Uses the device's default time zone and locale, so the same millisecond value can print
        // differently on other devices.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(Date(time))
    }

    fun showTime(time: Long) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        LogUtils.e("time", sdf.format(Date(time)))
    }

    /**
     * 保存获取到的服务器时间
     */
    fun saveCurrentServerTime(time: String) {
        // The text must match the yyyy-MM-dd HH:mm:ss pattern, or parse throws ParseException. The
        // text is read in the device's time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = sdf.parse(time)
        SpManager.save("current_server", date.time)
        // Saves the local clock at the same moment as the server time. currentServerTime measures
        // elapsed time from this saved pair.
        SpManager.save("localTime_", System.currentTimeMillis())
    }

    /**
     * Replaces the order and tells fruits listeners, so order progress views refresh.
     */
    fun setOrderRespx(data: OrderResp) {
        this.orderResp = data
        if (orderResp != null) {
            notifyFruitsChange()
        }
    }

    /**
     * check当前的order数据是否满足
     */
    fun checkOrderRespComplement(data: OrderResp): Boolean {
        // This replaces the stored order before checking, because orderItems reads orderResp.
        this.orderResp = data
        // Builds progress rows from the order that was just stored, one row per land the rule asks
        // for.
        val orderItemDatas = orderItems()
        // Starts as true, so an order with no rule lands counts as complete.
        var isComplement = true
        for (orderItemData in orderItemDatas) {
            // Every row must reach its total. For example, current "4" with total "5" makes the
            // whole order incomplete. Non-numeric strings throw NumberFormatException.
            if (orderItemData.current.toInt() < orderItemData.total.toInt()) {
                isComplement = false
            }
        }
        return isComplement
    }

    /**
     * 当前订单信息
     */
    fun orderItems(): ArrayList<PlantBean> {
        // With no order set, an empty list is returned.
        val listData = ArrayList<PlantBean>()
        if (orderResp != null) {

            // A land is included only when the rule sets a value for it. The member's count is
            // shown as current and the rule value as total.
            if (orderResp!!.rule.land_1 != null) {
                listData.add(
                    PlantBean(
                        YUMI,
                        20,
                        orderResp!!.member_fruits.land_1.toString(),
                        orderResp!!.rule.land_1.toString(),
                        "玉米"
                    )
                )
            }
            if (orderResp!!.rule.land_2 != null) {
                listData.add(
                    PlantBean(
                        TUDOU,
                        20,
                        orderResp!!.member_fruits.land_2.toString(),
                        orderResp!!.rule.land_2.toString(),
                        "土豆"
                    )
                )
            }
            if (orderResp!!.rule.land_3 != null) {
                listData.add(
                    PlantBean(
                        XIHONGSHI,
                        20,
                        orderResp!!.member_fruits.land_3.toString(),
                        orderResp!!.rule.land_3.toString(),
                        "西红柿"
                    )
                )
            }
            if (orderResp!!.rule.land_4 != null) {
                listData.add(
                    PlantBean(
                        PINGGUO,
                        20,
                        orderResp!!.member_fruits.land_4.toString(),
                        orderResp!!.rule.land_4.toString(),
                        "苹果"
                    )
                )
            }
            if (orderResp!!.rule.land_5 != null) {
                listData.add(
                    PlantBean(
                        XIANGJIAO,
                        20,
                        orderResp!!.member_fruits.land_5.toString(),
                        orderResp!!.rule.land_5.toString(),
                        "香蕉"
                    )
                )
            }
            if (orderResp!!.rule.land_6 != null) {
                listData.add(
                    PlantBean(
                        XIGUA,
                        20,
                        orderResp!!.member_fruits.land_6.toString(),
                        orderResp!!.rule.land_6.toString(),
                        "西瓜"
                    )
                )
            }
            if (orderResp!!.rule.land_7 != null) {
                listData.add(
                    PlantBean(
                        PUTAO,
                        20,
                        orderResp!!.member_fruits.land_7.toString(),
                        orderResp!!.rule.land_7.toString(),
                        "葡萄"
                    )
                )
            }
            if (orderResp!!.rule.land_8 != null) {
                listData.add(
                    PlantBean(
                        JI,
                        20,
                        orderResp!!.member_fruits.land_8.toString(),
                        orderResp!!.rule.land_8.toString(),
                        "鸡蛋"
                    )
                )
            }
            if (orderResp!!.rule.land_9 != null) {
                listData.add(
                    PlantBean(
                        ZHU,
                        20,
                        orderResp!!.member_fruits.land_9.toString(),
                        orderResp!!.rule.land_9.toString(),
                        "猪肉"
                    )
                )
            }

        }

        // Progress is a whole percentage, capped at 100.
        for (postion in listData.indices) {
            val bean = listData[postion]
            // For example, current 3 of total 8 gives 3/8*100 = 37.5, which is cut to 37. Current
            // 10 of total 8 hits the first branch and gives 100. Current 0 with total 0 also gives
            // 100, so the float division never runs with a zero total.
            bean.progress =
                if (bean.current.toInt() >= bean.total.toInt())
                    100 else
                    (bean.current.toFloat() / bean.total.toFloat() * 100).toInt()
            LogUtils.e("TAG","bean.progress=${bean.progress}")
        }
        return listData
    }

    /**
     * 红包目标次数加一
     */
    fun addDakaVideoNumber() {
        // Adds one to the red-packet target count, only while lands are set.
        if (landsResp != null) {
            landsResp!!.red_target_info.memberRedNum = landsResp!!.red_target_info.memberRedNum + 1
        }
    }

    /**
     * Overwrites the same counter with a given value, only while lands are set.
     */
    fun setDakaVideoNumber(number: Int) {
        if (landsResp != null) {
            landsResp!!.red_target_info.memberRedNum = number
        }
    }

    //云朵次数减一
    fun yunduocisujianjian(): Int {
        // Uses one cloud with no lower bound.
        if (myBag != null) {
            myBag!!.cloud_num = myBag!!.cloud_num - 1
        }
        // Returns the count after the decrement, or 0 with no bag.
        return myBag?.cloud_num ?: 0
    }

    fun yunduocishu(): Int {
        if (myBag != null) {
            return myBag!!.cloud_num
        }
        return 0
    }

    //宝箱次数减一
    fun baoxiangcishujianjian() {
        // Uses one chest with no lower bound. There is no return value.
        if (myBag != null) {
            myBag!!.fly_box_num = myBag!!.fly_box_num - 1
        }
    }

    /**
     * Returns the number of chests left, or 0 when no bag is loaded.
     */
    fun baoxiangcisu(): Int {
        if (myBag != null) {
            return myBag!!.fly_box_num
        }
        return 0
    }


    /**
     * 病虫害
     */
    /**
     * 农田耕作运算数次
     */
    fun farmTimesAdd(postion: Int, block: (Int) -> Unit) {
        // Each land keeps its own call counter in SpManager, so the count survives restarts.
        val timeKey = "whitch_land_${postion}_time"
        var time = SpManager.getInt(timeKey, 0)
        // The counter is saved even when no bag is loaded, so those calls still count toward the
        // next trigger.
        time++
        SpManager.save(timeKey, time)
        if (myBag != null) {
            LogUtils.showMsg("LogUtils", "it.insecticide=${myBag!!.insecticide}  times=${time}")
            // A trigger happens on every insecticide-th call. For example, with insecticide 3,
            // calls 1 and 2 do nothing and call 3 checks the flag. With insecticide 0 there is
            // never a trigger, which also avoids dividing by zero.
            if (myBag!!.insecticide != 0 && time % myBag!!.insecticide == 0) {
                val whichLandKey = "whitch_land_" + postion.toString()
                val currentLandPostion = SpManager.getInt(whichLandKey, -1)
                // Fires only while the land is unflagged (-1 or missing). A flagged land keeps
                // counting, and block is not called again until clearWhichLandErr resets the flag.
                if (currentLandPostion < 0) {
                    Report.onEvent("tudishachongjichufa", "用户触发农作物需要杀虫状态")
                    // Resetting the counter and setting the flag to 1 before calling block means a
                    // fresh cycle of insecticide calls is needed after the flag is cleared.
                    SpManager.save(timeKey, 0)
                    SpManager.save(whichLandKey, 1)
                    block(postion)
                }
            }
        }
    }

    /**
     * 清除掉落该postion的土地标记位
     */
    fun clearWhichLandErr(postion: Int) {
        // Removes the pest flag and restarts the counter together, so the next trigger needs a
        // full insecticide cycle again.
        SpManager.save("whitch_land_" + postion.toString(), -1)
        SpManager.save("whitch_land_${postion}_time", 0)
    }

    /**
     * 查询当前地块是否有虫害存在，如果有则返回跟地块对应的事件
     */
    fun whichLandErr(postion: Int): Int {
        // Returns the stored flag (1 when pests are set) or -1. With a bag loaded and insecticide
        // 0, -1 is returned whatever flag is stored.
        if (myBag != null) {
            if (myBag!!.insecticide == 0) {
                return -1
            } else {
                return SpManager.getInt("whitch_land_" + postion.toString(), -1)
            }
        } else if (myBag == null && SpManager.getInt("insecticide",-1)>0) {
            return SpManager.getInt("whitch_land_" + postion.toString(), -1)
        }
        return -1
    }

}
