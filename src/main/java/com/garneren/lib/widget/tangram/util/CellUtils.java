package com.garneren.lib.widget.tangram.util;

import android.content.Context;
import android.text.TextUtils;

import android.view.View;

import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

import java.util.List;

/**
 * Small value helpers for cells.
 */
public class CellUtils {

    /**
     * The integer in the text, or null for empty or non-numeric text.
     */
    public static Integer parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The bundled drawable named by url, or null when url is a remote address.
     */
    public static Integer getDrawableId(Context context, String url) {
        return ResourceUtils.getResourceIdByName(context, url);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return JsonUtils.getString(json, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return JsonUtils.getBoolean(json, key, defaultValue);
    }

    /**
     * The child cells a card cell's config lists under key (see CellHelper.parseCells).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<BaseCell<?>> parseWith(JSONObject data, MVHelper resolver, com.tmall.wireless.tangram.core.service.ServiceManager serviceManager, String key) {
        return (List) CellHelper.parseCells(data, resolver, serviceManager, key);
    }

    /**
     * Binds the first of the child cells to the view that stands for them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bindCells(List<? extends BaseCell<?>> cells, View view) {
        if (cells != null && !cells.isEmpty() && view != null) {
            ((BaseCell) cells.get(0)).bindView(view);
        }
    }
}
