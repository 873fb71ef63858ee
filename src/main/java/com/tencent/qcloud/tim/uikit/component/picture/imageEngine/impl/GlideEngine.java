package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

/**
 * The kit's image loading, over Glide. Loads run with the application's context, so they do not
 * depend on the screen that started them (a load into a view that is gone does no harm).
 */
public class GlideEngine {
    private GlideEngine() {
    }

    public static void loadImage(ImageView imageView, @DrawableRes int resId) {
        glide(imageView).load(resId).into(imageView);
    }

    public static void loadImage(ImageView imageView, Uri uri) {
        // With a null uri nothing is loaded, and the view keeps whatever it showed.
        if (uri == null) {
            return;
        }
        glide(imageView).load(uri).into(imageView);
    }

    /**
     * The picture cut to a circle (an avatar).
     */
    public static void loadRoundImage(ImageView imageView, String url, @Nullable RequestListener<Drawable> listener) {
        // With a null or empty url nothing is loaded, and the view keeps its old picture.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        glide(imageView).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Stops a load into the view and lets go of what it showed.
     */
    public static void clear(ImageView imageView) {
        // Goes through glide(), like the loads, so it reaches the same request manager.
        glide(imageView).clear(imageView);
    }

    private static RequestManager glide(ImageView imageView) {
        // Requests bound to the application context are not paused or cancelled with a screen.
        // clear() stops one for a view.
        return Glide.with(context(imageView));
    }

    private static Context context(ImageView imageView) {
        // Falls back to the view's own application context while sApplication is unset.
        if (TXApplication.sApplication != null) {
            return TXApplication.getAppContext();
        }
        return imageView.getContext().getApplicationContext();
    }
}
