// Stand-in backend (test class path only): one balance recharge order made by 10047. Billing stays unpaid: an order
// is created with status "unpaid" and nothing here ever pays it or adds its money to the balance.
package stubserver;

public class RechargeOrder {
    public String id, uid, money, zftype, prepayId, status;
    public long created;    // seconds
}
