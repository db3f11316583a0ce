/*
 * No-argument callback; implementers supply setSwipeRefreshLayout.
 */
package com.torvelio.qipeibao.grobal;

public interface CommonSwipeRefreshLayoutListener {

    void setSwipeRefreshLayout();
}
