/*
 * Lists the user's postal addresses, fetched from AddressApi with the current token. When the
 * screen is opened for a result, it hands the tapped address back to the caller. The fetched beans
 * and the adapter's display strings are kept in the same order, so one list position indexes both.
 * The request is held as a Disposable and disposed in onDestroy.
 */
package com.garneren.business.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.mine.R;
import com.garneren.business.mine.bean.AddressBean;
import com.garneren.business.mine.net.AddressApi;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.userbase.user.manager.UserBaseManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's postal addresses. Opened with "needResult", a tapped address is returned under
 * "addressData" with result code {@link #RESULT_ADDRESS}.
 */
public class MyAddressActivity extends Activity {

    public static final int RESULT_ADDRESS = 20;

    /**
     * The beans behind the rows, in the same order as the adapter's strings. Item clicks read from
     * here, so this list and the adapter must be refilled together.
     */
    private final List<AddressBean> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_address);
        findViewById(R.id.mine_address_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.mine_address_empty);
        ListView list = (ListView) findViewById(R.id.mine_address_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // With no rows, both before the first response and after an empty one, the list shows the
        // empty view instead.
        list.setEmptyView(emptyView);
        final boolean needResult = getIntent().getBooleanExtra("needResult", false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without the needResult extra a tap does nothing. With it, the bean at the tapped
                // position is parcelled into the result Intent and the screen closes.
                if (needResult) {
                    setResult(RESULT_ADDRESS, new Intent().putExtra("addressData", addresses.get(position)));
                    finish();
                }
            }
        });
        load();
    }

    private void load() {
        RespV2Transformer<List<AddressBean>> transformer = RespV2Transformer.newInstance();
        disposable = ApiGenerator.createApi(AddressApi.class)
                .list(UserBaseManager.getInstance().getToken())
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AddressBean>>() {
                    @Override
                    public void accept(List<AddressBean> result) throws Exception {
                        // Clearing before adding makes each response replace the rows rather than
                        // extend them. The bean list and the adapter are rebuilt in the same loop
                        // order, so their positions keep lining up.
                        addresses.clear();
                        addresses.addAll(result);
                        adapter.clear();
                        for (AddressBean address : result) {
                            adapter.add(getString(R.string.mine_address_item, address.name, address.mobile, address.area, address.address));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request only shows the error message as a toast, and any rows
                        // already shown stay.
                        ToastUtils.toastMsg(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a request that is still running from calling back into a destroyed
        // screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
