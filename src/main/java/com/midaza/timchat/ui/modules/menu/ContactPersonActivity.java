/*
 * Shows the device address book as a list and, when a contact is tapped, asks the server whether
 * that number belongs to a registered user, opening that user's profile if it does. On create it
 * asks for contact read and write permission. When the permission result arrives and read access
 * is held, the list is cleared, reloaded through PhoneUtil, sorted by the index-bar helper and the
 * adapter is notified. phoneList is the one list that initData fills, the adapter shows and the
 * click handler indexes, so row positions and contacts stay aligned. A loading indicator covers
 * each server lookup and is hidden in both callbacks.
 */
package com.midaza.timchat.ui.modules.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.PhoneDto;
import com.tencent.qcloud.tim.uikit.bean.PhoneUserDto;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.PhoneUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.ui.modules.contact.ProfileActivity;

import ui.menu.listeners.ContactPersonAdapter;
import ui.menu.listeners.ContactPersonFinishListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 手机通讯录联系人界面
 *
 */
public class ContactPersonActivity extends BaseActivity {

    @BindView(R.id.act_contact_person_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_contact_person_list)
    public ListView mListView;

    /**
     * The one list shared by initData, which fills and sorts it, the adapter built in initView and
     * onContactItemClick, so a tapped position indexes the contact its row shows.
     */
    private List<PhoneDto> phoneList = new ArrayList<>();
    private ContactPersonAdapter contactAdapter;
    private IIndexBarDataHelper indexHelper;
    /**
     * 启动手机通讯录联系人界面
     *
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactPersonActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps the tapped row back to its contact by position in phoneList and checks that contact's
     * number against the server.
     */
    private void onContactItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhoneDto phoneDto = phoneList.get(position);
        checkPhoneUser(phoneDto.getTelPhone());
    }

    /**
     * Returns false at the first permission not granted and true only when all are granted; an
     * empty array yields true.
     */
    private boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the server whether the number belongs to a registered user; the loading indicator shown
     * first is hidden in both callbacks before anything else runs.
     */
    private void checkPhoneUser(String phone) {
        showLoading();
        UserAPI.checkUserExist(phone, new SimpleCallBack<ResultWrapper<PhoneUserDto>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                // Any transport failure is reported as the generic no-network message, whatever
                // the exception holds.
                ToastUtil.toastShortMessage(R.string.no_network_tip);
            }

            @Override
            public void onSuccess(ResultWrapper<PhoneUserDto> bean) {
                hideLoading();
                // A successful reply opens that user's profile as a non-friend, keyed by the id
                // returned in data; a reply flagged unsuccessful shows the server's message
                // instead.
                if (bean.isSuccess()) {
                    PhoneUserDto data = bean.data;
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(data.getTengxuncode());
                    chatInfo.setFriend(false);
                    ProfileActivity.start(ContactPersonActivity.this, chatInfo, 1);
                } else {
                    ToastUtil.toastShortMessage(bean.msg);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Reads the address book through PhoneUtil; a null result leaves phoneList as it was, and
        // since rows are appended, a caller that reloads must clear the list first.
        PhoneUtil phoneUtil = new PhoneUtil(this);
        List<PhoneDto> phoneDtoList = phoneUtil.getPhone();
        if (phoneDtoList != null) {
            phoneList.addAll(phoneDtoList);
        }
        indexHelper = new IndexBarDataHelperImpl();
        // phoneList itself is passed to the helper, the same list the adapter and the click
        // handler read.
        indexHelper.sortSourceDatas(phoneList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_person;
    }

    @Override
    public void initView() {
        mTitleBarLayout.getLeftIcon().setOnClickListener(new ContactPersonFinishListener(this));
        mTitleBarLayout.setTitle(R.string.phone_contact);
        // The adapter holds phoneList itself, so a later reload needs only notifyDataSetChanged
        // rather than a new adapter.
        contactAdapter = new ContactPersonAdapter(phoneList);
        mListView.setAdapter(contactAdapter);
        mListView.setOnItemClickListener((adapterView, view, position, id) -> onContactItemClick(adapterView, view, position, id));
    }

    private void closeActivity(View v) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission is requested after super.onCreate returns; the answer arrives later in
        // onRequestPermissionsResult.
        requestContactPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions so it can dispatch to this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The address book was read on create, before the permission: read it again once granted.
        if (checkPermissions(new String[]{Manifest.permission.READ_CONTACTS})) {
            // Clearing first matters because initData appends; without it every grant would
            // duplicate each contact. This runs for any request code and checks only read access.
            phoneList.clear();
            initData();
            // Relies on initView having already created contactAdapter.
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void requestContactPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS};
        // Stays 0 if the package lookup fails, which makes the version check below false, so no
        // permission is requested.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runtime permission requests apply only from API 23 on, and only when the app also
        // targets at least that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!checkPermissions(permissions)) {
                // Asks for both permissions together under request code 1 when either is missing;
                // nothing is requested if both are already held.
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
    }

    public void onBackClick(View view) {
        finish();
    }
}
