/*
 * Binds map search results (`PoiItem`) to list rows showing title, formatted distance, address and
 * an optional call button. Taps on two child views go back to whoever listens for item-child
 * clicks on this adapter. Tapping call opens a confirm dialog, and only confirming dials through
 * `CommonUtils.callPhone`. The dialog is shown through the support fragment manager of the
 * `Context` given to the constructor, so that `Context` must be an `AppCompatActivity`.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.utils.CommonUtils;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

import java.text.DecimalFormat;
import java.util.List;

public class NearbyPoiAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    /**
     * One decimal place, used for kilometre values.
     */
    private DecimalFormat distanceFormat;
    private Context mContext;

    public NearbyPoiAdapter(Context context, List<PoiItem> data) {
        super(R.layout.nearby_item_search_nearby, data);
        mContext = context;
        distanceFormat = new DecimalFormat("0.0");
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiItem item) {
        bindPoi(holder, item);
    }


    protected void bindPoi(BaseViewHolder holder, PoiItem item) {

        // Registers these two child views so that the adapter's item-child click listener gets
        // their taps.
        holder.addOnClickListener(R.id.nearby_rl_middle).addOnClickListener(R.id.nearby_tv_near_loc);

        final String tel = item.getTel();
        String title = item.getTitle();
        // Above 1000 metres the value is shown in kilometres with one decimal, so 1500 becomes
        // "1.5km". Values up to and including 1000 stay in metres, so 800 becomes "800m" and 1000
        // becomes "1000m".
        String distance = item.getDistance() > 1000 ?
                (distanceFormat.format(item.getDistance() / 1000f) + "km") : (item.getDistance() + "m");

        holder.setText(R.id.nearby_tv_item_title, title)
                .setText(R.id.nearby_tv_item_distance, distance)
                .setText(R.id.nearby_tv_item_address, item.getSnippet());

        // A negative distance hides the distance text and the view beside it, even though the text
        // was already set above.
        if (item.getDistance() < 0) {
            holder.getView(R.id.nearby_tv_item_distance).setVisibility(View.GONE);
            holder.getView(R.id.nearby_view_middle).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.nearby_tv_item_distance).setVisibility(View.VISIBLE);
            holder.getView(R.id.nearby_view_middle).setVisibility(View.VISIBLE);
        }


        // The listener is either set or cleared, and the visibility is set both ways, because
        // recycled holders would otherwise keep the previous item's call button.
        if (isValidPhone(tel)) {
            holder.getView(R.id.nearby_tv_near_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `tel` is final and captured at bind time, so this check sees the same value
                    // as the outer one.
                    if (isValidPhone(tel)) {
                        // several numbers may be joined by ';', only the first is dialled
                        showCallConfirm(mContext, tel.split(";")[0]);
                    }
                }
            });
            holder.setVisible(R.id.nearby_tv_near_call, true);
            holder.setVisible(R.id.nearby_view_divider, true);
        } else {
            holder.getView(R.id.nearby_tv_near_call).setOnClickListener(null);
            holder.setVisible(R.id.nearby_tv_near_call, false);
            holder.setVisible(R.id.nearby_view_divider, false);
        }
    }

    /**
     * A number counts only if it is non-empty and at least 8 characters after trimming. For
     * example, "12345" fails, while "0755-1234" (9 characters) passes.
     */
    public boolean isValidPhone(String tel) {
        if (!TextUtils.isEmpty(tel) && tel.trim().length() >= 8) {
            return true;
        }
        return false;
    }

    private void showCallConfirm(final Context context, final String phone) {
        // The dialog shows the number, with Cancel ("取消") and Call ("呼叫") buttons. Both buttons
        // dismiss the dialog, and only confirm dials.
        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment.Builder().setDesc(phone)
                .setCloseText("取消")
                .setConfirmText("呼叫").setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                        CommonUtils.callPhone(context, phone);
                    }
                }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                    @Override
                    public void onClose(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).build();
        // The cast requires the adapter's `Context` to be an `AppCompatActivity`; any other
        // `Context` throws `ClassCastException` here when call is tapped.
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        confirmDialog.show(fragmentManager, "");

    }
}
