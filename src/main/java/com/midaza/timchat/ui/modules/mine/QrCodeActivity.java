/*
 * Shows one of three QR code images, picked by an int extra passed through start. Type 1 loads the
 * download link from the server config. Type 2 shows the user's qrCode field, and any other value
 * shows receiptQRCode; both of these also fill in the avatar, nickname and id. initView sets up
 * the title bar and asks for storage permission if write permission is missing, and initData then
 * reads the extra and starts the matching request. Each request shows a loading indicator, and
 * every callback hides it. Saving draws the rlView container into a bitmap, halves it, and hands
 * it to a worker thread that inserts it into the device image store and reports the result with a
 * toast.
 */
package com.midaza.timchat.ui.modules.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.components.base.BaseActivity;
import ui.mine.listeners.QrCodeFinishListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import lib.extra.common.utils.DateUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class QrCodeActivity extends BaseActivity {

  @BindView(R.id.act_qr_code_title_bar)
  public TitleBarLayout mTitleBarLayout;
  @BindView(R.id.qr_code_icon)
  public ImageView shareQrCodeIcon;
  @BindView(R.id.qr_code_nickname)
  public TextView shareQrCodeNickname;
  @BindView(R.id.tv_qr_code_id)
  public TextView tvShareQrCodeId;
  @BindView(R.id.qr_code_img)
  public ImageView shareQrCodeImg;
  @BindView(R.id.rl_view)
  public LinearLayout rlView;

  /**
   * Which QR code is shown: 1 for the download link, 2 for the user's qrCode, and any other value
   * for receiptQRCode. It is set in initData and read again later inside loadUserQrCode's success
   * callback.
   */
  private int shareType;
  /**
   * Both entries are requested together, with request code 1, when the write permission is not
   * granted.
   */
  public String[] permissions = {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * The extra key must match the one initData reads; if the extra is absent, initData falls back
   * to 1.
   */
  public static void start(Context context, int shareType) {
    Intent intent = new Intent(context, QrCodeActivity.class);
    intent.putExtra("extra_type_int", shareType);
    context.startActivity(intent);
  }

  private void onBackIconClicked(View v) {
    finish();
  }

  @Override
  public int statusBarType() {
    return 0;
  }

  @Override
  public boolean isLightStatusBar() {
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_qr_code;
  }

  @Override
  public void initView() {
    mTitleBarLayout.setOnLeftClickListener(new QrCodeFinishListener(this));
    mTitleBarLayout.setLeftIcon(R.drawable.vd_icon_back_white);
    mTitleBarLayout.setTitle(R.string.qr_code);
    mTitleBarLayout.getMiddleTitle().setTextAppearance(this, R.style.font_white_18);
    //检查权限
    int hasPermission = ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Only the write permission is checked, but when it is missing both entries of permissions are
    // requested.
    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(
          this,
          permissions,
          1
      );
    }
  }

  @Override
  public void initData() {
    // A missing extra defaults to 1, so starting this activity without it shows the download-link
    // QR code.
    shareType = getIntent().getIntExtra("extra_type_int", 1);
    if (shareType == 1) {
      loadDownloadLink();
    } else {
      loadUserQrCode();
    }
  }

  /**
   * Fetches the current user's info through AccountManager and on success fills the header views,
   * then picks the QR field by shareType: for example, 2 shows data.qrCode and 3 shows
   * data.receiptQRCode. On error only a network-error toast appears and the image stays empty.
   */
  private void loadUserQrCode() {
    showLoading();
    AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
      @Override
      public void onError(ApiException e) {
        hideLoading();
        ToastUtil.toastShortMessage(R.string.msg_network_error);
      }

      @Override
      public void onSuccess(UserInfo data) {
        hideLoading();
        applyUserInfo(data);
        String qrCode = shareType == 2 ? data.qrCode : data.receiptQRCode;
        showQrImage(qrCode);
      }
    });
  }

  /**
   * Requests the server config. A successful wrapper supplies downloadLink as the image source,
   * and an unsuccessful one shows its msg as a toast. A transport error only hides the loading
   * indicator, with no message.
   */
  private void loadDownloadLink() {
    showLoading();
    ConfigAPI.getServerConfig(new SimpleCallBack<ResultWrapper<ConfigInfo>>() {
      @Override
      public void onError(ApiException e) {
        hideLoading();
      }

      @Override
      public void onSuccess(ResultWrapper<ConfigInfo> result) {
        hideLoading();
        if (result.isSuccess()) {
          showQrImage(result.data.downloadLink);
        } else {
          ToastUtil.toastLongMessage(result.msg);
        }
      }
    });
  }

  /**
   * Glide loads the QR code image from url, bound to the application context rather than this
   * activity, and shows the image_head mipmap when loading fails.
   */
  private void showQrImage(String url) {
    Glide.with(getApplication())
        .load(url)
        .error(R.mipmap.image_head)
        .into(shareQrCodeImg);
  }

  /**
   * The avatar is cropped to a circle. The nickname falls back to userCode when nickname is null
   * or empty, while the id line always shows userCode through the profile_id format string.
   */
  private void applyUserInfo(UserInfo data) {
    Glide.with(getApplication())
        .load(data.avatarUrl)
        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
        .into(shareQrCodeIcon);
    String nickName = data.userCode;
    if (!TextUtils.isEmpty(data.nickname)) {
      nickName = data.nickname;
    }
    shareQrCodeNickname.setText(nickName);
    tvShareQrCodeId.setText(getString(R.string.profile_id, data.userCode));
  }

  public void onCloseClicked(View view) {
    this.finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed on its down action and finishes the activity; other keys get the
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The loading indicator shown here is hidden in saveImage once the worker thread has finished
   * the insert.
   */
  @OnClick(R.id.save_to_album_btn)
  public void onViewClicked(View view) {
    if (view.getId() == R.id.save_to_album_btn) {
      showLoading();
      //截屏
      saveBitmapFromView(rlView);
    }
  }

  /**
   * Draws the view at its current laid-out size into an ARGB_8888 bitmap. Bitmap.createBitmap
   * rejects a zero width or height, so the view must already be laid out. The file name is
   * DateUtil's timestamp plus .png.
   */
  public void saveBitmapFromView(View view) {
    int w = view.getWidth();
    int h = view.getHeight();
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bmp);
    view.draw(c);
    //压缩
    Matrix matrix = new Matrix();
    matrix.postScale(0.5f, 0.5f);    //长和宽放大缩小的比例
    // With scale 0.5 on both axes, a 1080x1600 capture becomes 540x800; filter true smooths the
    // downscale.
    final Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    saveImageToLocal(resizeBmp, DateUtil.getTimeStamp() + ".png");
  }

  /**
   * Resolves the target file through FileUtil and deletes any existing file of that name first.
   * The insert then runs off the UI thread on ThreadHelper.INST.
   */
  private void saveImageToLocal(Bitmap bitmap, String name) {
    File file = FileUtil.getExternalImage(name);
    if (file.exists()) {
      FileUtils.deleteQuietly(file); // delete if exist
    }
    ThreadHelper.INST.execute(() -> {
      saveImage(bitmap, file);
    });
  }

  /**
   * Runs on the worker thread. Android Q and later use the ContentResolver-based insertImage29,
   * and older versions use insertImage with this activity. Hiding the loading indicator is posted
   * back to the UI thread before the result toast.
   */
  private void saveImage(Bitmap bitmap, File file) {
    boolean success;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      success = FileUtil.insertImage29(getContentResolver(), bitmap, file);
    } else {
      success = FileUtil.insertImage(this, bitmap, file);
    }
    BackgroundTasks.getInstance().runOnUiThread(this::hideLoading);
    if (success) {
      ToastUtil.toastLongMessage(R.string.save_success);
    } else {
      ToastUtil.toastLongMessage(R.string.save_failed);
    }
  }
}
