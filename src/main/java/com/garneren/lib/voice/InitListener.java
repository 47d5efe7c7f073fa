package com.garneren.lib.voice;

/**
 * Hears whether the speech engine is ready: the same as an {@link InitCallback}.
 */
public interface InitListener extends InitCallback {
}
