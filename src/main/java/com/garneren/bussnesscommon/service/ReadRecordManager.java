/*
 * Singleton that stores and lists read history in DBFlow tables: opened links as NewReadBean,
 * opened services as ServiceReadBean, plus the search-source list that TangramClickRecorder reads.
 * init must run before any other call so that FlowManager knows the generated database. A save
 * looks on an IO thread for an existing row with the same title, and for services also the same
 * type. On the main thread it deletes the first such row and then saves the new bean, so the
 * newest visit replaces the old one. The list methods return Singles that query when subscribed,
 * turn query errors into an empty list, reverse the rows and deliver on the main thread.
 */
package com.garneren.bussnesscommon.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garneren.lib.search.db.SearchSourceItem;
import com.raizlabs.android.dbflow.config.BussnessCommonGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.rx2.language.RXSQLite;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

public class ReadRecordManager {

    private ReadRecordManager() {
    }

    /**
     * The holder class defers creating the instance until the first getInstance call, and JVM
     * class initialisation makes that creation happen only once.
     */
    private static class InstanceHolder {
        public static final ReadRecordManager instance = new ReadRecordManager();
    }

    public static final ReadRecordManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registers the generated database holder with FlowManager; every query below depends on this
     * having run.
     */
    public void init(Context context) {
        FlowManager.init(new FlowConfig.Builder(context)
                .addDatabaseHolder(BussnessCommonGeneratedDatabaseHolder.class)
                .build());
    }

    @SuppressLint("CheckResult")
    public void saveNewRead(final NewReadBean newRead) {
        if (!newRead.link.startsWith("http://") && !newRead.link.startsWith("https://")) {
            newRead.link = "http://" + newRead.link;
        }
        // time is always reset to now, replacing whatever the caller set.
        newRead.time = System.currentTimeMillis();
        // Looks up rows with the same title. A failing lookup becomes an empty list, which leads
        // to a plain save.
        RXSQLite.rx(SQLite.select()
                .from(NewReadBean.class)
                .where(NewReadBeanAdapter.TITLE.eq(newRead.title)))
                .queryList()
                .onErrorReturnItem(Collections.<NewReadBean>emptyList())
                .map(new Function<List<NewReadBean>, List<NewReadBean>>() {
                    @Override
                    public List<NewReadBean> apply(List<NewReadBean> searchSourceItems) throws Exception {
                        return searchSourceItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NewReadBean>>() {
                    @Override
                    public void accept(List<NewReadBean> newReadBeans) throws Exception {
                        // Only the first row with the same title is deleted; if several rows
                        // already share that title, the rest remain.
                        if (newReadBeans.isEmpty()) {
                            newRead.save();
                        } else {
                            deleteNewRead(newReadBeans.get(0));
                            newRead.save();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * synchronized only guards building the Single. The query itself runs later, on an IO thread,
     * each time the Single is subscribed.
     */
    public synchronized Single<List<NewReadBean>> getNewReadsObservable() {
        return RXSQLite.rx(SQLite.select()
                .from(NewReadBean.class))
                .queryList()
                .onErrorReturnItem(Collections.<NewReadBean>emptyList())
                .map(new Function<List<NewReadBean>, List<NewReadBean>>() {
                    @Override
                    public List<NewReadBean> apply(List<NewReadBean> newReadBeans) throws Exception {
                        // The rows are delivered in the reverse of the order the query returned
                        // them.
                        Collections.reverse(newReadBeans);
                        return newReadBeans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Deletes on the calling thread; saveNewRead and saveServiceRead call it from their
     * main-thread consumers.
     */
    public synchronized void deleteNewRead(NewReadBean element) {

        element.delete();
    }


    public synchronized void deleteServiceRead(ServiceReadBean element) {

        element.delete();
    }


    @SuppressLint("CheckResult")
    public void saveServiceRead(final ServiceReadBean newRead) {
        // As in saveNewRead, time is overwritten, but the link is stored as given, with no scheme
        // added.
        newRead.time = System.currentTimeMillis();
        // A service row counts as the same visit only when both title and type match, so one title
        // can be kept once per type.
        RXSQLite.rx(SQLite.select()
                .from(ServiceReadBean.class)
                .where(ServiceReadBeanAdapter.TITLE.eq(newRead.title), ServiceReadBeanAdapter.TYPE.eq(newRead.type)))
                .queryList()
                .onErrorReturnItem(Collections.<ServiceReadBean>emptyList())
                .map(new Function<List<ServiceReadBean>, List<ServiceReadBean>>() {
                    @Override
                    public List<ServiceReadBean> apply(List<ServiceReadBean> searchSourceItems) throws Exception {
                        return searchSourceItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ServiceReadBean>>() {
                    @Override
                    public void accept(List<ServiceReadBean> newReadBeans) throws Exception {
                        if (newReadBeans.isEmpty()) {
                            newRead.save();
                        } else {
                            deleteServiceRead(newReadBeans.get(0));
                            newRead.save();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public synchronized Single<List<ServiceReadBean>> getServiceReadsObservable() {
        return RXSQLite.rx(SQLite.select()
                .from(ServiceReadBean.class))
                .queryList()
                .onErrorReturnItem(Collections.<ServiceReadBean>emptyList())
                .map(new Function<List<ServiceReadBean>, List<ServiceReadBean>>() {
                    @Override
                    public List<ServiceReadBean> apply(List<ServiceReadBean> newReadBeans) throws Exception {
                        Collections.reverse(newReadBeans);
                        return newReadBeans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Read by TangramClickRecorder on every click. The SearchSourceItem class comes from another
     * package.
     */
    public synchronized Single<List<SearchSourceItem>> getSearchSourcesObservable() {
        return RXSQLite.rx(
                SQLite.select().
                        from(SearchSourceItem.class))
                .queryList()
                .onErrorReturnItem(Collections.<SearchSourceItem>emptyList())
                .map(new Function<List<SearchSourceItem>, List<SearchSourceItem>>() {
                    @Override
                    public List<SearchSourceItem> apply(List<SearchSourceItem> searchSourceItems) throws Exception {
                        Collections.reverse(searchSourceItems);
                        return searchSourceItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
