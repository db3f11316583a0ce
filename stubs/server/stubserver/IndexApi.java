// Stand-in backend (test class path only): the 首页 (index) calls -- shop list 10012, shop detail / own shop profile
// 10013, like 10014, collect 10015, leave a message 10018, call report 10019, shop search 10034, open cities 10050,
// and the index banner picture the app names in bean.Constant.
//
// Shops are the business users (User.type "2"). A shop is placed by its profile (keys defined in MineApi): "city"
// (compared without a trailing 市, so 南昌 and 南昌市 are one city) and "zyyw" (主营业务: the shop list's dcate and the
// search key look in it). Counts: hits (views, counted when the detail is opened with is_sx 1), contactnum (call
// reports), comments (messages), zannum (likes).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexApi {
    /** The banner picture bean.Constant.imgUrls names. */
    public static final String BANNER_PATH = "/data/attachment/advert/1703/30/170330103509_42.png";

    public static void register() {
        StubServer.route("10012", new Api() {
            public void handle(Call c) throws Exception {
                shopList(c);
            }
        });
        StubServer.route("10013", new Api() {
            public void handle(Call c) throws Exception {
                shopDetail(c);
            }
        });
        StubServer.route("10014", new Api() {
            public void handle(Call c) throws Exception {
                like(c);
            }
        });
        StubServer.route("10015", new Api() {
            public void handle(Call c) throws Exception {
                collect(c);
            }
        });
        StubServer.route("10018", new Api() {
            public void handle(Call c) throws Exception {
                leaveMessage(c);
            }
        });
        StubServer.route("10019", new Api() {
            public void handle(Call c) throws Exception {
                callReport(c);
            }
        });
        StubServer.route("10034", new Api() {
            public void handle(Call c) throws Exception {
                search(c);
            }
        });
        StubServer.route("10050", new Api() {
            public void handle(Call c) throws Exception {
                openCities(c);
            }
        });
        StubServer.page(BANNER_PATH, new Page() {
            public Reply serve(Request r) throws Exception {
                return Reply.bytes("image/png", bannerPng());
            }
        });
    }

    // ---- shops ----

    /** The business users that are open (not banned). */
    static List<User> shops(Store store) {
        List<User> list = new ArrayList<User>();
        for (User u : store.users) {
            if ("2".equals(u.type) && !u.banned) {
                list.add(u);
            }
        }
        return list;
    }

    static String cityKey(String city) {
        String k = city == null ? "" : city.trim();
        if (k.endsWith("市")) {
            k = k.substring(0, k.length() - 1);
        }
        return k;
    }

    static boolean inCity(User shop, String city) {
        String want = cityKey(city);
        return want.length() > 0 && want.equals(cityKey(shop.profile.get("city")));
    }

    static String profile(User u, String key) {
        String v = u.profile.get(key);
        return v == null ? "" : v;
    }

    static int hits(Store store, User shop) {
        Integer n = store.shopHits.get(shop.id);
        return n == null ? 0 : n;
    }

    static int contactnum(Store store, User shop) {
        int n = 0;
        for (CallRecord r : store.calls) {
            if (shop.id.equals(r.dianpuId)) {
                n++;
            }
        }
        return n;
    }

    static int comments(Store store, User shop) {
        int n = 0;
        for (Comment m : store.comments) {
            if (shop.id.equals(m.dianpuId)) {
                n++;
            }
        }
        return n;
    }

    static int zannum(Store store, User shop) {
        int n = 0;
        for (Like l : store.likes) {
            if (shop.id.equals(l.dianpuId)) {
                n++;
            }
        }
        return n;
    }

    static int intOf(String s, int def) {
        try {
            int v = Integer.parseInt(s.trim());
            return v > 0 ? v : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page of a list; VIP shops (higher grade) first, then the newest. */
    static List<User> page(List<User> all, Call c, int defaultSize) {
        List<User> sorted = new ArrayList<User>(all);
        java.util.Collections.sort(sorted, new java.util.Comparator<User>() {
            public int compare(User a, User b) {
                int g = MoneyApi.grade(b).compareTo(MoneyApi.grade(a));
                return g != 0 ? g : intOf(b.id, 0) - intOf(a.id, 0);
            }
        });
        int size = intOf(c.s("pagesize"), defaultSize);
        int from = (intOf(c.s("page"), 1) - 1) * size;
        if (from >= sorted.size()) {
            return new ArrayList<User>();
        }
        return sorted.subList(from, Math.min(sorted.size(), from + size));
    }

    static String head(User u) {
        String h = profile(u, "head");
        if (h.length() == 0 && !u.images.isEmpty()) {
            h = "/" + u.images.get(0);
        }
        return h;
    }

    /** 10012: the shops of a city, optionally of one main business (dcate), 15 a page. */
    static void shopList(Call c) throws Exception {
        String dcate = c.s("dcate").trim();
        List<User> found = new ArrayList<User>();
        for (User u : shops(c.store)) {
            if (!inCity(u, c.s("city"))) {
                continue;
            }
            if (dcate.length() > 0 && !dcate.equals("0") && !profile(u, "zyyw").contains(dcate)) {
                continue;
            }
            found.add(u);
        }
        JSONArray list = new JSONArray();
        for (User u : page(found, c, 15)) {
            JSONObject o = new JSONObject();
            o.put("id", u.id);
            o.put("companyname", MineApi.value(u, "companyname"));
            o.put("zyyw", MineApi.value(u, "zyyw"));
            o.put("head", head(u));
            o.put("hits", String.valueOf(hits(c.store, u)));
            o.put("grade", MoneyApi.grade(u));
            o.put("contactnum", String.valueOf(contactnum(c.store, u)));
            o.put("comments", String.valueOf(comments(c.store, u)));
            list.put(o);
        }
        c.out.put("list", list);
    }

    /** 10034: shops of the city whose name, main business or supply posts hold the key. */
    static void search(Call c) throws Exception {
        String key = c.s("key").trim();
        if (key.length() == 0) {
            throw c.fail("请输入店铺名称或产品名称");
        }
        List<User> found = new ArrayList<User>();
        for (User u : shops(c.store)) {
            if (!inCity(u, c.s("city"))) {
                continue;
            }
            boolean hit = profile(u, "companyname").contains(key) || profile(u, "zyyw").contains(key);
            for (Post p : c.store.posts) {
                if (!hit && u.id.equals(p.uid) && "2".equals(p.type) && p.content != null && p.content.contains(key)) {
                    hit = true;
                }
            }
            if (hit) {
                found.add(u);
            }
        }
        JSONArray list = new JSONArray();
        for (User u : page(found, c, 10)) {
            JSONObject o = new JSONObject();
            o.put("id", intOf(u.id, 0));
            o.put("companyname", MineApi.value(u, "companyname"));
            o.put("comments", comments(c.store, u));
            o.put("contactnum", contactnum(c.store, u));
            o.put("zyyw", MineApi.value(u, "zyyw"));
            o.put("hits", hits(c.store, u));
            o.put("grade", intOf(MoneyApi.grade(u), 0));
            o.put("dpcate", profile(u, "zyyw"));
            o.put("head", head(u));
            list.put(o);
        }
        c.out.put("list", list);
    }

    /** 10050: the cities that have shops, in the order they opened, named without 市 like the app's default 南昌. */
    static void openCities(Call c) throws Exception {
        Set<String> cities = new LinkedHashSet<String>();
        for (User u : shops(c.store)) {
            String city = cityKey(profile(u, "city"));
            if (city.length() > 0) {
                cities.add(city);
            }
        }
        JSONArray list = new JSONArray();
        for (String city : cities) {
            JSONObject o = new JSONObject();
            o.put("title", city);
            list.put(o);
        }
        c.out.put("list", list);
    }

    /**
     * 10013. With is_sx (the shop detail screen): the shop of "id" with its counts, pictures ("img" without a leading
     * slash: the screen adds one), the caller's is_collect / is_dianzan and one page of messages; is_sx 1 counts a
     * view. Without it (the owner's shop profile screen): the shop of "id", else the signed-in user, in MineApi's form.
     */
    static void shopDetail(Call c) throws Exception {
        User shop = c.store.byId(c.s("id"));
        if (!c.data.has("is_sx")) {
            if (shop == null) {
                shop = c.needUser();
            }
            JSONObject info = new JSONObject();
            info.put("id", shop.id);
            info.put("head", MineApi.value(shop, "head"));
            for (String key : MineApi.PROFILE_KEYS) {
                info.put(key, MineApi.value(shop, key));
            }
            info.put("images", MineApi.shopImages(shop));
            c.out.put("info", info);
            return;
        }
        if (shop == null || !"2".equals(shop.type)) {
            throw c.fail("店铺不存在");
        }
        if ("1".equals(c.s("is_sx"))) {
            c.store.shopHits.put(shop.id, hits(c.store, shop) + 1);
        }
        JSONObject info = new JSONObject();
        info.put("id", shop.id);
        info.put("companyname", MineApi.value(shop, "companyname"));
        info.put("grade", MoneyApi.grade(shop));
        info.put("hits", String.valueOf(hits(c.store, shop)));
        info.put("comments", String.valueOf(comments(c.store, shop)));
        info.put("zannum", zannum(c.store, shop));
        info.put("contactnum", String.valueOf(contactnum(c.store, shop)));
        for (String key : new String[]{"lxmobile", "gdtel", "ywqq", "ywwx", "zyyw"}) {
            info.put(key, MineApi.value(shop, key));
        }
        String address = profile(shop, "province") + profile(shop, "city") + profile(shop, "district")
                + profile(shop, "address");
        info.put("address", address.length() == 0 ? JSONObject.NULL : address);
        JSONArray images = new JSONArray();
        for (String path : shop.images) {
            JSONObject o = new JSONObject();
            o.put("id", path);
            o.put("img", path);
            images.put(o);
        }
        info.put("images", images);
        c.out.put("info", info);

        User me = c.user();
        c.out.put("is_collect", me != null && findCollect(c.store, me, shop.id) != null ? "1" : "0");
        c.out.put("is_dianzan", me != null && findLike(c.store, me, shop.id) != null ? "1" : "0");

        List<Comment> mine = new ArrayList<Comment>();
        for (int i = c.store.comments.size() - 1; i >= 0; i--) {
            Comment m = c.store.comments.get(i);
            if (shop.id.equals(m.dianpuId)) {
                mine.add(m);
            }
        }
        int size = intOf(c.s("pagesize"), 10);
        int from = (intOf(c.s("page"), 1) - 1) * size;
        JSONArray message = new JSONArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            Comment m = mine.get(i);
            User w = c.store.byId(m.uid);
            JSONObject o = new JSONObject();
            o.put("id", m.id);
            o.put("uid", m.uid);
            o.put("dianpu_id", m.dianpuId);
            o.put("content", m.content);
            o.put("add_time", m.addTime);
            o.put("name", w == null ? JSONObject.NULL : MineApi.value(w, "companyname"));
            o.put("head", w == null ? "" : profile(w, "head"));
            o.put("grade", w == null ? "0" : MoneyApi.grade(w));
            o.put("type", w == null ? "1" : w.type);
            message.put(o);
        }
        c.out.put("message", message);
    }

    static String nowSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static User needShop(Call c, String key) throws Fail {
        User shop = c.store.byId(c.s(key));
        if (shop == null || !"2".equals(shop.type)) {
            throw c.fail("店铺不存在");
        }
        return shop;
    }

    static Collect findCollect(Store store, User me, String shopId) {
        for (Collect x : store.collects) {
            if (me.id.equals(x.uid) && shopId.equals(x.concernId)) {
                return x;
            }
        }
        return null;
    }

    static Like findLike(Store store, User me, String shopId) {
        for (Like x : store.likes) {
            if (me.id.equals(x.uid) && shopId.equals(x.dianpuId)) {
                return x;
            }
        }
        return null;
    }

    /** 10014: like the shop, or take the like back when it is there. */
    static void like(Call c) throws Exception {
        User me = c.needUser();
        User shop = needShop(c, "dianzan_id");
        Like old = findLike(c.store, me, shop.id);
        if (old != null) {
            c.store.likes.remove(old);
            c.out.put("info", "取消点赞");
        } else {
            Like l = new Like();
            l.id = String.valueOf(c.store.nextId());
            l.uid = me.id;
            l.dianpuId = shop.id;
            l.addTime = nowSeconds();
            c.store.likes.add(l);
            c.out.put("info", "点赞成功");
        }
        c.out.put("zannum", zannum(c.store, shop));
    }

    /** 10015: collect the shop, or drop it from the collection when it is there. */
    static void collect(Call c) throws Exception {
        User me = c.needUser();
        User shop = needShop(c, "concern_id");
        Collect old = findCollect(c.store, me, shop.id);
        if (old != null) {
            c.store.collects.remove(old);
            c.out.put("info", "取消收藏");
        } else {
            Collect x = new Collect();
            x.id = String.valueOf(c.store.nextId());
            x.uid = me.id;
            x.concernId = shop.id;
            x.addTime = nowSeconds();
            c.store.collects.add(x);
            c.out.put("info", "收藏成功");
        }
    }

    /** 10018: a message on the shop. */
    static void leaveMessage(Call c) throws Exception {
        User me = c.needUser();
        User shop = needShop(c, "dianpu_id");
        String content = c.s("content").trim();
        if (content.length() == 0) {
            throw c.fail("请输入留言内容");
        }
        if (content.length() > 200) {
            throw c.fail("字数超过限制");
        }
        Comment m = new Comment();
        m.id = String.valueOf(c.store.nextId());
        m.uid = me.id;
        m.dianpuId = shop.id;
        m.content = content;
        m.addTime = nowSeconds();
        c.store.comments.add(m);
        c.message("留言成功");
    }

    /** 10019: the signed-in user called a shop or a poster (any user) on one of its numbers. */
    static void callReport(Call c) throws Exception {
        User me = c.needUser();
        User shop = c.store.byId(c.s("dianpu_id"));
        if (shop == null) {
            throw c.fail("用户不存在");
        }
        String mobile = c.s("mobile").trim();
        if (mobile.length() == 0) {
            throw c.fail("号码为空");
        }
        CallRecord r = new CallRecord();
        r.id = String.valueOf(c.store.nextId());
        r.uid = me.id;
        r.dianpuId = shop.id;
        r.mobile = mobile;
        r.addTime = nowSeconds();
        c.store.calls.add(r);
    }

    /** A plain banner picture: a band of the theme blue with a lighter stripe. */
    static byte[] bannerPng() throws Exception {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2F, 0x80, 0xED));
        g.fillRect(0, 0, 750, 300);
        g.setColor(new Color(0x9C, 0xC3, 0xF7));
        g.fillRect(0, 200, 750, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
