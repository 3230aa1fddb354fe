/*
 * Wraps notification building in a chain: a static init creates an instance holding the
 * NotificationManager, id and channel; one build overload creates the NotificationCompat builder;
 * setContentText can adjust it; send posts it. Each init returns a new instance, and builder stays
 * null until a build call. On Android 8.0 and later every build first creates the channel, and the
 * channel id must be non-null. send also offers a persistent mode that marks the notification as
 * ongoing and not clearable.
 */
package com.jy.nongchang.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jy.game.R;

public class NotificationUtils {
    private Context context;
    private NotificationManager notificationManager;
    private int id;
    private String channelId;
    private Notification notification;
    private NotificationCompat.Builder builder;


    /**
     * The manager is taken from the application context, and channelId may be null only on systems
     * below 8.0.
     */
    public static NotificationUtils init(Context context, String channelId, int id) {
        NotificationUtils notificationUtils = new NotificationUtils();
        notificationUtils.notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationUtils.id = id;
        notificationUtils.context = context;
        notificationUtils.channelId = channelId;
        return notificationUtils;
    }

    /**
     * Throws on 8.0 and later because those builds need a channel. Below 8.0 it passes a null
     * channel, which initChannel never sees.
     */
    public static NotificationUtils init(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            throw new IllegalArgumentException("please invoke the initByDate() with channel parm");
        return init(context, null, id);
    }

    /**
     * 初始化builder
     */
    public NotificationUtils build(String title, String message, int icon, PendingIntent intent) {
        // The large icon is decoded from the given resource, and the small icon is always the
        // launcher icon. Vibration is set only on the pre-8.0 path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配大于8.0系统
            initChannel(channelId);
            builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), icon))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(intent);
        } else {
            builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getApplicationContext().getResources(), icon))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVibrate(new long[]{200})
                    .setContentIntent(intent);
        }

        // Big-text style lets a long message expand past one line.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(title);
        bigStyle.bigText(message);
        builder.setStyle(bigStyle);
        return this;
    }

    /**
     * @param views  varargs ，views[0]==small  views[1]==big
     */
    public NotificationUtils build(PendingIntent intent, RemoteViews... views) {
        // At least one view must be passed, because views[0] is read unconditionally. A null
        // views[0] just skips the small layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配大于8.0系统
            initChannel(channelId);
            builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(intent);
        } else {
            // Pre-8.0 path: a single-element vibrate pattern of 0 and a null sound keep this
            // notification quiet.
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setContentIntent(intent);
        }
        if (views.length > 1 && views[1] != null)
            builder.setCustomBigContentView(views[1]);
        if (views[0] != null)
            builder.setCustomContentView(views[0]); // be used in small views
        return this;
    }


    /**
     * Creates a builder with the launcher icon only if none exists yet. On a reused instance,
     * title and message stay as they were and only progress changes. The maximum of 100 makes
     * progressCount a percentage, so 40 fills 40%.
     */
    public NotificationUtils build(String title, String message, PendingIntent intent, int progressCount) {
        if (builder == null) {
            build(title, message, R.mipmap.ic_launcher, intent);
        }
        builder.setProgress(100, progressCount, false);
        return this;
    }


    /**
     * A build overload must run first, otherwise builder is null.
     */
    public NotificationUtils setContentText(String message) {
        builder.setContentText(message);
        return this;
    }

    /**
     * Does nothing without a builder. With autoDel true, the built notification gets no-clear,
     * ongoing and foreground-service flags before notify. With false it is posted as built.
     */
    public void send(boolean autoDel) {
        if (null != builder && null != notificationManager) {
            if (autoDel) {
                notification = builder.build();
                if (notification == null) {
                    return;
                }
                notification.flags |= Notification.FLAG_NO_CLEAR;//常驻通知
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                notificationManager.notify(id, notification);
            } else {
                sendNotification(builder.build());
            }
        }
    }


    /**
     * Runs on every 8.0+ build. It is called with the instance's channelId, so that id must not be
     * null here.
     */
    public void initChannel(String channelId) {
        String channelName = "消息通知";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (channelId.equals("resident_notification_id")) {
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
        }
        channel.setDescription(channelId);

        notificationManager.createNotificationChannel(channel);
    }

    private void sendNotification(Notification notification) {
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Reports whether notifications are enabled for this app.
     */
    public static boolean isOpenNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Does nothing when notifications are already enabled. Otherwise the settings intent is chosen
     * by SDK level.
     */
    public static void openNotification(Context context) {
        if (!isOpenNotification(context)) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 to 25 it uses the raw action string with app_package and app_uid
                // extras.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));

            }
            context.startActivity(intent);
        }
    }
}
