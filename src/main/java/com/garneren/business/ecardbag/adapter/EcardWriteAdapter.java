/*
 * Shows one EditText row per input parameter and gathers the typed text into a map keyed by each
 * parameter's paramKey. setNewData replaces the rows. onBindViewHolder stamps the row position
 * into the EditText's tag and restores the stored text and hint. Each holder's TextWatcher reads
 * that tag to find which key to update. isAllFilled compares how many keys are stored with how
 * many rows exist, and getMap exposes the map itself.
 */
package com.garneren.business.ecardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garneren.business.bike.R;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:输入框列表适配器
 */
public class EcardWriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Rows in display order; the Integer tag on each EditText indexes into this list.
     */
    private List<NotBindListResq.NotBindCard.NotBindInputParam> dataList = new ArrayList<>();;
    /**
     * Maps each row's paramKey to the text last typed into that row. Entries are added or
     * overwritten here, and removed when a row's text is cleared.
     */
    public Map<String, String> map = new HashMap<>();

    public EcardWriteAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_write_item, parent, false);
        // viewType is passed as the initial tag. It is 0 under the default view type, and
        // onBindViewHolder replaces it with the real position.
        WriteViewHolder viewHolder = new WriteViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WriteViewHolder writeHolder = (WriteViewHolder) holder;
        // The tag must be set before setText, because setText fires onTextChanged, which reads the
        // tag to pick the key. A row with no stored value gets null text, which shows as empty and
        // removes that key.
        writeHolder.contentEdit.setTag(position);
        writeHolder.contentEdit.setText(map.get(dataList.get(position).paramKey));
        writeHolder.contentEdit.setHint("请输入" + dataList.get(position).paramName);
    }

    public void setNewData(List<NotBindListResq.NotBindCard.NotBindInputParam> inputs) {
        // Only the rows are replaced; the map is not cleared, so values typed earlier stay under
        // their keys. inputs must be non-null for addAll.
        dataList.clear();
        dataList.addAll(inputs);
        notifyDataSetChanged();
    }

    class WriteViewHolder extends RecyclerView.ViewHolder {
        EditText contentEdit;

        public WriteViewHolder(View itemView, int pos) {
            super(itemView);
            contentEdit = itemView.findViewById(R.id.content_et);
            contentEdit.setTag(pos);
            InputTextWatcher textWatcher = new InputTextWatcher(this);
            contentEdit.addTextChangedListener(textWatcher);
        }
    }

    class InputTextWatcher implements TextWatcher {
        private RecyclerView.ViewHolder holder;
        public InputTextWatcher(RecyclerView.ViewHolder hold) {
            holder = hold;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            WriteViewHolder writeHolder = (WriteViewHolder) holder;
            // The tag holds a boxed Integer, so this cast unboxes it.
            int pos = (int) writeHolder.contentEdit.getTag();
            // Text that is empty after trimming removes the stored value; any other text is stored untrimmed.
            if (TextUtils.isEmpty(charSequence.toString().trim())) {
                map.remove(dataList.get(pos).paramKey);
                return;
            }
            String key = dataList.get(pos).paramKey;
            // For example, typing " 12 " stores " 12 " with its spaces, while typing only spaces
            // removes the key.
            map.put(key, charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public boolean isAllFilled() {
        if (map == null || dataList == null) {
            return false;
        }
        // Only counts are compared. With 3 rows, 3 stored keys pass; 2 stored keys show a toast
        // and return false.
        if (map.size() < dataList.size()) {
            ToastUtils.showToast("请完善信息");
            return false;
        }
        return true;
    }

    public Map<String, String> getMap() {
        // Returns the adapter's own map, not a copy, so changes made by the caller affect later
        // binds and checks.
        return map;
    }
}
