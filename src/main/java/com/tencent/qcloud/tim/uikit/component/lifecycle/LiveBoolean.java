package com.tencent.qcloud.tim.uikit.component.lifecycle;

import androidx.lifecycle.MutableLiveData;

/**
 * A flag that observers see once their owner is started, e.g. a refresh asked for while the
 * screen was in the background.
 */
public class LiveBoolean extends MutableLiveData<Boolean> {

    /**
     * setValue must be called on the main thread.
     */
    public void set(boolean value) {
        setValue(value);
    }
}
