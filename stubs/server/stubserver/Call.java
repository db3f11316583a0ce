// Stand-in backend (test class path only): one app request to app.php, routed by pack_no.
package stubserver;

import java.util.Map;

import org.json.JSONObject;

public class Call {
    public final String packNo;
    public final JSONObject env;
    public final JSONObject data;
    public final JSONObject out = new JSONObject();
    public final Store store;
    public final Map<String, Upload> files;
    String mMessage = "成功";

    public Call(JSONObject env, Store store, Map<String, Upload> files) {
        this.env = env;
        this.packNo = env.optString("pack_no", "");
        JSONObject d = env.optJSONObject("data");
        if (d == null) {
            try {
                d = new JSONObject(env.optString("data", "{}"));
            } catch (Exception e) {
                d = new JSONObject();
            }
        }
        this.data = d;
        this.store = store;
        this.files = files;
    }

    /** data value as a string, "" if absent; whole numbers without ".0". */
    public String s(String key) {
        Object v = data.opt(key);
        if (v == null || v == JSONObject.NULL) {
            return "";
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9e18) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(v);
    }

    public User user() {
        return store.byCredentials(env.optString("user_id", ""));
    }

    public User needUser() throws Fail {
        User u = user();
        if (u == null) {
            throw new Fail("101", "请先登录");
        }
        return u;
    }

    public Fail fail(String message) {
        return new Fail("001", message);
    }

    public Fail error(String paramFormat) {
        try {
            out.put("ERROR_Param_Format", paramFormat);
        } catch (Exception ignored) {
        }
        return new Fail("001", paramFormat);
    }

    public void message(String m) {
        mMessage = m;
    }

    public String save(Upload u) {
        return StubServer.get().save(u.name, u.bytes);
    }
}
