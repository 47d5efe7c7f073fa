/*
 * Backs a RecyclerView list of permission tips. The constructor loads two string arrays from
 * resources, one of titles and one of contents. Each row takes its icon, title and content from
 * the same position in the icon table and in those two lists. The row count comes from the titles
 * alone, so the contents array and the five-entry icon table need at least as many entries as
 * there are titles.
 */
package com.pingan.smt.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.smt.R;

import java.util.Arrays;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {
    private LayoutInflater inflater;
    /**
     * Icons are matched to rows by index, so their order must follow the order of the title and
     * content string arrays.
     */
    private static int[] iconIds = {
            R.drawable.permission_tip_ic1,
            R.drawable.permission_tip_ic2,
            R.drawable.permission_tip_ic3,
            R.drawable.permission_tip_ic4,
            R.drawable.permission_tip_ic5
    };
    private List<String> titles;
    private List<String> contents;

    public PermissionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        titles = Arrays.asList(context.getResources().getStringArray(R.array.permission_title));
        contents = Arrays.asList(context.getResources().getStringArray(R.array.permission_content));
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_permission_view, null);
        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        // One position indexes all three sources; a sixth title would read past the end of this
        // table and throw.
        holder.icon.setImageResource(iconIds[position]);
        holder.title.setText(titles.get(position));
        holder.content.setText(contents.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Holds the three child views, looked up once when a row is inflated, so binding only sets
     * values on them.
     */
    class PermissionViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView content;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_permission_iv);
            title = (TextView) itemView.findViewById(R.id.item_permission_title);
            content = (TextView) itemView.findViewById(R.id.item_permission_content);
        }
    }

}
