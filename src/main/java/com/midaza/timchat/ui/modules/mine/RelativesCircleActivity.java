/*
 * Hosts a DiscoveryFragment inside the generic layout_container layout, created with an empty
 * string and false as its arguments; initData loads nothing.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;

import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.discovery.DiscoveryFragment;

public class RelativesCircleActivity extends BaseActivity {

  public static void start(Context context) {
    Intent intent = new Intent(context, RelativesCircleActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int statusBarType() {
    return 0;
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_container;
  }

  @Override
  public void initView() {
    DiscoveryFragment discoveryFragment = DiscoveryFragment.newInstance("", false);
    // commitAllowingStateLoss lets the add go through even after the state has been saved, in
    // which case the transaction may be missing after a restore.
    getSupportFragmentManager().beginTransaction().add(R.id.fl_container,discoveryFragment).commitAllowingStateLoss();
  }

  @Override
  public void initData() {

  }
}
