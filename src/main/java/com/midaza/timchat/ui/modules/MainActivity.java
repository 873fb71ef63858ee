package com.midaza.timchat.ui.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseFragment;
import com.midaza.timchat.ui.modules.chat.MessageFragment;
import com.midaza.timchat.ui.modules.contact.ContactsFragment;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;
import com.midaza.timchat.ui.modules.discovery.DiscoveryFragment;
import com.midaza.timchat.ui.modules.mine.MineFragment;
import com.midaza.timchat.ui.modules.web.ShopFragment;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import im.chat.app.util.AppVersionUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: five tabs (messages, contacts, moments, shop, me) switched by the bottom bar.
 * A tab's fragment is made when the tab is first shown and kept, hidden, while another is shown.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.main_tab_message, R.id.main_tab_contact,
            R.id.main_tab_discovery, R.id.main_tab_shop, R.id.main_tab_mine};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    private int previousTab = -1;
    private Boolean customerServiceFlag;

    /**
     * The main screen at the top of a new task.
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The main screen alone in a fresh task, e.g. to show a changed language everywhere.
     */
    public static void startClearTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        TextView unread = findViewById(R.id.main_tab_message_unread);
        ConversationManagerKit.getInstance().addUnreadWatcher(count -> {
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        countApplies(false, 1, 0, 0);
    }

    /**
     * Counts the waiting requests (state 1) of the friend requests, then of the group requests, page
     * by page, and posts both for the badges of the contacts tab.
     */
    private void countApplies(boolean group, int page, int friends, int waiting) {
        SingleCallBack<ResultsWrapper<ApplyData>> callBack = new SingleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onSuccess(ResultsWrapper<ApplyData> result) {
                int count = waiting;
                for (ApplyData apply : result.data) {
                    count += apply.getState() == 1 ? 1 : 0;
                }
                if (!result.isLast()) {
                    countApplies(group, result.next, friends, count);
                } else if (!group) {
                    countApplies(true, 1, count, 0);
                } else {
                    EventBus.getDefault().postSticky(MessageEvent.obtain(3, new ApplyMessage(friends, count)));
                }
            }
        };
        if (group) {
            new ApplyDataSource().requestGroupApplyList(page, "", callBack);
        } else {
            new ApplyDataSource().requestFriendApplyList(page, callBack);
        }
    }

    /**
     * The fragment of a tab, or null for a tab that has none.
     */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                return MessageFragment.newInstance();
            case 1:
                return ContactsFragment.newInstance();
            case 2:
                return DiscoveryFragment.newInstance("", true);
            case 3:
                return ShopFragment.newInstance();
            default:
                return mineTab();
        }
    }

    /**
     * The "me" tab, made once the config said whether it shows the customer-service modules; until
     * then (null) the tab is empty.
     */
    private Fragment mineTab() {
        if (customerServiceFlag == null) {
            ConfigAPI.checkModuleShowState(AppVersionUtils.getVersionCode(this), new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    onModuleShowState(false);
                }

                @Override
                public void onSuccess(BaseResult result) {
                    onModuleShowState("1".equals(result.data));
                }
            });
            return null;
        }
        MineFragment mine = MineFragment.newInstance();
        mine.setCustomerServiceFlag(customerServiceFlag);
        return mine;
    }

    private void onModuleShowState(boolean flag) {
        customerServiceFlag = flag;
        int mine = TAB_IDS.length - 1;
        if (currentTab == mine && fragments[mine] == null) {
            currentTab = -1;
            selectTab(mine);
        }
    }

    private void selectTab(int index) {
        if (index == currentTab || isFinishing()) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTabFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_fragment_container, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        if (currentTab >= 0) {
            applyHidden(fragments[currentTab], true);
        }
        applyHidden(fragments[index], false);
        previousTab = currentTab;
        currentTab = index;
    }

    private static void applyHidden(Fragment fragment, boolean hidden) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).applyHidden(hidden);
        }
    }

    /**
     * A scan started from the "+" menus or the "me" tab: the profile of the person or group it names.
     * The shop's page (started by the shop tab) closed: the tab shown before the shop again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 258 && currentTab == 3 && previousTab >= 0) {
            selectTab(previousTab);
        }
        Parcelable content = requestCode == 257 && data != null ? data.getParcelableExtra("extra_coded_result") : null;
        if (content instanceof LocalUserInfo) {
            ProfileActivity.start(this, LocalizeHelper.convertFriendInfo((LocalUserInfo) content), 4);
        } else if (content instanceof LocalGroupInfo) {
            ProfileActivity.start(this, LocalizeHelper.convertGroupInfo((LocalGroupInfo) content), 4);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment current = currentTab >= 0 ? fragments[currentTab] : null;
        if (current instanceof BaseFragment && ((BaseFragment) current).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
