// Stand-in backend (test class path only): an account of the app (修理厂 type "1" / 配件店 type "2").
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {
    public String id, mobile, password, type, grade, loginCredentials, payPassword, qqOpenid, wxOpenid;
    public boolean banned;
    public double balance;
    public int integral;
    public String vipEnd;
    public final Map<String, String> profile = new LinkedHashMap<String, String>();
    public final List<String> images = new ArrayList<String>();
}
