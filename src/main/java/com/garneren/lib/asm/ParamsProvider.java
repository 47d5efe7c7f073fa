/*
 * Supplies the extra string params that handlers send to the reporter with each content.
 */
package com.garneren.lib.asm;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getExtraParams();
}
