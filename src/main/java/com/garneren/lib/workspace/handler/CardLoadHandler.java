package com.garneren.lib.workspace.handler;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.support.async.AsyncLoader;

/**
 * Loads the content of a card whose config names a load ("load": "getServices", for example).
 * Pages keep one handler per load name; the handler fills the card and then calls
 * callback.finish(), or callback.fail(...) when the load fails.
 */
public abstract class CardLoadHandler {

    public abstract void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback callback);
}
