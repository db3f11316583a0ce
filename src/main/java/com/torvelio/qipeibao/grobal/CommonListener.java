/*
 * Single-method callback passing a View and an int p.
 */
package com.torvelio.qipeibao.grobal;

import android.view.View;

public interface CommonListener {

    void commonListener(View v, int p);
}
