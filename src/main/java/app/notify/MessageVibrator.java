/*
 * Receives new messages through the MyAccountListener callback and vibrates for custom shake
 * events while the app is in the foreground. onNewMessage filters and converts the message, then
 * sends single and group shakes to two throttled methods. Both methods share lastVibrateTime, so a
 * shake of either kind resets the window for the other.
 */
package app.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Vibrator;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.account.MyAccountListener;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.midaza.timchat.components.base.BaseAppLication;

import java.util.List;

/**
 * 应用在前台收到震动类自定义消息时震动 1000ms，两次震动之间至少间隔 1 分钟。
 * 调用stopVibrate就可以停止震动。
 */
public class MessageVibrator extends MyAccountListener {

    /**
     * Zero means no shake has been recorded yet. Otherwise it holds the wall-clock milliseconds of
     * the last accepted shake.
     */
    private long lastVibrateTime = 0;

    private Vibrator vibrator;

    public MessageVibrator() {
        // Called only to fetch and cache the Vibrator early; the boolean result is discarded.
        canVibrate();
    }

    /**
     * Fetches the system vibrator once and caches it. Returns false when the service is missing or
     * the hardware cannot vibrate.
     */
    private boolean canVibrate() {
        if (null == vibrator) {
            vibrator = (Vibrator) BaseAppLication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return null != vibrator && vibrator.hasVibrator();
    }

    /**
     * Reports foreground only when a process with foreground importance lists this package name.
     * Otherwise it returns true.
     */
    public static boolean isAppInBackground(Context context) {
        boolean inBack = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        inBack = false;
                    }
                }
            }
        }
        return inBack;
    }

    /**
     * 单聊震动消息：首次立即震动，之后间隔超过 1 分钟才再次震动
     */
    private void vibrateForShock(MessageInfo messageInfo) {
        if (!canVibrate()) {
            return;
        }

        if (lastVibrateTime == 0) {
            lastVibrateTime = System.currentTimeMillis();
            vibrator.vibrate(1000);
        } else {
            // The test is strict: with the first shake at T, a shake at T+30000 or T+60000 is
            // ignored, and one at T+65000 vibrates. Ignored shakes leave the timestamp unchanged.
            if (System.currentTimeMillis() - lastVibrateTime > 60000) {
                lastVibrateTime = System.currentTimeMillis();
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * 群聊震动消息：首次只记录时间，之后间隔超过 1 分钟才震动
     */
    private void vibrateForGroupShock(MessageInfo messageInfo) {
        if (!canVibrate()) {
            return;
        }
        // The first group shake only starts the timer, so a group shake vibrates only after a
        // recorded shake more than 60000 ms earlier.
        if (lastVibrateTime == 0) {
            lastVibrateTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastVibrateTime > 60000) {
                lastVibrateTime = System.currentTimeMillis();
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * 停止震动
     */
    public void stopVibrate() {
        if (canVibrate()) {
            vibrator.cancel();
        }
    }

    @Override
    public void onNewMessage(V2TIMMessage v2TIMMessage) {
        //如果不是自定义消息，返回；
        if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        // Conversion may return null, and such messages are dropped.
        MessageInfo messageInfo = MessageInfoUtil.timMessage2MessageInfo(v2TIMMessage);
        if (null == messageInfo) {
            return;
        }

        // Shakes that arrive in the background are dropped, not deferred.
        if (isAppInBackground(BaseAppLication.getAppContext())) {
            return;
        }

        // The single-chat check comes first, so a message matching both checks takes the
        // single-chat path.
        if (CustomMessageHelper.isShockedEvent(messageInfo)) {
            vibrateForShock(messageInfo);
        } else if (CustomMessageHelper.isShockedGroupEvent(messageInfo)) {
            vibrateForGroupShock(messageInfo);
        }

    }
}
