/*
 * Supplies animators through one shared factory that picks NativeAnimatorImpl on API level 12 or
 * above and HandlerAnimatorImpl below it, wrapping that choice in a new ValueAnimatorCompat on
 * each create call.
 */
package com.garneren.business.affair.widget.tablayout;

import android.os.Build;

class ValueAnimatorCompatProvider {

  static final ValueAnimatorCompat.Factory FACTORY = new ValueAnimatorCompat.Factory() {
    @Override
    public ValueAnimatorCompat create() {
      final ValueAnimatorCompat.AnimatorImpl impl;
      if (Build.VERSION.SDK_INT >= 12) {
        impl = new NativeAnimatorImpl();
      }  else {
        impl = new HandlerAnimatorImpl();
      }
      return new ValueAnimatorCompat(impl);
    }
  };

  static ValueAnimatorCompat create() {
    return FACTORY.create();
  }
}
