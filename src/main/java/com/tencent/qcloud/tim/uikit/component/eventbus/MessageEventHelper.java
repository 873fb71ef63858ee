package com.tencent.qcloud.tim.uikit.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the app's events; the loading ones are shown by the screen in front (TXBaseActivity).
 */
public class MessageEventHelper {

    /**
     * Start and stop go as two separate events with no payload. Nothing here pairs them.
     */
    public static void onStartLoading() {
        EventBus.getDefault().post(MessageEvent.obtain(EventConstants.CODE_START_LOADING));
    }

    public static void onStopLoading() {
        EventBus.getDefault().post(MessageEvent.obtain(EventConstants.CODE_STOP_LOADING));
    }

    /**
     * The payload can be of any type. Receivers read it back through getData()'s unchecked cast.
     */
    public static void sendEvent(int what, Object data) {
        EventBus.getDefault().post(MessageEvent.obtain(what, data));
    }
}
