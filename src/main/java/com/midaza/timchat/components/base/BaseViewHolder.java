/*
 * View holder that caches child lookups by view id in a SparseArray, so repeated binds skip
 * findViewById. Typed getters and the setText2, setImageResource2, setImageBitmap2, setChecked2
 * and setVisible helpers all go through findView.
 */
package com.midaza.timchat.components.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        // The cache is also stored as the item view's tag.
        itemView.setTag(views);

    }


    public Button getButton(int viewId) {
        return (Button) findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) findView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) findView(viewId);
    }


    /**
     * 查找控件并缓存
     *
     * @param viewId int
     * @param <T>    View
     *
     * @return T
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A miss calls findViewById and stores the result. A stored null reads back as a miss, so
        // an id that is not found is looked up again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // uses the result.
        return (T) view;
    }

    public void setChecked2(int viewId, boolean checked) {
        // Views that are neither a CheckBox nor a RadioButton are left unchanged.
        if (findView(viewId) instanceof CheckBox) {
            ((CheckBox) findView(viewId)).setChecked(checked);
        } else if (findView(viewId) instanceof RadioButton) {
            ((RadioButton) findView(viewId)).setChecked(checked);
        }
    }

    public void setImageResource2(int viewId, int drawable) {
        getImageView(viewId).setImageResource(drawable);
    }


    public void setImageBitmap2(int viewId, Bitmap bitmap) {
        getImageView(viewId).setImageBitmap(bitmap);
    }

    public void setText2(int viewId, CharSequence value) {
        getTextView(viewId).setText(value);
    }

    public void setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false hides with GONE, which also frees the view's layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


}
