/*
 * Click listener that closes the splash screen by calling finish on the activity it holds.
 */
package app.ui.splash;

import android.view.View;

import com.midaza.timchat.ui.modules.SplashActivity;

// 启动页点击完成
public final class SplashFinishListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashFinishListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
