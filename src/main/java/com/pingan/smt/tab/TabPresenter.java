/*
 * Styles and fills the bottom tab bar from the tab config, first with the locally stored config
 * and then with a fetched one. bindTabs runs the transformer from buildTabPipeline twice. The
 * local pass emits first, and only then does the fetch start, so the fetched config repaints over
 * the local result. Each pass moves to the main thread, applies the bar color and background
 * images, binds titles, colors and icons to the Hotseat children, and tells the hosting
 * MainActivity about its middle tab. Errors before a pass's mapping stages, including an absent
 * fetched config, fall back to the local config; errors in the final mapping stages reach the
 * handler in bindTabs, which resets the bar background.
 */
package com.pingan.smt.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.garneren.business.workspace.widget.Hotseat;
import com.garneren.business.workspace.widget.HotseatItemView;
import com.garneren.lib.imageloader.ImageLoadCallback;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.log.LogUtils;
import com.pingan.smt.R;
import com.pingan.smt.bean.TabModuleSection;
import com.pingan.smt.ui.activity.MainActivity;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 底部有5个tab的选择和展示
 */

public class TabPresenter extends com.garneren.lib.base.activity.presenter.BasePresenter {
    private String configId;
    /**
     * Bottom bar whose children are the tab item views; index 2 is the middle slot, which is shown
     * or hidden depending on the tab count.
     */
    private Hotseat hotseat;
    private Context context;

    /**
     * Built from the same config id, so the local load and the fetch in bindTabs refer to one
     * config.
     */
    private TabConfigRepository configRepository;

    public TabPresenter(Context context, String configId, Hotseat hotseat) {
        this.configId = configId;
        this.hotseat = hotseat;
        this.context = context;
        configRepository = new TabConfigRepository(configId);
    }

