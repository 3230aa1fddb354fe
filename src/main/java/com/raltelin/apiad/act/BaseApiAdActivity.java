package com.raltelin.apiad.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.jy.utils.cache.SpManager;
import com.raltelin.apiad.dialog.LoadProgressDialog;
import com.raltelin.apiad.utils.HTTP;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Base of the video ad players: sets the layout, then init(). Keeps the countdown state the
 * players share, the video cache folder, a loading dialog and the Rx work to drop on destroy.
 */
public abstract class BaseApiAdActivity extends Activity {
    protected Activity activity;
    protected boolean isPlayOver;
    protected long totalTime;
    protected long daojishiTime;
    /**
     * Download/<package>/ on external storage, ending with a separator.
     */
    protected String absolutePath;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LoadProgressDialog loadProgressDialog;

    public abstract int layoutId();

    public abstract void init();

    public abstract String adSourceName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Set before setContentView and init, so subclasses can use it inside init.
        absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download"
                + File.separator + getPackageName() + File.separator;
        // init runs after the layout is set, so its view lookups find the views.
        setContentView(layoutId());
        init();
    }

    /**
     * Whether a tap anywhere on the ad panel counts as a click; the server's local_is_click flag,
     * stored by AdStatusManager.
     */
    public boolean isCanClick() {
        // Defaults to 0: until the flag is stored, a tap on the panel is not a click.
        return SpManager.getInt("local_is_click_n_MMM", 0) == 1;
    }

    public void showLoading() {
        // Created on first use, then reused for the life of the activity.
        if (loadProgressDialog == null) {
            loadProgressDialog = new LoadProgressDialog(this);
        }
        // Skipped while finishing, to avoid showing a dialog over an activity that is going away.
        if (!isFinishing()) {
            loadProgressDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void downloadApk(String url, String title) {
        showToast("正在下载" + title + "，请稍后~");
        // The toast is shown first, whatever the download's outcome.
        HTTP.downloadApk(url, null, null);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so it does not outlive its window. Pending Rx work is disposed
        // so it cannot touch the finished activity.
        hideLoading();
        compositeDisposable.clear();
        super.onDestroy();
    }
}
