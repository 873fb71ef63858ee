/*
 * Entry screen for finding a friend or a group. A radio group chooses which kind, tapping the
 * input opens SearchOldActivity for that kind, and the scan row opens MyCaptureActivity.
 * searchType holds 1 for friends and 2 for groups. It is set from the isGroup extra when the view
 * is built and updated on each radio change. A scan result returned under request code 257 is
 * converted into a ContactItemBean, for either a group or a user, and opened in ProfileActivity.
 */
package com.midaza.timchat.ui.modules.menu.old;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseAppLication;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.menu.MyCaptureActivity;

public class LookupOldActivity extends BaseActivity {

    @BindView(R.id.radioGroup_add_more)
    public RadioGroup radioGroupAddMore;
    @BindView(R.id.et_add_more)
    public TextView etAddMore;
    @BindView(R.id.icon_scan)
    public ImageView iconScan;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.rl_scan)
    public RelativeLayout rlScan;

    private boolean isGroup;
    /**
     * 1 means friend and 2 means group; it is passed as the type argument to SearchOldActivity.
     */
    private int searchType;

    @OnClick({R.id.iv_add_more, R.id.et_add_more, R.id.rl_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_more:
                finish();
                break;
            case R.id.rl_scan:
                MyCaptureActivity.start(this);
                break;
            case R.id.et_add_more:
                // from = 0 makes SearchOldActivity show the add-friend or add-group title and the
                // account hint.
                SearchOldActivity.start(this, 0, searchType);
                break;
        }
    }


    /**
     * Any id other than the two radio buttons leaves searchType unchanged.
     */
    private void onSearchTypeChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.rb_find_group:
                searchType = 2;
                break;
            case R.id.rb_find_friend:
                searchType = 1;
                break;
        }
    }

    public static void start(Context context, boolean isGroup) {
        Intent intent = new Intent(BaseAppLication.instance, LookupOldActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK for startActivity from a context that is not an
        // Activity, so this start works from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    @Override
    public void initData() { }

    @Override
    public void initView() {
        isGroup = getIntent().getBooleanExtra("isGroup", false);

        // The button is checked and searchType is set before the listener is attached. That way
        // the initial check does not pass through onSearchTypeChanged, and both values still
        // agree. For example, isGroup true gives rb_find_group and searchType 2.
        radioGroupAddMore.check(isGroup ? R.id.rb_find_group:R.id.rb_find_friend);
        searchType = isGroup ? 2 : 1;

        radioGroupAddMore.setOnCheckedChangeListener((radioGroup, i) -> onSearchTypeChanged(radioGroup, i));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && data != null) {
            if (data.getExtras() != null) {
                // Only LocalGroupInfo and LocalUserInfo results open a profile; any other result,
                // including a missing one, is ignored.
                Parcelable result = data.getExtras().getParcelable("extra_coded_result");
                if (result instanceof LocalGroupInfo) {
                    ContactItemBean bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) result);
                    ProfileActivity.start(LookupOldActivity.this, bean, 4);
                }else if (result instanceof LocalUserInfo) {
                    ContactItemBean bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) result);
                    ProfileActivity.start(LookupOldActivity.this, bean, 4);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_more_old;
    }
}
