/*
 * Builds every AnimatorWrapper, backing it with PlatformAnimator on API level 12 and above and
 * with the Handler-driven HandlerAnimator on older releases.
 */
package com.garneren.bussnesscommon.view.tablayout;

import android.os.Build;

class AnimatorProvider {
  static final AnimatorWrapper.AnimatorFactory FACTORY = new AnimatorWrapper.AnimatorFactory() {
    public AnimatorWrapper create() {
      return new AnimatorWrapper(Build.VERSION.SDK_INT >= 12 ? new PlatformAnimator() : new HandlerAnimator());
    }
  };

  static AnimatorWrapper createAnimator()
  {
    return FACTORY.create();
  }
}
