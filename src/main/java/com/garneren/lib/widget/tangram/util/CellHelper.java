package com.garneren.lib.widget.tangram.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for cells that hold child cells of their own (a grid of actions inside a header, for
 * example) and for posting cell events.
 */
public class CellHelper {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Parses the objects of the array under key into cells of their registered types. Entries that
     * are not objects, or whose type is unknown, are skipped.
     */
    public static List<BaseCell> parseCells(JSONObject data, MVHelper resolver, ServiceManager serviceManager,
                                            String key) {
        List<BaseCell> cells = new ArrayList<>();
        JSONArray items = data == null ? null : data.optJSONArray(key);
        if (items == null) {
            return cells;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BaseCell cell = Card.createCell(null, resolver, item, serviceManager, false);
            if (cell != null && cell != BaseCell.NaN) {
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * The view for a child cell: the one made earlier for the same cell, or a new instance of the
     * view class registered for its type. A reused view is detached from its old parent first.
     */
    public static View createCellView(Context context, ViewGroup parent, ServiceManager serviceManager,
                                      BaseCell cell, Map<BaseCell<View>, View> cellViewMap) {
        @SuppressWarnings("unchecked")
        BaseCell<View> key = (BaseCell<View>) cell;
        View view = cellViewMap.get(key);
        if (view == null) {
            MVHelper mvHelper = serviceManager.getService(MVHelper.class);
            Class<? extends View> viewClass = mvHelper.resolver().getViewClass(cell.stringType);
            if (viewClass == null) {
                throw new IllegalStateException("no view registered for cell type " + cell.stringType);
            }
            try {
                view = viewClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + viewClass.getName(), e);
            }
            cellViewMap.put(key, view);
        }
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null && oldParent != parent) {
            oldParent.removeView(view);
        }
        return view;
    }

    /**
     * Posts an event of the given type, with the cell's id as source, on the page's Tangram bus.
     * Nothing happens when the page has no bus.
     */
    public static boolean dispatchEvent(BaseCell cell, String type, ArrayMap<String, String> args) {
        if (cell.serviceManager == null) {
            return false;
        }
        BusSupport busSupport = cell.serviceManager.getService(BusSupport.class);
        if (busSupport == null) {
            return false;
        }
        return busSupport.post(BusSupport.obtainEvent(type, cell.id, args, null));
    }
}
