/*
 * Records a tapped Tangram cell as a service read. After the inherited click handling has run,
 * defaultClick asks ReadRecordManager for the stored search sources and keeps the delivered list
 * in searchSources. saveClickedItem then looks for the first source whose target page equals the
 * cell's onClick link and whose entrance location equals this recorder's, and saves that match as
 * a ServiceReadBean. Loading is asynchronous, so the record is written after defaultClick has
 * returned, and every click reloads the list.
 */
package com.garneren.bussnesscommon.handler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.garneren.bussnesscommon.service.ReadRecordManager;
import com.garneren.bussnesscommon.service.ServiceReadBean;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.search.db.SearchSourceItem;
import com.garneren.lib.widget.tangram.util.JsonUtils;
import com.garneren.lib.workspace.handler.CellClickHandler;
import com.tmall.wireless.tangram.structure.BaseCell;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TangramClickRecorder extends CellClickHandler {

    /**
     * Holds the latest list delivered by loadSearchSources. It is replaced on every click and is
     * read only by saveClickedItem, which runs in the main-thread consumer.
     */
    private List<SearchSourceItem> searchSources = new ArrayList<>();

    /**
     * The entrance location a source must carry to match. The only constructor always overwrites
     * this initial value with the caller's.
     */
    private String entranceLocation = "2";

    public TangramClickRecorder(Activity activity, String entranceLocation) {
        super( activity);
        this.entranceLocation = entranceLocation;
    }

    @Override
    public void defaultClick(View view, BaseCell card, int position) {
        // The inherited handling runs first, and recording is only started afterwards, so it never
        // delays the click itself.
        super.defaultClick(view, card, position);
        loadSearchSources(card);
    }

    /**
     * Walks the sources in list order and stops at the first one whose page link equals onClick
     * after both are trimmed and whose entranceLocation equals this recorder's. It copies that
     * source's name, icon, location and JSON into the new bean and saves it; with no match nothing
     * is saved. For example, onClick "page/a" matches a source whose nativePage is " page/a " when
     * both locations are "2".
     */
    private void saveClickedItem(BaseCell card) {
        String link = JsonUtils.getString(card.extras, "onClick");
        if (searchSources == null) {
            return;
        }
        ServiceReadBean newRead = new ServiceReadBean();
        newRead.userID = AppProxy.getInstance().getUserManager().getUserId();
        newRead.link = link;
        newRead.time = System.currentTimeMillis();

        for (int i = 0; i < searchSources.size(); i++) {
            String content = searchSources.get(i).jsonContent;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                String pageLink = JsonUtils.getString(jsonObject, "nativePage");
                String content2;
                // A source that has a nativePage is compared on that value. Otherwise its page
                // comes from productionURL inside the JSON string held in H5Info.
                if (TextUtils.isEmpty(pageLink)) {
                    content2 = JsonUtils.getString(jsonObject, "H5Info");
                    JSONObject jsonObject2 = new JSONObject(content2);
                    pageLink = JsonUtils.getString(jsonObject2, "productionURL");
                    if (link.trim().equals(pageLink.trim())
                            && entranceLocation.equals(searchSources.get(i).entranceLocation)) {
                        newRead.type = searchSources.get(i).entranceLocation;
                        newRead.title = searchSources.get(i).name;
                        newRead.icon = searchSources.get(i).icon;
                        newRead.content = searchSources.get(i).jsonContent;
                        ReadRecordManager.getInstance().saveServiceRead(newRead);
                        return;
                    }
                } else {
                    if (link.trim().equals(pageLink.trim())  && entranceLocation.equals(searchSources.get(i).entranceLocation)) {
                        newRead.title = searchSources.get(i).name;
                        newRead.icon = searchSources.get(i).icon;
                        newRead.type = searchSources.get(i).entranceLocation;
                        newRead.content = searchSources.get(i).jsonContent;
                        ReadRecordManager.getInstance().saveServiceRead(newRead);
                        return;
                    }
                }
            } catch (JSONException e) {
                // A source whose JSON does not parse is printed and skipped, and the loop carries
                // on with the next source.
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the search-source table and deletes any item with an empty id from the database. On
     * the main thread it then stores the list and records this card's click. The returned Single
     * already switches to the main thread before this map, so the map and its deletes also run
     * there.
     */
    private void loadSearchSources(final BaseCell card) {
        ReadRecordManager.getInstance().getSearchSourcesObservable()
                .subscribeOn(Schedulers.io())
                .map(new Function<List<SearchSourceItem>, List<SearchSourceItem>>() {
                    @Override
                    public List<SearchSourceItem> apply(List<SearchSourceItem> searchSourceItems) throws Exception {
                        // Items with an empty id are deleted from their table but stay in the list
                        // handed to the consumer.
                        if (searchSourceItems != null) {
                            for (int i = 0; i < searchSourceItems.size(); i++) {
                                if (TextUtils.isEmpty(searchSourceItems.get(i).id)) {
                                    searchSourceItems.get(i).delete();
                                }
                            }
                        }
                        return searchSourceItems;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchSourceItem>>() {
                    @Override
                    public void accept(List<SearchSourceItem> searchSourceItems) throws Exception {
                        // A null list leaves the previous searchSources in place and records
                        // nothing.
                        if (searchSourceItems != null) {
                            searchSources = searchSourceItems;
                            saveClickedItem(card);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error from the chain, such as a failing delete, is dropped, and no read
                    // is recorded.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
