// Stand-in backend (test class path only): the user's records -- call records 10029 (calls I placed) /
// 10030 (calls placed to my shop) / 10031 (delete), collections 10020 (list) / 10021 (delete), shop messages
// 10032 (type 1: messages I left, type 2: messages left on my shop) / 10033 (the shop's reply to a message).
//
// The records are the ones 10019 (Store.calls), 10015 (Store.collects) and 10018 (Store.comments) make.
// A call record is shared by its two parties, so 10031 does not remove it: it hides it for the user who
// deleted it, in Store.hiddenCalls ("<call id>:<user id>").
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordsApi {

    public static void register() {
        StubServer.route("10029", new Api() {
            public void handle(Call c) throws Exception {
                calls(c, true);
            }
        });
        StubServer.route("10030", new Api() {
            public void handle(Call c) throws Exception {
                calls(c, false);
            }
        });
        StubServer.route("10031", new Api() {
            public void handle(Call c) throws Exception {
                deleteCalls(c);
            }
        });
        StubServer.route("10020", new Api() {
            public void handle(Call c) throws Exception {
                collects(c);
            }
        });
        StubServer.route("10021", new Api() {
            public void handle(Call c) throws Exception {
                deleteCollects(c);
            }
        });
        StubServer.route("10032", new Api() {
            public void handle(Call c) throws Exception {
                comments(c);
            }
        });
        StubServer.route("10033", new Api() {
            public void handle(Call c) throws Exception {
                reply(c);
            }
        });
    }

    /** 10029 (outgoing = true): calls I placed, one row per call with the shop called.
     *  10030: calls placed to my shop, one row per call with the caller. */
    static void calls(Call c, boolean outgoing) throws Exception {
        User me = c.needUser();
        List<CallRecord> mine = new ArrayList<CallRecord>();
        for (CallRecord r : c.store.calls) {
            boolean side = outgoing ? me.id.equals(r.uid) : me.id.equals(r.dianpuId);
            if (side && !c.store.hiddenCalls.contains(r.id + ":" + me.id)) {
                mine.add(0, r);
            }
        }
        JSONArray list = new JSONArray();
        for (CallRecord r : page(c, mine)) {
            User other = c.store.byId(outgoing ? r.dianpuId : r.uid);
            JSONObject o = new JSONObject();
            o.put("id", r.id);
            o.put("uid", r.uid);
            o.put("dianpu_id", r.dianpuId);
            o.put("add_time", r.addTime);
            o.put("head", other == null ? "" : head(other));
            o.put("type", other == null ? "" : other.type);
            o.put("companyname", other == null ? JSONObject.NULL : MineApi.value(other, "companyname"));
            o.put("mobile", outgoing ? r.mobile : (other == null ? "" : other.mobile));
            list.put(o);
        }
        c.out.put("list", list);
    }

    /** 10031 {ids: "1,2", type: "1" outgoing / "2" incoming}: hides those records for me. */
    static void deleteCalls(Call c) throws Exception {
        User me = c.needUser();
        Set<String> ids = ids(c);
        if (ids.isEmpty()) {
            throw c.fail("删除至少要选择一个");
        }
        boolean outgoing = !"2".equals(c.s("type"));
        int n = 0;
        for (CallRecord r : c.store.calls) {
            boolean side = outgoing ? me.id.equals(r.uid) : me.id.equals(r.dianpuId);
            if (side && ids.contains(r.id) && c.store.hiddenCalls.add(r.id + ":" + me.id)) {
                n++;
            }
        }
        c.out.put("count", n);
        c.message("删除成功");
    }

    /** 10020: the shops I collected, newest first. */
    static void collects(Call c) throws Exception {
        User me = c.needUser();
        List<Collect> mine = new ArrayList<Collect>();
        for (Collect k : c.store.collects) {
            if (me.id.equals(k.uid)) {
                mine.add(0, k);
            }
        }
        JSONArray list = new JSONArray();
        for (Collect k : page(c, mine)) {
            User shop = c.store.byId(k.concernId);
            JSONObject o = new JSONObject();
            o.put("id", k.id);
            o.put("concern_id", k.concernId);
            o.put("uid", k.uid);
            // the screen prefixes "http://app.example/", so the path goes without its leading slash
            String head = shop == null ? "" : head(shop);
            o.put("head", head.startsWith("/") ? head.substring(1) : head);
            o.put("is_sj", shop == null || shop.banned ? "0" : "1");
            o.put("companyname", shop == null ? JSONObject.NULL : MineApi.value(shop, "companyname"));
            o.put("grade", shop == null ? "0" : MoneyApi.grade(shop));
            o.put("zyyw", shop == null ? JSONObject.NULL : MineApi.value(shop, "zyyw"));
            o.put("hits", String.valueOf(shop == null ? 0 : IndexApi.hits(c.store, shop)));
            o.put("contactnum", String.valueOf(shop == null ? 0 : IndexApi.contactnum(c.store, shop)));
            o.put("comments", String.valueOf(shop == null ? 0 : IndexApi.comments(c.store, shop)));
            list.put(o);
        }
        c.out.put("list", list);
    }

    /** 10021 {ids: "1,2"}: removes those collections of mine. */
    static void deleteCollects(Call c) throws Exception {
        User me = c.needUser();
        Set<String> ids = ids(c);
        if (ids.isEmpty()) {
            throw c.fail("删除至少要选择一个");
        }
        int n = 0;
        for (int i = c.store.collects.size() - 1; i >= 0; i--) {
            Collect k = c.store.collects.get(i);
            if (me.id.equals(k.uid) && ids.contains(k.id)) {
                c.store.collects.remove(i);
                n++;
            }
        }
        c.out.put("count", n);
        c.message("删除成功");
    }

    /** 10032 type 1: messages I left on shops (named by the shop); type 2: messages left on my shop
     *  (named by their writer). Each with its replies, oldest first. */
    static void comments(Call c) throws Exception {
        User me = c.needUser();
        boolean written = !"2".equals(c.s("type"));
        List<Comment> mine = new ArrayList<Comment>();
        for (Comment m : c.store.comments) {
            if (me.id.equals(written ? m.uid : m.dianpuId)) {
                mine.add(0, m);
            }
        }
        JSONArray list = new JSONArray();
        for (Comment m : page(c, mine)) {
            User who = c.store.byId(written ? m.dianpuId : m.uid);
            JSONObject o = new JSONObject();
            o.put("id", m.id);
            o.put("uid", m.uid);
            o.put("dianpu_id", m.dianpuId);
            o.put("content", m.content);
            o.put("add_time", m.addTime);
            o.put("companyname", who == null ? JSONObject.NULL : MineApi.value(who, "companyname"));
            o.put("head", who == null ? "" : head(who));
            JSONArray replies = new JSONArray();
            for (CommentReply r : m.replies) {
                JSONObject ro = new JSONObject();
                ro.put("id", r.id);
                ro.put("reply", r.reply);
                ro.put("message_id", r.messageId);
                ro.put("add_time", r.addTime);
                replies.put(ro);
            }
            o.put("reply", replies);
            list.put(o);
        }
        c.out.put("list", list);
    }

    /** 10033 {reply, message_id}: the shop owner answers a message left on the shop. */
    static void reply(Call c) throws Exception {
        User me = c.needUser();
        String text = c.s("reply").trim();
        if (text.length() == 0) {
            throw c.fail("请输入回复内容");
        }
        Comment target = null;
        for (Comment m : c.store.comments) {
            if (m.id.equals(c.s("message_id"))) {
                target = m;
            }
        }
        if (target == null) {
            throw c.fail("留言不存在");
        }
        if (!me.id.equals(target.dianpuId)) {
            throw c.fail("只能回复自己店铺的留言");
        }
        CommentReply r = new CommentReply();
        r.id = String.valueOf(c.store.nextId());
        r.messageId = target.id;
        r.uid = me.id;
        r.reply = text;
        r.addTime = String.valueOf(System.currentTimeMillis() / 1000);
        target.replies.add(r);
        c.out.put("id", r.id);
        c.message("回复成功");
    }

    /** The picture path of a user ("/data/attachment/..."), as the shop lists show it; "" when none. */
    static String head(User u) {
        return IndexApi.head(u);
    }

    static Set<String> ids(Call c) {
        Set<String> ids = new HashSet<String>();
        for (String s : Arrays.asList(c.s("ids").split(","))) {
            if (s.trim().length() > 0) {
                ids.add(s.trim());
            }
        }
        return ids;
    }

    /** The page asked for by data.page / data.pagesize (numbers or strings; 1 and 10 by default). */
    static <T> List<T> page(Call c, List<T> all) {
        int size = number(c.s("pagesize"), 10);
        int from = (number(c.s("page"), 1) - 1) * size;
        if (size <= 0 || from < 0 || from >= all.size()) {
            return new ArrayList<T>();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static int number(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
