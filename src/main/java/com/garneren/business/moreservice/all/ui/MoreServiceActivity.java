/*
 * Shows the titles of the service items passed in the Intent by MoreServiceBuilder. A tapped row
 * opens its item's onClick target through RouterManager, with an empty parameter map. The titles
 * list is built in the items' order, so a row position indexes the items list directly.
 */
package com.garneren.business.moreservice.all.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.moreservice.MoreServiceBuilder;
import com.garneren.business.moreservice.R;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.lib.router.RouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All services: the items handed over by MoreServiceBuilder; a tap opens the item's target.
 */
public class MoreServiceActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_service);
        findViewById(R.id.more_service_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String hint = getIntent().getStringExtra(MoreServiceBuilder.EXTRA_SEARCH_HINT);
        TextView hintView = (TextView) findViewById(R.id.more_service_search_hint);
        // An empty or missing hint leaves the hint set by the layout in place.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setHint(hint);
        }
        final List<MoreServiceItem> items = (List<MoreServiceItem>) getIntent().getSerializableExtra(MoreServiceBuilder.EXTRA_SERVICE_ITEMS);
        List<String> titles = new ArrayList<>();
        // Without items the list is empty, so the click listener, which reads items, never fires.
        if (items != null) {
            for (MoreServiceItem item : items) {
                titles.add(item.title);
            }
        }
        ListView list = (ListView) findViewById(R.id.more_service_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the titles list, which has one entry per item, so it is a
                // valid index into items.
                RouterManager.getInstance().openUrl(MoreServiceActivity.this, items.get(position).onClick, new HashMap<String, String>());
            }
        });
    }
}
