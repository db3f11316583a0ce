/*
 * Callback receiving an ObservableScrollView with its new and previous scroll offsets.
 */
package com.torvelio.qipeibao.grobal;

import com.torvelio.qipeibao.widget.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
