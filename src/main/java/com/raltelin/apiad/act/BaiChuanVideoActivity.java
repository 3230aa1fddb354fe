/*
 * Plays a rewarded video ad from an ad record passed in the launching intent, caching the video
 * file in a per-package folder under external Download and playing it from there on a TextureView.
 * init checks the extras and fills the two text panels, and that step starts the
 * cached-or-download fetch. play prepares the MediaPlayer asynchronously, starts a one-second
 * countdown and reports exposure. Lifecycle hooks share the playback state: onPause stores the
 * position and stops, while onResume and a new surface texture restart playback from that
 * position. Events go both to a static callback, set before launch and cleared in onDestroy, and
 * to a tracking endpoint through pointUpload, with first-time flags limiting show, click,
 * completion and error to one report each.
 */
package com.raltelin.apiad.act;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltelin.CommonHost;
import com.raltelin.apiad.act.callback.CyyyAdCallback;
import com.raltelin.apiad.resp.BaiChuanResp;
import com.raltelin.apiad.utils.ApiAdPoint;
import com.raltelin.apiad.utils.CyyyLogs;
import com.raltelin.apiad.utils.HTTP;
import com.raltelin.base.R;
import com.raltelin.ziyou_ad.view.CircularProgressView;
import com.raltelin.ziyou_ad.view.MyTextureView;
import com.jy.utils.AppGlobals;
import com.jy.utils.utils.PhoneUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BaiChuanVideoActivity extends BaseApiAdActivity implements TextureView.SurfaceTextureListener {

    /**
     * Base address for the signed ad request built in getVideoInfo, which appends a query string
     * to it.
     */
    public static final String video_url = CommonHost.host + "/vu/get_ad.htm";
    private static final String count_url = HTTP.count_url;
    /**
     * Cache folder for downloaded videos: the external Download folder plus the package name,
     * ending in a separator so a file name can be appended directly. It is computed once, when the
     * class is initialised.
     */
    private static final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator
            + AppGlobals.getApplication().getPackageName() + File.separator;
    /**
     * Main-thread handler whose visible work is running the countdown runnable; onPause removes
     * all of its pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private TextView daojishi_tv;
    private View video_close_v;

    private MyTextureView mTextureView;
    /**
     * Created with the activity and reused for every play: play resets it before each new data
     * source, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Surface surface;
    private RelativeLayout video_result_rl;
    private LinearLayout download_ll;
    private CircularProgressView mCircularProgressView;
    private LinearLayout video_sound_time_ll;
    /**
     * Playback position in milliseconds, saved by onPause; play seeks to it and subtracts it from
     * the duration when it sets the countdown.
     */
    private long seek = 0;
    /**
     * Becomes true once play has queued preparation; the resume and surface callbacks reload the
     * video only when this is true and playback has not completed.
     */
    private boolean isPlaying = false;
    /**
     * Advert id from the ad record as text, sent with every tracking post; it stays empty until
     * initUIByAd fills it, so earlier reports carry an empty plan.
     */
    private String plan_id = "";
    /**
     * One-shot guards: each turns false after the first report of its event, so later plays,
     * clicks, completions or errors do not report again.
     */
    private boolean isFirstShow = true;
    private boolean isFirstLoaded = true;
    private boolean isFirstClick = true;
    private boolean isFirstComplate = true;
    private boolean isFirstError = true;

    /**
     * Static so the launcher can set it before the activity exists; onDestroy sets it back to
     * null, so it must be set again before each jump.
     */
    private static CyyyAdCallback mCyyyAdCallback;

    private View tx_top_ll;
    private ImageView tx_top_avatar_iv;
    private TextView tx_top_title_tv;
    private TextView tx_top_hint_tv;
    private TextView tx_top_chat_tv;
    private View tx_bottom_ll;
    private ImageView tx_bottom_avatar_iv;
    private TextView tx_bottom_title_tv;
    private TextView tx_bottom_hint_tv;
    private TextView tx_bottom_chat_tv;
    private View tx_rl;

    public static void setCyyyAdCallback(CyyyAdCallback cyyyAdCallback) {
        mCyyyAdCallback = cyyyAdCallback;
    }

    /**
     * Packs the extras under the same keys that init reads back; init finishes straight away if
     * the id or key is empty or the record is absent.
     */
    public static void jump(Context context, String adId, String appKeySign,String pointJson,Serializable baiChuanResp) {
        Intent intent = new Intent(context, BaiChuanVideoActivity.class);
        intent.putExtra("adId", adId);
        intent.putExtra("sign", appKeySign);
        intent.putExtra("pointJson", pointJson);
        intent.putExtra("data", baiChuanResp);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.act_ad_video_play;
    }

    private String appKeySign;
    private String pointJson;
    private JSONObject pointJSONObject;
    private BaiChuanResp.DataBean baiChuanRespData;

    @Override
    public void init() {
        appKeySign = getIntent().getStringExtra("sign");
        pointJson = getIntent().getStringExtra("pointJson");
        try {
            // The data extra is read before the JSON parse, so a bad pointJson only leaves the
            // point object empty. An extra that is not a DataBean leaves the data null, so the
            // null check below finishes the activity.
            baiChuanRespData = (BaiChuanResp.DataBean) getIntent().getSerializableExtra("data");
            pointJSONObject = new JSONObject(pointJson);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to an empty object so pointUpload can still fill and send it.
            pointJSONObject = new JSONObject();
        }

        adId = getIntent().getStringExtra("adId");

        // Each check reports through backError before finishing, so the callback and tracking get
        // the reason first.
        if (TextUtils.isEmpty(adId)) {
            backError("adId 非法");
            finish();
            return;
        }

        if (TextUtils.isEmpty(appKeySign)) {
            backError("appKeySign 非法");
            finish();
            return;
        }

        if (baiChuanRespData == null) {
            backError("没有广告");
            finish();
            return;
        }
        mTextureView = findViewById(R.id.mTextureView);
        video_close_v = findViewById(R.id.video_close_v);
        video_sound_v = findViewById(R.id.video_sound_v);
        daojishi_tv = findViewById(R.id.daojishi_tv);
        video_sound_time_ll = findViewById(R.id.video_sound_time_ll);
        video_result_rl = findViewById(R.id.video_result_rl);
        mCircularProgressView = findViewById(R.id.mCircularProgressView);
        download_ll = findViewById(R.id.download_ll);

        tx_rl = findViewById(R.id.tx_rl);
        tx_top_ll = findViewById(R.id.tx_top_ll);
        tx_top_avatar_iv = findViewById(R.id.tx_top_avatar_iv);
        tx_top_title_tv = findViewById(R.id.tx_top_title_tv);
        tx_top_hint_tv = findViewById(R.id.tx_top_hint_tv);
        tx_top_chat_tv = findViewById(R.id.tx_top_chat_tv);
        tx_bottom_ll = findViewById(R.id.tx_bottom_ll);
        tx_bottom_avatar_iv = findViewById(R.id.tx_bottom_avatar_iv);
        tx_bottom_title_tv = findViewById(R.id.tx_bottom_title_tv);
        tx_bottom_hint_tv = findViewById(R.id.tx_bottom_hint_tv);
        tx_bottom_chat_tv = findViewById(R.id.tx_bottom_chat_tv);

        // Registered before initUIByAd starts playback; if the texture becomes available after
        // playback was queued, the callback calls downloadVideo again with the surface attached.
        mTextureView.setSurfaceTextureListener(this);
        try {
            initUIByAd();
        } catch (Exception e) {
            e.printStackTrace();
            backError("广告数据异常");
            finish();
        }
    }

    /**
     * Reports only the first error: the callback and a play_error tracking post fire once, and
     * later calls just clear the flag again. Because onDestroy reads the same flag, an error
     * reported here suppresses the empty error report sent on destroy.
     */
    private void backError(String error_msg) {
        if (isFirstError) {
            if (mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdError(error_msg);
            }
            pointUpload("play_error", error_msg);
        }
        isFirstError = false;
    }

    private void pointUpload(String ad_action) {
        pointUpload(ad_action, "");
    }

    /**
     * Reuses the shared point object, overwriting action, message and plan id on each call, then
     * stamps the current day and time and posts the object's text to the counting endpoint. Fields
     * from the launch JSON stay in every post; a one-argument call sends an empty message. Errors
     * are only printed, so tracking never stops the ad.
     */
    private void pointUpload(String ad_action, String message) {
        try {
            pointJSONObject.put("ad_action", ad_action);
            pointJSONObject.put("message", message);
            pointJSONObject.put("plan_id", plan_id);
            Date date = new Date();
            // Both stamps come from one Date, so the day and the full time always agree; they use
            // the device's default time zone.
            pointJSONObject.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            pointJSONObject.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            HTTP.post(count_url, pointJSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the close button to finish, and the sound button as a toggle whose tag holds the
     * state: "1" means sound on, "0" means muted.
     */
    private void initUI() {
        video_close_v.setOnClickListener(v -> {
            finish();
        });
        video_sound_v.setTag("1");
        video_sound_v.setOnClickListener(v -> {
            if (video_sound_v.getTag().toString().equals("1")) {
                video_sound_v.setTag("0");
                mediaPlayer.setVolume(0, 0);
                video_sound_v.setBackgroundResource(R.drawable.ziyou_video_sound_close);
            } else {
                video_sound_v.setTag("1");
                mediaPlayer.setVolume(1, 1);
                video_sound_v.setBackgroundResource(R.drawable.ziyou_video_sound);
            }
        });
    }

    /**
     * Shows the progress panel, then names the cache file by the MD5 hex of the video URL, so the
     * same URL always maps to the same file. An existing file counts as playable if
     * MediaMetadataRetriever can open it; otherwise it is deleted and fetched again.
     */
    private void downloadVideo() {
        download_ll.setVisibility(View.VISIBLE);
        String fileName = md5(videoUrl);
        File file = new File(absolutePath + fileName);
        if (file.exists()) {
            boolean canPlay = false;
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(file.getAbsolutePath());
                // Reaching this line means setDataSource accepted the file.
                canPlay = true;
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (canPlay) {
                play(file);
            } else {
                file.delete();
                download(videoUrl, fileName);
            }
        } else {
            download(videoUrl, fileName);
        }
    }

    private void download(String videoUrl, String fileName) {
        // Tagged with the activity so that onDestroy can cancel a download still in progress
        // through cancelTag.
        OkGo.<File>get(videoUrl)
                .tag(activity)
                .execute(new FileCallback(absolutePath, fileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        try {
                            // fraction runs from 0 to 1, so 0.37 shows as 37; the cast truncates,
                            // so 0.999 shows as 99.
                            mCircularProgressView.setProgress((int) (progress.fraction * 100));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        try {
                            // A body that is not on disk counts as a download failure: the error
                            // is reported and the activity closes.
                            if (response.body().exists())
                                play(response.body());
                            else {
                                backError("下载异常:" + videoUrl);
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            backError("下载异常:" + videoUrl);
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        try {
                            // showPlayError(true) already reports the material failure through
                            // backError, so the backError call after it is absorbed by the
                            // first-error flag. A partial file is deleted, so the next attempt
                            // starts from scratch.
                            showPlayError(true);
                            if (response.body() != null) response.body().delete();
                            backError("下载异常:" + videoUrl);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resets the player, opens the file by descriptor and prepares asynchronously; the prepared
     * listener starts playback, seeks to the saved position and starts the countdown. The stream
     * can be closed right after setDataSource, because the player does not need it open once that
     * call returns.
     */
    private void play(File file) {
        try {
            download_ll.setVisibility(View.GONE);
            tx_rl.setBackgroundResource(0);
            mediaPlayer.reset();
            FileInputStream fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Remaining whole seconds: a 30500 ms video resumed at seek 10000 gives 20500
                    // / 1000 = 20.
                    long totalTime = (mp.getDuration() - seek) / 1000;
                    daojishi(totalTime);
                    // Start comes before the seek, so playback begins and then jumps to the saved
                    // position; on API 26 and later SEEK_CLOSEST picks the nearest frame, and
                    // older versions use the int overload.
                    mp.start();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mp.seekTo(seek, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mp.seekTo((int) seek);
                    }

                    // While the video plays only the bottom panel shows; showPlayOver swaps it for
                    // the top panel at the end.
                    tx_rl.setVisibility(View.VISIBLE);
                    tx_top_ll.setVisibility(View.GONE);
                    tx_bottom_ll.setVisibility(View.VISIBLE);

                    // Exposure is tracked and the monitor URL requested only on the first prepare;
                    // prepares after a resume report nothing.
                    if (isFirstShow) {
                        pointUpload("exposure");
                        if (baiChuanRespData != null) HTTP.get(baiChuanRespData.getMonitorUrl());
                    }
                    isFirstShow = false;
                    isExposure = true;
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Passes the player's own video width and height to the view, not the callback
                    // arguments.
                    mTextureView.transformVideo(mp.getVideoWidth(), mp.getVideoHeight());
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Marking completion first stops onResume and the surface callback from
                    // loading the video again.
                    isPlayOver = true;
                    showPlayOver();
                }
            });
            // Preparation finishes later, in the listener above; the visibility changes and show
            // callback below run right away, before any frame is drawn.
            mediaPlayer.prepareAsync();
            download_ll.setVisibility(View.GONE);
            video_result_rl.setVisibility(View.VISIBLE);
            video_sound_time_ll.setVisibility(View.VISIBLE);
            isPlaying = true;
            // onAdShow fires on the first call to play, not on exposure; later resumes skip it
            // through isFirstLoaded.
            if (isFirstLoaded && mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdShow();
            }
            isFirstLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure, such as an unreadable file, shows the close button and reports a
            // play failure but leaves the activity open.
            showPlayError(false);
        }
    }

    /**
     * Switches to the result state with the close button visible and the sound and timer row
     * hidden, and routes the reason through backError, so only the first failure is reported.
     */
    private void showPlayError(boolean isDownload) {
        try {
            download_ll.setVisibility(View.GONE);
            video_result_rl.setVisibility(View.VISIBLE);
            video_close_v.setVisibility(View.VISIBLE);
            video_sound_time_ll.setVisibility(View.GONE);
            if (isDownload) backError("视频素材加载失败");
            else backError("播放失败");
            isFirstError = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the countdown from totalTime seconds; any pending tick is removed first, so a
     * second prepare does not run two timers.
     */
    private void daojishi(long totalTime) {
        this.totalTime = totalTime;
        handler.removeCallbacks(daojishiRunnable);
        isStopDaojishi = false;
        daojishiTime = totalTime;
        handler.postDelayed(daojishiRunnable, 1000);
    }

    private long daojishiTime = 0;

    /**
     * Each tick decrements before it displays, so a start of 20 shows 19 after one second and 0
     * after twenty; the next tick drops to -1, which allows back-press finishing and stops the
     * timer. A start of 0 reaches that state after one second.
     */
    private Runnable daojishiRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isStopDaojishi) {
                daojishiTime--;
                if (daojishiTime >= 0) {
                    daojishi_tv.setVisibility(View.VISIBLE);
                    daojishi_tv.setText("" + daojishiTime);
                    handler.postDelayed(this, 1000);
                } else {
                    isCanFinish = true;
                    isStopDaojishi = true;
                }
            }
        }
    };


    private View video_sound_v;
    private boolean isStopDaojishi;
    /**
     * Only the countdown sets this; onBackPressed ignores the back key until then, while the close
     * button works on its own.
     */
    private boolean isCanFinish = false;
    private boolean isExposure = false;

    /**
     * Moves the pulsing animation from the bottom button to the top one, shows the close button,
     * hides the sound and timer row, and swaps the bottom panel for the top panel on a background.
     * Completion is reported to tracking and the callback once.
     */
    private void showPlayOver() {
        animatorSet.cancel();
        addAnim(tx_top_chat_tv);

        video_result_rl.setVisibility(View.VISIBLE);
        video_close_v.setVisibility(View.VISIBLE);
        video_sound_time_ll.setVisibility(View.GONE);

        tx_rl.setVisibility(View.VISIBLE);
        tx_top_ll.setVisibility(View.VISIBLE);
        tx_bottom_ll.setVisibility(View.GONE);

        tx_rl.setBackgroundResource(R.drawable.cyyy_shape_video_bottom_bg);

        if (isFirstComplate) {
            pointUpload("play_over");
            if (mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdPlayComplate();
            }
        }
        isFirstComplate = false;
    }

    /**
     * Puts the text on the clipboard as plain text; any failure, such as a missing service, is
     * printed and ignored.
     */
    private void copy(String hint) {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", hint);
            cm.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the countdown has gone below zero.
        if (isCanFinish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Completion decides the outcome: a finished video reports close, anything else reports an
        // error with an empty message unless backError already reported one. Finish is reported
        // either way.
        if (isPlayOver) {
            if (mCyyyAdCallback != null) mCyyyAdCallback.onAdClose();
        } else {
            if (mCyyyAdCallback != null && isFirstError) mCyyyAdCallback.onAdError("");
        }
        if (mCyyyAdCallback != null) mCyyyAdCallback.onAdActivityFinish();

        // Close is tracked on every destroy, including the early finishes from the checks in init.
        pointUpload("close");

        super.onDestroy();
        try {
            animatorSet.cancel();
            // Cancels any download still running under this activity's tag.
            OkGo.getInstance().cancelTag(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Detached before the player and surface are released, so texture callbacks no longer
            // reach them.
            mTextureView.setSurfaceTextureListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.release();
            if (surface != null) surface.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared last, so the next launch needs a fresh callback.
        mCyyyAdCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resume reloads from the cache file and seeks to the position onPause saved; a resume
            // before play has run does nothing here.
            if (isPlaying && !isPlayOver) {
                downloadVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a player that is actually playing saves its position; pausing during download or
        // after completion leaves seek unchanged. stop leaves the player needing a reset, which
        // play performs.
        if (mediaPlayer.isPlaying()) {
            seek = mediaPlayer.getCurrentPosition();
            handler.removeCallbacksAndMessages(null);
            isStopDaojishi = true;
            mediaPlayer.stop();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The new surface replaces any earlier one on the player; if playback was under way,
        // downloadVideo restarts it so frames reach this surface.
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        if (isPlaying && !isPlayOver) {
            downloadVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            // Reset detaches the player before the surface it draws to is released.
            mediaPlayer.reset();
            surface.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view releases the texture; a new one comes to onSurfaceTextureAvailable.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    /**
     * MD5加密
     *
     * @param str 源文本
     * @return md5码
     */
    private String md5(String str) {
        // Returns the lowercase 32-character hex MD5 of the UTF-8 bytes, or the input unchanged if
        // hashing fails. Single-digit bytes get a leading zero, so byte 0x0a becomes "0a" rather
        // than "a" and the length stays 32.
        String hash = str;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            hash = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    private String adId;

    /**
     * Cancels the shared set before starting it again, so one view pulses at a time: scale goes
     * from 1 to 1.10 and back, repeating without end, over 2000 ms per cycle.
     */
    private void addAnim(View view) {
        animatorSet.cancel();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.10f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.10f, 1);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * Builds a query from the ad id, device id and current time, signs it and requests an ad.
     * Example: app_key=A&device_id=D&t=5 becomes app_keyAdevice_idDt5 once & and = are removed, is
     * wrapped in the key on both sides, then hashed with md5. The device and is_app parameters are
     * appended after signing, so they are not part of the signed text.
     */
    private void getVideoInfo() {
        String query = "app_key=" + adId + "&device_id=" + PhoneUtils.getDeviceId() + "&t=" + System.currentTimeMillis();
        String signSource = query.replace("&", "");
        signSource = signSource.replace("=", "");
        signSource = appKeySign + signSource + appKeySign;
        String sign = md5(signSource);
        String url = video_url + "?" + query + "&device=1" + "&sign=" + sign + "&is_app=1";
        pointUpload("request");
        HTTP.get(url, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                CyyyLogs.showLog("get video resp: " + response.code());
                CyyyLogs.showLog("get video resp: " + response.body());
                try {
                    BaiChuanResp baiChuanResp = new Gson().fromJson(response.body(), BaiChuanResp.class);
                    // Only code 200 with an ad type other than 1 goes on to initUIByAd; type 1 is
                    // rejected with a not-a-video report, and any other code or a parse error is
                    // reported and finishes.
                    if (baiChuanResp.getCode() == 200) {
                        baiChuanRespData = baiChuanResp.getData();
                        if (baiChuanRespData.getAdType() == 1) {
                            backError("广告类型不匹配 非视频");
                            pointUpload("request_failed", "需要视频，返回的为非视频");
                            finish();
                        } else {
                            initUIByAd();
                        }
                    } else {
                        backError("未拉取到广告");
                        pointUpload("request_failed", "请求失败 错误码 code ：" + baiChuanResp.getCode() + ", msg: " + baiChuanResp.getMessage());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    backError("未拉取到广告");
                    pointUpload("request_failed", e.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Counts only the first click in tracking and the callback; every click still opens the
     * landing page.
     */
    private void backClickCall() {
        if (isFirstClick) {
            pointUpload("click");
            if (mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdClick();
            }
        }
        isFirstClick = false;
    }
    private AnimatorSet animatorSet = new AnimatorSet();

    private String button_content = "";
    private String ad_title = "";
    private String ad_detail = "";
    private String click_url = "";

    /**
     * 解析好json 显示UI
     */
    private void initUIByAd() {
        // Fills both panels with the same title and description, hides the avatars, wires the
        // clicks, records the fields used for tracking, then starts the video fetch. Any failure,
        // such as a null ad record, is reported, tracked as request_failed and finishes the
        // activity.
        try {
            initUI();
            tx_top_title_tv.setText(baiChuanRespData.getTitle());
            tx_top_hint_tv.setText(baiChuanRespData.getDescription());
            tx_top_chat_tv.setText("查看详情");

            tx_bottom_title_tv.setText(baiChuanRespData.getTitle());
            tx_bottom_hint_tv.setText(baiChuanRespData.getDescription());
            tx_bottom_chat_tv.setText("查看详情");

            tx_top_avatar_iv.setVisibility(View.GONE);
            tx_bottom_avatar_iv.setVisibility(View.GONE);

            addAnim(tx_bottom_chat_tv);

            // Both buttons do the same thing: count the click, then open the click URL in
            // CyyyWebActivity.
            tx_top_chat_tv.setOnClickListener(v -> {
                backClickCall();
                CyyyWebActivity.jump(activity, baiChuanRespData.getClickUrl());
            });
            tx_bottom_chat_tv.setOnClickListener(v -> {
                backClickCall();
                CyyyWebActivity.jump(activity, baiChuanRespData.getClickUrl());
            });

            // The whole panel opens the page only when isCanClick returns true; the two rows
            // forward the click without that check.
            tx_rl.setOnClickListener(v -> {
                if (isCanClick()) {
                    tx_top_chat_tv.performClick();
                }
            });
            tx_top_ll.setOnClickListener(v -> {
                tx_top_chat_tv.performClick();
            });
            tx_bottom_ll.setOnClickListener(v -> {
                tx_top_chat_tv.performClick();
            });

            // Tracking fields are read back from the views after they are filled, so the button
            // text is the fixed label rather than ad data.
            button_content = tx_bottom_chat_tv.getText().toString();
            ad_title = tx_top_title_tv.getText().toString();
            ad_detail = tx_top_hint_tv.getText().toString();
            click_url = baiChuanRespData.getClickUrl();
            plan_id = "" + baiChuanRespData.getAdvertId();
            videoUrl = baiChuanRespData.getVideoUrl();
            // request_success is sent on every call here, unlike the once-only events.
            pointUpload("request_success");
            uploadApiAdPoint();
            downloadVideo();

        } catch (Exception e) {
            e.printStackTrace();
            backError("广告数据异常");
            pointUpload("request_failed", "广告数据异常");
            finish();
        }
    }

    /**
     * Opens the URL with whichever app handles ACTION_VIEW for it.
     */
    private void openApp(String appUrl) {
        Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        startActivity(intentUrl);
    }

    private String videoUrl;
    private boolean isFirstUploadApiPoint = true;
    /**
     * Sends the ad summary once, tagged with the ad source and a fixed ad kind, plus the app id,
     * ad id and member id from the launch JSON; optString gives empty text for keys that are
     * absent.
     */
    private void uploadApiAdPoint() {
        if (isFirstUploadApiPoint) {
            ApiAdPoint.upload("baichuan", "激励视频", pointJSONObject.optString("appid"),
                    pointJSONObject.optString("ad_id"), plan_id, videoUrl, button_content, ad_title, ad_detail,
                    click_url, pointJSONObject.optString("member_id"));
        }
        isFirstUploadApiPoint = false;
    }

    /**
     * Names the ad source for the base class; the same text tags the summary upload.
     */
    @Override
    public String adSourceName() {
        return "baichuan";
    }
}
