// Stand-in backend (test class path only): all the backend's state, kept while the JVM runs.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final List<User> users = new ArrayList<User>();
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<CallRecord> calls = new ArrayList<CallRecord>();
    public final List<Collect> collects = new ArrayList<Collect>();
    public final List<Like> likes = new ArrayList<Like>();
    public final Map<String, Integer> shopHits = new LinkedHashMap<String, Integer>();
    public final List<Post> posts = new ArrayList<Post>();
    public final List<Feedback> feedbacks = new ArrayList<Feedback>();
    public final java.util.Set<String> hiddenCalls = new java.util.HashSet<String>(); // "<call id>:<user id>" deleted by that user (10031)
    public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
    public final List<RechargeOrder> rechargeOrders = new ArrayList<RechargeOrder>();
    private int mLastId = 1000;

    public synchronized int nextId() {
        return ++mLastId;
    }

    public synchronized User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byCredentials(String loginCredentials) {
        if (loginCredentials == null || loginCredentials.length() == 0) {
            return null;
        }
        for (User u : users) {
            if (loginCredentials.equals(u.loginCredentials)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byId(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User addUser(String mobile, String password, String type) {
        User u = new User();
        u.id = String.valueOf(nextId());
        u.mobile = mobile;
        u.password = password;
        u.type = type;
        u.grade = "1";   // the app reads "1" (or null) as not VIP, "3" as VIP
        u.loginCredentials = UUID.randomUUID().toString().replace("-", "");
        u.payPassword = "";
        u.qqOpenid = "";
        u.wxOpenid = "";
        u.vipEnd = "";
        users.add(u);
        return u;
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
