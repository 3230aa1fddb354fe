/*
 * Result of a task event report: task status, today's activity and active days.
 */
package com.jy.utils.cpa;

public class CpaEventResp {
    // 任务状态，5:任务完成
    public int init_status;

    public boolean is_today_active;

    public int active_days;
}
