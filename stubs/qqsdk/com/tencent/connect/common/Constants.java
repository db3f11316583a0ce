// Stand-in for the Tencent QQ open SDK (com.tencent.connect.common), which no registry serves: only the members the app calls.
package com.tencent.connect.common;

public class Constants {
    /** request code of the QQ login screen, as in the real SDK */
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_APP_ID = "key_app_id";
}
