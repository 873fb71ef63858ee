// Stand-in for Matisse's image loading interface (com.zhihu.matisse 0.5.x, not served): the app gives the
// picker an implementation that draws the grid's thumbnails.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Only loadThumbnail here; Matisse's ImageEngine has more methods.
 */
public interface ImageEngine {

    /**
     * Draws the picture as a square thumbnail of resize pixels, showing placeholder until it is loaded.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
