/*
 * Holds the views of one post item and fills them from a Dynamic in bind: avatar, nickname,
 * release time, city, message, and like and comment counts. Pictures are laid out by their count.
 * None hides the picture area. One shows a single Fresco image, whose size is set from the loaded
 * image by AspectRatioControllerListener. Two or more show a grid with 2 columns for two images
 * and 3 for more. The grid's layout manager and DynamicPicAdapter are created on first use and
 * reused on later binds of the same holder.
 */
package discovery.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.timchat.bean.Dynamic;
import com.midaza.timchat.components.base.BaseActivity;
import com.midaza.timchat.components.base.BaseViewHolder;
import com.midaza.timchat.ui.modules.discovery.DynamicPicAdapter;
import com.midaza.timchat.ui.widget.GridSpaceItemDecoration;
import com.midaza.yueyou.R;

import common.util.DensityUtils;
import common.util.LayoutInflaterUtils;
import common.util.TextViewUtils;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import app.image.ImageLoaderUtils;

import java.util.List;

public class DynamicViewHolder extends BaseViewHolder {

    /**
     * Used only to format the release-time string in bind.
     */
    private final BaseActivity activity;
    public final SimpleDraweeView avatar;
    public final TextView nickname;
    public final TextView releaseTime;
    public final TextView location;
    public final TextView content;
    public final LinearLayout picLayout;
    public final RecyclerView picRecycler;
    public final SimpleDraweeView singlePic;
    public final CheckBox likeBox;
    public final TextView commentCount;
    public final LinearLayout commentLayout;
    public final View divider;
    public final TextView deleteButton;
    /**
     * Created on the first bind with two or more images, then reused by handing each later Dynamic
     * to setDynamic.
     */
    public DynamicPicAdapter picAdapter;

    /**
     * All child views are resolved once here, so bind only has to set content.
     */
    public DynamicViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        avatar = (SimpleDraweeView) findView(R.id.moment_sdv_avatar);
        nickname = getTextView(R.id.moment_tv_nickname);
        releaseTime = getTextView(R.id.moment_tv_release_time);
        location = getTextView(R.id.moment_tv_location);
        content = getTextView(R.id.moment_tv_content);
        picLayout = (LinearLayout) findView(R.id.moment_pic_layout);
        picRecycler = (RecyclerView) findView(R.id.recyc_image_view);
        singlePic = (SimpleDraweeView) findView(R.id.moment_single_pic);
        likeBox = (CheckBox) findView(R.id.moment_cb_like);
        commentCount = getTextView(R.id.moment_tv_comment);
        commentLayout = (LinearLayout) findView(R.id.moment_ll_comment);
        divider = findView(R.id.moment_divider);
        deleteButton = (TextView) findView(R.id.moment_tv_delete);

