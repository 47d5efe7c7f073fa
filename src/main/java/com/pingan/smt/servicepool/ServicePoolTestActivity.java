/*
 * Screen that lists every stored service pool entry and opens one when tapped. It loads all
 * entries through the manager, which also fills the manager's cache. Each row shows the decoded
 * name query parameter of the entry's route. A click toasts the raw route and passes the
 * identifier to the service router.
 */
package com.pingan.smt.servicepool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.widget.OnIconClickListener;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.smt.R;
import com.pingan.smt.servicepool.decoration.ListDividerDecoration;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.pingan.smt.servicepool.router.ServiceRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ServicePoolTestActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ServicePoolAdapter adapter;
    private PascToolbar toolbar;

    public static void start(Context context) {
        Intent starter = new Intent(context, ServicePoolTestActivity.class);
        // The new-task flag lets this screen start from a non-activity context, such as the
        // application.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected int layoutResId() {
        return R.layout.temp_activity_service_pool_test;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        toolbar = (PascToolbar) findViewById(R.id.temp_view_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.temp_rv_service_pool);

        toolbar.setBackIconClickListener(new OnIconClickListener() {
            @Override
            public void onIconClick() {
                onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, R.color.gray_dddddd));

        // The list is read once here and is not refreshed if the pool changes later. The load also
        // fills the manager's cache, which changes how getRoute looks up entries afterwards.
        adapter = new ServicePoolAdapter(ServicePoolManager.getInstance().loadAll());

        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServicePoolBean item = (ServicePoolBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The raw route is shown for inspection, but navigation receives only the
                // identifier.
                Toast.makeText(ServicePoolTestActivity.this, item.route, Toast.LENGTH_LONG).show();
                ServiceRouter.navigate(ServicePoolTestActivity.this, item.identifier);
            }
        });
    }

    /**
     * Raw-typed adapter over service pool entries that inflates one item layout per entry. convert
     * casts every item, so the list must hold only ServicePoolBean objects.
     */
    public static class ServicePoolAdapter extends BaseQuickAdapter {
        public ServicePoolAdapter(List data) {
            super(R.layout.temp_item_service_pool_test, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindServiceName(helper, (ServicePoolBean) item);
        }

        protected void bindServiceName(BaseViewHolder helper, ServicePoolBean
                item) {
            // the displayed name is the URL-encoded "name" query parameter of the route
            try {
                // For example, a route ending in ?name=Bus%20Card shows Bus Card. A missing name
                // makes decode throw NullPointerException, a null route fails in parse, and an
                // opaque URI makes getQueryParameter throw UnsupportedOperationException. All of
                // these are RuntimeExceptions caught below, which leave the text view unchanged.
                Uri uri = Uri.parse(item.route);
                String name = uri.getQueryParameter("name");
                name = URLDecoder.decode(name, "UTF-8");
                helper.setText(R.id.temp_tv_service_name, name);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
