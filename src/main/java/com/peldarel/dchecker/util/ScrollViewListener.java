/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package com.peldarel.dchecker.util;

public interface ScrollViewListener {
  void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
