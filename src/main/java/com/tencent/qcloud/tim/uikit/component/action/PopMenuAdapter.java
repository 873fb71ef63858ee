/*
 * Feeds menu actions to a ListView-style widget, one row per action with an icon and the action's
 * plain name.
 */
package com.tencent.qcloud.tim.uikit.component.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a title bar's menu: an icon and a label per action.
 */
public class PopMenuAdapter extends BaseAdapter {
    private final List<PopMenuAction> dataSource = new ArrayList<>();

    /**
     * Replaces the adapter's own copy of the actions and asks the view to redraw.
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
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when there is one, so the layout is inflated only when the
        // widget has none to give.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_menu_adapter, parent, false);
        }
        // The label always comes from actionName here, never from a string resource.
        PopMenuAction action = dataSource.get(position);
        ImageView icon = convertView.findViewById(R.id.pop_menu_icon);
        // An icon id of 0 means the action has none, so the image view is not touched.
        if (action.getIconResId() != 0) {
            icon.setImageResource(action.getIconResId());
        }
        ((TextView) convertView.findViewById(R.id.pop_menu_label)).setText(action.getActionName());
        return convertView;
    }
}
