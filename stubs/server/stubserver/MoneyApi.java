// Stand-in backend (test class path only): the money calls -- credits withdrawal 10035 (may I?) / 10036 (withdraw) /
// 10037 (withdrawal record), VIP 10038 (types, prices, my grade) / 10039 (open or renew, paid from the balance),
// balance recharge 10047 (creates a WeChat Pay order) -- and the stand-in for the VIN look-up service that
// CarFrameCodeInfoActivity posts to (http://route.showapi.com/1142-1, served here at the path /1142-1).
//
// Billing stays unpaid: 10047 creates the order and hands out its payment parameters, and nothing here ever pays it
// or adds money to a balance; credits are never added either. Only a test may put balance or credits on an account.
// One credit is worth one yuan when withdrawn. A VIP is a business user with grade "3" and a vipEnd date not past;
// every answer gives any other user grade "1" (not VIP), through grade().
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyApi {
    /** The customer service number that the VIP screen offers to call. */
    public static final String CONTACT = "0791-86661234";
    /** VIP types: time_type 1..4, label, months, price. */
    static final String[] VIP_LABELS = {"一个月", "三个月", "半年", "一年"};
    static final int[] VIP_MONTHS = {1, 3, 6, 12};
    static final String[] VIP_PRICES = {"30.00", "80.00", "150.00", "280.00"};
    /** WeChat Pay merchant settings (placeholders, as the app's own app id is). */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_MCH_ID = "YOUR_WECHAT_MCH_ID";
    static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register() {
        StubServer.route("10035", new Api() {
            public void handle(Call c) throws Exception {
                User u = c.needUser();
                c.out.put("auth", u.integral > 0 ? 1 : 0);
            }
        });
        StubServer.route("10036", new Api() {
            public void handle(Call c) throws Exception {
                withdraw(c);
            }
        });
        StubServer.route("10037", new Api() {
            public void handle(Call c) throws Exception {
                withdrawals(c);
            }
        });
        StubServer.route("10038", new Api() {
            public void handle(Call c) throws Exception {
                vipInfo(c);
            }
        });
        StubServer.route("10039", new Api() {
            public void handle(Call c) throws Exception {
                openVip(c);
            }
        });
        StubServer.route("10047", new Api() {
            public void handle(Call c) throws Exception {
                rechargeOrder(c);
            }
        });
        StubServer.page("/1142-1", new Page() {
            public Reply serve(Request r) throws Exception {
                return Reply.json(vinLookup(r.form));
            }
        });
    }

    // ---------------------------------------------------------------- credits

    static void withdraw(Call c) throws Exception {
        User u = c.needUser();
        String account = c.s("account").trim();
        String type = c.s("type");
        if (account.length() == 0) {
            throw c.error("请输入提现账号");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw c.error("提现方式不正确");
        }
        double money = amount(c.s("money"));
        if (money <= 0) {
            throw c.error("提现金额不正确");
        }
        if (u.payPassword == null || u.payPassword.length() == 0) {
            throw c.error("请先设置支付密码");
        }
        if (!u.payPassword.equals(c.s("zfpassword"))) {
            throw c.error("支付密码错误");
        }
        int credits = (int) Math.ceil(money);
        if (credits > u.integral) {
            throw c.error("积分不足");
        }
        u.integral -= credits;
        Withdrawal w = new Withdrawal();
        w.id = String.valueOf(c.store.nextId());
        w.uid = u.id;
        w.account = account;
        w.money = String.format(Locale.US, "%.2f", money);
        w.type = type;
        w.status = "0";
        w.addTime = System.currentTimeMillis() / 1000L;
        c.store.withdrawals.add(w);
        c.message("提现申请已提交");
    }

    static void withdrawals(Call c) throws Exception {
        User u = c.needUser();
        int page = Math.max(1, RecordsApi.number(c.s("page"), 1));
        int size = Math.max(1, RecordsApi.number(c.s("pagesize"), 10));
        List<Withdrawal> mine = new ArrayList<Withdrawal>();
        for (int i = c.store.withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = c.store.withdrawals.get(i);
            if (w.uid.equals(u.id)) {
                mine.add(w);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            Withdrawal w = mine.get(i);
            JSONObject o = new JSONObject();
            o.put("id", w.id);
            o.put("uid", w.uid);
            o.put("money", w.money);
            o.put("account", w.account);
            o.put("add_time", String.valueOf(w.addTime));
            o.put("type", w.type);
            o.put("status", w.status);
            list.put(o);
        }
        c.out.put("list", list);
    }

    // ---------------------------------------------------------------- VIP

    static boolean isVip(User u) {
        if (!"3".equals(u.grade) || u.vipEnd == null || u.vipEnd.length() == 0) {
            return false;
        }
        Date end = day(u.vipEnd);
        return end != null && !end.before(today());
    }

    /** The grade every answer gives: "3" for a VIP, else the "1" of a new account. */
    static String grade(User u) {
        return isVip(u) ? "3" : "1";
    }

    static void vipInfo(Call c) throws Exception {
        User u = c.needUser();
        c.out.put("contact", CONTACT);
        JSONArray list = new JSONArray();
        for (int i = 0; i < VIP_LABELS.length; i++) {
            JSONObject o = new JSONObject();
            o.put("id", String.valueOf(i + 1));
            o.put("timetype", VIP_LABELS[i]);
            o.put("price", VIP_PRICES[i]);
            list.put(o);
        }
        c.out.put("list", list);
        JSONObject me = new JSONObject();
        me.put("companyname", MineApi.value(u, "companyname"));
        boolean vip = isVip(u);
        me.put("grade", grade(u));
        me.put("deadline", vip ? String.valueOf(day(u.vipEnd).getTime() / 1000L) : "");
        c.out.put("user", new JSONArray().put(me));
    }

    static void openVip(Call c) throws Exception {
        User u = c.needUser();
        if (!"2".equals(u.type)) {
            throw c.error("not_business");
        }
        int t = RecordsApi.number(c.s("time_type"), 0);
        if (t < 1 || t > VIP_LABELS.length) {
            throw c.error("time_type_error");
        }
        double price = Double.parseDouble(VIP_PRICES[t - 1]);
        if (Math.abs(amount(c.s("price")) - price) > 0.001) {
            throw c.error("price_error");
        }
        Date start;
        boolean renew = isVip(u);
        if (renew) {
            start = day(u.vipEnd);
        } else {
            String open = c.s("open_time").trim();
            start = open.length() == 0 || "null".equals(open) ? today() : day(open);
            if (start == null || start.before(today())) {
                throw c.error("open_time_error");
            }
        }
        if (u.balance + 0.0001 < price) {
            throw c.error("balance_less");
        }
        Calendar end = Calendar.getInstance();
        end.setTime(start);
        end.add(Calendar.MONTH, VIP_MONTHS[t - 1]);
        u.balance = Math.round((u.balance - price) * 100) / 100.0;
        u.vipEnd = format(end.getTime());
        u.grade = "3";
        c.message("开通成功");
    }

    // ---------------------------------------------------------------- balance recharge (WeChat Pay, never paid)

    static void rechargeOrder(Call c) throws Exception {
        User u = c.needUser();
        double money = amount(c.s("money"));
        if (money <= 0) {
            throw c.error("money_error");
        }
        String zftype = c.s("zftype");
        if (!"2".equals(zftype)) {
            throw c.error("zftype_error");
        }
        RechargeOrder o = new RechargeOrder();
        o.id = String.valueOf(c.store.nextId());
        o.uid = u.id;
        o.money = String.format(Locale.US, "%.2f", money);
        o.zftype = zftype;
        o.created = System.currentTimeMillis() / 1000L;
        // The prepay id is made up locally in the shape of a WeChat one (wx, the time, 16 random
        // characters) instead of being obtained from WeChat Pay's unified order API, so WeChat
        // does not know the order and cannot pay it.
        o.prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + random(16);
        o.status = "unpaid";
        c.store.rechargeOrders.add(o);

        String nonce = random(32);
        Map<String, String> pay = new LinkedHashMap<String, String>();  // keys in the order WeChat signs them
        pay.put("appid", WX_APP_ID);
        pay.put("noncestr", nonce);
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", WX_MCH_ID);
        pay.put("prepayid", o.prepayId);
        pay.put("timestamp", String.valueOf(o.created));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(WX_API_KEY);
        c.out.put("appid", WX_APP_ID);
        c.out.put("partnerid", WX_MCH_ID);
        c.out.put("prepayid", o.prepayId);
        c.out.put("noncestr", nonce);
        c.out.put("packages", "Sign=WXPay");
        c.out.put("timestamp", o.created);
        c.out.put("sign", md5(text.toString()).toUpperCase(Locale.US));
        c.out.put("order_id", o.id);
    }

    // ---------------------------------------------------------------- VIN look-up (showapi 1142-1)

    /** Where a VIN's first character says the car was made. */
    static String region(char c) {
        switch (c) {
            case 'L': return "中国";
            case 'W': return "德国";
            case 'J': return "日本";
            case 'K': return "韩国";
            case 'S': return "英国";
            case 'V': return "法国";
            case 'Z': return "意大利";
            case 'Y': return "瑞典";
            case '1': case '4': case '5': return "美国";
            case '2': return "加拿大";
            case '3': return "墨西哥";
            default: return "";
        }
    }

    /** World manufacturer identifiers (VIN characters 1-3): WMI -> {brand, maker}. A small part of the real table. */
    static final Map<String, String[]> WMI = new LinkedHashMap<String, String[]>();

    static {
        wmi("LSV", "大众", "上汽大众汽车有限公司");
        wmi("LFV", "大众", "一汽-大众汽车有限公司");
        wmi("LSG", "别克/雪佛兰/凯迪拉克", "上汽通用汽车有限公司");
        wmi("LHG", "本田", "广汽本田汽车有限公司");
        wmi("LVG", "丰田", "广汽丰田汽车有限公司");
        wmi("LFM", "丰田", "一汽丰田汽车有限公司");
        wmi("LGB", "日产", "东风日产乘用车公司");
        wmi("LVS", "福特", "长安福特汽车有限公司");
        wmi("LBV", "宝马", "华晨宝马汽车有限公司");
        wmi("LE4", "奔驰", "北京奔驰汽车有限公司");
        wmi("LBE", "现代", "北京现代汽车有限公司");
        wmi("LGW", "长城", "长城汽车股份有限公司");
        wmi("LGX", "比亚迪", "比亚迪汽车有限公司");
        wmi("WVW", "大众", "Volkswagen AG");
        wmi("WBA", "宝马", "BMW AG");
        wmi("WDB", "奔驰", "Mercedes-Benz AG");
        wmi("JHM", "本田", "Honda Motor Co., Ltd.");
        wmi("JTD", "丰田", "Toyota Motor Corporation");
        wmi("1HG", "本田", "Honda of America Mfg.");
        wmi("1FA", "福特", "Ford Motor Company");
        wmi("5YJ", "特斯拉", "Tesla, Inc.");
        wmi("KMH", "现代", "Hyundai Motor Company");
        wmi("VF1", "雷诺", "Renault S.A.");
        wmi("ZFA", "菲亚特", "Fiat Automobiles S.p.A.");
        wmi("SAL", "路虎", "Land Rover");
    }

    static void wmi(String code, String brand, String maker) {
        WMI.put(code, new String[]{brand, maker});
    }

    static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";   // 1980..2009, then again from 2010
    static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    /** The value a VIN character counts for in the check digit (ISO 3779 / GB 16735); -1 for a letter not allowed. */
    static int transliterate(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        int i = "ABCDEFGH".indexOf(c);
        if (i >= 0) {
            return i + 1;
        }
        i = "JKLMN".indexOf(c);
        if (i >= 0) {
            return i + 1;
        }
        if (c == 'P') {
            return 7;
        }
        if (c == 'R') {
            return 9;
        }
        i = "STUVWXYZ".indexOf(c);
        if (i >= 0) {
            return i + 2;
        }
        return -1;
    }

    /** Answers the look-up as showapi does: showapi_res_code for the gateway, ret_code/remark for the VIN. */
    static JSONObject vinLookup(Map<String, String> form) throws Exception {
        JSONObject reply = new JSONObject();
        String appid = form.get("showapi_appid");
        String sign = form.get("showapi_sign");
        // Only presence is checked here: any non-empty showapi_appid and showapi_sign are
        // accepted. The showapi gateway also checks that the signature matches the app's secret
        // and rejects a wrong one.
        if (appid == null || appid.length() == 0 || sign == null || sign.length() == 0) {
            reply.put("showapi_res_code", -1);
            reply.put("showapi_res_error", "缺少showapi_appid或showapi_sign参数");
            return reply;
        }
        reply.put("showapi_res_code", 0);
        reply.put("showapi_res_error", "");
        String vin = form.get("vin") == null ? "" : form.get("vin").trim().toUpperCase(Locale.US);
        reply.put("showapi_res_body", decodeVin(vin));
        return reply;
    }

    static JSONObject decodeVin(String vin) throws Exception {
        JSONObject body = new JSONObject();
        if (vin.length() != 17) {
            return refuse(body, 1, "车架号应为17位，当前为" + vin.length() + "位");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int v = transliterate(vin.charAt(i));
            if (v < 0) {
                return refuse(body, 2, "车架号第" + (i + 1) + "位字符“" + vin.charAt(i) + "”无效（不能含有I、O、Q及符号）");
            }
            sum += v * WEIGHTS[i];
        }
        char check = sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
        if (vin.charAt(8) != check) {
            return refuse(body, 3, "车架号校验位错误，无法识别该车架号");
        }
        int yearIndex = YEAR_CODES.indexOf(vin.charAt(9));
        if (yearIndex < 0) {
            return refuse(body, 4, "车架号第10位年份代码“" + vin.charAt(9) + "”无效");
        }
        int year = 1980 + yearIndex;
        int latest = Calendar.getInstance().get(Calendar.YEAR) + 1;
        while (year + 30 <= latest) {
            year += 30;
        }
        String code = vin.substring(0, 3);
        String[] maker = WMI.get(code);
        String place = region(vin.charAt(0));
        body.put("ret_code", 0);
        body.put("remark", "");
        body.put("vin", vin);
        body.put("brand_name", maker == null ? "" : maker[0]);
        body.put("manufacturer", maker == null ? "未收录的厂家代码" + code + (place.length() > 0 ? "（" + place + "）" : "")
                : maker[1]);
        body.put("made_year", String.valueOf(year));
        body.put("assembly_factory", "装配厂代码" + vin.charAt(10) + (place.length() > 0 ? "（" + place + "）" : ""));
        return body;
    }

    static JSONObject refuse(JSONObject body, int code, String remark) throws Exception {
        body.put("ret_code", code);
        body.put("remark", remark);
        return body;
    }

    // ---------------------------------------------------------------- helpers

    /** A money amount as the app sends it (a number or its text); -1 when it is none. */
    static double amount(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? -1 : d;
        } catch (Exception e) {
            return -1;
        }
    }

    static Date today() {
        return day(format(new Date()));
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** A "Y-M-D" date (months and days with or without a leading zero); null when it is none. */
    static Date day(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
        f.setLenient(false);
        try {
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return b.toString();
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
