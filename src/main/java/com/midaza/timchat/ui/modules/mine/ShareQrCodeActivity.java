/*
 * Shows two entries that both open QrCodeActivity: the download-app row passes share type 1 and
 * the add-friend row passes type 2. The title bar's left button is handled by
 * ShareQrCodeFinishListener.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import ui.mine.listeners.ShareQrCodeFinishListener;

public class ShareQrCodeActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.activity_share_qrcode;
  }

  private void onBackIconClicked(View view) {
    finish();
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, ShareQrCodeActivity.class));
  }

  @Override
  public void initView() {
    // The title bar is looked up directly, since ShareQrCodeActivity_ViewBinding binds only the
    // two click targets and no fields.
    TitleBarLayout layout = findViewById(R.id.share_qrcode_titlebar);
    layout.setTitle(R.string.self_scan_share);
    layout.setOnLeftClickListener(new ShareQrCodeFinishListener(this));
  }

  @Override
  public void initData() {
  }

  /**
   * The type numbers must match what QrCodeActivity.initData tests. Any other id falls through the
   * switch and does nothing.
   */
  @OnClick({R.id.ll_download_app, R.id.ll_add_friend})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_download_app:
        QrCodeActivity.start(this, 1);
        break;
      case R.id.ll_add_friend:
        QrCodeActivity.start(this, 2);
        break;
    }
  }

  public void onCloseClicked(View view) {
    this.finish();
  }
}
