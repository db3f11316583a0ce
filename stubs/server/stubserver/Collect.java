// Stand-in backend (test class path only): a shop a user keeps in 我的收藏 (10015 toggles it).
package stubserver;

public class Collect {
    public String id, uid, concernId;
    /** seconds since the epoch */
    public String addTime;
}
