/*
 * Binds progress-query records into list rows and shows at most the first two records. Each row
 * gets a title, a time and a status icon chosen from the record's status code. It also gets a
 * divider, which is dropped on the last visible row so the short list does not end with a
 * separator.
 */
package com.garneren.business.workspace.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.workspace.R;
import com.garneren.lib.workspace.bean.ProgressQueryBean;

import java.util.List;

public class ProgressQueryAdapter extends BaseQuickAdapter<ProgressQueryBean, BaseViewHolder> {
    /**
     * This is the same list passed to the super constructor, kept so convert can find the last
     * visible element for the divider check.
     */
    List<ProgressQueryBean> data;

    public ProgressQueryAdapter(List<ProgressQueryBean> data) {
        super(R.layout.workspace_item_main_news_item, data);
        this.data = data;
    }


    @Override
    public int getItemCount() {
        // Caps the row count at two, so a list of five records shows only its first two and a list
        // of one shows one.
        return Math.min(2, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, ProgressQueryBean item) {
        TextView tv_progress_query_title = helper.getView(R.id.tv_progress_query_title);
        TextView tv_progress_query_time = helper.getView(R.id.tv_progress_query_time);
        ImageView statusIcon = helper.getView(R.id.statusIcon);
        // The divider is hidden only on the item that is the same object as the last element
        // shown. The check compares references, not contents.
        helper.getView(R.id.tv_progress_query_divider).setVisibility(item == data.get(Math.min(2, data.size()) - 1) ? View.GONE : View.VISIBLE);
        tv_progress_query_title.setText(item.title);
        tv_progress_query_time.setText(item.time);
        // Status 2 shows the finished icon and 3 the rejected icon. Any other value, such as 0 or
        // 1, falls back to the waiting-for-audit icon.
        switch (item.status) {
            case 2:
                statusIcon.setImageResource(R.drawable.workspace_ic_finished);
                break;

            case 3:
                statusIcon.setImageResource(R.drawable.workspace_ic_reject);
                break;
            default:
                statusIcon.setImageResource(R.drawable.workspace_ic_wait_audit);
        }
    }
}
