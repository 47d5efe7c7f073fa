package com.garneren.lib.log.formatter;

/**
 * Turns data of type T into the string that is logged.
 */
public interface Formatter<T> {
    String format(T data);
}
