// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, whose native libraries cannot
// load on a JVM): V2TIMMessageManager, the registry of message listeners.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    static V2TIMMessageManager getInstance() {
        return INSTANCE;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }
}
