/*
 * Process-wide store of service pool entries, each mapping an identifier to a route, kept both in
 * a DBFlow table and in an in-memory map keyed by identifier. Every method except init is
 * synchronized on the instance, so map and table updates happen under one lock. init must register
 * the generated database holder with DBFlow before any query runs.
 */
package com.pingan.smt.servicepool;

import android.content.Context;

import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.pingan.smt.servicepool.net.data.ServicePoolBeanAdapter;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.servicepoolGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePoolManager {
    private static volatile ServicePoolManager instance;
    /**
     * Filled by cacheAll, saveAll and loadAll. Once it holds any entry, getRoute reads only from
     * it.
     */
    private Map<String, ServicePoolBean> beanCache = new HashMap<>(16);

    private ServicePoolManager() {
    }

    public static ServicePoolManager getInstance() {
        if (instance == null) {
            synchronized (ServicePoolManager.class) {
                if (instance == null) {
                    instance = new ServicePoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * With an empty cache, the lookup queries the table by identifier and does not cache the
     * result. With a non-empty cache, an identifier missing from it returns an empty string
     * without a query. A found entry returns its route.
     */
    public synchronized String getRoute(String identifier) {
        ServicePoolBean servicePoolBean = null;
        // read from the database only while the in-memory cache is still empty
        if (beanCache.isEmpty()) {
            servicePoolBean = SQLite.select().from(ServicePoolBean.class)
                    .where(ServicePoolBeanAdapter.IDENTIFIER_PROPERTY.eq(identifier))
                    .querySingle();
        } else {
            servicePoolBean = beanCache.get(identifier);
        }
        if (servicePoolBean != null) {
            return servicePoolBean.route;
        }
        return "";
    }

    /**
     * An entry whose identifier is already cached replaces the old one, and save() then writes
     * each row to the table one at a time.
     */
    public synchronized void saveAll(List<ServicePoolBean> list) {
        cacheAll(list);
        for (ServicePoolBean servicePoolBean : list) {
            servicePoolBean.save();
        }
    }

    public synchronized void cacheAll(List<ServicePoolBean> list) {
        for (ServicePoolBean bean : list) {
            beanCache.put(bean.identifier, bean);
        }
    }

    public synchronized List<ServicePoolBean> loadAll() {
        List<ServicePoolBean> list = SQLite.select().from(ServicePoolBean.class).queryList();
        for (ServicePoolBean servicePoolBean : list) {
            beanCache.put(servicePoolBean.identifier, servicePoolBean);
        }
        return list;
    }

    public synchronized void deleteByIdentifiers(List<String> identifiers) {
        for (String identifier : identifiers) {
            SQLite.delete().from(ServicePoolBean.class).where(ServicePoolBeanAdapter.IDENTIFIER_PROPERTY.eq(identifier)).execute();
            beanCache.remove(identifier);
        }
    }

    public synchronized void deleteAllData() {
        beanCache.clear();
        Delete.tables(ServicePoolBean.class);
    }

    /**
     * This method is not synchronized and has no guard against repeated calls. It must be given a
     * context before any other method touches the database.
     */
    public void init(Context context) {
        FlowManager.init(new FlowConfig.Builder(context)
                .addDatabaseHolder(servicepoolGeneratedDatabaseHolder.class).build());
    }
}
