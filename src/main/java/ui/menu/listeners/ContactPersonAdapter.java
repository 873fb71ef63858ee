/*
 * List adapter that renders PhoneDto contact entries as rows showing a name and a phone number,
 * and reuses inflated rows through a view holder kept in each row's tag.
 */
package ui.menu.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.bean.PhoneDto;
import com.midaza.yueyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 *获取联系人的适配器类
 */
public class ContactPersonAdapter extends BaseAdapter {

    private List<PhoneDto> phoneDtos = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than the default empty one, so changes the caller
     * makes show after a refresh; a null list fails in getCount.
     */
    public ContactPersonAdapter(List<PhoneDto> phoneDtos) {
        this.phoneDtos = phoneDtos;
    }


    @Override
    public PhoneDto getItem(int position) {
       return phoneDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return phoneDtos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取某一项对应的control
        final ContactViewHolder holder;
        // Only a new row is inflated and has its two TextViews looked up; recycled rows read the
        // holder back from the tag, so the tag must be set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_person, null);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_contact_person_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.item_contact_person_number);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        //设置数据
        holder.nameView.setText(getItem(position).getName());
        String v= getItem(position).getTelPhone();

        holder.numberView.setText(v);

        return convertView;
    }


    // 中间类, 该类中存储Control对象的引用关系
    public class ContactViewHolder {
        public TextView nameView;
        public TextView numberView;
    }

}
