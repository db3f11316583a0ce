// Stand-in backend (test class path only): one withdrawal of credits to an Alipay (type "1") or WeChat (type "2")
// account, recorded by 10036 and listed by 10037. Status "0": asked for, not yet paid out.
package stubserver;

public class Withdrawal {
    public String id, uid, account, money, type, status;
    public long addTime;    // seconds
}
