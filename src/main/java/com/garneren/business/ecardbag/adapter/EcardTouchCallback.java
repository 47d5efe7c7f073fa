/*
 * Enables drag-to-reorder on a RecyclerView: drags are allowed in all four directions and swiping
 * is turned off. Each time the dragged row passes over another row, the two adapter positions go
 * to the stored EcardDragAdapter's moveItem. When the row is released and its view is reset, the
 * optional OnDragEndListener is told. The RecyclerView's adapter must be an EcardDragAdapter and
 * its holders EcardViewHolder, because several methods cast to those types.
 */
package com.garneren.business.ecardbag.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 描述:拖拽动作监听
 */
public class EcardTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Moves go to this stored adapter, while other methods cast recyclerView.getAdapter() to
     * EcardDragAdapter, so the RecyclerView must hold an adapter of that type or a
     * ClassCastException follows.
     */
    private EcardDragAdapter ecardAdapter;
    /**
     * May be null; clearView then skips the end notification.
     */
    private OnDragEndListener endListener;

    public EcardTouchCallback(EcardDragAdapter ecardAdapter, OnDragEndListener endLis) {
        this.ecardAdapter = ecardAdapter;
        this.endListener = endLis;
    }

    // 允许上下左右拖拽，不允许滑动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final EcardDragAdapter adapter = (EcardDragAdapter) recyclerView.getAdapter();
        int dragFlags;
        viewHolder.getLayoutPosition();
        // The swipe flags argument is 0, so no swipe direction is enabled and onSwiped is never
        // needed.
        dragFlags = makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        return dragFlags;
    }

    // 拖拽到目标位置时交换数据
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // These are adapter positions, not layout positions. For example, dragging the row at 2
        // over the row at 0 calls moveItem(2, 0).
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        viewHolder.getLayoutPosition();
        ecardAdapter.moveItem(from, to);
        // Returning true tells ItemTouchHelper the move was applied, so the drag continues from
        // the new position.
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if ((dX != 0 && dY != 0) || isCurrentlyActive) {
            final EcardDragAdapter adapter = (EcardDragAdapter) recyclerView.getAdapter();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // onEnd is called once per drag, from clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            final EcardDragAdapter.EcardViewHolder ecardHolder = (EcardDragAdapter.EcardViewHolder) viewHolder;
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super.clearView resets the dragged view first, then the listener runs, once for each
        // released drag.
        super.clearView(recyclerView, viewHolder);
        if (endListener != null) {
            endListener.onEnd();
        }
        final EcardDragAdapter.EcardViewHolder ecardHolder = (EcardDragAdapter.EcardViewHolder) viewHolder;
    }

    public interface OnDragEndListener {
        public void onEnd();
    }
}
