/*
 * Shows the account's login devices: the current device's version, type, site and login time in
 * header text views, and every other device in a RecyclerView. The data comes from one request,
 * loadDeviceInfo, which initData fires and which runs again whenever the logout-others dialog
 * closes with isLogout false. deviceList is the shared state: showDeviceInfo refills it, and the
 * exit button checks it to decide whether the dialog may open. Back navigation, through the title
 * bar listener or the hardware back key, finishes the screen.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.DeviceData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.mine.adapter.DeviceAdapter;

import app.dialog.ExitOtherPhoneDialog;
import ui.mine.listeners.DeviceFinishListener;
import app.core.base.utils.SessionHelper;
import app.core.base.utils.LoadingUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息界面
 */

public class DeviceActivity extends BaseActivity {

    @BindView(R.id.act_device_title_bar)
    public TitleBarLayout mTitleBar; // 标题栏

    @BindView(R.id.act_device_login_out_other_devices_btn)
    public TextView btn_exit; // 退出其它设备

    @BindView(R.id.act_device_recycler_view)
    public RecyclerView mRecyclerView; // 列表

    @BindView(R.id.item_login_version)
    public TextView txt_version; // 版本号

    @BindView(R.id.item_login_phone_type)
    public TextView txt_type; // 设备类型

    @BindView(R.id.item_login_site)
    public TextView txt_site; // 地址

    @BindView(R.id.item_login_time)
    public TextView txt_time; // 时间

    /**
     * Holds the other devices from the last successful response. It is only assigned in initData;
     * later loads clear and refill this same object.
     */
    private List<DeviceData> deviceList;
    private DeviceAdapter deviceAdapter;
    private DeviceData device;


    /**
     * Created on the first tap of the exit button and reused afterwards, so its phone number and
     * close listener are set only once.
     */
    private ExitOtherPhoneDialog exitDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    public void initView() {

        mTitleBar.setTitle(R.string.self_device);
        mTitleBar.setOnLeftClickListener(new DeviceFinishListener(this));

        deviceAdapter = new DeviceAdapter(deviceList);
        mRecyclerView.setAdapter(deviceAdapter);

        // Read once here, and the dialog receives it only when first built, so a later change to
        // the stored phone number does not reach an existing dialog.
        final String phoneNumber = AccountManager.instance().getUserInfo().userPhone;

        btn_exit.setOnClickListener(v -> showLogoutOthersDialog(phoneNumber, v));
    }

    @Override
    public void initData() {
        deviceList = new ArrayList<>();
        loadDeviceInfo();
    }


    private void loadDeviceInfo() {

        // Both callbacks call hideLoading, so the indicator is dismissed whether the request fails
        // or returns.
        showLoading();

        ConfigAPI.getLoginDeviceInfo(SessionHelper.getDeviceId(this), new SimpleCallBack<ResultWrapper<DeviceBean>>() {
            @Override
            public void onError(ApiException e) {
                DeviceActivity.this.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);

            }

            @Override
            public void onSuccess(ResultWrapper<DeviceBean> resultWrapper) {
                DeviceActivity.this.hideLoading();
                // A response with isSuccess false leaves the list and header unchanged and shows
                // the server's msg instead.
                if (resultWrapper.isSuccess()) {
                    onDeviceInfoLoaded(DeviceActivity.this, resultWrapper);
                } else {
                    ToastUtil.toastLongMessage(resultWrapper.msg);
                }
            }
        });
    }

    public static void onDeviceInfoLoaded(DeviceActivity deviceActivity, ResultWrapper resultWrapper) {
        deviceActivity.showDeviceInfo(resultWrapper);
    }

    private void showDeviceInfo(ResultWrapper<DeviceBean> resultWrapper) {
        // Clearing before addAll replaces the old entries rather than appending a second copy on
        // each reload.
        deviceList.clear();
        deviceList.addAll(resultWrapper.data.getOtherDevices());
        deviceAdapter.notifyDataSetChanged();

        // The header fields all come from getCurDevice, and only the login time is reformatted,
        // through LoadingUtils2.formatTime.
        txt_version.setText(resultWrapper.data.getCurDevice().getLoginVersion());
        txt_type.setText(resultWrapper.data.getCurDevice().getLoginType());
        txt_site.setText(resultWrapper.data.getCurDevice().getLoginSite());
        txt_time.setText(LoadingUtils2.formatTime(resultWrapper.data.getCurDevice().getLoginTime()));
    }

    private void onLeftBackClick(View view) {
        finish();
    }

    private void showLogoutOthersDialog(String number, View view) {
        // With no other devices in the list, a toast is shown instead of the dialog. This also
        // holds before the first load has filled the list.
        if (deviceList.size() == 0 || deviceList.isEmpty()) {
            ToastUtil.toastLongMessage(R.string.login_out_other_phone_error);
            return;
        }

        if (exitDialog == null) {
            exitDialog = new ExitOtherPhoneDialog(this);
            exitDialog.setPhoneNumber(number);
            exitDialog.setCloseListener(this::onExitDialogAction);
        }
        // Prevents a second show call while the dialog is already on screen, for example after a
        // double tap.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void onExitDialogAction(Object dialog, boolean isLogout) {
        // Only a false isLogout refreshes the device list; a true value does nothing in this
        // class.
        if (!isLogout) {
            loadDeviceInfo();
        }

    }

    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed and finishes the activity; every other
        // key goes to the superclass.
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }


}
