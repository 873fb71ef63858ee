/*
 * RecyclerView adapter that shows header views, then data items, then footer views in one list.
 * Each header and footer has its own view type, so onCreateViewHolder can map a type back to its
 * stored view, while data items share type 0 and are bound by the subclass through bindItem. The
 * add, set, remove and clear methods update dataList and then signal changes as either a full
 * refresh or position-based events shifted by the header count, chosen by notifyWholeDataSet. For
 * grid and staggered layouts, headers and footers take the full row width.
 */
package com.midaza.timchat.components.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with optional header and footer views around the data items.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type scheme: content is 0, headers are 1..n (position + 1), footers are -1..-m.
     * TYPE_HEADER and TYPE_FOOTER are only the first header and first footer types.
     */
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = -1;
    /**
     * The list passed in is used directly, so the changes made here also change the caller's list.
     */
    public final List<T> dataList;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 是否刷新整个列表
     */
    public boolean notifyWholeDataSet;
    /**
     * Both fields are overwritten in onViewAttachedToWindow, so they describe only the holder
     * attached most recently.
     */
    public boolean isContentItem;
    public int spanIndex;
    // 顶部条目view
    public List<View> headerViews = new ArrayList<>();
    // 底部条目view
    public List<View> footerViews = new ArrayList<>();


    public BaseRVAdapter(Context context, @NonNull List<T> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    private int getPositionWithHeader(int position) {
        // For example, with 2 headers, data index 3 is adapter position 5.
        return headerViews.size() + position;
    }

    /**
     * 添加一个元素
     *
     * @param position int
     * @param data     T
     */
    public void addItem(int position, T data) {
        // The adapter position is computed before inserting. The range-changed count uses the new
        // list size, so it may run past the last item.
        int adapterPosition = getPositionWithHeader(position);
        dataList.add(position, data);
        if (notifyWholeDataSet) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(adapterPosition);
            notifyItemRangeChanged(adapterPosition, this.dataList.size());
        }
    }

    /**
     * 三部分  头 + 数 + 底
     *
     * @param data T
     */
    public void addItem(T data) {
        addItem(this.dataList.size(), data);
    }

    /**
     * 添加一组元素
     *
     * @param position int
     * @param data     List
     */
    public void addItems(int position, @NonNull List<T> data) {
        dataList.addAll(position, data);
        if (notifyWholeDataSet) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getPositionWithHeader(position), data.size());
            notifyItemRangeChanged(getPositionWithHeader(position), this.dataList.size());
        }
    }

    public void addItems(@NonNull List<T> data) {
        addItems(this.dataList.size(), data);
    }

    /**
     * Append a footer view at the bottom of the list
     *
     * @param view View
     */
    public void addFooter(@NonNull View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // When data is empty the count is headers plus footers; otherwise it is headers plus data
        // plus footers.
        int count = 0;
        if (dataList.isEmpty()) {
            if (headerViews != null) {
                count = headerViews.size() + (footerViews != null ? footerViews.size() : 0);
            }
        } else {
            return headerViews.size() + dataList.size() + footerViews.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 items and 2 footers: positions 0 and 1 give types 1 and 2, positions 2
        // to 4 give 0, position 5 gives -1 and position 6 gives -2.
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            return position + 1;
        } else if (!footerViews.isEmpty() && position >= headerViews.size() + dataList.size()) {
            return -(1 + (position - (headerViews.size() + dataList.size())));
        } else {
            return 0;
        }
    }

    /**
     * Append at the bottom of the list
     *
     * @param views List
     */
    public void addFooters(@NonNull List<View> views) {
        footerViews.addAll(views);
        notifyDataSetChanged();
    }

    /**
     * Append at the top of list
     *
     * @param view View
     */
    public void addHeader(@NonNull View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addHeaders(@NonNull List<View> views) {
        headerViews.addAll(views);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Here the flag works the other way round from the other methods: when notifyWholeDataSet
        // is false the whole list is refreshed, and when it is true range events are sent.
        if (!notifyWholeDataSet) {
            dataList.clear();
            notifyDataSetChanged();
        } else {
            // 计算出 原始位置
            int cursorPosition = headerViews.size();

            // The removed count is read before clearing; after clearing, the changed range has
            // count 0.
            notifyItemRangeRemoved(cursorPosition, dataList.size());
            dataList.clear();
            notifyItemRangeChanged(cursorPosition, dataList.size());
        }
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header and footer holders are not bound; only content positions reach bindItem, shifted
        // by the header count.
        if (getItemViewType(position) != TYPE_CONTENT) return;
        bindItem(holder, position - headerViews.size());
    }

    public abstract void bindItem(BaseViewHolder helper, int position);

    /**
     * RecyclerView is attached.
     *
     * @param recyclerView RecyclerView
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gml = (GridLayoutManager) lm;
            gml.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Content takes one span; headers and footers fill the whole row.
                    return getItemViewType(position) == TYPE_CONTENT ? 1 : gml.getSpanCount();
                }
            });
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1.header
        if (!headerViews.isEmpty() && viewType > 0) {
            return new BaseViewHolder(headerViews.get(viewType - 1));
        } // 2.footer
        else if (!footerViews.isEmpty() && viewType <= TYPE_FOOTER) {
            return new BaseViewHolder(footerViews.get(-viewType - 1));
        }// 3.content
        else {
            // With getItemViewType as written, content always arrives here with viewType 0.
            View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
            return new BaseViewHolder(view);
        }
    }

    public abstract int getItemLayoutId(int viewType);

    /**
     * When a view created by Adapter is attached to a window
     *
     * @param holder A holder
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            return;
        }

        isContentItem = (getItemViewType(holder.getLayoutPosition()) == TYPE_CONTENT);

        if (lp instanceof GridLayoutManager.LayoutParams) {
            final GridLayoutManager.LayoutParams gridLp = (GridLayoutManager.LayoutParams) lp;
            spanIndex = gridLp.getSpanIndex();
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams stagLp = (StaggeredGridLayoutManager.LayoutParams) lp;
            spanIndex = stagLp.getSpanIndex();
            // In a staggered grid, headers and footers are stretched across all spans.
            stagLp.setFullSpan(!isContentItem);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void removeItem(int position) {
        // Indices past the end are ignored; a negative index is not checked and reaches
        // dataList.remove.
        if (dataList.size() <= position) {
            return;
        }
        if (!notifyWholeDataSet) {
            // The removal is signalled at the old position before the item is removed from the
            // list.
            notifyItemRemoved(getPositionWithHeader(position));
            dataList.remove(position);
            notifyItemRangeChanged(getPositionWithHeader(position), this.dataList.size());
        } else {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void replaceData(@NonNull List<T> data) {
        dataList.clear();
        dataList.addAll(data);
        // Always a full refresh, whatever notifyWholeDataSet is set to.
        notifyDataSetChanged();

    }

    public void setItem(int position, T data) {
        dataList.set(position, data);
        if (notifyWholeDataSet) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(getPositionWithHeader(position));
            notifyItemRangeChanged(getPositionWithHeader(position), this.dataList.size());
        }
    }
}
