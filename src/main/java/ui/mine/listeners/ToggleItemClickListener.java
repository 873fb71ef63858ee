/*
 * Click handler bound to one row of a toggle list; a click asks the ToggleAdapter to toggle the
 * selection at its stored position.
 */
package ui.mine.listeners;

import android.view.View;

import com.midaza.timchat.ui.modules.mine.ToggleAdapter;

/**
 * 开关列表--点击
 *
 */
public final class ToggleItemClickListener implements View.OnClickListener {

    /**
     * 开关列表适配器
     */
    public final ToggleAdapter toggleAdapter;

    /**
     * 下标
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        toggleAdapter.toggleSelection(position);
    }

    /**
     * 构造方法
     */
    public ToggleItemClickListener(ToggleAdapter toggleAdapter, int position) {
        this.toggleAdapter = toggleAdapter;
        // Fixed at construction and final, so this index does not follow the row if the list
        // changes.
        this.position = position;
    }

}
