package com.midaza.timchat.ui.modules.mine.wallet;

import android.view.View;

/**
 * The cancel button of the unbind prompt: the prompt closes itself, nothing else happens.
 */
public final class DismissClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every prompt.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
