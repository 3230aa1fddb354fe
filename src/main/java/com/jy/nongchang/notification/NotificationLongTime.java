/*
 * Keeps one ongoing notification whose content is two custom layouts, a small one and a big one,
 * each showing a hint text and a button icon. Call init once to store the context and notify id,
 * build the layouts and create the tap intent that opens MainActivity with the extra
 * "notification" set to "2". After that, each update rebuilds both layouts with new content and
 * re-posts under the same id. Posting goes through a new NotificationUtils each time, using the
 * persistent send mode.
 */
package com.jy.nongchang.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.jy.game.R;
import com.jy.nongchang.MainActivity;
import com.jy.utils.um.Report;

/**
 * 常驻通知栏
 */
public class NotificationLongTime {
    /**
     * Lazily created holder for the single instance; newObj ignores its Bundle argument.
     */
    public static AbstractSingleTon<NotificationLongTime> abt = new AbstractSingleTon<NotificationLongTime>() {

        @Override
        protected NotificationLongTime newObj(Bundle param) {
            return new NotificationLongTime();
        }
    };

    /**
     * Same literal that NotificationUtils.initChannel checks when it turns off lights, vibration
     * and sound for the channel.
     */
    public static final String resident_notification_id = "resident_notification_id";

    private Context context;
    private PendingIntent pendingIntent;
    private RemoteViews smallView;
    private RemoteViews bigView;
    private int notifyId;
    private NotificationLongTime() {
    }

    /**
     * Builds a fresh NotificationUtils on every call, and send(true) adds the no-clear and ongoing
     * flags. pendingIntent and both views are null until init has run.
     */
    public void show(Context applicationContext, String channelId, int notifyId) {
        NotificationUtils.init(applicationContext, channelId, notifyId)
                .build(pendingIntent, smallView, bigView)
                .send(true);

    }

    public void init(Context applicationContext, String channelId, int notifyId) {
        this.context = applicationContext;
        this.notifyId = notifyId;
        smallView = new RemoteViews("com.hc.ncdfs", R.layout.small_notification);
        bigView = new RemoteViews("com.hc.ncdfs", R.layout.big_notification);
        Intent intent = new Intent(applicationContext, MainActivity.class);
        intent.putExtra("notification", "2");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A time-based action makes this intent differ from earlier ones under
        // Intent.filterEquals, so the PendingIntent is a new one, not a reuse of a cached one.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }


    /**
     * Needs init first, because context and notifyId come from there. It always posts on
     * resident_notification_id, whatever channel init was given.
     */
    public void update(String hint, int iconRes) {
        updateData(hint, iconRes);
        show(context, resident_notification_id, notifyId);
    }

    /**
     * New RemoteViews each time, so earlier setter actions do not pile up. On an exception it only
     * logs and reports; update still posts whatever views were assigned.
     */
    private synchronized void updateData(String hint, int iconRes) {
        try {
            smallView = new RemoteViews("com.hc.ncdfs", R.layout.small_notification);
            bigView = new RemoteViews("com.hc.ncdfs", R.layout.big_notification);
            smallView.setTextViewText(R.id.tv_hint, hint);
            bigView.setTextViewText(R.id.tv_hint, hint);
            smallView.setImageViewResource(R.id.iv_btn, iconRes);
            bigView.setImageViewResource(R.id.iv_btn, iconRes);
        } catch (Exception e) {
            e.printStackTrace();
            Report.reportError(e);
        }
    }
}
