/*
 * Shows a drop-down popup menu whose rows come from a PopMenuPresenter. The constructor inflates
 * the layout and wires a RecyclerView with a SeriesAdapter, a click listener and a divider
 * decoration. showDropDown fetches the rows off the main thread, replaces the adapter's items, and
 * only then displays the popup under the anchor. A tapped row is an ActionItemModel: it is posted
 * as a Runnable to the list view, and the popup is dismissed. MenuItem renders an icon, a label
 * and an unread badge capped at "99+".
 */
package com.pingan.smt.ui.menu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.garneren.lib.widget.DensityUtils;
import com.garneren.seriesadapter.ActionItemModel;
import com.garneren.seriesadapter.RecyclerItemClickListener;
import com.garneren.seriesadapter.base.ItemModel;
import com.garneren.seriesadapter.base.ItemViewHolder;
import com.garneren.seriesadapter.base.SeriesAdapter;
import com.pingan.smt.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public class PopMenu extends PopupWindow {

    private RecyclerView recyclerView;
    private SeriesAdapter adapter;
    /**
     * Supplies the rows again on every showDropDown call.
     */
    private final PopMenuPresenter presenter;

    public PopMenu(Activity activity, PopMenuPresenter presenter) {
        // Both arguments are required; a null argument throws NullPointerException with the given
        // message.
        Objects.requireNonNull(activity, "PopMenu activity should not be null");
        this.presenter = Objects.requireNonNull(presenter, "PopMenu presenter should not be null");

        // With a null parent, the layout_ attributes on the layout's root are ignored, so the size
        // comes from setWidth and setHeight below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.main_pop_menu, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        contentView.setFocusable(true);
        // The back key closes the popup and consumes the event, while other keys pass through; the
        // listener only receives keys while the content view has focus, hence the setFocusable
        // calls.
        contentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        contentView.setFocusable(true);
        // A focusable popup receives key events, which the back-key listener depends on.
        this.setFocusable(true);
        this.setOutsideTouchable(false);

        adapter = new SeriesAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The item model itself is the action. Posting it runs it on the UI thread after
                // this click handler returns and after the dismiss is requested. The cast fails if
                // the adapter holds a model that is not an ActionItemModel.
                recyclerView.post((ActionItemModel) adapter.getItemModels().get(position));
                dismiss();
            }
        });
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        // Margin in pixels, 16 dp, kept clear at both ends of each divider.
        final int inset = (int) DensityUtils.dp2px(16);

        // 在每一项底部绘制分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                int left = parent.getPaddingLeft() + inset;
                int right = parent.getWidth() - parent.getPaddingRight() - inset;
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each line sits just below its child, including the child's bottom margin and
                    // current translationY, so dividers follow rows while they animate; every
                    // visible child gets one, the last row included.
                    int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                    int bottom = top + 1;
                    c.drawLine(left, top, right, bottom, paint);
                }
            }
        });
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns this, so the listener can be chained onto construction.
     */
    public PopMenu withDismissListener(OnDismissListener dismissListener) {
        super.setOnDismissListener(dismissListener);
        return this;
    }

    /**
     * Each call fetches afresh, and the popup appears only after the source emits. Each further
     * emission reloads the rows and shows the popup again. On error the stack trace is printed and
     * nothing is shown. Disposing the returned Disposable before the first emission prevents the
     * popup from showing.
     */
    public Disposable showDropDown(View view) {
        return presenter.fetchSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<ItemModel>>) itemModels -> {
                    adapter.getItemModels().clear();
                    adapter.getItemModels().addAll(itemModels);
                    adapter.notifyDataSetChanged();
                    // Offsets the popup 103 dp toward the anchor's start side and 0 dp down.
                    PopupWindowCompat.showAsDropDown(PopMenu.this, view, -(int) DensityUtils.dp2px(103), (int) DensityUtils.dp2px(0),
                            Gravity.START);
                }, Throwable::printStackTrace);
    }

    /**
     * A menu row with an icon, a label and a badge count; count starts at 0, so the badge stays
     * hidden until it is set.
     */
    public static class MenuItem extends ActionItemModel<MenuItem.MenuItemViewHolder> {

        public int iconResId;
        public String text;
        public int count;

        public MenuItem(int iconResId, String text) {
            this.iconResId = iconResId;
            this.text = text;
        }

        @Override public MenuItemViewHolder createViewHolder(View view) {
            return new MenuItemViewHolder(view);
        }

        @Override public void bindViewHolder(MenuItemViewHolder holder) {
            holder.iconView.setImageResource(iconResId);
            holder.textView.setText(text);
            // The badge is hidden for zero or negative counts, and shows "99+" above 99: a count
            // of 7 shows "7", and 150 shows "99+".
            holder.redDotView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.redDotView.setText(count > 99 ? "99+" : String.valueOf(count));
        }

        @Override public int layoutId() {
            return R.layout.main_home_pop_menu_item_view;
        }

        /**
         * Looks up the three views once per row view, so binding does not search for them again.
         */
        public static class MenuItemViewHolder extends ItemViewHolder {

            public TextView textView;
            public ImageView iconView;
            public RoundTextView redDotView;

            public MenuItemViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.menu_text_view);
                iconView = (ImageView) itemView.findViewById(R.id.icon_view);
                redDotView = (RoundTextView) itemView.findViewById(R.id.red_bot_view);
            }
        }
    }

    /**
     * Source of the menu rows; called on each showDropDown and subscribed on the io scheduler.
     */
    public interface PopMenuPresenter {

        Observable<List<ItemModel>> fetchSource();
    }

}
