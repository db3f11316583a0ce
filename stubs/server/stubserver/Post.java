// Stand-in backend (test class path only): one published post (type "1" 求购 buy / "2" 供应 supply).
// Pictures are the paths save() returned ("data/attachment/..."); screens get each as {"img": "/" + path}.
package stubserver;

import java.util.ArrayList;
import java.util.List;

public class Post {
    public String id;         // from Store.nextId()
    public String uid;        // the poster's User.id
    public String type;       // "1" 求购 / "2" 供应
    public String content;
    public String city;       // the city the post belongs to (the poster's chosen city)
    public String address;    // the poster's address at publishing time ("" if none)
    public String mobile;     // the poster's contact number at publishing time
    public String addTime;    // unix time in seconds, as a string
    public String status = "1";
    public String ordid = "0";
    public final List<String> images = new ArrayList<String>();
}
