package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

/**
 * The one-to-one chat that is open; onForceExit closes it (the friend was deleted).
 */
public class C2CChatManagerKit extends ChatManagerKit {
    private static final C2CChatManagerKit INSTANCE = new C2CChatManagerKit();
    private Runnable mExitHandler;

    public static C2CChatManagerKit getInstance() {
        return INSTANCE;
    }

    /** What closes the open chat's screen. */
    void setExitHandler(Runnable exitHandler) {
        mExitHandler = exitHandler;
    }

    public void onForceExit() {
        // The handler is taken and cleared before anything runs, so a second call closes no screen
        // and a later exitChat finds nothing to clear.
        Runnable handler = mExitHandler;
        mExitHandler = null;
        destroyChat();
        if (handler != null) {
            handler.run();
        }
    }
}
