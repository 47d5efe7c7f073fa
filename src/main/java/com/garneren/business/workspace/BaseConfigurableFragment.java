package com.garneren.business.workspace;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.workspace.handler.CardLoadHandler;
import com.garneren.lib.workspace.handler.CellClickHandler;
import com.garneren.lib.workspace.handler.ConfigClickSupport;
import com.garneren.lib.workspace.handler.event.WorkspaceEvent;
import com.google.gson.JsonElement;
import com.pingan.config.ConfigManager;
import com.pingan.config.callback.ConfigCallback;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A page drawn by Tangram from a page config: the config with id getConfigId() is the page's
 * card array. The stored cloud copy, or else the copy shipped in the assets, shows first; unless
 * isOnlyUseLocalConfig(), a newer cloud copy is then fetched and replaces it.
 * <p>
 * Subclasses register their cell types in addCell, the loaders of cards with a "load" name in
 * initCardLoadHandlers, and handle taps in onCellClick. The page is registered on the EventBus
 * while it exists.
 */
public abstract class BaseConfigurableFragment extends BaseFragment {
    protected final String TAG = getClass().getSimpleName();

    /**
     * The list the cards are shown in, R.id.configurable_recycler_view of the page's layout.
     */
    protected RecyclerView configurableRecyclerView;
    protected TangramEngine engine;
    /**
     * Work of the page, cleared when its view goes away.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    private final HashMap<String, CardLoadHandler> cardLoadHandlers = new HashMap<>();

    /**
     * Id of the page config.
     */
    protected abstract String getConfigId();

    /**
     * True shows only the stored or shipped config and fetches no newer one.
     */
    protected boolean isOnlyUseLocalConfig() {
        return false;
    }

    /**
     * The page's layout; it must hold a RecyclerView with id configurable_recycler_view.
     */
    protected int getLayoutId() {
        return R.layout.workspace_fragment_configurable;
    }

    /**
     * Registers the page's cell types; overrides call super first.
     */
    protected void addCell(CellRegistry registry) {
    }

    /**
     * Puts the loader of each card load name; overrides call super first.
     */
    protected void initCardLoadHandlers(HashMap<String, CardLoadHandler> cardLoadHandlers) {
    }

    /**
     * What taps on the cells do (see ConfigClickSupport); the tapped cell's data also goes to
     * onCellClick.
     */
    protected ConfigClickSupport getConfigClickSupport() {
        return new CellClickHandler(getActivity());
    }

    /**
     * A cell was tapped; params holds its data, with "eventId" for an "event://" click.
     */
    protected void onCellClick(HashMap<String, String> params) {
    }

    /**
     * Events raised by the cells' "event://" clicks; none is handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkspaceEvent event) {
    }

    /**
     * Whether the screen has a notch (display cutout).
     */
    protected boolean isCutOut() {
        return ScreenUtils.isCutOut(getActivity());
    }

    public TangramEngine getEngine() {
        return engine;
    }

    /**
     * Number of cells the page shows.
     */
    protected int getItemCount() {
        return engine == null ? 0 : engine.getGroupBasicAdapter().getItemCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        configurableRecyclerView = (RecyclerView) root.findViewById(R.id.configurable_recycler_view);
        initEngine();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadConfig();
    }

    private void initEngine() {
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(getActivity());
        addCell(new CellRegistry(builder));
        engine = builder.build();
        engine.enableAutoLoadMore(true);

        cardLoadHandlers.clear();
        initCardLoadHandlers(cardLoadHandlers);
        engine.addCardLoadSupport(new CardLoadSupport(new AsyncLoader() {
            @Override
            public void loadData(Card card, LoadedCallback callback) {
                CardLoadHandler handler = cardLoadHandlers.get(card.load);
                if (handler != null) {
                    handler.loadData(engine, card, callback);
                } else {
                    callback.fail(false);
                }
            }
        }));

        ConfigClickSupport clickSupport = getConfigClickSupport();
        clickSupport.setOnCellClickListener(new ConfigClickSupport.OnCellClickListener() {
            @Override
            public void onCellClick(HashMap<String, String> params) {
                BaseConfigurableFragment.this.onCellClick(params);
            }
        });
        engine.addSimpleClickSupport(clickSupport);

        engine.bindView(configurableRecyclerView);
        configurableRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Lets cards that load when they come into view start loading.
                engine.onScrolled();
            }
        });
        // A page refreshes a card by clearing its load flags and calling engine.refresh(); the
        // cards in view whose load then has not run start loading, as on a scroll.
        engine.getGroupBasicAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                configurableRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engine != null) {
                            engine.onScrolled();
                        }
                    }
                });
            }
        });
    }

    private void loadConfig() {
        final String configId = getConfigId();
        disposables.add(Single.create(new SingleOnSubscribe<JsonElement>() {
            @Override
            public void subscribe(SingleEmitter<JsonElement> emitter) throws Exception {
                JsonElement config = ConfigManager.getInstance().getConfig(configId, JsonElement.class);
                if (config == null) {
                    config = ConfigManager.getInstance().getDefaultConfig(configId, JsonElement.class);
                }
                if (config != null) {
                    emitter.onSuccess(config);
                } else {
                    emitter.onError(new IllegalStateException("no local config " + configId));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement config) throws Exception {
                        showConfig(config);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No local config: the page waits for the cloud copy.
                    }
                }));
        if (!isOnlyUseLocalConfig()) {
            fetchConfig(configId);
        }
    }

    private void fetchConfig(final String configId) {
        disposables.add(Single.create(new SingleOnSubscribe<JsonElement>() {
            @Override
            public void subscribe(final SingleEmitter<JsonElement> emitter) throws Exception {
                ConfigManager.getInstance().fetchConfig(configId, ConfigManager.getInstance().getVersion(configId),
                        JsonElement.class, new ConfigCallback<JsonElement>() {
                            @Override
                            public void onNext(JsonElement config) {
                                emitter.onSuccess(config);
                            }

                            @Override
                            public void onEmpty() {
                                emitter.onError(new IllegalStateException("no newer config " + configId));
                            }

                            @Override
                            public void onError(String error) {
                                emitter.onError(new IllegalStateException(error));
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement config) throws Exception {
                        showConfig(config);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Nothing newer, or the request failed: the page keeps what it shows.
                    }
                }));
    }

    /**
     * Shows the card array of a page config and starts the loads of the cards in view.
     */
    private void showConfig(JsonElement config) throws JSONException {
        engine.setData(new JSONArray(config.toString()));
        engine.loadFirstPageCard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        // The destroyed engine stays reachable: an answer arriving after the view is gone finds it
        // and changes nothing.
        if (engine != null) {
            engine.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
