// Stand-in backend (test class path only): one HTTP request as the server read it.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> form = new LinkedHashMap<String, String>();     // query + body fields
    public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();    // multipart file parts
    public boolean tls;                                                               // came through the HTTPS side

    public Request(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        Forms.parseUrlencoded(query, form);
        String type = headers.get("content-type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Forms.parseMultipart(type, body, form, files);
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            Forms.parseUrlencoded(new String(body, java.nio.charset.StandardCharsets.ISO_8859_1), form);
        }
    }
}
