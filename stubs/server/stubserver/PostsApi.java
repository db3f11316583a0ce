// Stand-in backend (test class path only): the 供应/求购 posts -- list 10007, detail 10010, publish 10022
// (multipart: form field requestData plus the pictures img0..img3, stored through save()).
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostsApi {
    static final int MAX_IMAGES = 4;

    public static void register() {
        StubServer.route("10007", new Api() {
            public void handle(Call c) throws Exception {
                list(c);
            }
        });
        StubServer.route("10010", new Api() {
            public void handle(Call c) throws Exception {
                detail(c);
            }
        });
        StubServer.route("10022", new Api() {
            public void handle(Call c) throws Exception {
                publish(c);
            }
        });
    }

    static int page(Call c, String key, int def) {
        try {
            int v = Integer.parseInt(c.s(key));
            return v > 0 ? v : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One post as the list screens read it (10007 and 10044). */
    public static JSONObject item(Store store, Post p) throws Exception {
        User u = store.byId(p.uid);
        JSONObject o = new JSONObject();
        o.put("id", Integer.parseInt(p.id));
        o.put("content", p.content);
        o.put("add_time", p.addTime);
        o.put("ordid", Integer.parseInt(p.ordid));
        o.put("status", Integer.parseInt(p.status));
        o.put("mobile", p.mobile);
        o.put("address", p.address);
        o.put("uid", Integer.parseInt(p.uid));
        o.put("type", Integer.parseInt(p.type));
        o.put("companyname", u == null ? JSONObject.NULL : MineApi.value(u, "companyname"));
        o.put("head", u == null ? JSONObject.NULL : MineApi.value(u, "head"));
        o.put("usertype", u == null ? JSONObject.NULL : u.type);
        o.put("images", images(p));
        return o;
    }

    static JSONArray images(Post p) throws Exception {
        JSONArray arr = new JSONArray();
        for (String path : p.images) {
            JSONObject img = new JSONObject();
            img.put("img", "/" + path);
            arr.put(img);
        }
        return arr;
    }

    static void list(Call c) throws Exception {
        String type = c.s("type");
        String city = IndexApi.cityKey(c.s("city"));
        int size = page(c, "pagesize", 10);
        int from = (page(c, "page", 1) - 1) * size;
        List<Post> found = new ArrayList<Post>();
        for (int i = c.store.posts.size() - 1; i >= 0; i--) {     // newest first
            Post p = c.store.posts.get(i);
            if (p.type.equals(type) && (city.length() == 0 || IndexApi.cityKey(p.city).equals(city))) {
                found.add(p);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            list.put(item(c.store, found.get(i)));
        }
        User u = c.user();
        c.out.put("is_delete", u != null && u.banned ? "1" : "0");
        c.out.put("list", list);
    }

    static void detail(Call c) throws Exception {
        Post post = null;
        for (Post p : c.store.posts) {
            if (p.id.equals(c.s("id"))) {
                post = p;
            }
        }
        if (post == null) {
            throw c.fail("信息不存在");
        }
        c.out.put("info", item(c.store, post));
    }

    static void publish(Call c) throws Exception {
        User u = c.needUser();
        String type = c.s("type");
        if (!type.equals("1") && !type.equals("2")) {
            throw c.error("type_error");
        }
        String content = c.s("content").trim();
        if (content.length() == 0) {
            throw c.fail("发布内容不能为空");
        }
        Post p = new Post();
        p.id = String.valueOf(c.store.nextId());
        p.uid = u.id;
        p.type = type;
        p.content = content;
        String city = c.s("city").trim();
        if (city.length() == 0 && u.profile.get("city") != null) {
            city = u.profile.get("city");
        }
        p.city = city;
        p.address = address(u);
        String lxmobile = u.profile.get("lxmobile");
        String first = lxmobile == null ? "" : lxmobile.split(",")[0].trim();
        p.mobile = first.length() > 0 ? first : u.mobile;
        p.addTime = String.valueOf(System.currentTimeMillis() / 1000);
        for (int i = 0; i < MAX_IMAGES; i++) {
            Upload img = c.files.get("img" + i);
            if (img != null) {
                p.images.add(c.save(img));
            }
        }
        c.store.posts.add(p);
        c.out.put("id", p.id);
        c.message("发布成功");
    }

    /** The poster's address: province, city, district and street as set in the profile. */
    static String address(User u) {
        StringBuilder b = new StringBuilder();
        String last = "";
        for (String key : new String[]{"province", "city", "district", "address"}) {
            String v = u.profile.get(key);
            if (v != null && v.length() > 0 && !v.equals("null") && !v.equals(last)) {
                b.append(v);
                last = v;
            }
        }
        return b.toString();
    }
}
