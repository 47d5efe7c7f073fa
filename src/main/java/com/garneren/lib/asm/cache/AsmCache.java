package com.garneren.lib.asm.cache;

import java.util.HashSet;

/**
 * Keys of content already dispatched, so AsmHandler passes each key to its listeners only once.
 */
public class AsmCache {

    private final HashSet<String> keys = new HashSet<>();

    public synchronized boolean contains(String key) {
        return keys.contains(key);
    }

    public synchronized void add(String key) {
        keys.add(key);
    }
}
