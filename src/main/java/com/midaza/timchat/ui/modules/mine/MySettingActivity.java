/*
 * Settings screen that opens the password screens, clears the on-disk cache, deletes all chat
 * conversations and confirms logout through a dialog. initData reads the "extra_data" extra set by
 * start to decide whether the account-deletion row is hidden. initView shows the cache size and
 * attaches listeners, and annotation-bound clicks go to onViewClick, which picks the action by
 * view id. Clearing conversations runs on a worker thread, then a delayed step hides the loader,
 * shows a toast and posts MessageEvent 258 on the default EventBus.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

import java.util.List;

import app.timchat.common.utils.CacheManager;
import com.midaza.timchat.widget.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的设置界面
 */
public class MySettingActivity extends BaseActivity {


    @BindView(R.id.act_setting_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_setting_disturb_switch)
    public SwitchCompat mSwitchCompat;

    /**
     * 清空聊天记录
     */
    @BindView(R.id.act_setting_clear_chat_history_txt)
    public TextView btn_recording;

    @BindView(R.id.act_setting_login_password_modify)
    public TextView btn_modify;

    @BindView(R.id.act_setting_login_password_forget)
    public TextView btn_forget;

    /**
     * 缓存大小
     */
    @BindView(R.id.act_setting_clear_cache_size_txt)
    public TextView txt_size;

    /**
     * 注销账号
     */
    @BindView(R.id.act_setting_logout_root)
    public LinearLayout root_logout;

    /**
     * True hides the account-deletion row. It defaults to false when the extra is absent, which
     * leaves the row visible.
     */
    private boolean hideLogoutEntry = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initView() {

        mTitleBarLayout.setTitle(R.string.setting_text);
        mTitleBarLayout.setOnLeftClickListener(view -> onBackClicked(view));

        refreshCacheSize();

        //登录密码设置
        btn_modify.setOnClickListener(view -> onModifyPasswordClicked(view));

        //登录密码设置
        btn_forget.setOnClickListener(view -> onForgetPasswordClicked(view));

        //清除所有聊天记录
        btn_recording.setOnClickListener(view -> showClearHistoryDialog(view));


        //免打扰设置
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onBackClicked(View v) {
        finish();
    }

    /**
     * Opens PasswordSettingActivity with mode 2, while the forget-password entry below uses mode
     * 1.
     */
    public void onModifyPasswordClicked(View vi) {
        // 修改密码
        PasswordSettingActivity.start(this, 2);
    }

    public void onForgetPasswordClicked(View vi) {
        // 修改密码
        PasswordSettingActivity.start(this, 1);
    }

    @OnClick({
            R.id.act_setting_clear_cache_root,
            R.id.act_setting_logout_root,
            R.id.act_setting_sign_out_btn})
    public void onViewClick(View view) {
        String message;
        switch (view.getId()) {

            case R.id.act_setting_clear_cache_root:
                // clearCache runs synchronously; the loader is hidden whether or not it cleared
                // every file, and a failure says so.
                showLoading();
                boolean clear = CacheManager.clearCache(getApplicationContext());
                hideLoading();
                // On success the size label is re-read from CacheManager rather than set to zero,
                // so it shows whatever remains.
                if (clear) {
                    //清除成功后，刷新缓存大小显示
                    refreshCacheSize();
                    ToastUtil.toastShortMessage(R.string.tip_clear_cache);
                } else {
                    ToastUtil.toastShortMessage(R.string.action_failed);
                }
                break;

            // 注销帐号
            case R.id.act_setting_logout_root:
                // The account-deletion row and the sign-out button open the same dialog and differ
                // only in its message, so both lead to the same logout call.
                message = getString(R.string.logout);
                showLogoutDialog(message);
                break;

            // 退出登录
            case R.id.act_setting_sign_out_btn:
                message = getString(R.string.login_out_confirm_prompt);
                showLogoutDialog(message);
                break;
        }
    }

    private void onBackTapped(View v) {
        finish();
    }

    private void openModifyPassword(View v) {
        PasswordSettingActivity.start(this, 2);
    }

    private void openForgetPassword(View v) {
        PasswordSettingActivity.start(this, 1);
    }


    @Override
    public void initData() {
        hideLogoutEntry = getIntent().getBooleanExtra("extra_data", false);
        root_logout.setVisibility(hideLogoutEntry ? View.GONE : View.VISIBLE);
    }


    /**
     * 显示退出登录提示框
     */
    private void showLogoutDialog(String message) {
        // A dialog shown while the activity is finishing would have no live window to attach to,
        // so the request is dropped.
        if (isFinishing()) {
            return;
        }
        ConfirmDialog.showConfirm(this, message,
                getString(R.string.cancel),
                getString(R.string.confirm),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        // Logout is triggered only from onNegative, which passes this activity to
                        // LoginManagerKit. onPositive has no body.
                        LoginManagerKit.instance().logout(MySettingActivity.this);
                    }
                });
    }

    private void showClearHistoryDialog(View v) {
        ConfirmDialog.showConfirm(this, getString(R.string.clear_chat_history_confirm),
                getString(R.string.cancel), getString(R.string.confirm),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        // As with logout, only onNegative acts here; it starts the conversation
                        // wipe.
                        clearConversations(MySettingActivity.this);
                    }
                });
    }

    /**
     * Callers pass true to hide the account-deletion row. The flag travels as the "extra_data"
     * boolean that initData reads.
     */
    public static void start(Activity context, boolean hideLogoutEntry) {
        Intent intent = new Intent(context, MySettingActivity.class);
        intent.putExtra("extra_data", hideLogoutEntry);
        context.startActivity(intent);
    }


    /**
     * Static entry point that forwards to the instance method, so the dialog's anonymous listener
     * can start the wipe.
     */
    public static void clearConversations(MySettingActivity baseContext) {
        baseContext.startClearConversations();
    }

    private void startClearConversations() {
        showLoading();
        // The loader is shown on the calling thread before the deletion moves to ThreadHelper's
        // executor, which keeps the SDK delete calls off the caller.
        ThreadHelper.INST.execute(() -> deleteConversations());
    }

    private void deleteConversations() {
        ConversationManager mgr = ConversationManager.getInstance();
        // The count is taken once before the loop. With no conversations the loop is skipped and
        // the success toast still follows.
        List<TIMConversation> list = mgr.getConversationList();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            TIMConversation conversation = list.get(i);
            mgr.deleteConversation(conversation.getType(), conversation.getPeer());
        }
        // The completion step is handed to BackgroundTasks with a 200 ms delay instead of being
        // called on this worker thread.
        BackgroundTasks.getInstance().postDelayed(() -> onHistoryCleared(), 200);
    }


    private void onHistoryCleared() {
        hideLoading();
        ToastUtil.toastLongMessage(R.string.msg_clear_records_success);
        // Posted on the default EventBus after the toast, so subscribers for code 258 learn that
        // the deletion loop has finished.
        MessageEvent event = MessageEvent.obtain(258);
        EventBus.getDefault().post(event);
    }

    /**
     * 获取缓存大小，并显示
     */
    private void refreshCacheSize() {
        // Any exception from the size lookup is only printed, and the label keeps its previous
        // text.
        try {
            String cacheSize = CacheManager.getCacheSize(getApplicationContext());
            txt_size.setText(cacheSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
