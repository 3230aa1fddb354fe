/*
 * Plays one rewarded video ad full screen. Its data comes either from a response passed in the
 * launch intent or, when that data is missing or expired, from a fresh server request. Setup picks
 * one of two response shapes by respType, fills the top and bottom info bars, and caches the video
 * under an MD5 file name in the external Download folder. The video plays on a TextureView surface
 * through a single MediaPlayer. A one-second countdown unlocks the back key, and completion
 * switches to an end card. Clicks open a web page or start an APK download, depending on the bid
 * action. Each stage posts a tracking point built on one shared JSON object and fires the static
 * callback, with flags that keep show, exposure, click, completion and error reports to at most
 * once per activity.
 */
package com.raltelin.apiad.act;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raltelin.CommonHost;
import com.raltelin.apiad.act.callback.CyyyAdCallback;
import com.raltelin.apiad.resp.ChenyingAdResp;
import com.raltelin.apiad.resp.ChenyingBidResp;
import com.raltelin.apiad.utils.ApiAdPoint;
import com.raltelin.apiad.utils.ApiAdUtils;
import com.raltelin.apiad.utils.CyyyLogs;
import com.raltelin.apiad.utils.DownloadCache;
import com.raltelin.apiad.utils.HTTP;
import com.raltelin.base.R;
import com.raltelin.ziyou_ad.view.CircularProgressView;
import com.raltelin.ziyou_ad.view.MyTextureView;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the TextureView's surface listener, so playback can only reach the screen after
 * onSurfaceTextureAvailable has handed the new Surface to mediaPlayer.
 */
public class CyyyVideoPlayActivity extends BaseApiAdActivity implements TextureView.SurfaceTextureListener {

    /**
     * Static so it can be set before jump starts the activity. onDestroy clears it, so every
     * launch needs its own setCyyyAdCallback call first.
     */
    private static CyyyAdCallback mCyyyAdCallback;
    /**
     * Exactly one of adResp and bidResp is filled, chosen by respType: 1 uses adResp and 2 uses
     * bidResp.
     */
    ChenyingAdResp adResp;
    ChenyingBidResp bidResp;
    /**
     * Endpoint that getVideoInfo posts to when there is no usable cached ad.
     */
    public static final String video_url = CommonHost.host + "/my/adChanThirdBegin";
    private static final String count_url = HTTP.count_url;

    public static void setCyyyAdCallback(CyyyAdCallback callback) {
        mCyyyAdCallback = callback;
    }

    /**
     * Sent unchanged as userType in the getVideoInfo request body.
     */
    private int userType;
    /**
     * Shared tracking payload. Every pointUpload call overwrites its ad_action, message, plan_id
     * and date keys, so any later snapshot of it holds the last action written.
     */
    private JSONObject pointJSONObject;
    private String pointJson;
    /**
     * Parsed from the string extra in init and sent as gameType in the ad request.
     */
    private int adId;
    /**
     * 1 means a plain ad response and 2 means a bid list. init sets it to -1 when the extra is
     * absent, which ends the activity.
     */
    int respType = 1;
    private MyTextureView mTextureView;
    private View video_close_v;
    private View video_sound_v;
    private TextView daojishi_tv;
    private LinearLayout video_sound_time_ll;
    private RelativeLayout video_result_rl;
    private CircularProgressView mCircularProgressView;
    LinearLayout download_ll;

    /**
     * adId is passed as a string and parsed to an int in init, so a non-numeric value makes the
     * activity report an error and close. The object must be the response class that matches
     * respType.
     */
    public static void jump(Context context, String thirdId, int userType, String pointJson, int respType, Serializable object) {
        Intent intent = new Intent(context, CyyyVideoPlayActivity.class);
        intent.putExtra("adId", thirdId);
        intent.putExtra("userType", userType);
        intent.putExtra("pointJson", pointJson);
        intent.putExtra("respType", respType);
        intent.putExtra("data", object);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.act_ad_video_play;
    }

