package com.garneren.lib.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.adapter.recycler.loadmore.LoadMoreFooter;
import com.garneren.lib.adapter.recycler.loadmore.LoadMoreFooterBase;

import java.util.List;

/**
 * RecyclerView adapter that inflates one item layout per data entry and binds it in convert. Once a
 * load-more listener is set, a footer row after the data asks for the next page when it is bound.
 */
public abstract class BaseRecyclerAdapter<T, H extends ItemViewHolder> extends RecyclerView.Adapter<ItemViewHolder> {

    private static final int TYPE_LOAD_MORE = 0x00000222;

    private final int layoutResId;
    protected List<T> data;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreFooterBase loadMoreFooter = new LoadMoreFooter();
    private boolean loadMoreEnabled = false;
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /**
     * Fills a data row's views with its item.
     */
    protected abstract void convert(H holder, T item);

    /**
     * Builds the holder of a data row. Adapters using their own holder class override this.
     */
    @SuppressWarnings("unchecked")
    protected H createItemHolder(View view) {
        return (H) new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer, when there is one, is the row after the last data row.
        if (position >= data.size()) {
            return TYPE_LOAD_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ItemViewHolder holder;
        if (viewType == TYPE_LOAD_MORE) {
            holder = new ItemViewHolder(inflater.inflate(loadMoreFooter.getLayoutId(), parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the failed footer goes back to idle, and the rebind asks again.
                    if (loadMoreFooter.getState() == LoadMoreFooterBase.STATE_FAIL) {
                        loadMoreFooter.setState(LoadMoreFooterBase.STATE_IDLE);
                        notifyItemChanged(data.size());
                    }
                }
            });
        } else {
            holder = createItemHolder(inflater.inflate(layoutResId, parent, false));
            // The listener is read at click time, so one set after the rows exist still gets clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v,
                                holder.getLayoutPosition() - getHeaderLayoutCount());
                    }
                }
            });
        }
        holder.attachAdapter(this);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            if (loadMoreEnabled && loadMoreFooter.getState() == LoadMoreFooterBase.STATE_IDLE) {
                loadMoreFooter.setState(LoadMoreFooterBase.STATE_LOADING);
                // Posted, because the listener may change the adapter and a bind runs inside layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            }
            loadMoreFooter.updateViews(holder);
        } else {
            convert((H) holder, data.get(position));
        }
    }

    /**
     * No rows come before the data, so a layout position is already a data index.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setLoadMoreView(LoadMoreFooterBase footer) {
        loadMoreFooter = footer;
    }

    /**
     * Turns load-more on. The footer is bound inside recyclerView, which also runs the requests.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int oldCount = getLoadMoreCount();
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnabled = true;
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * Switched off, the footer shows its end view, or no footer at all when the footer isAtEnd.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        int oldCount = getLoadMoreCount();
        loadMoreEnabled = enabled;
        loadMoreFooter.setState(enabled ? LoadMoreFooterBase.STATE_IDLE : LoadMoreFooterBase.STATE_END);
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * A finished load means more may follow: load-more is on again and the footer idle, so the next
     * time it is bound it asks for the next page.
     */
    public void loadMoreComplete() {
        int oldCount = getLoadMoreCount();
        loadMoreEnabled = true;
        loadMoreFooter.setState(LoadMoreFooterBase.STATE_IDLE);
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * The footer shows its fail view until it is tapped.
     */
    public void loadMoreFail() {
        int oldCount = getLoadMoreCount();
        loadMoreFooter.setState(LoadMoreFooterBase.STATE_FAIL);
        notifyLoadMoreChanged(oldCount);
    }

    private int getLoadMoreCount() {
        if (loadMoreListener == null || data.isEmpty()) {
            return 0;
        }
        if (!loadMoreEnabled && loadMoreFooter.isAtEnd()) {
            return 0;
        }
        return 1;
    }

    private void notifyLoadMoreChanged(int oldCount) {
        int newCount = getLoadMoreCount();
        int position = data.size();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(position);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(position);
        } else if (newCount == 1) {
            notifyItemChanged(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
