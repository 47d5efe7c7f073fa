package com.pingan.config.callback;

/**
 * Outcome of ConfigManager.fetchConfig: exactly one of the three is called.
 */
public interface ConfigCallback<T> {

    /**
     * The request or the parsing failed.
     */
    void onError(String error);

    /**
     * The server sent a config; it has been stored.
     */
    void onNext(T config);

    /**
     * The server sent no config for the id (nothing newer than the version sent).
     */
    void onEmpty();
}