    @Override
    public void init() {
        // If pointJson or the cast below throws, pointJSONObject falls back to an empty object. In
        // that case respType keeps whatever value was already read, and the null checks further
        // down end the activity.
        pointJson = getIntent().getStringExtra("pointJson");
        try {
            respType = getIntent().getIntExtra("respType", -1);
            if (respType == 1) {
                adResp = (ChenyingAdResp) getIntent().getSerializableExtra("data");
            } else if (respType == 2) {
                bidResp = (ChenyingBidResp) getIntent().getSerializableExtra("data");
            }
            pointJSONObject = new JSONObject(pointJson);
        } catch (Exception e) {
            e.printStackTrace();
            pointJSONObject = new JSONObject();
        }
        try {
            userType = getIntent().getIntExtra("userType", 0);
            // Integer.parseInt throws on null or non-numeric input, which lands in the catch. The
            // catch reports the error and finishes before any view lookups run.
            adId = Integer.parseInt(getIntent().getStringExtra("adId"));
        } catch (Exception e) {
            e.printStackTrace();
            backError("adId 非法");
            finish();
            return;
        }
        // A missing respType (-1), or a response object that is null for its declared type, both
        // count as "no ad".
        if (respType != -1) {
            if ((respType == 1 && adResp == null) || (respType == 2 && bidResp == null)) {
                backError("没有广告");
                finish();
                return;
            }
        } else {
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

        // The listener is attached before playback starts so that downloadVideo, called from the
        // UI setup below, can rely on the surface arriving through onSurfaceTextureAvailable.
        mTextureView.setSurfaceTextureListener(this);

        if (respType == 1) {
            initUiByAdResp();
        } else if (respType == 2) {
            // The bid list from the intent counts as cached, so initUiByBids(true) checks each
            // bid's expiry before using it.
            bidBeanList = bidResp.getData().getBid();
            initUiByBids(true);
        } else {
            backError("没有广告");
            finish();
        }
    }

    /**
     * Only the first error reaches the callback and the play_error point. Every later call just
     * leaves isFirstError false, so an activity reports one error at most.
     */
    final void backError(String message) {
        if (isFirstError) {
            if (mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdError(message);
            }
            pointUpload("play_error", message);
        }
        isFirstError = false;
    }

    private void pointUpload(String ad_action) {
        pointUpload(ad_action, "");
    }

    private String plan_id = "";

    /**
     * Writes into the shared pointJSONObject and posts the whole object to count_url. The date
     * fields are formatted from one Date, so log_day and full_time always describe the same
     * instant. Any exception here is logged and swallowed, so tracking never interrupts playback.
     */
    final void pointUpload(String ad_action, String message) {
        try {
            pointJSONObject.put("ad_action", ad_action);
            pointJSONObject.put("message", message);
            pointJSONObject.put("plan_id", plan_id);
            Date date = new Date();
            pointJSONObject.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            pointJSONObject.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            HTTP.post(count_url, pointJSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both UI setup paths before any media is prepared. The sound listener only runs
     * on a user tap, when mediaPlayer already exists.
     */
    private void initUI() {
        video_close_v.setOnClickListener(v -> {
            finish();
        });

        // The view tag holds the mute state: "1" means sound on at volume 1, and "0" means muted
        // at volume 0. Each tap flips the tag, the volume and the icon together.
        video_sound_v.setTag("1");
        video_sound_v.setOnClickListener(v -> {
            String tag = video_sound_v.getTag().toString();
            if (tag.equals("1")) {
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
     * Reuses a cached file only if MediaMetadataRetriever can open it. A partial or corrupt file
     * makes setDataSource throw, so canPlay stays false and the file is deleted and fetched again.
     */
    private void downloadVideo() {
        String url = videoUrl;
        String fileName = md5(url);
        // absolutePath already ends with a separator, so plain concatenation yields a valid path.
        File file = new File(absolutePath + fileName);
        if (file.exists()) {
            boolean canPlay = false;
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                canPlay = true;
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (canPlay) {
                play(file);
            } else {
                file.delete();
                download(url, fileName);
            }
        } else {
            download(url, fileName);
        }
    }

    /**
     * The request is tagged with the activity so that onDestroy can cancel it through OkGo's
     * cancelTag. FileCallback writes the body into absolutePath under fileName, the same name
     * downloadVideo checks next time.
     */
    private void download(String url, String fileName) {
        OkGo.<File>get(url)
                .tag(activity)
                .execute(new FileCallback(absolutePath, fileName) {

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        try {
                            // fraction runs from 0 to 1, so 0.42 becomes 42 on the circular
                            // progress view. The cast drops the fractional part.
                            mCircularProgressView.setProgress((int) (progress.fraction * 100F));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        try {
                            // A missing file after a reported success is treated as a download
                            // failure and closes the activity.
                            if (response.body().exists()) {
                                play(response.body());
                            } else {
                                backError("下载异常:" + url);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            backError("下载异常:" + url);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        try {
                            // showPlayError(true) already reports the material-load error, which
                            // clears isFirstError. The backError call that follows is therefore a
                            // no-op for the callback.
                            showPlayError(true);
                            if (response.body() != null) {
                                // Deletes any partial file so the next attempt does not find it
                                // and try to validate it.
                                response.body().delete();
                            }
                            backError("下载异常:" + url);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Prepares the cached file asynchronously. Playback starts in onPrepared, not here. The
     * listeners are attached before prepareAsync so none of its events is missed.
     */
    private void play(File file) {
        try {
            download_ll.setVisibility(View.GONE);
            tx_rl.setBackgroundResource(0);
            // reset returns the player to its idle state, which lets play be called again after
            // onPause stopped it or a surface was destroyed.
            mediaPlayer.reset();
            FileInputStream fileInputStream = new FileInputStream(file);
            // The player is given the file descriptor, and the stream is closed right after
            // setDataSource returns.
            mediaPlayer.setDataSource(fileInputStream.getFD());
            fileInputStream.close();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // seek is the resume position in milliseconds. For example, a 30500 ms video
                    // resumed at 12000 ms gives (30500 - 12000) / 1000 = 18 seconds for the
                    // countdown.
                    long totalTime = (mp.getDuration() - seek) / 1000;
                    daojishi(totalTime);

                    // start comes before seekTo, so a resumed video jumps from its start to the
                    // saved position. SEEK_CLOSEST, available from API 26, seeks to the exact
                    // frame instead of a nearby sync frame.
                    mp.start();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mp.seekTo(seek, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mp.seekTo((int) seek);
                    }
                    tx_rl.setVisibility(View.VISIBLE);
                    tx_top_ll.setVisibility(View.GONE);
                    tx_bottom_ll.setVisibility(View.VISIBLE);

                    // Exposure and the bid impression trackers fire only on the first prepare, so
                    // resuming after a pause does not count again. curBidBean is null for plain ad
                    // responses, which have no trackers.
                    if (isFirstShow) {
                        pointUpload("exposure");
                        if (curBidBean != null) {
                            HTTP.uploadUrls(curBidBean.getAdmnative().getImptrackers());
                        }
                    }
                    isFirstShow = false;
                    isExposure = true;
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Passes the real video dimensions to the custom TextureView so it can scale
                    // the frame.
                    mTextureView.transformVideo(mp.getVideoWidth(), mp.getVideoHeight());
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // isPlayOver stops onResume and onSurfaceTextureAvailable from restarting the
                    // video. It also makes onDestroy report a close instead of an error.
                    isPlayOver = true;
                    showPlayOver();
                }
            });

            mediaPlayer.prepareAsync();
            download_ll.setVisibility(View.GONE);
            video_result_rl.setVisibility(View.VISIBLE);
            video_sound_time_ll.setVisibility(View.VISIBLE);
            // Set as soon as preparation is requested. From then on, a resume or a new surface
            // restarts playback through downloadVideo, using the cached file and the saved seek.
            isPlaying = true;
            // onAdShow fires only on the first play call, not when playback resumes.
            if (isFirstLoaded) {
                if (mCyyyAdCallback != null) {
                    mCyyyAdCallback.onAdShow();
                }
            }
            isFirstLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
            showPlayError(false);
        }
    }

    /**
     * The isDownload argument only picks the error message. In both cases the video area shows the
     * close button and hides the sound and countdown row.
     */
    private void showPlayError(boolean isDownload) {
        try {
            download_ll.setVisibility(View.GONE);
            video_result_rl.setVisibility(View.VISIBLE);
            video_close_v.setVisibility(View.VISIBLE);
            video_sound_time_ll.setVisibility(View.GONE);
            if (isDownload) {
                backError("视频素材加载失败");
            } else {
                backError("播放失败");
            }
            isFirstError = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isStopDaojishi;

    /**
     * Clears any pending tick before posting a new one, so repeated prepares never run two
     * countdowns at once.
     */
    private void daojishi(long totalTime) {
        this.totalTime = totalTime;
        handler.removeCallbacks(daojishiRunnable);
        isStopDaojishi = false;
        daojishiTime = totalTime;
        handler.postDelayed(daojishiRunnable, 1000);
    }

    /**
     * Counts down once per second on the main handler. With totalTime 3, the label shows 2, 1 and
     * 0, and on the fourth tick the value reaches -1. That tick sets isCanFinish and stops
     * posting, so back only works after about totalTime + 1 seconds.
     */
    private Runnable daojishiRunnable = new Runnable() {
        @Override
        public void run() {
            // onPause sets this flag and removes the handler's callbacks, so a tick already queued
            // exits without touching the views.
            if (isStopDaojishi) {
                return;
            }
            daojishiTime--;
            if (daojishiTime < 0) {
                isCanFinish = true;
                isStopDaojishi = true;
                return;
            }
            daojishi_tv.setVisibility(View.VISIBLE);
            daojishi_tv.setText(daojishiTime + "");
            handler.postDelayed(daojishiRunnable, 1000);
        }
    };

    /**
     * Switches from the playing layout to the end card: the top bar with its pulsing button
     * replaces the bottom bar, and the close button appears.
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
        // Finish-play trackers, the play_over point and onAdPlayComplate fire only on the first
        // completion.
        if (isFirstComplate) {
            try {
                if (curBidBean != null) {
                    HTTP.uploadUrls(curBidBean.getAdmnative().getLink().getFinishplaytrackers());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pointUpload("play_over");
            if (mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdPlayComplate();
            }
        }
        isFirstComplate = false;
    }

    /**
     * Puts plain text on the system clipboard. Any failure, such as a missing clipboard service,
     * is logged and ignored.
     */
    private void copy(String content) {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", content);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back is ignored until the countdown has run out and set isCanFinish.
     */
    @Override
    public void onBackPressed() {
        if (isCanFinish) {
            finish();
        }
    }

    /**
     * Sends a close if the video finished; otherwise sends an empty error, but only if no error
     * was reported earlier. Tracking and the callbacks come first; the release of resources
     * follows super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (isPlayOver) {
            if (mCyyyAdCallback != null) {
                mCyyyAdCallback.onAdClose();
            }
        } else {
            if (mCyyyAdCallback != null && isFirstError) {
                mCyyyAdCallback.onAdError("");
            }
        }

        // onAdActivityFinish fires on every destroy, whether the ad finished, failed or was
        // closed.
        if (mCyyyAdCallback != null) {
            mCyyyAdCallback.onAdActivityFinish();
        }
        pointUpload("close");
        super.onDestroy();
        try {
            animatorSet.cancel();
            // Cancels any video download still running, so its callbacks do not touch this
            // destroyed activity.
            OkGo.getInstance().cancelTag(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Detaching the listener keeps a late onSurfaceTextureDestroyed from calling into the
            // released player.
            mTextureView.setSurfaceTextureListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.release();
            if (surface != null) {
                surface.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the shared static callback so the finished activity cannot fire it again and is
        // not kept alive through it.
        mCyyyAdCallback = null;
    }

    /**
     * Restarts playback after a pause. The file is usually cached by now, so downloadVideo goes
     * straight to play, which resumes from the saved seek.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isPlaying) {
                if (!isPlayOver) {
                    downloadVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the position and stops both the player and the countdown, but only while the video is
     * actually playing. A pause during download or after completion leaves everything as it is.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            seek = mediaPlayer.getCurrentPosition();
            // Passing null removes every pending runnable and message on this handler, including
            // countdown ticks.
            handler.removeCallbacksAndMessages(null);
            isStopDaojishi = true;
            mediaPlayer.stop();
        }
    }

    /**
     * The surface is recreated each time the TextureView becomes available again, for example
     * after returning from the background. Once playback has started, the video is then restarted
     * here as well.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        if (isPlaying) {
            if (!isPlayOver) {
                downloadVideo();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning true tells TextureView that it may release the SurfaceTexture itself. The player
     * is reset first so it stops drawing into the released Surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            mediaPlayer.reset();
            surface.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Bound to the main looper, so the countdown runnable always updates the label on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Computed once when the class loads, from the external storage root, the Download folder and
     * the app's package name. The trailing separator lets file names be appended directly.
     */
    private static final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + AppGlobals.getApplication().getPackageName() + File.separator;

    /**
     * Turns the URL into a fixed 32-character lowercase hex name. If hashing fails, the raw URL is
     * used as the file name.
     */
    private String md5(String string) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255. Single-digit values get a
                // leading zero, so byte 0x0a becomes "0a" and every byte takes two characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    result.append("0").append(temp);
                } else {
                    result.append(temp);
                }
            }
            return result.toString();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return string;
    }

    /**
     * One player serves the whole activity. It is reset before each play and released only in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Surface surface;
    /**
     * Playback position in milliseconds, saved in onPause and applied in onPrepared.
     */
    private long seek = 0;
    private boolean isPlaying = false;

    private TextView tx_top_chat_tv;
    private TextView tx_top_title_tv;
    private TextView tx_top_hint_tv;
    private ImageView tx_top_avatar_iv;
    private View tx_top_ll;
    /**
     * isFirstShow gates the exposure point, and isFirstLoaded gates the onAdShow callback. Each
     * becomes false after its first use.
     */
    private boolean isFirstShow = true;
    private View tx_rl;
    private boolean isFirstLoaded = true;

    private TextView tx_bottom_chat_tv;
    private TextView tx_bottom_title_tv;
    private TextView tx_bottom_hint_tv;
    private ImageView tx_bottom_avatar_iv;
    private View tx_bottom_ll;

    /**
     * One-shot flags for the click, completion and error reports. onDestroy also reads
     * isFirstError to decide whether to send a closing error.
     */
    private boolean isFirstClick = true;
    private boolean isFirstComplate = true;
    private boolean isFirstError = true;

    private boolean isCanFinish = false;
    private boolean isExposure = false;

    private String videoUrl;

    /**
     * Bid currently on screen, or null for plain ad responses. Tracker uploads and clickBid read
     * it.
     */
    private ChenyingBidResp.DataBean.BidBean curBidBean;

    /**
     * Shared by every pulse animation, so addAnim cancels the running pulse before it starts a new
     * one on another button.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Queue of bids not yet tried. initUiByBids removes from its front as it picks or skips bids.
     */
    List<ChenyingBidResp.DataBean.BidBean> bidBeanList;

    /**
     * Scales the view from 1.0 to 1.1 and back, repeating forever with a 2000 ms duration per
     * cycle. X and Y run together so the button grows evenly.
     */
    private void addAnim(View view) {
        animatorSet.cancel();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.1F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.1F, 1.0F);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    @Override
    public String adSourceName() {
        return "chenying";
    }

    /**
     * Fetches a new ad when the intent held none or every cached bid had expired. The request body
     * is built on an io thread and posted from the main thread. Network failures, a non-zero code,
     * an unknown respType and parse exceptions each report one error and a request_failed point,
     * then close the activity.
     */
    private void getVideoInfo() {
        showLoading();
        pointUpload("request");
        addDisposable(Observable.just(1)
                .map(new Function<Integer, String>() {

                    @Override
                    public String apply(Integer integer) throws Exception {

                        JSONObject body = new JSONObject();
                        try {
                            body.put("userid", CacheManager.getChenyingUserId());
                            body.put("gameType", adId);
                            body.put("userType", userType);
                            body.put("deviceInfo", ApiAdUtils.deviceInfo());
                            body.put("addressCode", CacheManager.getCityCode());
                            // ip is always sent empty.
                            body.put("ip", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return body.toString();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    CyyyLogs.showLog("video json: " + json);
                    HTTP.post(video_url, json, new HTTP.PostCallback() {
                        @Override
                        public void error(Exception e) {
                            backError("未拉取到广告");
                            pointUpload("request_failed");
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void callback(JSONObject jsonObject) {
                            try {
                                hideLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int code = jsonObject.optInt("code");
                                if (code == 0) {
                                    // The response carries its own respType, which replaces the
                                    // one from the intent and picks the class Gson parses into.
                                    respType = jsonObject.optInt("respType");
                                    if (respType == 1) {
                                        adResp = new Gson().fromJson(jsonObject.toString(), ChenyingAdResp.class);
                                    } else if (respType == 2) {
                                        bidResp = new Gson().fromJson(jsonObject.toString(), ChenyingBidResp.class);
                                    } else {
                                        backError("没有广告");
                                        finish();
                                        return;
                                    }
                                    pointUpload("request_success");
                                    if (respType == 1) {
                                        initUiByAdResp();
                                    } else if (respType == 2) {
                                        bidBeanList = bidResp.getData().getBid();
                                        // isCache is false here because these bids were just
                                        // fetched, so no expiry check is needed.
                                        initUiByBids(false);
                                    } else {
                                        backError("没有广告");
                                        finish();
                                    }
                                } else {
                                    // The numeric response code is appended to the error text so
                                    // failures can be told apart in the reports.
                                    backError("未拉取到广告 http￥DD" + code);
                                    pointUpload("request_failed");
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                backError("未拉取到广告 http￥MP");
                                pointUpload("request_failed", e.getMessage());
                                finish();
                            }
                        }
                    });
                }, throwable -> {
                    backError("未拉取到广告");
                    pointUpload("request_failed", throwable.getMessage());
                    hideLoading();
                    throwable.printStackTrace();
                    finish();
                }));
    }

    /**
     * Sends the click point and onAdClick once per activity, however many buttons or bars are
     * tapped.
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

    private String button_content = "";
    private String ad_title = "";
    private String ad_detail = "";
    private String click_url = "";
    private boolean isFirstUploadApiPoint = true;

    /**
     * Shows a single plain ad. Both bars and their buttons lead to the same click_url. The fields
     * captured at the end feed uploadApiAdPoint before downloadVideo starts the video fetch.
     */
    final void initUiByAdResp() {
        initUI();
        ChenyingAdResp.DataBean dataBean = adResp.getData();

        tx_top_title_tv.setText(dataBean.getAd_title());
        tx_top_hint_tv.setText(dataBean.getAd_details());
        tx_top_chat_tv.setText(dataBean.getButton_content());

        tx_bottom_title_tv.setText(dataBean.getAd_title());
        tx_bottom_hint_tv.setText(dataBean.getAd_details());
        tx_bottom_chat_tv.setText(dataBean.getButton_content());

        loadImg(dataBean.getBanner_url(), tx_top_avatar_iv);
        loadImg(dataBean.getBanner_url(), tx_bottom_avatar_iv);
        addAnim(tx_bottom_chat_tv);

        tx_top_chat_tv.setOnClickListener(v -> {
            backClickCall();
            CyyyWebActivity.jump(activity, dataBean.getClick_url());
        });
        tx_bottom_chat_tv.setOnClickListener(v -> {
            backClickCall();
            CyyyWebActivity.jump(activity, dataBean.getClick_url());
        });
        // A tap on the background bar counts as a click only when isCanClick allows it. Taps on
        // the top or bottom rows always forward to the top button.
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

        // These values are read back from the views so the API point reports exactly the text that
        // was shown.
        button_content = tx_bottom_chat_tv.getText().toString();
        ad_title = tx_top_title_tv.getText().toString();
        ad_detail = tx_top_hint_tv.getText().toString();
        click_url = dataBean.getClick_url();
        plan_id = dataBean.getPlan_id();
        videoUrl = dataBean.getVideo_url();
        pointUpload("request_success");
        uploadApiAdPoint();
        downloadVideo();
    }

    /**
     * Takes bids from the front of bidBeanList until one can play. With isCache true, expired bids
     * are skipped. The first bid is checked with <=, while later bids use a strict <. If no cached
     * bid is still valid, curBidBean is cleared and a new request is made. An empty list triggers
     * a new request for cached data, or ends with an error for fresh data.
     */
    final void initUiByBids(boolean isCache) {
        if (bidBeanList != null && bidBeanList.size() > 0) {
            curBidBean = bidBeanList.remove(0);
            ChenyingBidResp.DataBean.BidBean.AdmnativeBean admnative = curBidBean.getAdmnative();
            // Only the first asset of a bid is used for title, logo, text, video and expiry.
            ChenyingBidResp.DataBean.BidBean.AdmnativeBean.AssetsBean assetsBean = admnative.getAssets().get(0);
            if (isCache) {
                // Cached bids expire; skip to the first one still within its exposure window
                boolean isCanPlay = false;
                // exp_st and exp_timeout are in milliseconds. For example, with exp_st 1000,
                // exp_timeout 600000 and the current time 500000, 499000 <= 600000, so the bid can
                // play.
                if (System.currentTimeMillis() - assetsBean.getExp_st() <= assetsBean.getExp_timeout()) {
                    isCanPlay = true;
                } else {
                    CyyyLogs.showLog("时间不符合" + " 视频：" + assetsBean.getExp_st() + ", system: " + System.currentTimeMillis());
                    while (bidBeanList.size() > 0) {
                        curBidBean = bidBeanList.remove(0);
                        admnative = curBidBean.getAdmnative();
                        assetsBean = admnative.getAssets().get(0);
                        if (System.currentTimeMillis() - assetsBean.getExp_st() < assetsBean.getExp_timeout()) {
                            isCanPlay = true;
                            break;
                        }
                    }
                }
                if (!isCanPlay) {
                    CyyyLogs.showLog("缓存视频均不符合 重新请求");
                    curBidBean = null;
                    getVideoInfo();
                    return;
                }
            }
            initUI();
            String bottomText;
            // Action 5 is the download case. Its bid is stored in DownloadCache under its package
            // name, and the button offers a free download instead of details.
            if (curBidBean.getAction() != 5) {
                bottomText = "查看详情";
            } else {
                DownloadCache.addPkgInfo(curBidBean.getAdmnative().getLink().getPackage_name(), new Gson().toJson(curBidBean));
                bottomText = "免费下载";
            }

            // Falls back to the app name when the asset has no title.
            String topTitle = assetsBean.getTitle();
            if (TextUtils.isEmpty(topTitle)) {
                topTitle = admnative.getLink().getApp_name();
            }

            tx_top_title_tv.setText(topTitle);
            tx_top_hint_tv.setText(assetsBean.getData());
            tx_top_chat_tv.setText(bottomText);

            tx_bottom_title_tv.setText(topTitle);
            tx_bottom_hint_tv.setText(assetsBean.getData());
            tx_bottom_chat_tv.setText(bottomText);

            loadImg(assetsBean.getLogo_url(), tx_top_avatar_iv);
            loadImg(assetsBean.getLogo_url(), tx_bottom_avatar_iv);
            addAnim(tx_bottom_chat_tv);

            // The listeners read curBidBean when tapped, so they always act on the bid shown at
            // that time.
            tx_top_chat_tv.setOnClickListener(v -> clickBid(curBidBean.getAction()));
            tx_bottom_chat_tv.setOnClickListener(v -> clickBid(curBidBean.getAction()));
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

            button_content = tx_bottom_chat_tv.getText().toString();
            ad_title = tx_top_title_tv.getText().toString();
            ad_detail = tx_top_hint_tv.getText().toString();
            click_url = curBidBean.getAdmnative().getLink().getUrl();
            // Bids have no plan id, so the ad id is used in its place for tracking.
            plan_id = admnative.getAd_id() + "";
            videoUrl = assetsBean.getVideo_url();
            pointUpload("request_success");
            uploadApiAdPoint();
            downloadVideo();
        } else {
            if (isCache) {
                getVideoInfo();
            } else {
                backError("无广告");
                finish();
            }
        }
    }

    /**
     * Every tap sends the bid's click trackers, while backClickCall reports the click only once. A
     * non-download action opens the landing URL in the in-app web page. Action 5 sends the
     * start-download trackers and hands the APK URL to HTTP.downloadApk together with its finish
     * and install trackers.
     */
    private void clickBid(int action) {
        backClickCall();
        ChenyingBidResp.DataBean.BidBean.AdmnativeBean.LinkBean linkBean = curBidBean.getAdmnative().getLink();
        CyyyLogs.showLog("触发点击事件");
        HTTP.uploadUrls(linkBean.getClicktrackers());
        if (action != 5) {
            CyyyWebActivity.jump(activity, linkBean.getUrl());
        } else {
            showToast("下载中，请稍后~");
            CyyyLogs.showLog("开始下载上传");
            HTTP.uploadUrls(linkBean.getDownloadtrackers().getStartdownload());
            CyyyLogs.showLog("开始下载apk");
            HTTP.downloadApk(linkBean.getUrl(),
                    linkBean.getDownloadtrackers().getFinishdownload(),
                    linkBean.getDownloadtrackers().getStartinstall());
            // After the download point is written, the shared JSON holds ad_action "download".
            // That snapshot is stored under both the package name and the URL, so later download
            // events can find it by either key.
            if (isFirstDownload) {
                pointUpload("download");
                DownloadCache.savePointCount(linkBean.getPackage_name(), pointJSONObject.toString());
                DownloadCache.savePointCount(linkBean.getUrl(), pointJSONObject.toString());
            }
            isFirstDownload = false;
        }
    }

    /**
     * Opens the given URI with ACTION_VIEW. startActivity throws if no installed app can handle
     * it.
     */
    private void openApp(String appUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        startActivity(intent);
    }

    /**
     * Loads the image cropped to a circle. The loader is bound to this activity's lifecycle.
     */
    private void loadImg(String url, ImageView iv) {
        Glide.with(activity)
                .load(url)
                .circleCrop()
                .into(iv);
    }

    private boolean isFirstDownload = true;

    /**
     * Sends one summary of the ad's content per activity. appid, ad_id and member_id come from the
     * launch tracking JSON, and optString returns an empty string when a key is absent.
     */
    private void uploadApiAdPoint() {
        if (isFirstUploadApiPoint) {
            ApiAdPoint.upload("chenying", "激励视频",
                    pointJSONObject.optString("appid"),
                    pointJSONObject.optString("ad_id"),
                    plan_id,
                    videoUrl,
                    button_content,
                    ad_title,
                    ad_detail,
                    click_url,
                    pointJSONObject.optString("member_id")
            );
        }
        // Cleared even when the upload was skipped, so a later UI setup, such as moving to another
        // bid, never reports again.
        isFirstUploadApiPoint = false;
    }
}
