/*
 * Shared mutable status; init creates one instance, and getAsmState returns it.
 */
package com.garneren.lib.asm;

public class AsmStatus {

    public boolean cacheEnabled;

    public long lastUpdateTime;
}
