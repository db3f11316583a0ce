// Stand-in backend (test class path only): one call a signed-in user placed to a shop's number (10019).
package stubserver;

public class CallRecord {
    public String id, uid, dianpuId, mobile;
    /** seconds since the epoch */
    public String addTime;
}
