/*
 * Shows a bottom popup that asks for an SMS code when a login from a new device has to be
 * verified, then resubmits that login with the code. startVerify takes the top activity from the
 * activity stack, builds the window with buildPopupWindow and shows it on the decor root. The send
 * button starts a countdown and requests a code for the account. The submit button writes the code
 * into the caller's UserParams and posts the verified login, whose result goes to LoginManagerKit.
 * Both click listeners share the activity and that one UserParams instance.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.common.ui.DialogHelper;
import common.util.LayoutInflaterUtils;

/**
 * 异地登陆验证
 */

public class LoginVerifyUtil {

    public static final int CODE_LOGIN_VERIFY = 1009;// 异地登陆

    /**
     * 构建验证窗口
     *
     * @param activity 显示窗口的Activity
     * @param params   验证参数
     * @return 验证窗口
     */
    public static PopupWindow buildPopupWindow(@NonNull TXBaseActivity activity, @NonNull UserParams params) {
        ViewGroup container = DialogHelper.getContentRoot(activity);
        View rootView = LayoutInflaterUtils.inflate(activity, R.layout.dialog_verification, container);
        PopupWindow pop = new DimPopupWindow(rootView, activity);
        // Focusable plus INPUT_METHOD_NEEDED lets the two EditTexts take the soft keyboard, and
        // ADJUST_RESIZE keeps the fields above it rather than hidden behind it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.anim_menu_bottombar);
        TextView titleView = rootView.findViewById(R.id.verify_title);
        EditText phoneEdit = rootView.findViewById(R.id.verify_et_phone);
        EditText codeEdit = rootView.findViewById(R.id.verify_et_code);
        TextView sendBtn = rootView.findViewById(R.id.verify_tv_send_code);
        titleView.setText(R.string.new_device_verify);
        // The phone field is only prefilled; the code request below reads params.getUsername(), so
        // editing the field does not change which account gets the code.
        phoneEdit.setText(params.getUsername());// 填充账号
        sendBtn.setOnClickListener(view -> {
            // Each click creates a new timer of 60000 ms ticking every 1000 ms, i.e. 60 ticks, and
            // hands it the send button; the code request is sent right after the timer starts.
            CountDownTimer timer = new CodeCountDownTimer(activity, 1000 * 60, 1000, sendBtn);
            timer.start();
            requestVerifyCode(activity, params.getUsername());
        });
        rootView.findViewById(R.id.verify_tv_submit).setOnClickListener(v -> {
            // An empty code keeps the window open and shows a hint; TextUtils.isEmpty checks only
            // length, so a code of spaces is still submitted.
            if (TextUtils.isEmpty(codeEdit.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                return;
            }
            // The code is stored on params before the window closes, so the same UserParams object
            // carries it into the login request and stays modified for the caller.
            params.setVerifyCode(codeEdit.getText().toString());
            pop.dismiss();
            requestVerifyLogin(activity, params);
        });
        return pop;
    }

    /**
     * Shows loading and hides it in both callbacks; on success the server's msg is toasted as is,
     * whatever it says, and on error a fixed network-error text is shown.
     */
    private static void requestVerifyCode(@NonNull TXBaseActivity activity, String phone) {
        activity.showLoading();
        UserAPI.loginSMS(phone, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(BaseResult result) {
                activity.hideLoading();
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    /**
     * 提交登录信息
     */
    private static void requestVerifyLogin(@NonNull TXBaseActivity activity, @NonNull UserParams params) {
        // Errors hide the loading and toast a network error; a response is handed with the same
        // params to LoginManagerKit.instance().onLogin.
        activity.showLoading();
        UserAPI.verifyLogin(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> result) {
                LoginManagerKit.instance().onLogin(result, params);
            }
        });
    }


    //异地登陆验证弹窗
    public static void startVerify(UserParams params) {
        // The popup is built only when the top activity is a TXBaseActivity that is not finishing,
        // otherwise the call does nothing; if the decor root is null the window is built but never
        // shown.
        Activity act = ActivityStackManager.getInstance().getCurrentActivity();
        if (act instanceof TXBaseActivity && !act.isFinishing()) {
            PopupWindow window = LoginVerifyUtil.buildPopupWindow((TXBaseActivity) act, params);
            ViewGroup container = DialogHelper.getDecorRoot(act);
            if (container != null) window.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        }
    }
}
