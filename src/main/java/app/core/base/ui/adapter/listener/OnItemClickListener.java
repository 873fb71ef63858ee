package app.core.base.ui.adapter.listener;

import android.view.View;

/**
 * A tap on a list row or on one of its views; the view tells which.
 */
public interface OnItemClickListener<T> {

    /**
     * view is the tapped view, the row or a child of it, so one listener can tell them apart by
     * id.
     */
    void onItemClick(View view, T item, int position);
}