    /**
     * Call on the main thread, because the placeholder background is set directly on view before
     * the chain starts.
     */
    public void bindTabs(final ImageView view) {
        //直接先用本地，等网络的末位结果回来
        view.setBackgroundResource(R.drawable.pasc_tab_buttom_img);

        // Order matters: the flatMap runs only after the first pass has emitted its tab list, so
        // the fetch starts after the local config is on screen, and its result then repaints the
        // bar.
        disposables.add(configRepository.loadConfig(TabModuleSection.class)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .compose(buildTabPipeline(view))
                .flatMap(new Function<List<TabModuleSection.TabData>, ObservableSource<Optional<TabModuleSection>>>() {
                    @Override
                    public ObservableSource<Optional<TabModuleSection>> apply(List<TabModuleSection.TabData> tabDatas) throws Exception {
                        // The tab list from the first pass is ignored; it only triggers this
                        // fetch, which runs on the io scheduler.
                        return configRepository.loadConfigOptional(TabModuleSection.class).toObservable();
                    }
                }).map(optional -> {
                    // An absent fetch result is turned into an error, so the second pipeline's
                    // onErrorResumeNext swaps the local config back in and binds it again.
                    if (!optional.isPresent()) {
                        throw new IllegalStateException("cloud config is null");
                    }
                    return optional.get();
                }).compose(buildTabPipeline(view))
                .subscribe(new Consumer<List<TabModuleSection.TabData>>() {
                    // No work is needed on success: every view update happens inside the pipeline
                    // stages.
                    @Override
                    public void accept(List<TabModuleSection.TabData> tabDatas) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached by errors the second pass cannot resume from, such as an
                        // unparsable tab color in its mapping stages, which lie after its
                        // onErrorResumeNext.
                        Log.e("tabpresenter", "trowable " + (throwable == null ? "" : throwable.getMessage()));
                        // Falls back to a plain bar background, replacing any color or image set
                        // earlier.
                        hotseat.setBackgroundResource(R.drawable.pasc_tab_buttom);
                    }
                }));
    }

    /**
     * 右边tabData数据流和左边背景图片流的转换
     */
    private ObservableTransformer<TabModuleSection, List<TabModuleSection.TabData>> buildTabPipeline(final ImageView view) {
        // Returns a transformer that bindTabs uses twice; each use first moves delivery to the
        // main looper with asynchronous messages, so every later stage runs on the main thread.
        return section -> section
                // 回到主线程
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true))

                .doOnNext(new Consumer<TabModuleSection>() {
                    @Override
                    public void accept(final TabModuleSection section) throws Exception {
                        LogUtils.e("==accept===");
                        if (section == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(section.backgroundColor)) {
                            // An invalid color string is logged and ignored, so the images and the
                            // item check below still run.
                            try {
                                hotseat.setBackgroundColor(Color.parseColor(section.backgroundColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtils.e(hotseat.getParent() + "=====");
                        // The line image goes on the ImageView passed to bindTabs, and only when
                        // that view is non-null.
                        if (!TextUtils.isEmpty(section.backgroundLineImage) && view != null) {
                            try {
                                ImageLoader.getInstance().loadImage(section.backgroundLineImage, new ImageLoadCallback() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeHolderDrawable) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Set after the color, so once the bitmap loads it replaces that
                        // background color.
                        if (!TextUtils.isEmpty(section.backgroundImage)) {
                            LogUtils.e("==backgroundImage===");
                            ImageLoader.getInstance().loadImage(section.backgroundImage, new ImageLoadCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    hotseat.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                    LogUtils.e("==backgroundImage bitmap===");
                                }

                                @Override
                                public void onLoadStarted(Drawable placeHolderDrawable) {

                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                }
                            });
                        }
                        // Checked after styling, so a config with no items still restyles the bar
                        // before this error sends the pass to the fallback below.
                        if (section.items == null || section.items.isEmpty()) {
                            throw new IllegalStateException("不合格的配置");
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends TabModuleSection>>() {
                    // Any error before this point, whether from upstream or from doOnNext, is
                    // replaced by the local config. The replacement joins after doOnNext, so it
                    // goes straight to the mapping stages without styling or the item check.
                    @Override
                    public ObservableSource<? extends TabModuleSection> apply(Throwable throwable) throws Exception {
                        // loadConfig runs on io, and its result is moved back to the main looper
                        // because the mapping stages below touch views.
                        return configRepository.loadConfig(TabModuleSection.class)
                                .subscribeOn(Schedulers.io())
                                .toObservable()
                                .observeOn(AndroidSchedulers.from(Looper.getMainLooper(), true));
                    }
                })

                .map(new Function<TabModuleSection, List<TabModuleSection.TabData>>() {
                    @Override
                    public List<TabModuleSection.TabData> apply(TabModuleSection tabModuleSection) throws Exception {
                        // Keeps only the tab list; the section's styling was already applied in
                        // doOnNext.
                        return tabModuleSection.items;
                    }
                })
                .map(new Function<List<TabModuleSection.TabData>, List<TabModuleSection.TabData>>() {
                    @Override
                    public List<TabModuleSection.TabData> apply(List<TabModuleSection.TabData> tabDatas) throws Exception {
                        // Exactly five tabs fill all five slots, with child i bound to tab i and
                        // the middle slot made visible.
                        if (tabDatas.size() == 5) {
                            // The activity is cast to MainActivity, so this presenter must be
                            // attached to one; the middle tab then shows the third tab's selected
                            // image.
                            hotseat.getChildAt(2).setVisibility(View.VISIBLE);
                            ((MainActivity) activity).refreshMiddleTab(true);
                            ((MainActivity) activity).setMiddleTabImg(tabDatas.get(2).selectedImage);
                            for (int i = 0; i < tabDatas.size(); i++) {
                                final HotseatItemView itemView = (HotseatItemView) hotseat.getChildAt(i);

                                final TabModuleSection.TabData tabData = tabDatas.get(i);
                                // Color.parseColor throws IllegalArgumentException on a malformed
                                // color, and that error propagates out of this stage and ends the
                                // pass with an error.
                                itemView.setTextColorNormal(Color.parseColor(tabData.normalTitleColor));
                                itemView.setTextColorFocus(Color.parseColor(tabData.selectTitleColor));
                                itemView.setText(tabData.title);
                                Log.e("tabData.title", "picasso normal success" + tabData.title + "图片" + tabData.selectedImage);
                                // Normal and selected icons load asynchronously; each callback
                                // holds its own item view, so late bitmaps still land on the right
                                // tab.
                                ImageLoader.getInstance().loadImage(tabData.normalImage, new ImageLoadCallback() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        Log.e("picasso", "picasso normal success");
                                        itemView.setNormalBackground(new BitmapDrawable(bitmap));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeHolderDrawable) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        Log.e("picasso", "picasso normal error ");
                                    }
                                });
                                ImageLoader.getInstance().loadImage(tabData.selectedImage, new ImageLoadCallback() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        Log.e("picasso", "picasso selectsuccess");
                                        itemView.setFocusBackground(new BitmapDrawable(bitmap));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeHolderDrawable) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        Log.e("picasso", "picasso select error ");
                                    }
                                });
                            }
                        } else {
                            ((MainActivity) activity).refreshMiddleTab(false);
                            // Hides the middle slot only when the bar actually has five children.
                            if (hotseat.getChildCount() == 5) {
                                hotseat.getChildAt(2).setVisibility(View.GONE);
                            }
                            for (int i = 0; i < tabDatas.size(); i++) {
                                HotseatItemView itemView;
                                // Skips the middle slot: with four tabs, indexes 0, 1, 2 and 3 go
                                // to children 0, 1, 3 and 4.
                                if (i <= 1) {
                                    itemView = (HotseatItemView) hotseat.getChildAt(i);
                                } else {
                                    itemView = (HotseatItemView) hotseat.getChildAt(i + 1);
                                }
                                // Final copy, so the image callbacks below can capture this
                                // iteration's view.
                                final HotseatItemView itemViewT = itemView;
                                final TabModuleSection.TabData tabData = tabDatas.get(i);
                                itemView.setTextColorNormal(Color.parseColor(tabData.normalTitleColor));
                                itemView.setTextColorFocus(Color.parseColor(tabData.selectTitleColor));
                                itemView.setText(tabData.title);
                                Log.e("tabData.title", "picasso normal success" + tabData.title + "===" + tabData.selectedImage);
                                ImageLoader.getInstance().loadImage(tabData.normalImage, new ImageLoadCallback() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        Log.e("picasso", "picasso normal success");
                                        itemViewT.setNormalBackground(new BitmapDrawable(bitmap));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeHolderDrawable) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        Log.e("picasso", "picasso normal error ");
                                    }
                                });
                                ImageLoader.getInstance().loadImage(tabData.selectedImage, new ImageLoadCallback() {

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        Log.e("picasso", "picasso selectsuccess");
                                        itemViewT.setFocusBackground(new BitmapDrawable(bitmap));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeHolderDrawable) {

                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        Log.e("picasso", "picasso select error ");
                                    }
                                });
                            }

                        }
                        // Returns the same list, which the first pass hands to the flatMap in
                        // bindTabs as its trigger.
                        return tabDatas;
                    }
                });
    }
}
