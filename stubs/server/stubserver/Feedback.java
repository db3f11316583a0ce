// Stand-in backend (test class path only): one 意见反馈 (feedback) message a user sent with 10016.
package stubserver;

public class Feedback {
    public String id, uid, content, addTime;
}
