/*
 * Lists help entries fetched from the server as expandable rows in a vertical RecyclerView backed
 * by ToggleAdapter. The feedback button opens CustomerServiceActivity. initView sets up the title
 * bar, starts the request, and then creates the list and the adapter. The success callback
 * replaces the list contents in place and notifies the adapter, while failures show a toast.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import ui.mine.listeners.UserHelpFinishListener;

import java.util.ArrayList;
import java.util.List;

public class UserHelpActivity extends BaseActivity {

  @BindView(R.id.feedback_titlebar)
  public TitleBarLayout mTitleBarLayout;
  @BindView(R.id.rl_recycle)
  public RecyclerView rlRecycle;

  /**
   * Shared with the adapter by reference. After initView it is only cleared and refilled, never
   * reassigned, so the adapter keeps seeing the current data.
   */
  private List<FeedbackInfo> feedbackList;
  private ToggleAdapter adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_help;
  }

  private void onBackIconClicked(View view) {
    this.finish();
  }

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, UserHelpActivity.class));
  }

  @Override
  public void initView() {
    mTitleBarLayout.setTitle(R.string.user_help);
    mTitleBarLayout.setOnLeftClickListener(new UserHelpFinishListener(this));
    // The request starts before feedbackList and adapter exist. This relies on the callback
    // arriving after initView returns, because onSuccess dereferences both.
    loadFeedbackList();
    feedbackList = new ArrayList<>();
    adapter = new ToggleAdapter(this, feedbackList);
    LinearLayoutManager llm = new LinearLayoutManager(this);
    llm.setOrientation(RecyclerView.VERTICAL);
    rlRecycle.setLayoutManager(llm);
    rlRecycle.setAdapter(adapter);
  }

  @Override
  public void initData() {
  }

  /**
   * A successful wrapper's data replaces the whole list, and an unsuccessful one shows its msg and
   * keeps the current rows. A transport error shows the network-error string.
   */
  private void loadFeedbackList() {
    ConfigAPI.getFeedbackList(new SimpleCallBack<ResultsWrapper<FeedbackInfo>>() {
      @Override
      public void onError(ApiException e) {
        hideLoading();
        ToastUtil.toastLongMessage(R.string.msg_network_error);
      }

      @Override
      public void onSuccess(ResultsWrapper<FeedbackInfo> result) {
        hideLoading();
        if (result.isSuccess()) {
          feedbackList.clear();
          feedbackList.addAll(result.data);
          adapter.notifyDataSetChanged();
        } else {
          ToastUtil.toastLongMessage(result.msg);
        }
      }
    });
  }

  @OnClick(R.id.feedback_btn)
  public void onViewClicked(View view) {
    // Starts CustomerServiceActivity without extras, leaving this activity on the back stack.
    if (view.getId() == R.id.feedback_btn) {
      startActivity(new Intent(this, CustomerServiceActivity.class));
    }
  }

  public void onCloseClicked(View view) {
    this.finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key on its down action and finishes; other keys get the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
