/*
 * Plays a full-screen video ad. It takes an ad entity and a JSON event template from the launching
 * intent, plays the ad's video on a TextureView surface through one MediaPlayer, and counts down
 * the remaining seconds on a main-looper handler. The video comes from a cached file, or is
 * downloaded with OkGo when that file is absent or unreadable. A static callback hears load, show,
 * click, completion, error and close events, while tracking URLs and an event POST report show and
 * click. The flags isPlaying and isPlayOver and the saved seek position let pause, resume and
 * surface recreation restart playback from where it stopped, and back only works once the
 * countdown runs past zero.
 */
package com.raltelin.ziyou_ad.fm;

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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.raltelin.CommonHost;
import com.raltelin.apiad.act.BaseApiAdActivity;
import com.raltelin.base.R;
import com.raltelin.ziyou_ad.ZiyouAdCallback;
import com.raltelin.ziyou_ad.bean.ZiyouAdInfoEntity;
import com.raltelin.ziyou_ad.utils.MD5Util;
import com.raltelin.ziyou_ad.view.CircularProgressView;
import com.raltelin.ziyou_ad.view.MyTextureView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;

import org.json.JSONObject;

public class ZiyouVideoActivity extends BaseApiAdActivity implements TextureView.SurfaceTextureListener {
    private MyTextureView mTextureView;
    private View video_close_v, video_sound_v;
    private TextView daojishi_tv;
    private LinearLayout video_sound_time_ll;
    /**
     * Static so it can be set through setZiyouAdCallback before jump starts the activity;
     * onDestroy sets it back to null, so each launch needs it set again.
     */
    private static ZiyouAdCallback mZiyouAdCallback = null;
    public static final String ad_detail_url = CommonHost.host + "/api_v2/advertNew";
    public static final String ad_point_upload_url = CommonHost.host + "/api_v2/advert_events";
    /**
     * Values of linkType: initBottomUiByData picks the button label from them and click picks the
     * action.
     */
    public static final int ad_download = 1, ad_web = 2, ad_wx = 3, ad_qq = 4;
    private RelativeLayout video_result_rl;
    private CircularProgressView mCircularProgressView;
    private LinearLayout download_ll;
    private View tx_rl, tx_top_ll, tx_bottom_ll;
    private TextView tx_top_hint_tv, tx_top_title_tv, tx_top_chat_tv;
    private ImageView tx_top_avatar_iv;
    private TextView tx_bottom_hint_tv, tx_bottom_title_tv, tx_bottom_chat_tv;
    private ImageView tx_bottom_avatar_iv;


