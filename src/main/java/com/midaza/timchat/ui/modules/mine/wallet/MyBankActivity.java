/*
 * Shows the user's bound bank cards, lets them add a card or unbind one, and when opened with a
 * non-zero type lets them pick a card to hand back to the caller. initData reads the open type and
 * builds the list. loadBankCards fetches the cards from PaymentAPI, and updateBankList refills the
 * shared bankCards list in place so the adapter built over it can be notified. Unbinding goes
 * through a confirm dialog, and unbindBank removes the card locally only after the server reports
 * success.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BankCard;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import app.wallet.adapter.BankCardAdapter;
import app.wallet.listener.MyBankFinishListener;
import com.midaza.timchat.ui.widget.SwipeListView;
import com.midaza.timchat.utils.StatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */
public class MyBankActivity extends BaseActivity {

    @BindView(R.id.act_my_bank_title_bar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.act_my_bank_add_root)
    public RelativeLayout  root_add;

    @BindView(R.id.act_my_bank_list_view)
    public SwipeListView mSwipeListView;

    private BankCardAdapter adapter;
    /**
     * The adapter is handed this list; updateBankList and unbindBank change it in place and then
     * call notifyDataSetChanged.
     */
    private List<BankCard> bankCards   = new ArrayList<>();
    /**
     * 0 opens the list for viewing only; any other value is selection mode, where tapping a card
     * returns it as the result.
     */
    private int            openType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarStyle(this);
        mTitleBarLayout.setLeftIcon(R.drawable.vd_icon_back_white);
        mTitleBarLayout.getLeftIcon().setOnClickListener(new MyBankFinishListener(this));
        mTitleBarLayout.setTitle(R.string.my_bank_card);
        mTitleBarLayout.getMiddleTitle().setTextColor(Color.WHITE);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing, so the list opens in viewing mode.
        openType = getIntent().getIntExtra("extra_type_int", 0);
        setupList();
    }

    public void onCloseClick(View view) {
        finish();
    }

    @OnClick({R.id.act_my_bank_add_root})
    public void onViewClick(View view) {
        switch (view.getId()) {
        case R.id.act_my_bank_add_root:
            BindingBankCardActivity.start(this);
            break;
        default:
            break;
        }
    }

    /**
     * Finishes on the Back key's down event and returns true so the default Back handling does not
     * also run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 515 is the same request code start passes to startActivityForResult; only an OK
            // result with it triggers a fresh fetch, and cancelled results or other codes change
            // nothing.
            if (requestCode == 515) {
                loadBankCards();
            }
        }
    }

    private void setupList() {
        bankCards.clear();
        loadBankCards();
        adapter = new BankCardAdapter(this, bankCards, mSwipeListView.getRightViewWidth());
        // The listener tells the card body (item_left) from the swiped-out action (item_right) by
        // the clicked view's id.
        adapter.setOnItemClickListener(new BankCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                case R.id.item_left:
                    // 选择模式下把选中的银行卡返回给调用方
                    if (openType != 0) {
                        Intent intent = new Intent();
                        // The card is cast to Serializable so it can travel in the intent under
                        // extra_data with RESULT_OK; finishing then returns control to the
                        // activity that started this one for a result.
                        intent.putExtra("extra_data", (Serializable) bankCards.get(position));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;
                case R.id.item_right:
                    // delete
                    new TUIKitDialog(MyBankActivity.this)
                            .builder()
                            .setCancelable(true)
                            .setCancelOutside(true)
                            .setTitle(getString(R.string.unbind_bank_tips))
                            .setDialogWidth(0.85f)
                            .setPositiveButton(getString(R.string.sure),
                                    (v) -> {
                                        // The card is looked up by the position captured when the
                                        // item was clicked, but only once the user confirms.
                                        BankCard card = bankCards.get(position);
                                        unbindBank(card);
                                    })
                            .setNegativeButton(getString(R.string.cancel),
                                    DismissClickListener.INSTANCE)
                            .show();
                    break;
                default:
                    break;
                }
            }
        });
        mSwipeListView.setAdapter(adapter);
    }

    /**
     * Shows the loading indicator and hides it in both callbacks. A network error only shows a
     * toast and leaves the current list as it is, and a reply not marked as success is ignored
     * without any message.
     */
    private void loadBankCards() {
        showLoading();
        PaymentAPI.getBankBindingList(new SimpleCallBack<ResultsWrapper<BankCard>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.no_network_tip);
            }

            @Override
            public void onSuccess(ResultsWrapper<BankCard> data) {
                hideLoading();
                if (data.isSuccess()) {
                    updateBankList(data);
                }
            }
        });
    }

    /**
     * Replaces the contents wholesale: with 3 cards shown and 2 returned by the server, the list
     * ends up holding exactly those 2.
     */
    private void updateBankList(ResultsWrapper<BankCard> data) {
        bankCards.clear();
        bankCards.addAll(data.data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the card id to the server, and only on success is the card removed from the list by
     * object (List.remove matches with equals). A failed reply shows the server's msg, a network
     * error shows a generic failure text, and in both cases the list stays unchanged.
     */
    private void unbindBank(BankCard card) {
        showLoading();
        PaymentAPI.unBindBank(card.getId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult data) {
                hideLoading();
                if (data.isSuccess()) {
                    bankCards.remove(card);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastShortMessage(data.msg);
                }
            }
        });
    }

    /**
     * openType 0 starts a plain view; any other value starts for a result with request code 515,
     * so the picked card comes back to the caller's onActivityResult.
     */
    public static void start(Activity activity, int openType) {
        Intent intent = new Intent(activity, MyBankActivity.class);
        intent.putExtra("extra_type_int", openType);
        if (openType == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 515);
        }
    }

}
