/*
 * Scans a QR code from the camera or from a picked gallery image, parses its JSON text into a
 * QRCodeContent, looks up the user or group it names, and returns the first match to the caller as
 * an activity result. Camera frames and picked images both end in onScanResult, which hands valid
 * content to searchByCode. Two pieces of state coordinate this: the searching flag, and the
 * capture helper's scan-enabled switch. Scanning is paused once JSON text is seen, and every path
 * that does not finish the activity turns it back on.
 */
package com.midaza.timchat.ui.modules.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.bean.QRCodeContent;
import com.midaza.timchat.components.zxing.CaptureActivity;

import com.midaza.timchat.components.picker.PickerImageEngine;
import com.app.chat.support.permission.PermissionUtils;
import app.chat.core.base.util.scan.ImageDecoder;
import com.google.zxing.Result;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyCaptureActivity extends CaptureActivity {
    private static final String TAG = "MyCaptureActivity";
    /**
     * True from the moment a lookup is subscribed until either callback runs; it stops a second
     * scan from starting another lookup meanwhile.
     */
    private volatile boolean searching = false;

    /**
     * Asks for camera and audio together, with request code 1, if either one is missing; the
     * answer is forwarded in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        String camera = Manifest.permission.CAMERA;
        String audio = Manifest.permission.RECORD_AUDIO;
        if (!PermissionUtils.hasPermission(this, camera) || !PermissionUtils.hasPermission(this, audio)) {
            PermissionUtils.requestPermissions(this,
                    new String[]{camera, audio},
                    1);
        }
    }

    /**
     * Reuses the launching intent, so the caller's own extras come back too; codedType is
     * content.type, 1 for a user or 2 for a group.
     */
    private void finishWithResult(Parcelable bean, int codedType) {
        Intent intent = getIntent();
        intent.putExtra("extra_coded_type", codedType);
        intent.putExtra("extra_coded_result", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setupViews() {
        // Permissions are checked and the click listeners attached before the base class sets up
        // its own views.
        checkPermissions();

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View view_back = findViewById(com.midaza.timchat.R.id.capture_imageview_back);
        view_back.setOnClickListener(this::onBackClicked);
        findViewById(com.midaza.timchat.R.id.capture_bg_green).setOnClickListener(this::onPickImageClicked);
        super.setupViews();
    }

    private void onPickImageClicked(View view) {
        openImagePicker();
    }

    /**
     * Decoding runs on the calling thread; a null Result becomes null text inside onScanResult.
     */
    private void decodeImage(String path) {
        Result scanResult = ImageDecoder.decodePath(path);
        onScanResult(scanResult);
    }

    private void searchByCode(QRCodeContent content) {
        // A code scanned while a lookup is pending is dropped.
        if (searching) {
            return;
        }
        String keyword;
        // Type 1 searches by userCode and type 2 by qunCode; any other type turns scanning back on
        // and returns without a request.
        switch (content.type) {
            case 1:
                keyword = content.userCode;
                break;
            case 2:
                keyword = content.qunCode;
                break;
            default:
                getCaptureHelper().setScanEnabled(true);
                return;
        }

        searching = true;
        // Source 0 is the same mode SearchActivity uses for adding a friend or group, with
        // content.type as the search type.
        new SearchDataSource(0, content.type)
                .setKeyword(keyword)
                .subscribe(new DataLoadCallback<ResultsWrapper<?>>() {

                    @Override
                    public void onDataLoaded(ResultsWrapper<?> response) {
                        searching = false;
                        // Only the first item is used, and only if it is Parcelable; a
                        // non-Parcelable item falls through to the toast below.
                        if (response.isSuccess() && response.data.size() > 0) {
                            Object result = response.data.get(0);
                            if (result instanceof Parcelable) {
                                finishWithResult((Parcelable) result, content.type);
                                return;
                            }
                        }

                        // The server's message is shown when present, otherwise a generic
                        // no-result text.
                        if (TextUtils.isEmpty(response.msg)) {
                            ToastUtil.toastLongMessage(com.midaza.timchat.R.string.msg_no_result);
                        } else {
                            ToastUtil.toastLongMessage(response.msg);
                        }
                        getCaptureHelper().setScanEnabled(true);
                    }

                    @Override
                    public void onLoadFailed(int errorCode, @Nullable String errorMessage, @Nullable Exception e) {
                        searching = false;
                        ToastUtil.toastLongMessage(com.midaza.timchat.R.string.msg_network_error);
                        getCaptureHelper().setScanEnabled(true);
                    }
                });
    }

    private void openImagePicker() {
        // 259 must equal the code checked in onActivityResult, or the picked image is never
        // decoded.
        int REQUEST_CODE_CHOOSE = 259;
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .theme(com.midaza.timchat.R.style.Matisse_Dracula)
                .captureStrategy(
                        new CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
                .maxSelectable(1)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(1)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The caller receives the scan under request code 257 and reads extra_coded_type and
     * extra_coded_result from the returned intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        int REQUEST_CODE_SCAN_QR_CODE = 257;
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN_QR_CODE);
    }

    private void onCloseClicked(View view) {
        this.finish();
    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public boolean onScanResult(Result rawResult) {
        String text = rawResult == null ? null : rawResult.getText();

        QRCodeContent content = null;
        try {
            if (StringUtil.isJSONObject(text)) {
                // Scanning is paused before parsing. If jsonToBean throws, content stays null and
                // the else branch turns scanning back on.
                getCaptureHelper().setScanEnabled(false);

                content = GsonUtil.jsonToBean(text, QRCodeContent.class);
            }
        } catch (Exception ex) {
            Log.w(TAG, "decode: failed..." + text, ex);
        }

        if (content != null) {
            searchByCode(content);
        } else {
            getCaptureHelper().setScanEnabled(true);
            ToastUtil.toastShortMessage(com.midaza.timchat.R.string.msg_unsupported_qr_code);
        }

        // Returns true on every path, including unsupported codes.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult, " + data + "==");
        // A null intent, as when the picker returns nothing, ends here before the request code is
        // checked.
        if (data == null) {
            return;
        }
        int REQUEST_CODE_CHOOSE = 259;
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first path is decoded, matching maxSelectable(1) in the picker.
            List<String> selected = Matisse.obtainPathResult(data);
            if (selected != null && selected.size() > 0) {
                String path = selected.get(0);
                Log.e(TAG, "image path: " + path + "==");
                decodeImage(path);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also forwarded to EasyPermissions so its callbacks on this activity run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
