// Stand-in backend (test class path only): a message (留言) a user left on a shop, with the shop's replies.
package stubserver;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    public String id, uid, dianpuId, content;
    /** seconds since the epoch, as the app's DateUtil reads it */
    public String addTime;
    public final List<CommentReply> replies = new ArrayList<CommentReply>();
}
