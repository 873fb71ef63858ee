/*
 * Entry screen for adding friends or groups: a keyword search, the phone address book, a QR
 * scanner and the user's own QR code. The isGroup extra given to start becomes searchMode, which
 * goes with the trimmed keyword to SearchResultActivity. A result with request code 257 carries a
 * user or a group under "extra_coded_result". It is converted through LocalizeHelper into a
 * ContactItemBean and opens ProfileActivity. Row taps arrive through the Butter Knife binding at
 * onViewClicked, which switches on the view id.
 */
package com.midaza.timchat.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseAppLication;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.mine.QrCodeActivity;

import ui.menu.listeners.LookupFinishListener;

/**
 * 查找并添加好友和群组界面
 */
public class LookupActivity extends BaseActivity {

    @BindView(R.id.act_look_up_search_root)
    public LinearLayout root_search;
    @BindView(R.id.act_look_up_phone_book_root)
    public LinearLayout root_phone;
    @BindView(R.id.act_look_up_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_look_up_search_edit)
    public EditText edit_search;

    /**
     * 1 for friend search, 2 for group search, set from the isGroup extra and passed unchanged to
     * SearchResultActivity.
     */
    private int searchMode;

    /**
     * 启动查找并添加好友和群组界面
     *
     * @param context
     * @param isGroup true-群组 / false-好友
     */
    public static void start(Context context, boolean isGroup) {
        // The Intent is built on the application context while the given context starts it;
        // FLAG_ACTIVITY_NEW_TASK lets that call succeed when the context is not an Activity.
        Intent intent = new Intent(BaseAppLication.instance, LookupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    private void closeActivity(View v) {
        finish();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_up;
    }

    /**
     * Only the search IME action is handled. Blank or whitespace-only input shows a hint and
     * returns true; otherwise the trimmed text opens the results screen, the field is cleared and
     * false is returned, as for every other action.
     */
    private boolean onSearchAction(TextView v, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            Editable editable = edit_search.getText();
            if (editable == null || editable.toString().trim().isEmpty()) {
                ToastUtil.toastShortMessage(R.string.input_hint_content);
                return true;
            }
            SearchResultActivity.start(this, editable.toString().trim(), searchMode);
            edit_search.setText("");
        }
        return false;
    }

    @Override
    public void initView() {
        searchMode = getIntent().getBooleanExtra("isGroup", false) ? 2 : 1;
        mTitleBarLayout.setTitle(R.string.add_friend_title);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new LookupFinishListener(this));
        edit_search.setOnEditorActionListener((view, i, keyEvent) -> onSearchAction(view, i, keyEvent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 257 with extras; the Parcelable under "extra_coded_result"
        // becomes a ContactItemBean whether it describes a user or a group.
        if (requestCode == 257 && data != null && data.getExtras() != null) {
            Parcelable content = data.getExtras().getParcelable("extra_coded_result");
            ContactItemBean contactItemBean;
            if (content instanceof LocalUserInfo) {
                LocalUserInfo item = (LocalUserInfo) content;
                contactItemBean = LocalizeHelper.convertFriendInfo(item);
            } else if (content instanceof LocalGroupInfo) {
                LocalGroupInfo item = (LocalGroupInfo) content;
                contactItemBean = LocalizeHelper.convertGroupInfo(item);
            } else {
                // Any other payload, including null, leaves the screen without opening a profile.
                return;
            }
            ProfileActivity.start(this, contactItemBean, 4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key-down closes the screen and consumes the event; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackClick(View view) {
        finish();
    }

    @OnClick({R.id.act_look_up_search_root, R.id.act_look_up_phone_book_root, R.id.act_look_up_scan_root, R.id.act_look_up_my_qr_code_root})
    public void onViewClicked(View view) {
        // The search row is registered for clicks but matches no case, so tapping it does nothing
        // here; searching runs only through the keyboard action.
        switch (view.getId()) {
            case R.id.act_look_up_scan_root:
                MyCaptureActivity.start(this);
                break;
            case R.id.act_look_up_my_qr_code_root:
                QrCodeActivity.start(this, 2);
                break;
            case R.id.act_look_up_phone_book_root:
                ContactPersonActivity.start(this);
                break;
        }
    }
}
