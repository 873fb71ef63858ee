/*
 * Shows and edits the signed-in user's profile. initData loads the user info through
 * AccountManager, and showUserInfo fills the avatar, nickname, user code, signature and two
 * binding-state labels. Taps open an image picker for the avatar or other screens. Their results
 * come back through onActivityResult, which either uploads the chosen image or copies the returned
 * text, sets this activity's own result for the caller and reloads the profile. The modified flag,
 * set by any successful change, decides whether onBackward posts an event before finishing.
 */
package com.midaza.timchat.ui.modules.mine.old;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.mine.BindAlipayActivity;
import com.midaza.timchat.ui.modules.mine.PersonalNickSignActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.midaza.timchat.components.picker.PickerImageEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataOldActivity extends BaseActivity {


    @BindView(R.id.personal_data_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.personal_data_iv_avatar)
    public ImageView iconPersonalAvatar;
    @BindView(R.id.personal_data_tv_nick)
    public TextView tvNick;
    @BindView(R.id.personal_data_tv_usercode)
    public TextView tvIdCode;
    @BindView(R.id.personal_data_tv_sign)
    public TextView tvSign;
    @BindView(R.id.personal_data_payment_state)
    public TextView mTvBindPaymentState;
    @BindView(R.id.personal_data_card_state)
    public TextView mTvBindCardState;
    /**
     * Becomes true after an avatar upload succeeds or a 515 result arrives, and never goes back to
     * false; onBackward reads it to decide whether to post a MessageEvent.
     */
    private boolean modified = false;
    /**
     * Filled from the picker result in onActivityResult and cleared at the start of every
     * onActivityResult call.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Local path of the picked avatar image; uploadAvatar sends whatever value this holds at call
     * time.
     */
    private String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {
        mTitleBarLayout.setTitle(R.string.edit_profile);
        // The title bar's back arrow goes through the same onBackward path as the hardware back
        // key, so both post the change event when needed.
        mTitleBarLayout.setOnLeftClickListener(v -> onTitleBackClicked(v));
    }


    private void onTitleBackClicked(View v) {
        onBackward();
    }

    @Override
    public void initData() {
        fetchUserInfo();
    }

    /**
     * Shows the loading indicator and hides it in both callbacks; on failure the screen keeps its
     * current contents and only a toast is shown.
     */
    private void fetchUserInfo() {
        showLoading();
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                showUserInfo(userInfo);
            }
        });
    }

    /**
     * Starts this screen with request code 515, so the caller gets back the result Intent set here
     * through setResult, carrying a type plus either nick or url.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PersonalDataOldActivity.class), 515);
    }

    /**
     * Uploads imagePath as the new avatar. On a successful result with data, the returned URL goes
     * into the activity result as type "3" and the profile is reloaded. The loading indicator is
     * left up in that case because fetchUserInfo shows it again and hides it itself; any other
     * result only hides it.
     */
    private void uploadAvatar() {
        showLoading();
        UploadFileAPI.uploadUserAvatar(imagePath, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                // The server message is shown whether or not the upload succeeded.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess() && result.data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    intent.putExtra("url", result.data);
                    setResult(RESULT_OK, intent);
                    if (!modified) modified = true;
                    fetchUserInfo();
                } else {
                    hideLoading();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "====onActivityResult==data:" + data + "==");

        // Cleared before the request code is checked, so every result, cancelled ones included,
        // drops the previous selection.
        selectedImages.clear();

        if (RESULT_OK == resultCode && requestCode == 516) {
            if (data == null) {
                return;
            }
            // Replaces the list with the picker's paths. The loop leaves imagePath at the last
            // one, and with maxSelectable(1) there is only one.
            selectedImages = Matisse.obtainPathResult(data);
            for (String uri : selectedImages) {
                //这个是原图的路径
                imagePath = uri;
            }

            Log.i("====IMage==", imagePath + "==");
            uploadAvatar();

        } else if (RESULT_OK == resultCode && requestCode == 515) {
            if (data != null) {
                Intent n = new Intent();
                String type = data.getStringExtra("type");
                if ("1".equals(type)) {
                    String nick = data.getStringExtra("nick");
                    tvNick.setText(nick);
                    n.putExtra("type", type);
                    n.putExtra("nick", nick);
                    setResult(RESULT_OK, n);
                } else {
                    String nick = data.getStringExtra("nick");
                    tvSign.setText(nick);
                    n.putExtra("type", type);
                    n.putExtra("nick", nick);
                    setResult(RESULT_OK, n);
                }
            }
            if (!modified) modified = true;
            fetchUserInfo();
        }
    }

    @OnClick({R.id.personal_data_iv_avatar, R.id.personal_data_ll_nickname, R.id.personal_data_ll_signature, R.id.personal_data_ll_payment, R.id.personal_data_ll_binkcard})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.personal_data_iv_avatar:
                // Opens a single-image picker with camera capture enabled; the pick comes back to
                // onActivityResult under request code 516.
                Matisse.from(PersonalDataOldActivity.this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .theme(R.style.Matisse_Dracula)
                        .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider,
                                "test"))
                        .maxSelectable(1)
                        .restrictOrientation(1)
                        .thumbnailScale(0.85f)
                        .imageEngine(new PickerImageEngine())
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(1)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(516);
                break;
            case R.id.personal_data_ll_nickname:
                PersonalNickSignActivity.launch(this, 1, "");
                break;
            case R.id.personal_data_ll_signature:
                PersonalNickSignActivity.launch(this, 2, "");
                break;
            case R.id.personal_data_ll_payment:
                BindAlipayActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Glide loads the avatar with the application context and crops it to a circle. The nickname
     * falls back to the user code when empty, so an empty nickname shows the code on both lines.
     * An empty signature shows the R.string.none text.
     */
    private void showUserInfo(UserInfo userInfo) {
        Glide.with(getApplication())
                .load(userInfo.avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iconPersonalAvatar);
        String nick = !TextUtils.isEmpty(userInfo.nickname) ? userInfo.nickname : userInfo.userCode;
        tvNick.setText(nick);
        tvIdCode.setText(userInfo.userCode);

        if (TextUtils.isEmpty(userInfo.signature)) {
            tvSign.setText(R.string.none);
        } else {
            tvSign.setText(userInfo.signature);
        }

        // Each binding label shows the bound text or the not-bound text, depending on its flag.
        if (userInfo.isAlipayBinded()) {
            mTvBindPaymentState.setText("已绑定");
        } else {
            mTvBindPaymentState.setText("未绑定");
        }

        if (userInfo.isBankBinded()) {
            mTvBindCardState.setText("已绑定");
        } else {
            mTvBindCardState.setText("未绑定");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is intercepted and consumed, so the event posting in
        // onBackward always runs on back; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts MessageEvent 2 to the default EventBus only when something changed, then finishes; the
     * caller receives whatever activity result was set earlier.
     */
    private void onBackward() {
        if (modified) {
            MessageEvent event = MessageEvent.obtain(2);
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
