/*
 * Renders FeedbackInfo entries as expandable rows, with at most one row expanded at a time.
 * selectedPosition marks the expanded row. Each bound row gets a ToggleItemClickListener given
 * this adapter and its position, and toggleSelection, also reachable through onRowClick, moves the
 * selection and asks RecyclerView to rebind the affected rows. The list is held by reference, so
 * the owner can refill it and call notifyDataSetChanged.
 */
package com.midaza.timchat.ui.modules.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.midaza.timchat.R;
import ui.mine.listeners.ToggleItemClickListener;

import java.util.List;

public class ToggleAdapter extends RecyclerView.Adapter<ToggleAdapter.ItemHolder> {

  /**
   * RecyclerView.NO_POSITION (-1) when every row is collapsed.
   */
  public int selectedPosition = RecyclerView.NO_POSITION;
  private Context context;
  private List<FeedbackInfo> feedbackList;

  public ToggleAdapter(Context context, List<FeedbackInfo> feedbackList) {
    this.context = context;
    this.feedbackList = feedbackList;
  }

  @NonNull
  @Override
  public ToggleAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_toggle, parent, false);
    ItemHolder holder = new ItemHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull ToggleAdapter.ItemHolder holder, int position) {
    final int pos = position;
    FeedbackInfo info = feedbackList.get(pos);
    // A null or empty title or detail skips setText, leaving whatever text that view already
    // holds.
    if (info.getBangzhu() != null && !info.getBangzhu().isEmpty()) {
      holder.titleView.setText(info.getBangzhu());
    }
    if (info.getFankui() != null && !info.getFankui().isEmpty()) {
      holder.detailView.setText(info.getFankui());
    }
    holder.iconView.setImageResource(R.drawable.icon_arrow_right);
    // The selected row gets a 90-degree arrow and a visible detail. Every other row is reset to 0
    // and GONE, because holders are reused across positions.
    if (pos == selectedPosition) {
      holder.iconView.setRotation(90);
    } else {
      holder.iconView.setRotation(0);
    }
    holder.detailView.setVisibility(pos == selectedPosition ? View.VISIBLE : View.GONE);
    // pos is captured at bind time, so the listener reports that position until the row is
    // rebound.
    holder.itemView.setOnClickListener(new ToggleItemClickListener(this, pos));
  }

  @Override
  public int getItemCount() {
    return feedbackList.size();
  }

  /**
   * Clicking the expanded row collapses it, and clicking another row moves the expansion. Example:
   * with row 2 open, toggleSelection(5) rebinds 2 and 5 and sets selectedPosition to 5. Calling
   * toggleSelection(5) again sets it to NO_POSITION and rebinds only row 5.
   */
  public void toggleSelection(int pos) {
    // Check for deselection
    if (selectedPosition == pos) {
      selectedPosition = RecyclerView.NO_POSITION;
    } else {
      // Updating old as well as new positions
      notifyItemChanged(selectedPosition);
      selectedPosition = pos;
    }

    notifyItemChanged(pos);
  }

  private void onItemClick(int position, View view) {
    this.toggleSelection(position);
  }

  /**
   * Toggles the given row's expansion through toggleSelection; view is not used.
   */
  public void onRowClick(int position, View view) {
    this.toggleSelection(position);
  }

  /**
   * Caches the title, detail and arrow views of one item_toggle row so that binding skips repeated
   * lookups.
   */
  public static class ItemHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView detailView;
    private final ImageView iconView;

    public ItemHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_title);
      detailView = itemView.findViewById(R.id.tv_detail);
      iconView = itemView.findViewById(R.id.iv_img);
    }
  }
}
