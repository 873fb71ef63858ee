/*
 * Lets the user pick a single contact and send that contact's card to targetId through the server.
 * carteFrom and targetId come from the intent, and both feed into the send request and into the
 * search route. The adapter's single-select listener keeps selectedContact current, and the right
 * "sure" title sends whatever is selected at that moment. The screen closes only after a
 * successful send.
 */
package com.midaza.timchat.ui.modules.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

public class SendCarteActivity extends BaseActivity {
    @SuppressLint("StaticFieldLeak")
    public static SendCarteActivity instance;

    public ContactListView memberList;

    public LinearLayout searchRoot;

    /**
     * Defaults to 1 and is passed unchanged to sendBusinessCard. onSearchClick maps 1 to 1 and any
     * other value to 2.
     */
    private int carteFrom = 1;
    private String targetId;

    /**
     * null until a contact is selected, and reset to null when that same contact is deselected.
     * Sending while it is null shows an error toast.
     */
    private ContactItemBean selectedContact;

    @Override
    public int getLayoutId() {
        return R.layout.popup_start_group_select_activity;
    }

    @Override
    public void initData() {
        instance = this;
        carteFrom = getIntent().getIntExtra("carte_from", 1);
        targetId = getIntent().getStringExtra("toId");
    }

    @Override
    public void initView() {
        TitleBarLayout titleBarLayout = findViewById(R.id.group_create_title_bar);
        titleBarLayout.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        titleBarLayout.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
        titleBarLayout.setOnRightClickListener(view -> {
            sendCarte(selectedContact);
        });
        titleBarLayout.setOnLeftClickListener(this::onBackClick);

        searchRoot = findViewById(R.id.group_search_root);
        searchRoot.setOnClickListener(view -> onSearchClick(view));

        memberList = findViewById(R.id.group_create_member_list);
        memberList.loadDataSource(8);
        // Single-select mode means at most one contact is checked, which matches the single
        // selectedContact field.
        memberList.getAdapter().setSingleSelectMode(true);
        memberList.getAdapter().setOnSelectChangedListener(this::updateSelection);
    }

    /**
     * Deselecting a different contact leaves the current choice alone. The check compares
     * references, not ids.
     */
    private void updateSelection(ContactItemBean contactItemBean, boolean selected) {
        if (selected) {
            selectedContact = contactItemBean;
        } else if (contactItemBean == selectedContact) {
            selectedContact = null;
        }
    }

    private void sendCarte(ContactItemBean contactItemBean) {
        // With no contact chosen, no request is made.
        if (contactItemBean == null) {
            ToastUtil.toastShortMessage(R.string.error_send_carte);
            return;
        }
        // Sends the chosen contact's id, the recipient id and the origin flag.
        CustomAPI.sendBusinessCard(contactItemBean.getId(), targetId, carteFrom,
                new SimpleCallBack<BaseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        SendCarteActivity.this.hideLoading();
                        ToastUtil.toastLongMessage(R.string.action_failed);
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        SendCarteActivity.this.hideLoading();
                        ToastUtil.toastShortMessage(baseResult.msg);
                        // Only a successful reply closes the screen. An error leaves it open with
                        // the selection kept, so the user can tap again.
                        SendCarteActivity.this.finish();
                    }
                });
    }

    /**
     * The extra keys must match the ones read in initData.
     */
    public static void start(Activity activity, int carteFrom, String targetId) {
        Intent starter = new Intent(activity, SendCarteActivity.class);
        starter.putExtra("carte_from", carteFrom);
        starter.putExtra("toId", targetId);
        activity.startActivity(starter);
    }

    private void onSearchClick(View v) {
        // search type 6; the second argument tells single (1) from group (2) carte
        RouteDistributor.navigateToSearchA(this, 6,
                carteFrom == 1 ? 1 : 2,
                targetId);

    }

    private void onBackClick(View v) {
        finish();
    }
}
