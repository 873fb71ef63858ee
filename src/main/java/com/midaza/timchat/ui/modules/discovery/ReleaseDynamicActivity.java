/*
 * Lets the user compose a post from text, picked images and an optional location, then publishes
 * it in two requests. The location listener and the switch handler fill the shared fields city,
 * longitude, latitude and locationMode, which submitDynamic reads later. Publishing starts in
 * tv_fabu. uploadImages shows the loading state and sends all picked files at once. Only a
 * successful response with data goes on, through onImagesUploaded, to submitDynamic, which saves
 * the post with the returned file names. Each outcome of the two requests, and an empty message,
 * ends by hiding the loading state, and a saved post posts a sticky event and closes the screen.
 */
package com.midaza.timchat.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.timchat.R;
import com.midaza.timchat.bean.LocalMedia;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseRVAdapter;

import app.core.base.utils.LocationHelper;
import com.zhihu.matisse.Matisse;
import i.r.a.c.discovery.DiscoveryApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.MediaType;

public class ReleaseDynamicActivity extends BaseActivity {

    @BindView(R.id.release_dynamic_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.edit_commit)
    public EditText edit_commit;
    @BindView(R.id.recy_imageView)
    public RecyclerView recy_imageView;
    @BindView(R.id.tv_adrees)
    public TextView tv_adrees;
    @BindView(R.id.iv_switch_dingwei)
    public SwitchCompat iv_switch_dingwei;

    private BaseRVAdapter<?> adapter;
    /**
     * Set to "1" when the user switches location on and "2" otherwise; it is sent as isdingwei and
     * decides whether lon, lat and city are sent.
     */
    private String locationMode = "2";
    /**
     * City, longitude and latitude are set by the location listener on a fix. They stay empty
     * until the first fix and keep their last values after a failed one.
     */
    private String city = "";
    public String longitude = "";
    public String latitude = "";
    /**
     * Holds the picked images plus one placeholder without a path, kept last. The same list
     * instance is given to AddPictureAdapter, so it is cleared and refilled in place, never
     * reassigned.
     */
    private  List<LocalMedia> selectedMedia = new ArrayList<>();

    public AMapLocationListener locationListener = aMapLocation -> {
        if (null != aMapLocation) {
            StringBuffer sb = new StringBuffer();
            // Error code 0 is taken as a valid fix; only then are the fields and the address label
            // updated.
            if(aMapLocation.getErrorCode() == 0){
                longitude = String.valueOf(aMapLocation.getLongitude());
                latitude = String.valueOf(aMapLocation.getLatitude());
                city = aMapLocation.getCity();
                sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                sb.append("省            : " + aMapLocation.getProvince() + "\n");
                sb.append("市            : " + aMapLocation.getCity() + "\n");
                sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
                sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
                Log.d(TAG, new StringBuilder("#######定位成功====: ").append(sb.toString()).toString());
                tv_adrees.setText(city);
            } else {
                // A failed fix is only logged; city and coordinates keep any earlier values.
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                Log.d("#######定位失败====", sb.toString());
            }
        } else {
            Log.i("#######定位失败#######", "loc is null");
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReleaseDynamicActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_dynamic;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.release_dynamic);
        mTitleBar.setOnLeftClickListener(this::onBackClick);
        // Registers the listener; locating itself is started from onLocationSwitchChanged when no
        // city is known yet.
        registerLocation();
        // Leaves the list holding exactly one placeholder before the adapter is attached.
        selectedMedia.clear();
        //默认传一个，让添加图片的地方位于最后一个位置显示
        selectedMedia.add(new LocalMedia());
        // Three images per row.
        recy_imageView.setLayoutManager(new GridLayoutManager(this, 3));
        //按下开关当改变状态时触发事件
        iv_switch_dingwei.setOnCheckedChangeListener(this::onLocationSwitchChanged);
        adapter = new AddPictureAdapter(this, selectedMedia);
        recy_imageView.setAdapter(adapter);
    }

    private void registerLocation() {
        // 初始化获取定位信息工具类
        LocationHelper.getInstance().register(this);

        LocationHelper.getInstance().setLocationListener(locationListener);
    }

    @OnClick(R.id.tv_fabu)
    public void tv_fabu() {
        // Publishing always begins with the image upload, even when no image was picked.
        uploadImages();
    }

