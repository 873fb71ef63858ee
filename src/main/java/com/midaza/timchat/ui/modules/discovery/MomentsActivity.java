/*
 * Opens one user's moments. start puts the user id into the intent, and initView adds a
 * DiscoveryFragment built for that id into the container. A missing extra passes null on to
 * newInstance.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;

import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;

/**
 * One person's moments: hosts a DiscoveryFragment for that user id.
 */
public class MomentsActivity extends BaseActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MomentsActivity.class);
        intent.putExtra("extra_user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initView() {
        DiscoveryFragment fragment = DiscoveryFragment.newInstance(getIntent().getStringExtra("extra_user_id"), false);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {
    }
}