    public static void setZiyouAdCallback(ZiyouAdCallback callback) {
        mZiyouAdCallback = callback;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The entity travels as
     * a Serializable extra, and pointJson must be JSON object text or init falls back to an empty
     * object.
     */
    public static void jump(Context context, ZiyouAdInfoEntity ziyouAdInfoEntity, String pointJson) {
        Intent intent = new Intent(context, ZiyouVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ziyouAdInfoEntity", ziyouAdInfoEntity);
        intent.putExtra("pointJson", pointJson);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.ziyou_fm_video_play;
    }

    private JSONObject pointJSONObject;

    @Override
    public void init() {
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


        mTextureView.setSurfaceTextureListener(this);
        try {
            String pointJson = getIntent().getStringExtra("pointJson");
            // adInfoEntity is read first, so a missing or bad pointJson only leaves the point
            // object empty.
            adInfoEntity = (ZiyouAdInfoEntity) getIntent().getSerializableExtra("ziyouAdInfoEntity");
            pointJSONObject = new JSONObject(pointJson);
        } catch (Exception e) {
            e.printStackTrace();
            pointJSONObject = new JSONObject();
        }
        // Without an entity nothing can be shown, so error reports a load error and closes the
        // screen; otherwise the ids are cached before the UI and the video are set up.
        if (adInfoEntity == null) {
            error();
        } else {
            adId = adInfoEntity.id;
            adType = adInfoEntity.adType;
            linkType = adInfoEntity.linkType;
            initUI();
            downloadVideo();
        }
    }

    private String adId;
    private ZiyouAdInfoEntity adInfoEntity;
    private int adType, linkType;

    private void error() {
        if (null != mZiyouAdCallback) {
            mZiyouAdCallback.onAdLoadError("广告获取失败");
        }
        finish();
    }

    /**
     * The set is cancelled first because addAnim does nothing while a set is running; here the
     * bottom action button pulses during playback.
     */
    private void initUI() {
        initBottomUiByData();
        animatorSet.cancel();
        addAnim(tx_bottom_chat_tv);
        video_close_v.setOnClickListener(view -> {
            // Closing with at least one second still on the countdown counts as a skip; isSkip
            // makes onDestroy report onAdClose instead of a load error. The "skip" event itself is
            // dropped by pointUpload, which posts only show and click.
            if (daojishiTime >= 1) {
                isSkip = true;
                pointUpload("skip");
            }
            finish();
        });
        video_sound_v.setTag("1");
        video_sound_v.setOnClickListener(view -> {
            // Tag "1" means sound is on. It starts as "1".
            if (video_sound_v.getTag().toString().equals("1")) {//换声音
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
     * Guards clickBack so the click URL and onAdClick fire once per screen.
     */
    private boolean isFirstClick = true;

    /**
     * Only the download branch of click calls this, so the other link types never hit clickUrl or
     * onAdClick.
     */
    private void clickBack() {
        if (isFirstClick) {
            postData(adInfoEntity.clickUrl);
            if (null != mZiyouAdCallback) {
                mZiyouAdCallback.onAdClick(adType, adId);
            }
        }
        isFirstClick = false;
    }

    /**
     * Converts using the display density, for example 10 dp at density 3.0 gives 30 px; the cast
     * truncates any fraction.
     */
    public int dip2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }


    private void initBottomUiByData() {
        if (adInfoEntity != null) {
            Glide.with(activity)
                    .load(adInfoEntity.icon_url)
                    .circleCrop()
                    .into(tx_top_avatar_iv);
            tx_top_title_tv.setText(adInfoEntity.title);
            tx_top_hint_tv.setText(adInfoEntity.desc);
            tx_top_chat_tv.setOnClickListener(view -> click());

            Glide.with(activity)
                    .load(adInfoEntity.icon_url)
                    .circleCrop()
                    .into(tx_bottom_avatar_iv);
            tx_bottom_title_tv.setText(adInfoEntity.title);
            tx_bottom_hint_tv.setText(adInfoEntity.desc);
            tx_bottom_chat_tv.setOnClickListener(view -> click());

            // Every tap route ends in a click on tx_top_chat_tv, so one handler, click, does the
            // work.
            tx_top_ll.setOnClickListener(view -> tx_top_chat_tv.performClick());
            tx_bottom_ll.setOnClickListener(view -> tx_top_chat_tv.performClick());
            // The whole panel passes taps on only when isCanClick, from the base activity, allows
            // it.
            tx_rl.setOnClickListener(view -> {
                if (isCanClick()) {
                    tx_top_chat_tv.performClick();
                }
            });
            // Any other linkType leaves both buttons with the text from the layout.
            switch (linkType) {
                case ad_download:
                    tx_top_chat_tv.setText("免费下载");
                    tx_bottom_chat_tv.setText("免费下载");
                    break;
                case ad_web:
                    tx_top_chat_tv.setText("查看详情");
                    tx_bottom_chat_tv.setText("查看详情");
                    break;
                case ad_wx:
                    tx_top_chat_tv.setText("添加微信");
                    tx_bottom_chat_tv.setText("添加微信");
                    break;
                case ad_qq:
                    tx_top_chat_tv.setText("直接开聊");
                    tx_bottom_chat_tv.setText("直接开聊");
                    break;
            }
        }
    }

    private boolean isFirstClickPoint = true;

    private void click() {
        // Reports the "click" event once, though the action itself runs on every tap.
        if (isFirstClickPoint) {
            pointUpload("click");
        }
        isFirstClickPoint = false;
        try {
            switch (linkType) {
                case ad_download:
                    try {
                        clickBack();
                        downloadApk(adInfoEntity.linkUrl, adInfoEntity.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ad_web:
                    ZiyouWebActivity.jump(activity, adInfoEntity.linkUrl);
                    break;
                case ad_wx:
                    // The link text is copied to the clipboard before the app is launched. If that
                    // package has no launch intent, startActivity fails and the outer catch
                    // swallows the exception.
                    copy(adInfoEntity.linkUrl);
                    Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
                    break;
                case ad_qq:
                    // linkUrl is used here as the uin value of the chat URI, not as a web address.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + adInfoEntity.linkUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //上报数据
    private void postData(String url) {
        // Fire-and-forget GET; a null or empty URL is skipped and the response is ignored.
        if (!TextUtils.isEmpty(url)) {
            OkGo.get(url).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // onPause stopped the player, so downloadVideo prepares it again from the cache and
            // onPrepared seeks to the saved position. Nothing restarts before the first play or
            // after the video has ended.
            if (isPlaying && !isPlayOver) {
                downloadVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long seek = 0;
    private boolean isPlaying = false, isPlayOver = false, isSkip = false;

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the position in milliseconds for onPrepared and halts the countdown chain so it
        // cannot keep ticking while paused.
        if (mediaPlayer.isPlaying()) {
            seek = mediaPlayer.getCurrentPosition();
            handler.removeCallbacksAndMessages(null);
            isStopDaojishi = true;
            mediaPlayer.stop();
        }
    }

    private void downloadVideo() {
        // The cache file is the MD5 of the video URL, joined directly to absolutePath, so
        // absolutePath must end with a separator.
        String fileName = MD5Util.getMD5(adInfoEntity.videoUrl);
        File file = new File(absolutePath + fileName);
        boolean isPlay = false;
        if (file.exists()) {
            // A cached file that the retriever cannot open is treated as broken: it is deleted and
            // fetched again instead of being played.
            try {
                //媒体库
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                //设置视频文件，文件损坏时会抛出异常
                mmr.setDataSource(file.getAbsolutePath());
                isPlay = true;
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPlay) {
                play(file);
            } else {
                file.delete();
                download(fileName);
            }
        } else {
            download(fileName);
        }

    }

    private void download(String fileName) {

        // Tagged with the activity so onDestroy can cancel a download still running through
        // cancelTag.
        OkGo.<File>get(adInfoEntity.videoUrl)
                .tag(activity)
                .execute(new FileCallback(absolutePath, fileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        try {
                            // fraction runs from 0 to 1, for example 0.42 shows 42 on the circular
                            // progress view.
                            mCircularProgressView.setProgress((int) (100 * progress.fraction));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        try {
                            // A response whose file is missing closes the screen through error
                            // instead of trying to play it.
                            if (response.body().exists()) {
                                play(response.body());
                            } else {
                                error();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            error();
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        try {
                            // Shows the error panel and reports the load failure once, then error
                            // reports again through onAdLoadError and finishes the screen.
                            showPlayError(true);
                            if (response.body() != null) {
                                response.body().delete();
                            }
                            error();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private Surface mSurface;

    private void play(File file) {
        try {

            download_ll.setVisibility(View.GONE);
            tx_rl.setBackgroundResource(0);
            // reset lets the same player take a new source after stop, after an earlier play or
            // after the surface reset it.
            mediaPlayer.reset();
            FileInputStream fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Counts down only the remaining whole seconds, for example duration 15000 ms
                    // with seek 4000 ms gives 11.
                    long duration = mp.getDuration();
                    long time = (duration - seek) / 1000;
                    daojishi(time);
                    mp.start();
                    // SEEK_CLOSEST needs API 26; older devices use the int overload, which casts
                    // the saved position.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mp.seekTo(seek, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mp.seekTo((int) seek);
                    }
                    tx_rl.setVisibility(View.VISIBLE);
                    tx_top_ll.setVisibility(View.GONE);
                    tx_bottom_ll.setVisibility(View.VISIBLE);
                }
            });
            // Passes the real video size to MyTextureView whenever the player reports a change.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    mTextureView.transformVideo(mp.getVideoWidth(), mp.getVideoHeight());
                }
            });

            // isPlayOver stops onResume and onSurfaceTextureAvailable from replaying a finished
            // video.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlayOver = true;
                    showPlayOver();
                }
            });

            // prepareAsync returns at once, so the views below change before onPrepared starts the
            // video.
            mediaPlayer.prepareAsync();
            download_ll.setVisibility(View.GONE);
            video_result_rl.setVisibility(View.VISIBLE);
            video_sound_time_ll.setVisibility(View.VISIBLE);
            isPlaying = true;
            // The show callback, show URL and "exposure" event are sent on the first play only,
            // not on replays after pause.
            if (isFirstLoaded) {
                if (null != mZiyouAdCallback) {
                    mZiyouAdCallback.onAdShow(adType, adId);
                }
                postData(adInfoEntity.showUrl);
                pointUpload("exposure");
            }
            isFirstLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
            showPlayError(false);
        }
    }

    /**
     * isDownload picks the download-failure or play-failure report, and the shared isFirstError
     * flag means only the first error of either kind is reported. The "play_error" events are
     * dropped by pointUpload.
     */
    private void showPlayError(boolean isDownload) {
        try {
            download_ll.setVisibility(View.GONE);
            video_result_rl.setVisibility(View.VISIBLE);
            video_close_v.setVisibility(View.VISIBLE);
            video_sound_time_ll.setVisibility(View.GONE);
            if (isDownload) {
                if (isFirstError) {
                    if (null != mZiyouAdCallback) {
                        mZiyouAdCallback.onAdLoadError("视频素材加载失败");
                    }
                    pointUpload("play_error", "视频素材加载失败");
                }
            } else {
                if (isFirstError) {
                    if (null != mZiyouAdCallback) {
                        mZiyouAdCallback.onAdPlayError();
                    }
                    pointUpload("play_error", "播放失败");
                }
            }
            isFirstError = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private long daojishiTime;

    /**
     * Removing pending callbacks before posting keeps a single one-second chain even when play is
     * called again.
     */
    private void daojishi(long time) {
        totalTime = time;
        handler.removeCallbacks(daojishiRunnable);
        isStopDaojishi = false;
        daojishiTime = time;
        handler.postDelayed(daojishiRunnable, 1000);
    }

    private long totalTime;
    private boolean isStopDaojishi;
    /**
     * Each tick takes one second off daojishiTime and shows it, then posts the next tick. For
     * adType 2, once more than 5 seconds have passed (totalTime 15 and daojishiTime 9 gives 6
     * elapsed), the close button shows and onAdPlayComplate fires once. One tick after showing 0,
     * the count goes negative, back is allowed and the chain stops.
     */
    private Runnable daojishiRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isStopDaojishi) {
                daojishiTime--;
                if (daojishiTime >= 0) {
                    if (2 == adInfoEntity.adType) {
                        if ((totalTime - daojishiTime) > 5) {
                            video_close_v.setVisibility(View.VISIBLE);
                            // Shares isFirstComplate with showPlayOver, so the completion callback
                            // fires at most once whichever path reaches it first.
                            if (isFirstComplate) {
                                if (null != mZiyouAdCallback) {
                                    mZiyouAdCallback.onAdPlayComplate();
                                }
                            }
                            isFirstComplate = false;
                        }
                    }
                    daojishi_tv.setVisibility(View.VISIBLE);
                    daojishi_tv.setText("" + daojishiTime);
                    handler.postDelayed(daojishiRunnable, 1000);
                } else {
                    isCanFinish = true;
                    isStopDaojishi = true;
                }
            }
        }
    };

    private boolean isFirstLoaded = true, isFirstComplate = true, isFirstError = true;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new SurfaceTexture gets a new Surface for the player. When the surface comes back
        // after being destroyed, playback restarts from the saved seek if it was started and not
        // finished.
        mSurface = new Surface(surface);
        mediaPlayer.setSurface(mSurface);
        if (isPlaying && !isPlayOver) {
            downloadVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            // The player is reset because its surface is going away; it must be prepared again
            // through downloadVideo before it can show frames. Returning true lets the TextureView
            // release the SurfaceTexture itself.
            mediaPlayer.reset();
            mSurface.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void showPlayOver() {
        // Moves the pulse from the bottom button to the top one, since the end screen shows the
        // top panel with its background.
        animatorSet.cancel();
        addAnim(tx_top_chat_tv);
        video_result_rl.setVisibility(View.VISIBLE);
        video_close_v.setVisibility(View.VISIBLE);
        video_sound_time_ll.setVisibility(View.GONE);
        tx_rl.setVisibility(View.VISIBLE);
        tx_top_ll.setVisibility(View.VISIBLE);
        tx_bottom_ll.setVisibility(View.GONE);
        tx_rl.setBackgroundResource(R.drawable.ziyou_shape_video_bottom_bg);
        // Fires onAdPlayComplate only if the adType 2 countdown path has not already done so. The
        // "play_over" event is dropped by pointUpload.
        if (isFirstComplate) {
            if (null != mZiyouAdCallback) {
                mZiyouAdCallback.onAdPlayComplate();
            }
            pointUpload("play_over");
        }
        isFirstComplate = false;

    }

    private void copy(String text) {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper so the countdown runnable can update views; it is used only for
     * postDelayed and handles no messages of its own.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Returns lowercase hex with two characters per byte, padding small values, for example byte
     * 0x0a gives a equal to 10, which is below 16, so "0a" is appended. Empty input or a failure
     * returns "". getBytes uses the platform default charset.
     */
    public static String getMD5(String val) {
        if (TextUtils.isEmpty(val)) return "";
        try {
            byte[] bytes = val.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] m = md5.digest();//摘要
            StringBuffer sb = new StringBuffer();
            for (byte b : m) {
                int a = b & 0xff;
                if (a < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(a));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Content type of the event POST body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private void pointUpload(String code) {
        pointUpload(code, "");
    }

    /**
     * "exposure" is renamed "show", and any code other than show or click returns before anything
     * is sent. Fields are written into the shared template object, so each upload carries the
     * template's keys plus the latest event. log_day and full_time are formatted from one Date, so
     * they always agree, in the default time zone.
     */
    private void pointUpload(String code, String message) {
        try {
            if (code.equals("exposure")) code = "show";
            if (!code.equals("show") && !code.equals("click")) return;
            pointJSONObject.put("ad_action", code);
            pointJSONObject.put("message", message);
            pointJSONObject.put("advert_id", adId);
            pointJSONObject.put("event", code);
            pointJSONObject.put("type", adType + "");
            Date date = new Date();
            pointJSONObject.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            pointJSONObject.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            OkGo.<String>post(ad_point_upload_url)
                    .upString(pointJSONObject.toString(), JSON)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private AnimatorSet animatorSet = new AnimatorSet();

    private void addAnim(View view) {
        // A running set is never restarted, so callers cancel it before switching the pulsing
        // view.
        if (animatorSet.isRunning()) {
            return;
        }
        // Each axis scales 1 to 1.1 and back over 2000 ms and repeats without end.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.1f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.1f, 1);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        // Decided before the static callback is cleared: leaving before the video ends, without a
        // skip, reports a load error with an empty message; otherwise onAdClose fires.
        if (!isPlayOver && !isSkip) {
            if (null != mZiyouAdCallback) {
                mZiyouAdCallback.onAdLoadError("");
            }
        } else {
            if (null != mZiyouAdCallback) {
                mZiyouAdCallback.onAdClose();
            }
        }
        // "close" is dropped by pointUpload, which posts only show and click.
        pointUpload("close");
        super.onDestroy();
        try {
            animatorSet.cancel();
            // Cancels any video download still tagged with this activity, so its callbacks no
            // longer reach this screen.
            OkGo.getInstance().cancelTag(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mTextureView != null) {
                // Detaching the listener first keeps surface callbacks from reaching the player
                // after it is released.
                mTextureView.setSurfaceTextureListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (mSurface != null) {
                mSurface.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mZiyouAdCallback = null;
    }

    @Override
    public String adSourceName() {
        return "ownad";
    }

    /**
     * Set only when the countdown goes below zero; until then onBackPressed ignores the back key.
     */
    private boolean isCanFinish = false;

    @Override
    public void onBackPressed() {
        if (isCanFinish) {
            finish();
        }
    }
}
