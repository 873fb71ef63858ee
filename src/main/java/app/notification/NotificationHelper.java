/*
 * Shows two kinds of system notifications, an incoming-call alert and a chat-message alert, each
 * posted on its own channel under a fixed tag and id. A process-wide instance reads both channel
 * ids and the NotificationManager once. On Android O and later, createChannels must run before any
 * show method, because the system does not display notifications posted to a channel that does not
 * exist. A main-thread Handler holds a delayed missed-call update on older releases.
 * showChatNotification and cancelPending drop that update, and posting a chat message also removes
 * the call alert.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.crossgate.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class NotificationHelper {
    private static final String TAG = "MessageNotification";

    /**
     * Together with the channel-id tag passed to notify, this id keeps the chat alert separate
     * from the call alert, so each new message replaces the previous message alert instead of
     * stacking.
     */
    private static final int MESSAGE_NOTIFICATION_ID = 4096;
    private static final int CALL_NOTIFICATION_ID = 4097;
    // 通知超时时间 (毫秒)
    private static final int TIMEOUT_MS = 30000;

    private NotificationManager      notificationManager;
    private final  String            defaultChannelId;
    private final  String            trtcChannelId;
    /**
     * Bound to the main looper, so the delayed missed-call runnable runs on the UI thread; the
     * only callbacks ever posted here are those runnables, which is why clearing everything with a
     * null token is enough.
     */
    private        Handler           handler;

    /**
     * Needs the application context to be available when the instance is first requested. A null
     * NotificationManager is kept as is, and every public method then returns without doing
     * anything.
     */
    private NotificationHelper() {
        handler = new Handler(Looper.getMainLooper());
        Context appContext = TXApplication.getAppContext();
        defaultChannelId = appContext.getString(R.string.default_notif_channel_id);
        trtcChannelId = appContext.getString(R.string.trtc_notif_channel_id);
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, so creation is lazy and the JVM's class
         * initialisation makes it happen once even across threads.
         */
        private static final NotificationHelper INSTANCE = new NotificationHelper();

        private InstanceHolder() {}

        public static NotificationHelper getInstance() {
            return INSTANCE;
        }
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(Context context, boolean isCallChannel) {
        if (notificationManager == null) {
            return;
        }
        String channelId = isCallChannel ? trtcChannelId : defaultChannelId;
        int channelName = isCallChannel ? R.string.trtc_notif_channel : R.string.default_notif_channel;
        int channelDesc = isCallChannel ? R.string.trtc_notif_channel_desc : R.string.default_notif_channel_desc;
        // Once a channel exists, the system keeps its importance, sound and vibration; calling
        // this again with the same id can only change the name and description.
        NotificationChannel notificationChannel = new NotificationChannel(channelId,
            context.getString(channelName), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(context.getString(channelDesc));
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.MAGENTA);
        notificationChannel.enableVibration(true);
        Uri soundUri;
        AudioAttributes audioAttributes;
        if (isCallChannel) {
            // Timings alternate between wait and vibrate: start at once, buzz 1000 ms, pause 1000
            // ms, buzz 1000 ms, pause 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 1000, 1000, 1000});
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            audioAttributes = new AudioAttributes.Builder().
                setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST).
                setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        } else {
            // Waits 100 ms, buzzes 300 ms, pauses 200 ms, then buzzes 300 ms again.
            notificationChannel.setVibrationPattern(new long[]{100, 300, 200, 300});
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            audioAttributes = new AudioAttributes.Builder().
                setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).
                setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        }
        notificationChannel.setSound(soundUri, audioAttributes);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void createChannels(Context context) {
        if (notificationManager == null) {
            Log.e(TAG, "get NotificationManager failed");
            return;
        }
        // Below O, sound and vibration come from each notification's own defaults, so no channel
        // is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建默认通知 Channel
            createChannel(context, false);
            // 创建呼叫通知 Channel
            createChannel(context, true);
        }
    }

    /**
     * 呼叫通知
     */
    public void showCallNotification(CallModel callModel, NotificationContent content) {
        // 呼叫推送的通知，使用 trtcId 作为通知 Channel Id
        if (notificationManager == null) {
            return;
        }
        Context appContext = TXApplication.getAppContext();
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content.text);

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("vfchat://com.midaza.yueyou/call"));
        // The request code is 0 for both show methods, but the call and chat intents carry
        // different data URIs, so their PendingIntents stay distinct; FLAG_UPDATE_CURRENT makes
        // the newest callModel replace the extras of an earlier call.
        notificationIntent.putExtra("chatInfo", callModel);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = loadIconBitmap(appContext, R.drawable.vd_icon_notification);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, trtcChannelId)
            .setLargeIcon(bitmap)
            .setSmallIcon(R.drawable.vd_icon_notification)
            .setStyle(style)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setTimeoutAfter(TIMEOUT_MS)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setContentIntent(pendingIntent)
            .setTicker(appContext.getString(R.string.default_notif_chat_message))
            .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // Set on the built Notification rather than on the builder, so the sound repeats until the
        // alert is cancelled or opened. The later rebuild in showMissedCallNotice does not carry
        // this flag.
        notification.flags |= Notification.FLAG_INSISTENT;
        if (Build.VERSION.SDK_INT < 26) {
            // The lambda holds on to this builder, so the missed-call notice keeps the title,
            // icons and intent of the call. With TIMEOUT_MS at 30000, the notice replaces the
            // ringing alert 30 s after posting, unless a chat message or cancelPending removes the
            // callback first.
            handler.postDelayed(()->showMissedCallNotice(builder), TIMEOUT_MS);
        }
        notificationManager.notify(trtcChannelId, CALL_NOTIFICATION_ID, notification);
    }

    /**
     * 消息通知
     */
    public void showChatNotification(V2TIMMessage v2TIMMessage, NotificationContent content) {
        // 消息推送到的通知，使用 chatId 作为通知 Channel Id
        if (notificationManager == null) {
            return;
        }
        //cancel any pending notifications for missed calls
        handler.removeCallbacksAndMessages(null);
        Context appContext = TXApplication.getAppContext();
        Intent notificationIntent;
        // 跳转到对应的聊天界面
        ChatInfo chatInfo = new ChatInfo();
        // A non-empty group id makes this a group chat keyed by that id; otherwise it is a
        // one-to-one chat keyed by the message's user id.
        if (!TextUtils.isEmpty(v2TIMMessage.getGroupID())) {
            chatInfo.setId(v2TIMMessage.getGroupID());
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
        } else {
            chatInfo.setId(v2TIMMessage.getUserID());
            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        }
        chatInfo.setChatName(content.title);
        notificationIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("vfchat://com.midaza.yueyou/chat"));
        notificationIntent.putExtra("chatInfo", chatInfo);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_UPDATE_CURRENT with the same request code as an older identical intent replaces the
        // old extras, so the newest chatInfo is opened.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content.text);

        Bitmap bitmap = loadIconBitmap(appContext, R.drawable.vd_icon_notification);
        Notification notification = new NotificationCompat.Builder(appContext, defaultChannelId)
            .setLargeIcon(bitmap)
            .setSmallIcon(R.drawable.vd_icon_notification)
            .setStyle(style)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setTicker(appContext.getString(R.string.default_notif_chat_message))
            .setWhen(System.currentTimeMillis())
            .build();
        // An incoming message ends any ringing call alert, and with it the insistent sound, before
        // the message alert is posted.
        notificationManager.cancel(trtcChannelId, CALL_NOTIFICATION_ID);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(defaultChannelId, MESSAGE_NOTIFICATION_ID, notification);
    }

    public void cancelPending() {
        // Removes the delayed missed-call update, so a call alert posted below API 26 stays as it
        // is instead of being replaced.
        handler.removeCallbacksAndMessages(null);
    }

    private void showMissedCallNotice(NotificationCompat.Builder builder) {
        // Cancels the ringing alert first, then posts the same tag and id again with new content
        // text. The rebuilt notification plays its default sound once, without the insistent flag.
        notificationManager.cancel(trtcChannelId, CALL_NOTIFICATION_ID);
        builder.setContentText("通话失去响应");
        Notification notification = builder.build();
        notificationManager.notify(trtcChannelId, CALL_NOTIFICATION_ID, notification);
    }

    private Bitmap loadIconBitmap(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // Renders the drawable at its intrinsic size into an ARGB bitmap, because setLargeIcon
        // here takes a Bitmap rather than a resource id. When the resource cannot be loaded, null
        // is returned and the large icon is simply left unset.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
