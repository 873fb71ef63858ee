/*
 * Binds an Alipay account from three inputs: a name, an ID number, and one QR code image that the
 * user picks or photographs. Tapping the image opens Matisse with request code 1899.
 * onActivityResult takes the chosen path and calls uploadAlipayQrcode, which stores the server's
 * returned URL in alipayQrcodeUrl. onSubmitClicked refuses to send until that URL is set, so the
 * upload must succeed first. A successful bind returns RESULT_OK to the caller that used start's
 * request code 515. initView fills in the fields when the account already has Alipay bound.
 */
package com.midaza.timchat.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import com.midaza.timchat.components.picker.PickerImageEngine;

import java.util.ArrayList;
import java.util.List;

public class BindAlipayActivity extends BaseActivity {

    @BindView(R.id.bind_alipay_titlebar)
    public TitleBarLayout mBindAlipayTitlebar;
    @BindView(R.id.bind_alipay_et_name)
    public EditText mBindAlipayEtName;
    @BindView(R.id.bind_alipay_et_idcard)
    public EditText mBindAlipayEtIdcard;
    @BindView(R.id.bind_alipay_qrcode)
    public ImageView mBindAlipayQrcode;
    @BindView(R.id.bind_alipay_submit)
    public Button mBindAlipaySubmit;
    /**
     * 文件所在路径
     */
    private String selectedImagePath;

    /**
     * Server URL of the uploaded image; it stays null until an upload succeeds, and submit is
     * blocked while it is empty.
     */
    private String alipayQrcodeUrl;

    /**
     * Replaced by the list Matisse returns on each pick; only its last element reaches
     * selectedImagePath.
     */
    private List<String> imagePaths = new ArrayList<>();

    public static void start(Activity context) {
        Intent intent = new Intent(context, BindAlipayActivity.class);
        // Request code 515 lets the caller match this screen's result; onSubmitClicked sets
        // RESULT_OK only after a successful bind.
        context.startActivityForResult(intent, 515);
    }

    private void uploadAlipayQrcode() {

        // On failure, the previous alipayQrcodeUrl and preview are left unchanged.
        UploadFileAPI.uploadAlipayQRCode(selectedImagePath, new SimpleCallBack<ResultsWrapper<String>>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(ResultsWrapper<String> res) {
                // The server message is shown whether or not the upload succeeded.
                ToastUtil.toastLongMessage(res.msg);
                if (res.isSuccess()) {
                    // The first element of data becomes the URL sent on submit, while the preview
                    // is loaded from the local file rather than from that URL.
                    alipayQrcodeUrl = res.data.get(0);
                    Glide.with(getApplication()).load(selectedImagePath).into(mBindAlipayQrcode);
                }

            }
        });

    }

    private void onTitleLeftClicked(View v) {
        finish();
    }

    @Override
    public void initView() {
        mBindAlipayTitlebar.setTitle(R.string.bind_alipay);
        // Leaving through the title bar sets no result, so the caller gets Android's default
        // RESULT_CANCELED.
        mBindAlipayTitlebar.setOnLeftClickListener(this::onTitleLeftClicked);

        UserInfo info = AccountManager.instance().getUserInfo();
        // alipayQrcodeUrl is not set here, so an already bound user must upload an image again
        // before submit passes its check.
        if (info != null && info.isAlipayBinded()) {
            mBindAlipayEtName.setText(info.realName);
            mBindAlipayEtIdcard.setText(info.alipay);
            Glide.with(getApplication()).load(info.alipayQRCode).into(mBindAlipayQrcode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("====IMage==", data + "==");
        // Cleared for every result, including cancelled picks and other request codes.
        imagePaths.clear();
        // 1899 matches forResult in onQrcodeClicked; a cancel leaves selectedImagePath as it was
        // and starts no upload.
        if (RESULT_OK == resultCode && requestCode == 1899) {
            if (data == null) {
                return;
            }

            this.imagePaths = Matisse.obtainPathResult(data);
            // Only the last selected path is kept
            for (String path : imagePaths) {
                selectedImagePath = path;
            }
            // The upload starts as soon as an image is chosen, with no separate confirm step.
            uploadAlipayQrcode();

        }
    }

    @OnClick(R.id.bind_alipay_qrcode)
    public void onQrcodeClicked() {
        // maxSelectable(1) limits the result to one path; the capture option saves camera photos
        // through the app's FileProvider authority.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(1899);
    }

    @OnClick(R.id.bind_alipay_submit)
    public void onSubmitClicked() {
        String name = mBindAlipayEtName.getText().toString().trim();
        String card = mBindAlipayEtIdcard.getText().toString().trim();
        // Because of trim, input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card)) {
            ToastUtil.toastLongMessage("姓名或身份证不能为空");
            return;
        }
        if (TextUtils.isEmpty(alipayQrcodeUrl)) {
            ToastUtil.toastLongMessage("请先上传二维码");
            return;
        }
        // Both callbacks hide the loading indicator, so it cannot stay up after either outcome.
        showLoading();
        PaymentAPI.bindAlipay(name, card, alipayQrcodeUrl, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                // On a failed bind the screen stays open with the server message, so the user can
                // edit and retry.
                if (result.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }
}
