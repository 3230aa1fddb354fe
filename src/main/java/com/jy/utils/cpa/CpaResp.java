/*
 * Gson-mapped task-list response with a code, a message and a list of task entries.
 */
package com.jy.utils.cpa;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CpaResp {

    // 当前任务类型，可能值 task(任务交易) withdraw(立即使用提现) bonus(红包) cash(现金)
    public static final String task = "task";
    public static final String withdraw = "withdraw";
    public static final String bonus = "bonus";
    public static final String cash = "cash";
    public int code;
    public String message;
    public List<CpaBean> data;

    /**
     * One task entry; Serializable, and also stored as JSON in SpManager by CpaManager's daily
     * caches.
     */
    public static class CpaBean implements Serializable {

        // uid md5
        public String uid_md5;
        /**
         * Identifies the task; CpaManager.remove matches on it and every report sends it.
         */
        public String task_uuid;
        /**
         * Compared with apkList entries, and used in SpManager flags keyed as cpa- plus this name.
         */
        public String package_name;
        public String app_name;
        public int active_days;

        //	激活广告的id
        @SerializedName("id")
        public String activation_id;
        public String icon;

        /**
         * Its MD5 names the local apk file in downloadApk.
         */
        public String download_url;

        // 任务状态，5:任务完成
        public int init_status;

        // 任务类型，可为空
        public String task_type;

        public boolean is_today_active;
        public int local_task; // 1:为自有任务

        public int retention_days;
        // 应用大小
        public int package_size;

        public boolean new_pop_style;

        public String event_type_list;

        public boolean v2_style;

        public int click_type;

        public String bonus_type; // 红包样式
        public String bonus_word; // 口令任务文案
        public String task_bonus; // 任务奖励
        public String withdraw_rule_desc; // 提现规则文案
        public List<String> rank_withdraw_list;

        public int task_class;
        // 本地补充状态：是否为留存任务
        public boolean isKeepTask = false;
    }
}
