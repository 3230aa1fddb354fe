/*
 * Keeps an in-memory list of app-install tasks fetched from the server and reports task events
 * back to it. One shared instance holds installTaskList and apkList, whose entries are compared
 * with task package names. initCpaData reads apkList in the background and, when a token is
 * cached, calls fetchData after 10 seconds. fetchData replaces installTaskList, dropping completed
 * tasks for apps in apkList whose cpa- flag was never saved, and posts CpaGetInstallTaskEvent.
 * Lookup methods pick a task by type, own-task flag and status, and report methods send events
 * carrying the task's ids and the device IMEI. A per-day retention task is picked from yesterday's
 * completed tasks cached in SpManager.
 */
package com.jy.utils.cpa;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltelin.CommonHost;
import com.raltelin.ziyou_ad.utils.MD5Util;
import com.jy.common.resp.TaskRewardResp;
import com.jy.utils.AppGlobals;
import com.jy.utils.bean.RespJson;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.cpa.event.InstallTaskComplateEvent;
import com.jy.utils.utils.ApkUtils;
import com.jy.game.utils.LogToFile;
import com.jy.utils.utils.PhoneUtils;
import com.jy.utils.utils.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CpaManager {

    // 当前任务类型，可能值 task(任务交易) withdraw(立即使用提现) bonus(红包) cash(现金)
    public static final String task = "task";
    public static final String withdraw = "withdraw";

    /**
     * Shared, mutable current task type, empty until set; installReport sends it with
     * install_finish and copies it into the task on success.
     */
    public static String task_type = "";

    public static final String url = CommonHost.host + "/api_v2/activationA4/storeActivation";

    /**
     * Event names sent in report's event field; activation, install_finish and download are the
     * ones sent by methods here.
     */
    public static final String activation = "activation";
    public static final String download = "download";
    public static final String install_finish = "install_finish";
    public static final String expose = "expose";
    public static final String retention = "retention"; // 留存
    public static final String TAG = "---CpaManager---";
    /**
     * Prefix for SpManager flags keyed by package name; true means downloadApk started installing
     * that package, which stops fetchData from dropping its completed task.
     */
    public static final String prefix = "cpa-";
    /**
     * Prefix for the SpManager key, followed by the apk file name, under which a stored download
     * path is read.
     */
    public static final String downloaded = "downloaded";
    // 是否首次初始化数据
    private static volatile boolean isFirstInit = true;
    /**
     * Public Downloads directory on external storage with a trailing separator, so a file name can
     * be appended directly; computed once when the class loads.
     */
    public static String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + android.os.Environment.DIRECTORY_DOWNLOADS + File.separator;
    /**
     * Last response with code 200; its data list becomes installTaskList.
     */
    private CpaResp mCpaResp = null;
    /**
     * True while a task-list request is in flight; fetchData returns early while it is set.
     */
    private boolean isLoading = false;
    /**
     * Pending 10-second fetch; fetchData disposes it, so an earlier explicit fetch cancels it.
     */
    private Disposable delayTask;


    /**
     * Once per process: reads the installed apps and schedules the task list. It is synchronized
     * so concurrent first calls still see a single transition.
     */
    public static synchronized void initCpaData() {
        if (!isFirstInit) return;

        isFirstInit = false;
        getInstance().delayGetInstalledAppList();
    }

    // 延迟加载
    private void delayGetInstalledAppList() {
        // Reads the app list off the main thread and appends the results; a null result adds
        // nothing and errors are only printed.
        Observable.just(1)
                .map(it -> ApkUtils.getApkInstallList())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        it -> {
                            if (it != null) {
                                apkList.addAll(it);
                            }
                        },
                        Throwable::printStackTrace
                );

        // The timed fetch is scheduled only when a token is cached. If the background read has not
        // finished when it fires, fetchData filters against a partial or empty apkList.
        if (!TextUtils.isEmpty(CacheManager.getToken())) {
            delayTask = Observable.timer(10, TimeUnit.SECONDS)
                    .subscribe(it -> fetchData(),
                            it -> {
                                it.printStackTrace();
                                // A timer error still triggers the fetch.
                                fetchData();
                            }
                    );
        }
    }

    private static CpaManager instance;

    private static Map<String, String> getParams() {
        return new HashMap<>();
    }

    private CpaManager() {

    }


    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both passed the first check from creating two.
     */
    public static CpaManager getInstance() {
        if (instance == null) {
            synchronized (CpaManager.class) {
                if (instance == null) {
                    instance = new CpaManager();
                }
            }
        }

        return instance;
    }

    /**
     * Filled by delayGetInstalledAppList or replaced by setApkList; fetchData and getLiucunCpa
     * compare task package names against its entries.
     */
    private List<String> apkList = new ArrayList<>();
    // 已安装应用列表
    public List<String> getApkList() {
        return apkList;
    }

    public void setApkList(List<String> data) {
        // A null argument keeps the current list; otherwise the list reference itself is replaced,
        // not copied.
        if (data != null) apkList = data;
    }

    public void downloadApk(Context context,String task_type,CpaResp.CpaBean cpaModel) {
        // The local file name is the MD5 of the download URL plus .apk, so a given URL always maps
        // to the same file in absolutePath.
        String apkName = MD5Util.getMD5(cpaModel.download_url) + ".apk";
        // Previously stored path for this file name, or empty when none was saved.
        String downloadPath = SpManager.getString(downloaded +apkName,"");

        File f = new File(absolutePath+apkName);
        // Order: a valid file in absolutePath wins, then a valid stored path, and only when
        // neither checks out is the download reported.
        if (ApkUtils.checkApkFileIsVaild(f.getAbsolutePath())) {
            // Flags the package before installing, so fetchData keeps its completed task instead
            // of dropping it.
            SpManager.save(prefix + cpaModel.package_name, true);

            ApkUtils.installApk(context, f.getAbsolutePath());

        } else if (!TextUtils.isEmpty(downloadPath) && ApkUtils.checkApkFileIsVaild(downloadPath)){
            // 检查下载地址是否可用
            SpManager.save(prefix + cpaModel.package_name, true);
            ApkUtils.installApk(context, downloadPath);

        } else {
            // Reports the download event with both results ignored and tells the user to install
            // later; the task_type parameter, which shadows the static field, is what gets sent.
            report(cpaModel,task_type,CpaManager.download,(resp) -> {},(e) -> {});
            Toast.show("正在下载，稍后请安装");
        }
    }

    /**
     * Current task list, replaced wholesale by each code-200 fetchData; the lookups and removals
     * work on it directly.
     */
    private List<CpaResp.CpaBean> installTaskList = new ArrayList<>();

    public List<CpaResp.CpaBean> getInstallTaskList() {
        return installTaskList;
    }

    /**
     * Returns false when any cached task is untyped or has the given type, since such a task can
     * be reused. Otherwise, including an empty list, it starts fetchData and returns true; with
     * tasks typed only withdraw, asking for task fetches and returns true.
     */
    public static boolean isNeedReload(String tasktype) {
        List<CpaResp.CpaBean> installTaskList = getInstance().installTaskList;
        if (installTaskList != null && installTaskList.size() > 0) {
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (TextUtils.isEmpty(item.task_type) || item.task_type.equals(tasktype)) {
                    return false;
                }
            }
            getInstance().fetchData();
            return true;
        } else {
            getInstance().fetchData();
            return true;
        }
    }

    // 移除已完成任务
    public void remove(CpaResp.CpaBean cpaBean) {
        try {

            if (installTaskList != null) {
                for (CpaResp.CpaBean item : installTaskList) {
                    // Matches by task_uuid and removes only the first match; the posted event
                    // carries the argument bean, not the list item.
                    if (item.task_uuid.equals(cpaBean.task_uuid)) {
                        installTaskList.remove(item);
                        EventBus.getDefault().post(new InstallTaskComplateEvent(cpaBean));

                        // The break is required: the removal changed the list, and continuing the
                        // for-each loop would throw ConcurrentModificationException, which the
                        // catch below would swallow.
                        break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 当前相同类型的任务正在做(未激活完成)
    public static CpaResp.CpaBean getCpaTasking(String tasktype) {
        // Returns the first task of this type whose init_status is not 5, or null when none
        // matches or the list is empty.
        List<CpaResp.CpaBean> installTaskList = getInstance().installTaskList;
        if (installTaskList != null && installTaskList.size() > 0) {
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.init_status != 5) {
                    return item;
                }
            }
        }

        return null;
    }

    // 当前相同类型的自有任务
    public static CpaResp.CpaBean getCpaOwnTask(String tasktype) {
        // Three passes over own tasks (local_task 1), each returning its first hit: unfinished of
        // this type, then of this type with any status, then untyped. An own task of this type
        // with status 5 is returned only if no unfinished one of that type exists.
        List<CpaResp.CpaBean> installTaskList = getInstance().installTaskList;
        if (installTaskList != null && installTaskList.size() > 0) {
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.local_task == 1 && item.init_status != 5) {
                    return item;
                }
            }

            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.local_task == 1) {
                    return item;
                }
            }

            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (TextUtils.isEmpty(item.task_type) && item.local_task == 1) {
                    return item;
                }
            }
        }
        return null;
    }

    // 当前相同类型的其他任务
    public static CpaResp.CpaBean getCpaOtherTask(String tasktype) {
        // Same three passes as getCpaOwnTask, but over tasks whose local_task is not 1.
        List<CpaResp.CpaBean> installTaskList = getInstance().installTaskList;
        if (installTaskList != null && installTaskList.size() > 0) {
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.local_task != 1 && item.init_status != 5) {
                    return item;
                }
            }
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.local_task != 1) {
                    return item;
                }
            }

            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (TextUtils.isEmpty(item.task_type) && item.local_task != 1) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Four passes, first hit wins: an unfinished task of this type, own or not; an own task of
     * this type with any status; an own untyped task; any untyped task. Because the first pass
     * ignores local_task, an unfinished non-own task beats a finished own one.
     */
    public CpaResp.CpaBean getCpaTask(String tasktype) {

        if (installTaskList != null && installTaskList.size() > 0) {
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.init_status != 5) {
                    return item;
                }
            }
            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (item.task_type.equals(tasktype) && item.local_task == 1) {
                    return item;
                }
            }

            for (CpaResp.CpaBean item : installTaskList) {
                // 已经初始化的任务可以继续使用
                if (TextUtils.isEmpty(item.task_type) && item.local_task == 1) {
                    return item;
                }
            }

            for (CpaResp.CpaBean item : installTaskList) {
                if (TextUtils.isEmpty(item.task_type)) return item;
            }
        }
        return null;
    }

    // 获取任务
    public void fetchData() {
        // Cancels the pending 10-second fetch, so this call replaces it rather than running a
        // second time.
        if (delayTask != null)
            delayTask.dispose();

        // A call made while a request is in flight returns here; its caller still gets the
        // CpaGetInstallTaskEvent posted when that request finishes.
        if (isLoading) return;

        isLoading = true;

        Map<String, String> map = new HashMap<>();
        // A failure while collecting device values is only printed, and the request goes out with
        // whatever entries were added before it.
        try {
            map.put("imei", PhoneUtils.getIMEI());
            map.put("package", AppGlobals.getApplication().getPackageName());
            map.put("version", PhoneUtils.getAppVersion());
            map.put("cityName", CacheManager.getCityName());
            map.put("local_type", "1");

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpCpa.getInstance().api()
                .ads_task_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        it -> {
                            // Cleared before processing, so a caught exception below cannot leave
                            // later fetches blocked.
                            isLoading = false;
                            LogToFile.log("cpa --- 获取任务 " + it.code + ":" + it.message);
                            try {
                                // Only code 200 replaces the task list; any other code keeps the
                                // previous one.
                                if (it.code == 200) {

                                    mCpaResp = it;

                                    // 如果是已安装的应用，则要检查是否上报完成。
                                    Iterator<CpaResp.CpaBean> rit = it.data.iterator();
                                    // The iterator is used so tasks can be removed during the
                                    // scan.
                                    while (rit.hasNext()) {
                                        CpaResp.CpaBean item = rit.next();
                                        for (String apk : apkList) {
                                            // A task is dropped only when its package is in
                                            // apkList, its init_status is 5 and its cpa- flag was
                                            // never saved. Package a.b with status 5, present in
                                            // apkList and with no cpa-a.b flag, is removed and
                                            // reported through repeatTask; with the flag it stays.
                                            if (item.package_name.equals(apk) && item.init_status == 5) {
                                                if (!SpManager.getBoolean(prefix + item.package_name, false)) {
                                                    rit.remove();
                                                    // 提交不相关应用
                                                    repeatTask(item.uid_md5, item.package_name, item.local_task);
                                                }
                                                // Stops at the first apkList entry that matches the
                                                // package, whether or not the task was removed.
                                                break;
                                            }
                                        }
                                    }

                                    // installTaskList then shares the filtered list object with
                                    // mCpaResp.
                                    installTaskList = mCpaResp.data;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Posted after success, non-200 codes and caught errors alike, so
                            // listeners always hear that the fetch ended.
                            EventBus.getDefault().post(new CpaGetInstallTaskEvent());
                        },
                        e -> {
                            isLoading = false;
                            e.printStackTrace();
                            LogToFile.log("cpa --- 获取任务 失败" );
                            // Failure also posts the event and leaves the old list in place.
                            EventBus.getDefault().post(new CpaGetInstallTaskEvent());
                        }
                );
    }

    /**
     * 提交重复任务
     *
     * @param packageName
     */
    public static void repeatTask(String packageName) {
        // Removes the first task with this package, posts its completion event and reports it as a
        // repeat; a package with no task changes nothing.
        List<CpaResp.CpaBean> installTaskList = getInstance().installTaskList;

        if (installTaskList != null) {
            Iterator<CpaResp.CpaBean> it = installTaskList.iterator();
            while (it.hasNext()) {
                CpaResp.CpaBean item = it.next();
                if (item.package_name.equals(packageName)) {
                    // Removal goes through the list rather than the iterator, so the break below
                    // is what keeps the loop from advancing over a modified list.
                    installTaskList.remove(item);
                    EventBus.getDefault().post(new InstallTaskComplateEvent(item));
                    getInstance().repeatTask(item.uid_md5, packageName, item.local_task);
                    break;
                }
            }
        }
    }

    /**
     * 提交重复任务
     *
     * @param packageName
     */
    private void repeatTask(String uid, String packageName, int local_task) {
        Map<String, String> map = new HashMap<>();
        try {
            // A null uid is sent as an empty string; task_service is added only for own tasks.
            map.put("uid_md5", uid == null ? "" : uid);
            map.put("package_name", packageName);
            map.put("imei", PhoneUtils.getIMEI());
            if (local_task == 1) {
                map.put("task_service", "local");
            }

            LogToFile.log("cpa --- 上报无效任务 " + packageName);
            // Sent without switching to the main thread; success is ignored and errors are only
            // printed.
            HttpCpa.getInstance().api()
                    .repeat_task(map)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            it -> {
                            },
                            Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查应用是否已经安装
     *
     * @param name
     * @return
     */
    public static boolean isInstalled(String name) {
        return ApkUtils.isInstall(name);
    }

    /**
     * 任务回调接口公共方法
     *
     * @param cpaBean
     * @param task_type
     * @param event
     * @param call
     * @param errCall
     * @return
     */
    public static Disposable report(
            CpaResp.CpaBean cpaBean,
            String task_type,
            String event,
            Consumer<RespJson<CpaEventResp>> call,
            Consumer<Throwable> errCall) {
        // Every report carries task_uuid, uid_md5 (empty when null), event, type and IMEI;
        // task_service=local is added only when local_task is 1.
        Map<String, String> map = new HashMap<>();

        map.put("task_uuid", cpaBean.task_uuid);
        map.put("uid_md5", cpaBean.uid_md5 == null ? "" : cpaBean.uid_md5);
        map.put("event", event);
        map.put("type", task_type);
        map.put("imei", PhoneUtils.getIMEI());
        if (cpaBean.local_task == 1) {
            map.put("task_service", "local");
        }

        // Results reach the caller's consumers on the main thread; the returned Disposable lets
        // the caller cancel the request.
        return HttpCpa.getInstance().api()
                .report_task(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        call,
                        errCall
                );
    }

    public static Disposable reportOwnTask(
            CpaResp.CpaBean cpaBean,
            String task_type,
            String event,
            Consumer<RespJson<CpaEventResp>> call,
            Consumer<Throwable> errCall) {
        Map<String, String> map = new HashMap<>();

        map.put("task_uuid", cpaBean.task_uuid);
        map.put("uid_md5", cpaBean.uid_md5 == null ? "" : cpaBean.uid_md5);
        map.put("event", event);
        map.put("type", task_type);
        map.put("imei", PhoneUtils.getIMEI());
        // Unlike report, task_service is always local here, whatever local_task holds.
        map.put("task_service", "local");

        return HttpCpa.getInstance().api()
                .report_task(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        call,
                        errCall
                );
    }

    public static Disposable reportOwnTask(
            CpaResp.CpaBean cpaBean,
            String task_type,
            String event) {
        Map<String, String> map = new HashMap<>();

        map.put("task_uuid", cpaBean.task_uuid);
        map.put("uid_md5", cpaBean.uid_md5 == null ? "" : cpaBean.uid_md5);
        map.put("event", event);
        map.put("type", task_type);
        map.put("imei", PhoneUtils.getIMEI());
        map.put("task_service", "local");

        // Fire-and-forget variant: no main-thread switch, success ignored, errors only printed.
        return HttpCpa.getInstance().api()
                .report_task(map)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        it -> {
                        },
                        Throwable::printStackTrace
                );
    }

    // 对于唤醒，激活接口复用以下参数
    private static Disposable jihuo(CpaResp.CpaBean cpaBean,
                                    String tasktype,
                                    Consumer<RespJson<CpaEventResp>> call,
                                    Consumer<Throwable> errCall
    ) {
        // Activation reuses report with the activation event.
        return report(cpaBean, tasktype, activation, call, errCall);
    }


    public static Disposable install(CpaResp.CpaBean cpaBean,
                                     String tasktype,
                                     Consumer<RespJson<CpaEventResp>> call,
                                     Consumer<Throwable> errCall
    ) {
        // Sends install_finish for the given task type.
        return report(cpaBean, tasktype, install_finish, call, errCall);
    }

    /**
     * 做任务 激活接口
     */
    public static Disposable taskJihuo(
            CpaResp.CpaBean cpaBean,
            Consumer<RespJson<CpaEventResp>> call,
            Consumer<Throwable> errCall
    ) {
        return jihuo(cpaBean, task, call, errCall);
    }

    /**
     * 去提现 激活接口
     */
    public static Disposable withdrawJihuo(
            CpaResp.CpaBean cpaBean,
            Consumer<RespJson<CpaEventResp>> call,
            Consumer<Throwable> errCall
    ) {
        return jihuo(cpaBean, withdraw, call, errCall);
    }

    /**
     * 上报安装完成
     *
     * @param packageName
     */
    public static void installReport(String packageName) {
        try {
            // Only the first task with this package is reported; the loop breaks right after
            // starting its request.
            for (CpaResp.CpaBean bean : getInstance().installTaskList) {
                if (bean.package_name.equals(packageName)) {

                    LogToFile.log("cpa --- " + bean.app_name + "已安装，开始上报");
                    // Sends the current static task_type, not a value stored on the task.
                    CpaManager.install(bean,task_type,new Consumer<RespJson<CpaEventResp>>() {
                        @Override
                        public void accept(RespJson<CpaEventResp> cpaEventRespRespJson) throws Exception {
                            LogToFile.log("cpa --- " + bean.app_name + "上报结果 " + cpaEventRespRespJson.getCode() + ":" + cpaEventRespRespJson.getMessage());
                            if (cpaEventRespRespJson.success()) {
                                // Copies task_type as it stands when the response arrives and
                                // marks the task with init_status 7.
                                bean.task_type = CpaManager.task_type;
                                bean.init_status = 7;
                            }
                            // The task itself is posted on success and on failure, so listeners
                            // refresh whatever the outcome.
                            EventBus.getDefault().post(bean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            LogToFile.log("cpa --- " + bean.app_name + "上报失败 " + throwable.getMessage());
                            EventBus.getDefault().post(bean);

                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回任务奖励信息
     *
     * @param task_uuid
     * @param package_name
     * @param call
     * @param errCall
     */
    public static void get_task_modal(String task_uuid,
                                      String package_name,
                                      String activation_id,
                                      String local_task_id,
                                      String tasktype,
                                      int local_task,
                                      Consumer<RespJson<TaskRewardResp>> call,
                                      Consumer<Throwable> errCall) {
        // task_service is sent as an empty string for non-own tasks, where report would leave the
        // key out; results reach the consumers on the main thread, and no Disposable is returned
        // to cancel with.
        Map<String, String> map = new HashMap<>();


        map.put("task_uuid", task_uuid);
        map.put("package_name", package_name);
        map.put("activation_id", activation_id);
        map.put("local_task_id", local_task_id);
        map.put("task_service", local_task == 1 ? "local" : "");
        map.put("imei", PhoneUtils.getIMEI());
        map.put("type", tasktype);

        HttpCpa.getInstance().api()
                .get_task_modal(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call, errCall);
    }

    /**
     * 缓存当天完成的所有CPA任务
     * @param cpaBean
     */
    public static void cacheAlreadyComplateCpaTask(CpaResp.CpaBean cpaBean) {
        if (cpaBean == null) return;
        try {
            // One list per calendar day: the key ends with today's date in yyyyMMdd form, which
            // getLiucunCpa reads back the next day.
            String dayStr = new SimpleDateFormat("yyyyMMdd").format(new Date());

            String beanListJson = SpManager.getString(CacheKeys.cacheAlreadyComplateCpaTask + dayStr, "[]");
            ArrayList<CpaResp.CpaBean> beanList = null;
            try {
                // Unreadable JSON leaves beanList null, so a new list is started and overwrites
                // the stored one.
                beanList = new Gson().fromJson(beanListJson, new TypeToken<ArrayList<CpaResp.CpaBean>>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            // There is no duplicate check, so saving the same task twice stores it twice.
            beanList.add(cpaBean);
            SpManager.save(CacheKeys.cacheAlreadyComplateCpaTask + dayStr, new Gson().toJson(beanList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据概率与缓存结果情况来返回一个单个留存任务，并且缓存
     * @return
     */
    public static CpaResp.CpaBean getLiucunCpa() {
        try {
            String dayStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String spKeyPrefix = CacheKeys.cpa_keep_task_day + dayStr + "_";
            // The first-open flag is read and cleared before any other check, so only the first
            // call each day can pick a task; if that call returns null, no bean is stored and
            // later calls that day also return null.
            boolean isFristOpen = SpManager.getBoolean(spKeyPrefix + "is_first_open", true);
            SpManager.save(spKeyPrefix + "is_first_open", false);
            if (isFristOpen) {
                // A missing or non-positive rate turns retention tasks off.
                int rate = SpManager.getInt(CacheKeys.cpa_manager_keep_task_rate, 0);
                if (rate <= 0) {
                    return null;
                }
                // nextInt(100) yields 0 to 99, and values at or above rate skip the task. With rate
                // 30, draws 0..29 pass, 30 in 100. Any rate of 100 or more always passes.
                if (new Random().nextInt(100) >= rate) {
                    return null;
                }
                // Yesterday's key, computed as the current time minus 24 hours.
                String beforeDayStr = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis() - 24*60*60*1000);
                String beanListJson = SpManager.getString(CacheKeys.cacheAlreadyComplateCpaTask + beforeDayStr, "[]");
                ArrayList<CpaResp.CpaBean> beanList = null;
                try {
                    beanList = new Gson().fromJson(beanListJson, new TypeToken<ArrayList<CpaResp.CpaBean>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (beanList != null && beanList.size() > 0) {
                    ArrayList<CpaResp.CpaBean> useBeanList = new ArrayList<>();
                    // Keeps only tasks whose package appears in apkList.
                    for (CpaResp.CpaBean bean : beanList) {
                        for (String apkItem : CpaManager.getInstance().getApkList()) {
                            if (bean.package_name.equals(apkItem)) {
                                useBeanList.add(bean);
                                break;
                            }
                        }
                    }
                    CpaResp.CpaBean retBean = null;
                    // Picks uniformly among the matches; with three matches, nextInt(3) selects
                    // index 0, 1 or 2.
                    if (useBeanList.size() > 0) {
                        if (useBeanList.size() == 1) {
                            retBean = useBeanList.get(0);
                        } else {
                            retBean = useBeanList.get((new Random()).nextInt(useBeanList.size()));
                        }
                    }
                    if (retBean != null) {
                        // Marks the pick as a retention task with init_status 7, stores it as
                        // today's bean and deletes yesterday's list, so no second pick can come
                        // from it.
                        retBean.init_status = 7;
                        retBean.isKeepTask = true;
                        SpManager.save(spKeyPrefix + "bean", new Gson().toJson(retBean));
                        SpManager.remove(CacheKeys.cacheAlreadyComplateCpaTask + beforeDayStr);
                        return retBean;
                    }
                }
            } else {
                // Later calls the same day return the stored bean, as last saved here or by
                // updateKeepTaskProgress, or null when it is absent or unreadable.
                String beanJson = SpManager.getString(spKeyPrefix + "bean", null);
                if (!TextUtils.isEmpty(beanJson)) {
                    try {
                        return new Gson().fromJson(beanJson, CpaResp.CpaBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites today's stored retention bean, which getLiucunCpa's later calls that day read
     * back; passing null saves null under the key in place of the JSON.
     */
    public static void updateKeepTaskProgress(CpaResp.CpaBean cpaBean) {
        String dayStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String spKeyPrefix = CacheKeys.cpa_keep_task_day + dayStr + "_";
        if (cpaBean == null) {
            SpManager.save(spKeyPrefix + "bean", null);
        } else {
            SpManager.save(spKeyPrefix + "bean", new Gson().toJson(cpaBean));
        }
    }
}
