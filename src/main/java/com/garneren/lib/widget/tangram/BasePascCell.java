package com.garneren.lib.widget.tangram;

import android.view.View;

import com.google.gson.Gson;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell that carries a data source: one object or a list, set from code or, for cells that name
 * a data source type, read from the "dataSource" array of the cell's config.
 *
 * @param <V> the view the cell binds
 */
public class BasePascCell<V extends View> extends BaseTangramCell<V> implements DataSourceCell {

    public static final String KEY_DATA_SOURCE = "dataSource";

    private Object dataSource;

    @Override
    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Object getDataSource() {
        return dataSource;
    }

    /**
     * The one item a cell shows: the data source, or the first entry when it is a list; null with
     * none.
     */
    public Object getDataSourceItem() {
        List list = getListDataSource();
        if (list != null) {
            return list.isEmpty() ? null : list.get(0);
        }
        return dataSource;
    }

    /**
     * Whether what the page config gives the cell stays shown where its data source has no value
     * (see DataSourceUtils).
     */
    public boolean isDefaultDataEnable() {
        return false;
    }

    /**
     * The data source when it is a list, else null.
     */
    public List getListDataSource() {
        return dataSource instanceof List ? (List) dataSource : null;
    }

    /**
     * The class of the items in the config's "dataSource" array, or null when the cell takes its
     * data source from code only.
     */
    public Class<?> getDataSourceType() {
        return null;
    }

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        Class<?> type = getDataSourceType();
        JSONArray items = data == null ? null : data.optJSONArray(KEY_DATA_SOURCE);
        if (type != null && items != null) {
            Gson gson = new Gson();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                Object item = items.opt(i);
                if (item != null && item != JSONObject.NULL) {
                    list.add(gson.fromJson(item.toString(), type));
                }
            }
            setDataSource(list);
        }
    }
}
