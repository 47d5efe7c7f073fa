package com.garneren.lib.widget.refreshlayout.util;

import com.garneren.lib.widget.DensityUtils;

/**
 * The refresh layout's name for {@link DensityUtils}; dp2px is inherited from it.
 */
public class DensityUtil extends DensityUtils {
}
