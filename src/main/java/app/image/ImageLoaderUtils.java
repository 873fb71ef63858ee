package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.crossgate.R;

import i.d.a.b;
import i.d.a.p.r.d.n_2;
import i.d.a.t.h_2;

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
        b.D(context).l(url).a(h_2.X0(new RoundCornerTransform(50))).n1(imageView);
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
        b.D(context).l(url).a(h_2.X0(new RoundCornerTransform(cornet))).n1(imageView);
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
        b.D(context).l(url).B0(com.midaza.yueyou.R.mipmap.image_error).a(h_2.X0(new RoundCornerTransform(cornet))).n1(view);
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
        b.D(context).l(url).a(
                (h_2) h_2.X0(new n_2()).B0(R.mipmap.image_head)
                        .z(R.mipmap.image_head))
                .n1(imageView);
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
        b.D(context).l(url).B0(com.midaza.yueyou.R.mipmap.image_error).n1(imageView);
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
        b.D(context).l(url).n1(imageView);
    }

}
