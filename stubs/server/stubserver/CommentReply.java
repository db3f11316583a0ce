// Stand-in backend (test class path only): a reply under a shop message (Comment.replies).
package stubserver;

public class CommentReply {
    public String id, messageId, uid, reply;
    /** seconds since the epoch */
    public String addTime;
}
