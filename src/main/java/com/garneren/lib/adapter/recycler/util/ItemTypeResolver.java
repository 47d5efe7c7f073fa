package com.garneren.lib.adapter.recycler.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Maps items to view types, and view types to layout resources, for lists with several item types.
 */
public abstract class ItemTypeResolver<T> {

    private SparseIntArray viewTypes = new SparseIntArray();

    public final int getItemType(List<T> data, int position) {
        T obj = data.get(position);
        int type;
        if (obj != null) {
            // A resolved type of -255 cannot be told apart from a null item.
            type = resolveType(obj);
        } else {
            // type used for null items
            type = -255;
        }
        return type;
    }

    /**
     * Callers must check for -404 before inflating.
     */
    public final int getLayoutRes(int viewType) {
        // -404 when no layout is registered for the view type
        return viewTypes.get(viewType, -404);
    }

    /**
     * 每个Item的类型对于多类型布局，必须实现
     *
     * @param t 数据实体
     * @return 类型
     */
    protected abstract int resolveType(T t);


}
