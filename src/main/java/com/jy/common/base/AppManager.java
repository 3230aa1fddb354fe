/*
 * Keeps a process-wide list of running activities that callers register and unregister. Activities
 * can then be looked up or finished by simple class name, or all finished at once.
 */
package com.jy.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity管理类（单例模式实现）
 * <p>
 * 1.添加Activity到管理 2.从管理类中移除Activity 3.退出所以Activity，用户关闭应用使用
 */

public class AppManager {
    private static AppManager instance;
    //创建一个全局变量用于存放所有在运行的activity
    private final List<Activity> dataList = new ArrayList<>();

    //单例模式实现
    private AppManager() {
    }

    /**
     * 单例模式中获取AppManager实例
     *
     * @return AppManager实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }


    /**
     * 将在启动的activity添加到集合dataList中
     */
    public void add(Activity activity) {
        // Duplicates are kept, and remove drops only the first equal entry.
        dataList.add(activity);
    }

    /**
     * 将关闭的activity从集合dataList中移除
     */
    public void remove(Activity activity) {
        dataList.remove(activity);
    }

    /**
     * @Description: 关闭所有Activity
     */
    public void finishAllActivity() {
        // finish only requests closing; the list is cleared right after so later lookups no longer
        // see these activities.
        for (Activity activity : dataList) {
            if (null != activity) {
                activity.finish();
            }
        }
        dataList.clear();
    }

    public boolean hasActivity(String valueName) {
        for (Activity activity : dataList) {
            // Compares simple names only, so same-named classes from different packages both
            // match.
            if (activity.getClass().getSimpleName().equals(valueName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * finish某个Activity界面
     */
    public void finishActivityByName(String... valueName) {
        if (valueName != null && valueName.length > 0) {
            for (String s : valueName) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the scan. Every instance matching a name is finished and dropped, and a null or
                // empty argument does nothing.
                Iterator<Activity> it = dataList.iterator();
                while (it.hasNext()) {
                    Activity next = it.next();
                    if (next != null && s.equals(next.getClass().getSimpleName())) {
                        next.finish();
                        it.remove();
                    }
                }
            }
        }
    }
}
