// Stand-in backend (test class path only): the 我的 (mine) calls -- user centre 10008, profile save 10009,
// shop picture delete 10011, feedback 10016, about 10017, my posts 10044 (list) / 10045 (delete) / 10026 (edit).
//
// Profile fields live in User.profile under the app's own key names (the keys 10009 sends and 10008 reads):
//   companyname, lxname, lxmobile, gdtel, ywqq, ywwx (the last four comma-joined rows), province, city,
//   district, address, zyyw (business only), head (avatar path "/data/attachment/...", from the "userimg" upload).
// A field never set is absent from the map and answered as JSON null (the app shows "null" as blank / 未填写).
// Shop pictures (files userimg0..userimg3 of a business save) are kept in User.images as the paths save()
// returns ("data/attachment/..."); a screen gets each as {"id": <that path>, "img": "/" + <that path>}
// (see shopImages), and 10011 deletes by that id.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineApi {
    /** Profile keys, as the app names them. */
    public static final String[] PROFILE_KEYS = {"companyname", "lxname", "lxmobile", "gdtel", "ywqq", "ywwx",
            "province", "city", "district", "address", "zyyw"};
    static final int MAX_SHOP_IMAGES = 4;

    public static void register() {
        StubServer.route("10008", new Api() {
            public void handle(Call c) throws Exception {
                userCentre(c);
            }
        });
        StubServer.route("10009", new Api() {
            public void handle(Call c) throws Exception {
                saveProfile(c);
            }
        });
        StubServer.route("10011", new Api() {
            public void handle(Call c) throws Exception {
                deleteShopImage(c);
            }
        });
        StubServer.route("10016", new Api() {
            public void handle(Call c) throws Exception {
                feedback(c);
            }
        });
        StubServer.route("10017", new Api() {
            public void handle(Call c) throws Exception {
                c.out.put("info", ABOUT);
            }
        });
        StubServer.route("10044", new Api() {
            public void handle(Call c) throws Exception {
                myPosts(c);
            }
        });
        StubServer.route("10045", new Api() {
            public void handle(Call c) throws Exception {
                c.store.posts.remove(myPost(c));
            }
        });
        StubServer.route("10026", new Api() {
            public void handle(Call c) throws Exception {
                editPost(c);
            }
        });
    }

    static final String ABOUT = "汽配宝是连接修理厂与配件店的汽车配件信息平台：修理厂发布求购，配件店发布供应，"
            + "双方通过电话、QQ、微信直接联系。";

    /** A profile value, or JSON null when it was never set. */
    public static Object value(User u, String key) {
        String v = u.profile.get(key);
        return v == null ? JSONObject.NULL : v;
    }

    /** The shop pictures of a user, as the screens read them: [{id, img}]. */
    public static JSONArray shopImages(User u) throws Exception {
        JSONArray arr = new JSONArray();
        for (String path : u.images) {
            JSONObject o = new JSONObject();
            o.put("id", path);
            o.put("img", "/" + path);
            arr.put(o);
        }
        return arr;
    }

    static void userCentre(Call c) throws Exception {
        User u = c.needUser();
        c.out.put("is_shenhe", "1");
        c.out.put("is_delete", u.banned ? "1" : "0");
        JSONObject info = new JSONObject();
        info.put("id", u.id);
        info.put("mobile", u.mobile);
        info.put("type", u.type);
        info.put("grade", MoneyApi.grade(u));
        info.put("integral", String.valueOf(u.integral));
        info.put("balance", String.format(Locale.US, "%.2f", u.balance));
        info.put("head", value(u, "head"));
        for (String key : PROFILE_KEYS) {
            info.put(key, value(u, key));
        }
        info.put("images", shopImages(u));
        c.out.put("info", info);
    }

    static void saveProfile(Call c) throws Exception {
        User u = c.needUser();
        if (c.s("companyname").trim().length() == 0) {
            throw c.fail("公司名称不能为空");
        }
        if ("2".equals(u.type) && c.data.has("zyyw") && c.s("zyyw").trim().length() == 0) {
            throw c.fail("主营项目不能为空");
        }
        for (String key : PROFILE_KEYS) {
            if (!c.data.has(key)) {
                continue;
            }
            String v = c.s(key).trim();
            if (v.equals("null")) {
                u.profile.remove(key);
            } else {
                u.profile.put(key, v);
            }
        }
        Upload avatar = c.files.get("userimg");
        if (avatar != null) {
            u.profile.put("head", "/" + c.save(avatar));
        }
        for (int i = 0; i < MAX_SHOP_IMAGES; i++) {
            Upload shop = c.files.get("userimg" + i);
            if (shop != null) {
                u.images.add(c.save(shop));
            }
        }
        while (u.images.size() > MAX_SHOP_IMAGES) {
            u.images.remove(0);
        }
    }

    static void deleteShopImage(Call c) throws Exception {
        User u = c.needUser();
        String id = c.s("id");
        if (id.startsWith("/")) {
            id = id.substring(1);
        }
        if (!u.images.remove(id)) {
            throw c.fail("图片不存在");
        }
    }

    static void feedback(Call c) throws Exception {
        User u = c.needUser();
        String content = c.s("content").trim();
        if (content.length() == 0) {
            throw c.fail("反馈不能为空");
        }
        if (content.length() > 400) {
            throw c.fail("字数超过限制");
        }
        Feedback f = new Feedback();
        f.id = String.valueOf(c.store.nextId());
        f.uid = u.id;
        f.content = content;
        f.addTime = c.store.now();
        c.store.feedbacks.add(f);
    }

    /** 10044: the signed-in user's posts of one type ("1" 求购 / "2" 供应), newest first, one page. */
    static void myPosts(Call c) throws Exception {
        User u = c.needUser();
        String type = c.s("type");
        int size = PostsApi.page(c, "pagesize", 10);
        int from = (PostsApi.page(c, "page", 1) - 1) * size;
        List<Post> mine = new ArrayList<Post>();
        for (int i = c.store.posts.size() - 1; i >= 0; i--) {
            Post p = c.store.posts.get(i);
            if (p.uid.equals(u.id) && p.type.equals(type)) {
                mine.add(p);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            JSONObject o = PostsApi.item(c.store, mine.get(i));
            o.put("read_auth", 0);
            list.put(o);
        }
        c.out.put("list", list);
    }

    /** The post "id" of the signed-in user, or a failure. */
    static Post myPost(Call c) throws Exception {
        User u = c.needUser();
        for (Post p : c.store.posts) {
            if (p.id.equals(c.s("id"))) {
                if (!p.uid.equals(u.id)) {
                    throw c.fail("不能修改别人的发布");
                }
                return p;
            }
        }
        throw c.fail("信息不存在");
    }

    /**
     * 10026 (edit one of my posts, multipart like 10022): id, content, imgs = the post's pictures kept, comma-joined
     * as the screens got them ("/data/attachment/..."); new pictures as files img0..img3. At most 4 pictures.
     */
    static void editPost(Call c) throws Exception {
        Post p = myPost(c);
        String content = c.s("content").trim();
        if (content.length() == 0) {
            throw c.fail("发布内容不能为空");
        }
        List<String> kept = new ArrayList<String>();
        for (String img : c.s("imgs").split(",")) {
            String path = img.trim().startsWith("/") ? img.trim().substring(1) : img.trim();
            if (p.images.contains(path) && !kept.contains(path)) {
                kept.add(path);
            }
        }
        for (int i = 0; i < PostsApi.MAX_IMAGES; i++) {
            Upload img = c.files.get("img" + i);
            if (img != null && kept.size() < PostsApi.MAX_IMAGES) {
                kept.add(c.save(img));
            }
        }
        p.content = content;
        p.images.clear();
        p.images.addAll(kept);
        c.message("修改成功");
    }
}
