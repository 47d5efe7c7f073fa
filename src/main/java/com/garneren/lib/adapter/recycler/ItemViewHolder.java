/*
 * RecyclerView holder that caches child views by id, offers chainable setters and sends child
 * clicks to the adapter's child-click listener. Click positions exclude header rows. attachAdapter
 * must be called before any click fires, because click handling and getRealPosition both read the
 * adapter.
 */
package com.garneren.lib.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Per-holder cache of child views by id, filled by findView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    @Deprecated
    public View rootView;
    private BaseRecyclerAdapter adapter;
    private final LinkedHashSet<Integer> clickableIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childClickIds = new LinkedHashSet<>();
    private final HashSet<Integer> longClickIds = new HashSet<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Layout position minus the header count, clamped at 0. With 2 headers, layout position 5
     * gives 3, and a header at position 1 gives 0.
     */
    private int getRealPosition() {
        int position = 0;
        if (getLayoutPosition() >= adapter.getHeaderLayoutCount()) {
            position = getLayoutPosition() - adapter.getHeaderLayoutCount();
        } else {
            position = 0;
        }
        return position;
    }

    public ItemViewHolder setText(int viewId, CharSequence value) {
        return setText2(viewId, value);
    }

    public ItemViewHolder setText2(int viewId, CharSequence value) {
        TextView tv = findView(viewId);
        tv.setText(value);
        return this;
    }

    public ItemViewHolder setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Hides with GONE, so the view gives up its space.
     */
    public ItemViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hides with INVISIBLE, so the view keeps its space, unlike setVisible.
     */
    public ItemViewHolder setInvisible(int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Records each id, makes the view clickable and sets a listener; ids whose view is not found
     * are recorded but get no listener.
     */
    public ItemViewHolder setClickListeners(int... viewIds) {
        for (int viewId : viewIds) {
            clickableIds.add(viewId);
            View view = findView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's listener is read at click time, so one set after this call
                        // still receives clicks.
                        if (adapter.getOnItemChildClickListener() != null) {
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getRealPosition());
                        }
                    }
                });
            }
        }
        return this;
    }

    protected ItemViewHolder attachAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * 缓存查找, 没有找到则从ItemView查找
     *
     * @param viewId viewId
     * @param <T>    with type
     * @return the real subView
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // An id that was not found maps to null, so the tree is searched again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
