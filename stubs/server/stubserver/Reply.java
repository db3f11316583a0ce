// Stand-in backend (test class path only): an HTTP answer.
package stubserver;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] bytes;

    public Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(JSONObject json) {
        return json(json.toString());
    }

    public static Reply json(String json) {
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String type, byte[] bytes) {
        return new Reply(200, type, bytes);
    }

    public static Reply notFound(String path) {
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }
}
