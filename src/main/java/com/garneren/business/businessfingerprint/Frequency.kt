/*
 * Defines the selectable frequency options, each pairing a span in milliseconds, a display label
 * and an integer code that fromCode maps back to an entry.
 */
package com.garneren.business.businessfingerprint

import java.util.concurrent.TimeUnit

enum class Frequency(val time: Long, val text: String, val code: Int) {

    FREQ_EVERY_TIME(0L, "每次", 0),
    FREQ_5M(TimeUnit.MINUTES.toMillis(5), "5分钟", 1),
    FREQ_10M(TimeUnit.MINUTES.toMillis(10), "10分钟", 2),
    FREQ_30M(TimeUnit.MINUTES.toMillis(30), "30分钟", 3),
    FREQ_60M(TimeUnit.MINUTES.toMillis(60), "1小时", 4),
    FREQ_ALWAYS(Long.MAX_VALUE, "永久有效", 5);

    companion object {
        val DEFAULT_FREQUENCY: Frequency =
            FREQ_EVERY_TIME

        // Falls back to the default when no entry has the given code
        fun fromCode(code: Int): Frequency {
            // A linear scan over the entries: fromCode(3) gives FREQ_30M, while fromCode(9)
            // matches no entry and yields FREQ_EVERY_TIME.
            return values().find {
                it.code == code
            } ?: DEFAULT_FREQUENCY
        }
    }
}
