/*
 * Shows the signed-in user's profile (avatar, nickname, signature, ID, phone and verification
 * status) and starts the flows that edit it. loadUserInfo4 fetches the profile through
 * AccountManager, and fillUserInfo writes it into the bound views; this runs when the screen is
 * set up and again after each successful edit. For the avatar, openImagePicker returns to
 * onActivityResult under code 516, which calls uploadAvatar and then reloads. For nickname and
 * signature, PersonalNickSignActivity returns under 515; the new text is shown, passed on through
 * setResult and reloaded. Either edit sets infoChanged, which onBackward reads before finishing,
 * and the verified flag from the last load decides where the verification row leads.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.tencent.qcloud.tim.uikit.utils.StringUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.picker.PickerImageEngine;
import com.midaza.timchat.ui.modules.mine.wallet.BindingBankCardActivity;
import com.midaza.timchat.widget.ConfirmDialog;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// 个人信息
public class PersonalDataActivity extends BaseActivity {
    @BindView(R.id.act_personal_title_bar)
    public TitleBarLayout mTitleBar;
    // 展示用户头像
    @BindView(R.id.act_personal_avatar_img)
    public RoundImageView img_avatar;
    // 展示用户昵称
    @BindView(R.id.act_personal_nickname_txt)
    public TextView txt_nick;
    // 展示用户描述
    @BindView(R.id.act_personal_sign_txt)
    public TextView txt_sign;
    // 展示用户ID
    @BindView(R.id.act_personal_id_txt)
    public TextView txt_ID;
    // 展示用户手机号
    @BindView(R.id.act_personal_phone_txt)
    public TextView txt_phone;
    // 展示认证状态
    @BindView(R.id.act_personal_auth_status_txt)
    public TextView txt_status;
    /**
     * Set by either edit path and never cleared in this class; onBackward reads it to decide
     * whether to post the change event.
     */
    private boolean infoChanged = false;
    /**
     * Cleared on every onActivityResult and then replaced by the picker's path list, which holds
     * at most one entry because only one image may be selected.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Local file path of the picked image, read by uploadAvatar.
     */
    private String avatarPath;
    /**
     * Copied from the last loaded profile in fillUserInfo; onViewClicked reads it to choose the
     * screen the verification row opens.
     */
    private boolean verified;



    /**
     * Opens this screen for a result under request code 515, so the setResult calls made here
     * reach the caller's onActivityResult under that code.
     */
    public static void start(Activity activity) {
        Intent file = new Intent(activity, PersonalDataActivity.class);
        activity.startActivityForResult(file, 515);
    }

    /**
     * Static wrappers that reach this instance's private members; the anonymous network callbacks
     * below call them with PersonalDataActivity.this.
     */
    public static void applyUserInfo(PersonalDataActivity mActivity, UserInfo user) {
        mActivity.fillUserInfo(user);
    }

    public static void refreshUserInfo(PersonalDataActivity mActivity) {
        mActivity.loadUserInfo4();
    }

    public static boolean isInfoChanged(PersonalDataActivity mActivity) {
        return mActivity.infoChanged;
    }

    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setInfoChanged(PersonalDataActivity mActivity, boolean changed) {
        return mActivity.infoChanged = changed;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data_new;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public void initData() {
        // The views stay empty until this first load succeeds.
        loadUserInfo4();
    }

    @Override
    public void initView() {
        //设置标题
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
        mTitleBar.setTitle(R.string.personal_information);
        mTitleBar.getMiddleTitle().setTextAppearance(this, R.style.font_white_18);
        mTitleBar.setOnLeftClickListener(v -> onBackward());
    }

    private void openImagePicker() {
        // Single-image picker that can also capture with the camera through the app's
        // FileProvider; its result comes back to onActivityResult under request code 516.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerImageEngine())  //加载图片
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(516);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the request code is checked, so a result for any code discards the
        // previous pick.
        selectedPaths.clear();
        //选择头像回调
        if (RESULT_OK == resultCode && requestCode == 516) {
            if (data == null) {
                return;
            }
            selectedPaths = Matisse.obtainPathResult(data);
            // With one pick the list has one element, and the loop leaves avatarPath on the last
            // entry.
            for (String i : selectedPaths) {
                avatarPath = i;
            }
            uploadAvatar();
        }
        //修改昵称或签名
        else if (RESULT_OK == resultCode && requestCode == 515) {
            if (data != null) {
                String type = data.getStringExtra("type");
                // The new value is shown at once and forwarded as this activity's own result; a
                // later setResult, such as the one after an avatar upload, replaces it.
                Intent intent4 = new Intent();
                if ("1".equals(type)) {
                    String nick = data.getStringExtra("nick");
                    txt_nick.setText(nick);
                    intent4.putExtra("type", type);
                    intent4.putExtra("nick", nick);
                    setResult(RESULT_OK, intent4);
                } else if ("2".equals(type)) {
                    String signature = data.getStringExtra("nick");
                    txt_sign.setText(signature);
                    intent4.putExtra("type", type);
                    intent4.putExtra("nick", signature);
                    setResult(RESULT_OK, intent4);
                }
            }
            // Marks the change even when data is null, then reloads the profile so every field
            // matches the server.
            if (!infoChanged) infoChanged = true;
            loadUserInfo4();
        }
    }


    /**
     * Shows the loading indicator and asks AccountManager for the current profile; both outcomes
     * hide the indicator. Success goes to fillUserInfo, while failure only shows a network-error
     * toast and leaves the views as they were.
     */
    private void loadUserInfo4() {
        showLoading();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo user) {
                hideLoading();
                applyUserInfo(PersonalDataActivity.this, user);
            }
        });
    }

    /**
     * Uploads the picked file. A successful response with data returns that data to the caller as
     * "url" under type "3", marks the info as changed and reloads the profile.
     */
    private void uploadAvatar() {
        showLoading();
        UploadFileAPI.uploadUserAvatar(avatarPath, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult user) {
                // The server message is shown whether or not the upload succeeded.
                ToastUtil.toastLongMessage(user.msg);
                if (user.isSuccess() && user.data != null) {
                    Intent intent4 = new Intent();
                    intent4.putExtra("type", "3");
                    intent4.putExtra("url", user.data);
                    setResult(RESULT_OK, intent4);
                    if (!PersonalDataActivity.isInfoChanged(PersonalDataActivity.this))
                        PersonalDataActivity.setInfoChanged(PersonalDataActivity.this, true);
                    // The loading indicator stays on here; loadUserInfo4 shows it again and hides
                    // it when the reload ends.
                    refreshUserInfo(PersonalDataActivity.this);
                } else hideLoading();
            }
        });
    }

    /**
     * Writes a loaded profile into the views. Example: an empty nickname with userCode "u100"
     * shows "u100" as both nickname and ID, and an empty signature shows the none string.
     */
    private void fillUserInfo(UserInfo user) {

        // Passing the application context ties the image load to the application's lifecycle
        // rather than this activity's.
        Glide.with(getApplication()).load(user.avatarUrl).into(img_avatar);

        String info;
        if (!TextUtils.isEmpty(user.nickname)) {
            info = user.nickname;
        } else {
            info = user.userCode;
        }
        txt_nick.setText(info);
        txt_ID.setText(user.userCode);
        txt_phone.setText(StringUtils.formatPhone(user.userPhone));
        if (TextUtils.isEmpty(user.signature)) {
            txt_sign.setText(R.string.none);
        } else {
            txt_sign.setText(user.signature);
        }
        verified = user.isVerified();
        txt_status.setText(verified ? R.string.verified : R.string.not_certified);
    }

    /**
     * Shared by the title-bar back icon and the hardware back key. It posts MessageEvent code 2 on
     * the default EventBus only if something was edited, then finishes.
     */
    private void onBackward() {
        if (infoChanged) {
            MessageEvent event = MessageEvent.obtain(2);
            EventBus.getDefault().post(event);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The view binding routes clicks from these five views here, and the views are told apart by
     * id.
     */
    @OnClick({R.id.act_personal_auth_root, R.id.act_personal_avatar_root, R.id.act_personal_nickname_edit_img, R.id.act_personal_sign_txt, R.id.act_personal_sign_out_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_personal_auth_root:
                // Verified users open VerifiedIDCardActivity, and everyone else opens bank card
                // binding.
                if (verified) {
                    VerifiedIDCardActivity.launch(this, true);
                } else {
                    BindingBankCardActivity.start(this);
                }
                break;
            case R.id.act_personal_avatar_root:
                openImagePicker();
                break;
            case R.id.act_personal_nickname_edit_img:
                // The text as currently shown seeds the editor, including any fallback value
                // fillUserInfo put there.
                PersonalNickSignActivity.launch(this, 1, txt_nick.getText().toString());
                break;
            case R.id.act_personal_sign_txt:
                PersonalNickSignActivity.launch(this, 2, txt_sign.getText().toString());
                break;
            case R.id.act_personal_sign_out_btn:
                // No confirmation dialog is shown while the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                // LoginManagerKit.logout is called from the dialog's onNegative callback;
                // onPositive has no body.
                ConfirmDialog.show(this, getString(R.string.login_out_confirm_prompt), getString(R.string.cancel), getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositive() {
                    }

                    @Override
                    public void onNegative() {
                        LoginManagerKit.instance().logout(PersonalDataActivity.this);
                    }
                });
                break;
            default:
                break;
        }
    }
}
