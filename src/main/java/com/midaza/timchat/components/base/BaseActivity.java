/*
 * Sets up each screen in a fixed order: it drops saved fragment state, creates the activity,
 * inflates the layout from getLayoutId, binds views, optionally asks for runtime permissions, then
 * calls initData and initView. It also sends permission results on to EasyPermissions, and has
 * shortcuts that open the login screen as a fresh task or open the main screen.
 */
package com.midaza.timchat.components.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.chat.support.permission.PermissionUtils;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.midaza.timchat.ui.modules.MainActivity;
import com.midaza.timchat.ui.modules.account.LoginActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity with the common setup shared by the activities of the application.
 */
public abstract class BaseActivity extends TXBaseActivity {

    /**
     * Whether the runtime permissions are checked and requested on create.
     */
    private boolean needPermissions = true;

    /**
     * Checks eleven permissions; if any one is missing, all twelve listed are requested together
     * with request code 1. READ_EXTERNAL_STORAGE is in the request but not in the check, so it
     * alone never triggers a request.
     */
    private void checkAndRequestPermissions() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
                && PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                && PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.hasPermission(this, Manifest.permission.READ_CALENDAR)
                && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CALENDAR)
                && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.hasPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW)
                && PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)
                && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CONTACTS)
                && PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            // already have all permissions
            return;
        }

        // we have not all permissions
        PermissionUtils.requestPermissions(this, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS
        }, 1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 不恢复 fragment 的状态
        if (savedInstanceState != null) {
            // Both saved-fragment keys must be removed before super.onCreate, which reads them to
            // recreate old fragments; removed here, every activity starts with no restored
            // fragments.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // content view.
        setContentView(getLayoutId());
        //ButterKnife 初始化
        ButterKnife.bind(this);
        // To skip the permission prompt, a subclass must call setNeedPermissions(false) before
        // this method reaches this line.
        if (getNeedPermissions()) {
            checkAndRequestPermissions();
        }
        // initData runs before initView, so views can be filled from data that is already loaded.
        initData();
        initView();
    }

    /**
     * Override it to do more customized things.
     *
     * @param requestCode  int
     * @param permissions  String
     * @param grantResults int[]
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for request code 1 from checkAndRequestPermissions arrive here; EasyPermissions
        // then dispatches them to this activity as receiver.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将整个解析过程全部交给 EasyPermissions 库来处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /* 抽象方法(Abstrack methods) */

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutId();


    /* Getters and Setters */

    public boolean getNeedPermissions() {
        return needPermissions;
    }

    public void setNeedPermissions(boolean needPermissions) {
        this.needPermissions = needPermissions;
    }

    /* 快捷方法 */
    public void toLoginActivity() {
        startLoginActivity(null);
    }

    /**
     * The optional bundle is copied into the intent's extras. NEW_TASK plus CLEAR_TASK makes the
     * login screen the only activity in a new task, and finish() also closes this one.
     */
    public void startLoginActivity(Bundle bmd) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (bmd != null) {
            intent.putExtras(bmd);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void toMainActivity() {
        MainActivity.startNewTask(this);
    }
}
