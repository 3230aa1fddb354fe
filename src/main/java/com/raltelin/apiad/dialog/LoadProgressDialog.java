/*
 * Transparent, undimmed loading dialog that cannot be cancelled by back press or outside touch for
 * five seconds after each show(). show() sets the tip text, either tipsText or a default message,
 * and starts an RxJava timer; when it fires on the main thread, cancelling and back dismissal are
 * enabled. dismiss() disposes the timer and restores cancelability. Back presses always reach the
 * optional listener, but close the dialog only after the timeout.
 */
package com.raltelin.apiad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.raltelin.base.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoadProgressDialog extends Dialog {
    private TextView tipTextView;
    private String tipsText;
    /**
     * False from show() until the timer fires or fails; onBackPressed dismisses only while it is
     * true.
     */
    private boolean isCanBack;
    private Disposable disposable;
    private ILoadPbBackPressed mILoadPbBackPressed;

    public LoadProgressDialog(Context context, String tipsText) {
        super(context);
        this.tipsText = tipsText;
    }

    public LoadProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyyy_dialog_loading_layout);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tipTextView = findViewById(R.id.tipTextView);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0.0f);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void show() {
        super.show();
        //开始loading计时
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        isCanBack = false;
        // Disposing the earlier timer stops a leftover countdown from unlocking this show before
        // its own five seconds pass.
        if (disposable != null) {
            disposable.dispose();
        }
        try {
            // super.show() runs first, so onCreate has already set tipTextView by this point.
            if (TextUtils.isEmpty(tipsText)) {
                tipTextView.setText("加载中，请稍后...");
            } else {
                tipTextView.setText(tipsText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        disposable = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    //超时五秒，允许关闭
                    this.setCanceledOnTouchOutside(true);
                    this.setCancelable(true);
                    isCanBack = true;
                }, throwable -> {
                    throwable.printStackTrace();
                    isCanBack = true;
                });
    }

    @Override
    public void dismiss() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        isCanBack = true;
        if (disposable != null) {
            disposable.dispose();
        }
        // The dialog is made cancelable before closing, so the next show() starts from its own
        // lock step.
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The listener is told about every back press, even while dismissal is still locked.
        if (mILoadPbBackPressed != null) {
            mILoadPbBackPressed.onBackPressed();
        }
        if (isCanBack) {
            dismiss();
        }
    }

    public void setILoadPbBackPressed(ILoadPbBackPressed mILoadPbBackPressed) {
        this.mILoadPbBackPressed = mILoadPbBackPressed;
    }

    interface ILoadPbBackPressed {
        void onBackPressed();
    }
}
