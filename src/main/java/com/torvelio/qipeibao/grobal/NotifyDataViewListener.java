/*
 * Callback that hands a Bundle of data to setView.
 */
package com.torvelio.qipeibao.grobal;

import android.os.Bundle;

public interface NotifyDataViewListener {

    void setView(Bundle data);
}
