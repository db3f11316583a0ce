// Stand-in backend (test class path only): parsing of urlencoded and multipart/form-data bodies.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Forms {

    static void parseUrlencoded(String text, Map<String, String> into) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            // the raw text was read as ISO-8859-1 bytes: turn %XX escapes and plain bytes back into UTF-8
            byte[] raw = s.getBytes(StandardCharsets.ISO_8859_1);
            return URLDecoder.decode(new String(raw, StandardCharsets.UTF_8), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseMultipart(String contentType, byte[] body, Map<String, String> form, Map<String, Upload> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            part(Arrays.copyOfRange(body, start, Math.max(start, end)), form, files);
            pos = next;
        }
    }

    private static void part(byte[] p, Map<String, String> form, Map<String, Upload> files) {
        int split = indexOf(p, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int skip = 4;
        if (split < 0) {
            split = indexOf(p, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            skip = 2;
        }
        if (split < 0) {
            return;
        }
        String head = new String(p, 0, split, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(p, split + skip, p.length);
        String name = null;
        String filename = null;
        for (String line : head.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            String key = name;
            for (int i = 1; files.containsKey(key); i++) {
                key = name + "_" + i;
            }
            files.put(key, new Upload(filename, content));
        } else {
            form.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String line, String attr) {
        for (String seg : line.split(";")) {
            seg = seg.trim();
            if (seg.startsWith(attr + "=")) {
                String v = seg.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\n') {
            i++;
        }
        return i + 1;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