    public void onLocationSwitchChanged(CompoundButton checkBox, boolean isChecked) {
        //过滤默认状态下的数据回显
        if (!checkBox.isPressed()) {
            return;
        }
        if(isChecked){//开启定位
            locationMode = "1";
            // A city from an earlier fix is reused; otherwise a new fix is requested, and the
            // listener fills the label when it arrives.
            if(!TextUtils.isEmpty(city)){
                tv_adrees.setText(city);
            }else{
                LocationHelper.getInstance().start();
            }

        }else{//关闭定位
             // Turning the switch off changes only the mode and the label. Stored coordinates and
             // city stay, but they are not sent while the mode is "2".
             locationMode = "2";
             tv_adrees.setText(getString(R.string.current_location));
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }


    @Override
    public void initData() {
        edit_commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString().trim();
                if (trim.length() > 0) {
                    // The toast appears only when the trimmed text is exactly 200 characters long;
                    // other lengths show nothing here.
                    if (trim.length() == 200) {
                        ToastUtil.toastLongMessage("最多输入200字");
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 518 with RESULT_OK is handled; other codes and cancelled picks are
        // ignored.
        if (requestCode == 518) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                // Matisse returns the chosen file paths; each one becomes a LocalMedia.
                List<String> mSelectList = Matisse.obtainPathResult(data);
              List<LocalMedia> selectMedia = new ArrayList<>();
                for (String s : mSelectList) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(s);
                    selectMedia.add(localMedia);

                }
                // New picks go in front of the old list, which keeps the placeholder last: with
                // [A, placeholder] and picks B and C, the list becomes [B, C, A, placeholder].
                selectMedia.addAll(selectedMedia);
                //清空数据
                selectedMedia.clear();
                selectedMedia.addAll(selectMedia);
                //更新界面
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * 上传选中的图片并提交
     */
    private void uploadImages() {
        showLoading(R.string.msg_releasing_wait);
        HttpParams httpParams = new HttpParams();
        List<HttpParams.FileWrapper> fileWrapperList = new ArrayList<>();
        for (LocalMedia localMedia : selectedMedia) {
            // Skips the placeholder and any entry without a path; with no picked images the list
            // is empty and the request still goes out.
            if (localMedia.getPath() == null) continue;
            File file1 = new File(localMedia.getPath());
            String key = UploadFileAPI.encodeFileName(file1);
            HttpParams.FileWrapper fileWrapper = new HttpParams.FileWrapper(file1, key,
                    MediaType.parse("image/*"), UploadFileAPI.progressCallBack);
            fileWrapperList.add(fileWrapper);
        }
        // All files travel under the single form key image in one request.
        httpParams.putFileWrapperParams("image", fileWrapperList);
        DiscoveryApi.uploadMultipleImages(httpParams, new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccess(BaseResult resultData) {
                // Goes on only when the server reports success and returns data, which is cast to
                // a String of file names; otherwise the loading state is hidden with no message.
                if (resultData.isSuccess()) {
                    if (resultData.data != null) {
                        onImagesUploaded(ReleaseDynamicActivity.this, (String) resultData.data);
                        return;
                    }
                }
                hideLoading();
            }
        });
    }


    /**
     * Forwards the uploaded names to submitDynamic on the given activity; uploadImages calls it
     * from its success callback.
     */
    public static void onImagesUploaded(ReleaseDynamicActivity activity, String images) {
        activity.submitDynamic(images);
    }

    /**
     * 用户发动态（带图片传图片文件名称）
     */

    private void submitDynamic(String fileNames) {
        HttpParams httpParams = new HttpParams();
        // In mode "1", each of lon, lat and city is added only if non-empty; a missing city shows
        // a toast, but the post is still sent.
        if("1".equals(locationMode)){
            if(!TextUtils.isEmpty(longitude)){
                httpParams.put("lon",longitude);
            }
            if(!TextUtils.isEmpty(latitude)){
                httpParams.put("lat",latitude);
            }
           if(!TextUtils.isEmpty(city)){
               httpParams.put("city",city);
           }else{
               ToastUtil.toastShortMessage("定位失败，请重新定位!");
           }
        }
        httpParams.put("isdingwei",locationMode);
        // An empty message is not saved; the loading state is hidden and a hint is shown instead.
        if (!TextUtils.isEmpty(edit_commit.getText().toString())) {
            httpParams.put("message", this.edit_commit.getText().toString());
            // fileNames is the string returned by the upload request, passed on unchanged.
            httpParams.put("image", fileNames);
            DiscoveryApi.saveDynamic(httpParams,new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    hideLoading();
                    ToastUtil.toastLongMessage(R.string.msg_network_error);
                }

                @Override
                public void onSuccess(BaseResult s) {
                    hideLoading();
                    // The server's message is shown whether or not the save succeeded.
                    ToastUtil.toastLongMessage(s.msg);
                    if (s.isSuccess()) {
                        // 通知动态已发布
                        MessageEvent event = MessageEvent.obtain(1026);
                        // Sticky, so a subscriber that registers after this still receives the
                        // event.
                        EventBus.getDefault().postSticky(event);
                        finish();
                    }
                }
            });
        } else {
            hideLoading();
            ToastUtil.toastShortMessage(R.string.input_hint_content);
        }
    }
}
