/*
 * Handles a forced logout by showing a notice dialog over the current activity, or over the
 * application context when there is no current activity or it is finishing. Confirming the dialog
 * logs out through LoginManagerKit with that same context.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;

/**
 * 账号监听
 */
public class MyAccountListener extends IMEventListener {

    /**
     * 强制下线。
     */
    @Override
    public void onForceOffline() {
        Activity act = ActivityStackManager.getInstance().getCurrentActivity();
        Context context = act;
        // The null test comes first, so a missing activity falls back to the app context before
        // isFinishing could be called on null.
        if (context == null || act.isFinishing()) {
            context = TXApplication.getAppContext();
        }
        // The lambda needs an effectively final copy, since context may have been reassigned
        // above.
        Context finalContext = context;
        new TUIKitDialog(context)
                .builder()
                .setCancelable(true)
                .setCancelOutside(true)
                .setTitle("下线通知 \n 您的账号于另一台手机上登录")
                .setDialogWidth(0.75f)
                .setPositiveButton(context.getResources().getString(R.string.sure), view -> LoginManagerKit.instance().logout(finalContext))
                .show();
    }
}
