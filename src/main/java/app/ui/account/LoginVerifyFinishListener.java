/*
 * Click listener that closes the login verification screen by calling finish on the activity it
 * was built with.
 */
package app.ui.account;

import android.view.View;

import com.midaza.timchat.ui.modules.account.LoginVerifyActivity;

// 登录验证点击完成
public final class LoginVerifyFinishListener implements View.OnClickListener {

    public final LoginVerifyActivity activity;

    public LoginVerifyFinishListener(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
