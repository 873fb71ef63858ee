/*
 * Feeds popup-menu actions to a ListView-style widget, one text row per action. Each label comes
 * from the action's string resource, or from its plain name when that resource is zero.
 */
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a long-press popup: one label per action.
 */
public class PopDialogAdapter extends BaseAdapter {
    private final List<PopMenuAction> dataSource = new ArrayList<>();

    /**
     * Copies the given actions into the adapter's own list, replacing the old ones, then asks the
     * view to redraw its rows.
     */
    public void setDataSource(List<PopMenuAction> actions) {
        dataSource.clear();
        dataSource.addAll(actions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the widget passes one, so the layout is inflated only for
        // new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_dialog_adapter, parent, false);
        }
        PopMenuAction action = getItem(position);
        TextView text = convertView.findViewById(R.id.pop_dialog_text);
        // A resource id of 0 means none was set, so the plain name is shown instead.
        if (action.getActionResId() != 0) {
            text.setText(action.getActionResId());
        } else {
            text.setText(action.getActionName());
        }
        return convertView;
    }
}
