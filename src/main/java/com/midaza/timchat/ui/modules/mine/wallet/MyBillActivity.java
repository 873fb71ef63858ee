/*
 * Lists the user's transactions page by page with pull-to-refresh and load-more, filtered by a
 * bill type picked from a dialog or reset to all. pageIndex and typeId are the shared query state.
 * Every path that refreshes or changes the filter sets pageIndex to 1, which makes loadBills empty
 * the list before fetching. setupDataList appends each fetched page and stores the server's next
 * page, and the bill types for the dialog are fetched in initData with an 'all' entry of id 0
 * placed first.
 */
package com.midaza.timchat.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.BillTypeData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import app.dialog.BillTypeDialog;
import app.wallet.listener.MyBillFinishListener;
import com.midaza.timchat.ui.modules.mine.adapter.BillAdapter;
import com.midaza.timchat.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 交易账单
 */
public class MyBillActivity extends BaseActivity {

    @BindView(R.id.bill_list_titlebar)
    public TitleBarLayout mTitleBarLayout;

    @BindView(R.id.bill_list_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.bill_list_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.bill_list_empty_layout)
    public EmptyLayout mEmptyLayout;

    @BindView(R.id.act_bill_type_btn)
    public TextView btn_type;

    @BindView(R.id.act_bill_type_all)
    public TextView btn_all;

    private BillAdapter adapter;

    private BillTypeDialog typeDialog;

    /**
     * The adapter is created over this same list, so fetched pages are appended here and then
     * announced to the adapter.
     */
    private final List<BillData>     bills     = new ArrayList<>();
    private final List<BillTypeData> billTypes = new ArrayList<>();

    /**
     * The page to request next, counted from 1; the value 1 also means loadBills clears the list
     * before the request.
     */
    private int pageIndex = 1;
    /**
     * 0 asks for all bill types, matching the 'all' entry that fillBillTypes places at the front.
     */
    private int typeId    = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarStyle(this);
        mTitleBarLayout.setTitle(R.string.my_bill);
        mTitleBarLayout.setOnLeftClickListener(new MyBillFinishListener(this));

        mRecyclerView.setHasFixedSize(true);
        // Pull-to-refresh restarts from page 1, while load-more requests the current pageIndex,
        // which setupDataList has already moved to the server's next page.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            loadBills();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadBills());

        btn_type.setOnClickListener(v -> showTypeDialog(v));
        btn_all.setOnClickListener(v -> {
            typeId = 0;
            pageIndex = 1;
            loadBills();
        });

        // loadBills skips its notify while the adapter is still null, and setupDataList creates
        // the adapter if none exists when the first page arrives.
        loadBills();
    }

    @Override
    public void initData() {
        bills.clear();
        if (adapter == null) {
            adapter = new BillAdapter(this, bills);
            mRecyclerView.setAdapter(adapter);
        }
        loadBillTypes();
        updateLayout();
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With pageIndex 1, the old rows are cleared and the adapter is told at once, so a refresh or
     * filter change does not show stale rows next to new ones.
     */
    private void loadBills() {
        if (pageIndex == 1) {
            bills.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        PaymentAPI.getBillList(typeId, pageIndex, new SimpleCallBack<ResultsWrapper<BillData>>() {
            @Override
            public void onError(ApiException e) {
                // Keeps a late reply from touching the views of an activity that is already
                // closing.
                if (isFinishing()) {
                    return;
                }
                // pageIndex is not advanced on failure, so it still tells a refresh (1) from a
                // load-more, and the matching indicator is stopped as failed.
                if (pageIndex == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                updateLayout();
            }

            @Override
            public void onSuccess(ResultsWrapper<BillData> t) {
                if (isFinishing()) {
                    return;
                }
                setupDataList(t);
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyBillActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Example: the first page returns 20 rows with next 2, so positionStart is 0, the whole list
     * is redrawn and pageIndex becomes 2. Load-more then returns 15 rows with next -1, so
     * positionStart is 20, rows 20 to 34 are announced as inserted, no more data is signalled and
     * pageIndex goes back to 1.
     */
    private synchronized void setupDataList(ResultsWrapper<BillData> wrapper) {
        List<BillData> li = wrapper.data;
        final int positionStart = bills.size();
        int itemCount = 0;
        if (pageIndex == 1) {
            mRefreshLayout.finishRefresh(true);
        }
        // An empty page, or next == -1, ends load-more through finishLoadMoreWithNoMoreData();
        // otherwise finishLoadMore(true) allows more pages.
        if (li == null || li.isEmpty()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (wrapper.next == -1) {
                // 已经到达结尾
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore(true);
            }
            bills.addAll(li);
            itemCount = li.size();
        }
        // next == -1 marks the last page; it resets to 1 so the next load starts over. Note that
        // the load-more call of loadBills would then clear the list.
        pageIndex = wrapper.next == -1 ? 1 : wrapper.next;
        updateLayout();
        if (adapter == null) {
            adapter = new BillAdapter(this, bills);
            mRecyclerView.setAdapter(adapter);
        } else {
            // positionStart 0 means the list was empty before this page, so a full redraw is used;
            // otherwise only the appended range is announced.
            if (positionStart > 0) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void updateLayout() {
        if (adapter == null || adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisible(true);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    /**
     * Both callbacks hide the loading indicator; a failure adds nothing to billTypes and shows a
     * network-error toast.
     */
    private void loadBillTypes() {
        PaymentAPI.getBillTypeList(new SimpleCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                hideLoading();
                fillBillTypes(data);
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Each key must be a decimal integer, because Integer.parseInt throws NumberFormatException
     * otherwise; for example, the entry "3" -> name becomes type 3. Entries follow the map's
     * iteration order, and the 'all' entry with id 0 is then inserted at index 0.
     */
    private void fillBillTypes(Map<String, String> map) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String id = next.getKey();
            String name = next.getValue();
            billTypes.add(new BillTypeData(Integer.parseInt(id), name));
        }
        billTypes.add(0, new BillTypeData(0, "全部"));
    }

    private void showTypeDialog(View v) {
        // A new dialog is built on each tap and receives the current typeId; its close listener
        // passes the chosen item and an error flag on to onTypeSelected.
        typeDialog = new BillTypeDialog(this, billTypes, typeId);
        typeDialog.setCloseListener((v1, o2) -> {
            onTypeSelected(v1, o2);
        });
        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    /**
     * If the dialog reports an error, the filter and list stay untouched; otherwise the chosen
     * type becomes the filter and the list restarts from page 1.
     */
    private void onTypeSelected(Object data, boolean isError) {
        if (!isError) {
            BillTypeData td = (BillTypeData) data;
            typeId = td.getId();
            pageIndex = 1;
            loadBills();
        }
    }

}
