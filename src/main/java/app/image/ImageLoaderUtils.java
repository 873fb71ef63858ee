package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.crossgate.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderUtils {

    /**
     * 加载为圆角图片
     *
     * @param context  上下文
     * @param url      图片地址
     * @param imageView 需要显示的图片控件
     */
    public static void loadRounded(Context context, Object url, ImageView imageView) {
        // The corner radius is fixed at 50; use loadRoundedWithRadius for any other size.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundCornerTransform(50))).into(imageView);
    }




    /**
     * 加载为有圆角的图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 需要显示的图片控件
     * @param cornet    圆角大小
     */
    public static void loadRoundedWithRadius(Context context, Object url, ImageView imageView, int cornet) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundCornerTransform(cornet))).into(imageView);
    }


    /**
     * 加载为有圆角的图片
     *
     * @param context 上下文
     * @param url     图片地址
     * @param view    需要显示的图片控件
     * @param cornet  圆角大小
     */
    public static void loadRoundedWithError(Context context, Object url, ImageView view, int cornet) {
        // Same as loadRoundedWithRadius, plus B0 with image_error from the app's own R rather than
        // com.crossgate.R.
        Glide.with(context).load(url).placeholder(com.midaza.yueyou.R.mipmap.image_error).apply(RequestOptions.bitmapTransform(new RoundCornerTransform(cornet))).into(view);
    }

    /**
     * 加载圆形头像，附带默认头像图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 需要显示的图片控件
     */
    public static void loadAvatar(Context context, Object url, ImageView imageView) {
        // n_2 is applied first, and both B0 and z receive image_head from com.crossgate.R.
        Glide.with(context).load(url).apply(
                (RequestOptions) RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.image_head)
                        .error(R.mipmap.image_head))
                .into(imageView);
    }

    /**
     * 加载图片，附带 image_error 图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 需要显示的图片控件
     */
    public static void loadWithError(Context context, Object url, ImageView imageView) {
        // image_error comes from the app's R; no transform is applied.
        Glide.with(context).load(url).placeholder(com.midaza.yueyou.R.mipmap.image_error).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 需要显示的图片控件
     */
    public static void load(Context context, Object url, ImageView imageView) {
        // No options or transforms; the url is handed to l as is.
        Glide.with(context).load(url).into(imageView);
    }

}
