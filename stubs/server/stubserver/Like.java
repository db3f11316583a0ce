// Stand-in backend (test class path only): a user's 点赞 on a shop (10014 toggles it).
package stubserver;

public class Like {
    public String id, uid, dianpuId;
    /** seconds since the epoch */
    public String addTime;
}