        // 让粗体生效。
        nickname.getPaint().setFakeBoldText(true);
    }

    /**
     * Call for every item shown in this holder. Each picture branch sets picLayout's visibility,
     * and the one-image and grid branches also set both singlePic and picRecycler, so a recycled
     * holder never keeps the previous item's picture mode.
     */
    public void bind(final Dynamic dynamic) {
        ImageLoaderUtils.loadRoundedWithError(itemView.getContext(), dynamic.getPic(), avatar, 7);

        nickname.setText(dynamic.getNickname());
        // release_time is a format string that takes the release time as its argument.
        releaseTime.setText(activity.getString(com.crossgate.R.string.release_time, dynamic.getReleaseTime()));
        location.setText(dynamic.getCity());

        TextViewUtils.setText(content, dynamic.getMessage());

        // Counts are converted to text first, because an int passed straight to setText is read as
        // a string resource id.
        likeBox.setText(String.valueOf(dynamic.getLikes()));
        likeBox.setChecked(dynamic.isLiked());
        commentCount.setText(String.valueOf(dynamic.getComments()));

        List<String> imageList = dynamic.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            // 没有图片就隐藏图片区域。
            picLayout.setVisibility(View.GONE);
        } else if (imageList.size() == 1) {
            // 只有一张图片，就显示单图展示区域。
            picLayout.setVisibility(View.VISIBLE);

            singlePic.setVisibility(View.VISIBLE);
            picRecycler.setVisibility(View.GONE);

            // A new controller and listener are built on every bind, replacing the previous
            // controller on the view, so the resize applies to this image.
            final String url = imageList.get(0);
            final AspectRatioControllerListener controllerListener = new AspectRatioControllerListener(singlePic);
            final AbstractDraweeController controller
                    = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(url)
                    .build();
            singlePic.setController(controller);

        } else {
            // 显示图片网格。

            picLayout.setVisibility(View.VISIBLE);

            singlePic.setVisibility(View.GONE);
            picRecycler.setVisibility(View.VISIBLE);

            Context context = itemView.getContext();
            // Two images give two columns, three or more give three; for example, 4 images form a
            // 3-column grid with rows of 3 and 1.
            int spanCount = imageList.size() >= 3 ? 3 : 2;
            // Covers both a missing manager and one that is not a grid; a grid manager left from
            // an earlier bind only gets its span count changed.
            if (!(picRecycler.getLayoutManager() instanceof GridLayoutManager)) {
                picRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
            } else {
                ((GridLayoutManager) picRecycler.getLayoutManager()).setSpanCount(spanCount);
            }

            // A new decoration with the current span count and 5dp spacing is built on each bind
            // and handed to LayoutInflaterUtils.setItemDecoration for the recycler.
            GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(spanCount, DensityUtils.dp2px(5));
            LayoutInflaterUtils.setItemDecoration(picRecycler, itemDecoration);
            if (picAdapter == null) {
                picAdapter = new DynamicPicAdapter(context, dynamic);
                picRecycler.setAdapter(picAdapter);
            } else {
                picAdapter.setDynamic(dynamic);
            }
        }
    }

    /**
     * Fresco controller listener that resizes one SimpleDraweeView once its final image is known;
     * intermediate and failed loads leave the size as it was.
     */
    public static class AspectRatioControllerListener extends BaseControllerListener<ImageInfo> {
        private final SimpleDraweeView imageView;

        public AspectRatioControllerListener(SimpleDraweeView imageView) {
            this.imageView = imageView;
        }

        // Sizes the view from the loaded image: the longer side becomes 200dp, the other follows the aspect ratio.
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // Without image info there is nothing to measure, so the view keeps its current size.
            if (imageInfo == null) {
                return;
            }

            QualityInfo qualityInfo = imageInfo.getQualityInfo();
            FLog.d("Final image received! " +
                            "Size %d x %d",
                    "Quality level %d, good enough: %s, full quality: %s",
                    imageInfo.getWidth(),
                    imageInfo.getHeight(),
                    qualityInfo.getQuality(),
                    qualityInfo.isOfGoodEnoughQuality(),
                    qualityInfo.isOfFullQuality());

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Multiplying by 1.0f forces float division; a height of 0 would make the ratio
            // infinite or NaN.
            float aspectRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();

            // If dp2px(200) returns 400, an 800x400 image has ratio 2.0, so width is 400 and
            // height is (int)(400 / 2.0 + 0.5) = 200. A 300x600 image has ratio 0.5, so height is
            // 400 and width is 200. Square images take the else branch.
            if (imageInfo.getWidth() > imageInfo.getHeight()) {
                layoutParams.width = DensityUtils.dp2px(200);
                layoutParams.height = (int) (layoutParams.width / aspectRatio + 0.5f);
            } else {
                layoutParams.height = DensityUtils.dp2px(200);
                layoutParams.width = (int) (layoutParams.height * aspectRatio + 0.5f);
            }

            imageView.setAspectRatio(aspectRatio);
        }

        /**
         * A failed load leaves the layout params untouched.
         */
        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }
    }
}
