// Stand-in for the app's backend (api.example, qpb.example, ... all one server) and the VIN service; test class path only.
// Plain HTTP proxy side on 127.0.0.1 (absolute request URIs, CONNECT relayed to a JDK HttpsServer whose certificate is
// made at start with the JDK's keytool and trusted by this JVM).
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

public class StubServer {
    private static final Map<String, Api> APIS = new HashMap<String, Api>();
    private static final Map<String, Page> PAGES = new HashMap<String, Page>();
    static final String[] HOSTS = {"api.example", "qpb.example", "app.example", "shop.example", "service.example",
            "server.example", "app-server.example"};

    static {
        MainApi.register();
        PostsApi.register();
        IndexApi.register();
        RecordsApi.register();
        MineApi.register();
        MoneyApi.register();
        AccountsApi.register();
    }

    private static StubServer sServer;

    public final Store store = new Store();
    /** pack_no of every app.php call answered, in order (tests and the start runner read it). */
    public final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
    /** pack_no of every app.php call that came in plain HTTP, not through TLS (tests read it). */
    public final List<String> answeredInClear = Collections.synchronizedList(new ArrayList<String>());
    public final int port;
    public final int httpsPort;
    private final Map<String, byte[]> mFiles = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    public static synchronized StubServer get() {
        if (sServer == null) {
            try {
                sServer = new StubServer();
            } catch (Exception e) {
                throw new RuntimeException("stand-in server did not start", e);
            }
        }
        return sServer;
    }

    public static void route(String packNo, Api api) {
        APIS.put(packNo, api);
    }

    public static void page(String path, Page page) {
        PAGES.put(path, page);
    }

    private StubServer() throws Exception {
        SSLContext tls = makeTls();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> headers = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
                }
                byte[] body = Forms.readAll(ex.getRequestBody());
                String raw = ex.getRequestURI().getRawPath();
                String query = ex.getRequestURI().getRawQuery();
                Request request = new Request(ex.getRequestMethod(), headers.get("host"), raw, query, headers, body);
                request.tls = true;
                Reply r = dispatch(request);
                ex.getResponseHeaders().set("Content-Type", r.contentType);
                ex.sendResponseHeaders(r.status, r.bytes.length == 0 ? -1 : r.bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(r.bytes);
                os.close();
            }
        });
        https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemons()));
        https.start();
        httpsPort = https.getAddress().getPort();

        final ServerSocket plain = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = plain.getLocalPort();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket s = plain.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serveConnection(s);
                            }
                        }, "stub-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-accept");
        accept.setDaemon(true);
        accept.start();

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "localhost");
        System.out.println("[stubserver] listening on 127.0.0.1:" + port + " (https side " + httpsPort + ")");
    }

    private static java.util.concurrent.ThreadFactory daemons() {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-https");
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** A key pair and certificate made now with the JDK's keytool; the JVM is told to trust it. */
    private static SSLContext makeTls() throws Exception {
        File dir = File.createTempFile("stubserver", "");
        dir.delete();
        dir.mkdirs();
        File ks = new File(dir, "stub.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) {
            san.append("dns:").append(h).append(',');
        }
        san.append("dns:localhost,ip:127.0.0.1");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=api.example", "-ext", san.toString(), "-keystore", ks.getPath(),
                "-storetype", "PKCS12", "-storepass", "stubpass", "-keypass", "stubpass")
                .redirectErrorStream(true).start();
        byte[] outText = Forms.readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(outText, StandardCharsets.UTF_8));
        }
        char[] pass = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(ks);
        try {
            keys.load(in, pass);
        } finally {
            in.close();
        }
        ks.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        Certificate cert = keys.getCertificate("stub");
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("stub", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        // From here on, the JVM's default SSLContext and HttpsURLConnection trust only this one
        // generated certificate. The JDK's normal defaults trust its built-in CA store instead, so
        // other HTTPS hosts fail to verify after this line.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        SSLContext.setDefault(client);
        return server;
    }

    /** Stores an upload; it is served back at GET /<returned path> on every host. */
    public String save(String name, byte[] bytes) {
        String clean = name == null ? "file" : name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (clean.length() == 0) {
            clean = "file";
        }
        String path = "data/attachment/app/" + new java.text.SimpleDateFormat("yyMM/dd").format(new java.util.Date())
                + "/" + store.nextId() + "_" + clean;
        mFiles.put("/" + path, bytes);
        return path;
    }

    // ---- the plain side: one thread per connection, keep-alive, CONNECT relayed to the HTTPS side ----

    private void serveConnection(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    break;
                }
                if (line.length() == 0) {
                    continue;
                }
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    break;
                }
                Map<String, String> headers = new HashMap<String, String>();
                String h;
                while ((h = readLine(in)) != null && h.length() > 0) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                    }
                }
                if ("CONNECT".equalsIgnoreCase(parts[0])) {
                    // The CONNECT target in parts[1] is never read, so every tunnel goes to this
                    // server's own HTTPS side, whatever host and port the client named. A real
                    // HTTP proxy opens the tunnel to the host and port given in the CONNECT
                    // request.
                    relay(s, in, out);
                    return;
                }
                byte[] body = readBody(in, headers);
                String uri = parts[1];
                String host = headers.get("host");
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    int hs = uri.indexOf("//") + 2;
                    int slash = uri.indexOf('/', hs);
                    host = slash < 0 ? uri.substring(hs) : uri.substring(hs, slash);
                    uri = slash < 0 ? "/" : uri.substring(slash);
                }
                int q = uri.indexOf('?');
                String path = q < 0 ? uri : uri.substring(0, q);
                String query = q < 0 ? null : uri.substring(q + 1);
                Reply r = dispatch(new Request(parts[0].toUpperCase(), host, path, query, headers, body));
                boolean head = "HEAD".equalsIgnoreCase(parts[0]);
                String status = "HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : r.status == 404 ? " Not Found" : " Error");
                String resp = status + "\r\nContent-Type: " + r.contentType + "\r\nContent-Length: " + r.bytes.length
                        + "\r\nConnection: keep-alive\r\n\r\n";
                out.write(resp.getBytes(StandardCharsets.ISO_8859_1));
                if (!head) {
                    out.write(r.bytes);
                }
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void relay(final Socket client, final InputStream clientIn, OutputStream clientOut) throws IOException {
        final Socket tls = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
        clientOut.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        clientOut.flush();
        Thread up = new Thread(new Runnable() {
            @Override
            public void run() {
                pump(clientIn, tls);
            }
        }, "stub-relay");
        up.setDaemon(true);
        up.start();
        pump(tls.getInputStream(), client);
        tls.close();
    }

    private static void pump(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    String t;
                    while ((t = readLine(in)) != null && t.length() > 0) {
                        // trailers
                    }
                    break;
                }
                readFully(in, b, n);
                readLine(in);
            }
        } else if (headers.get("content-length") != null) {
            readFully(in, b, Integer.parseInt(headers.get("content-length").trim()));
        }
        return b.toByteArray();
    }

    private static void readFully(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body cut short");
            }
            b.write(buf, 0, r);
            n -= r;
        }
    }

    // ---- routing ----

    Reply dispatch(Request r) {
        try {
            byte[] file = mFiles.get(r.path);
            if (file != null) {
                return Reply.bytes(typeOf(r.path), file);
            }
            if (r.path.endsWith("/app.php") && r.form.containsKey("requestData")) {
                return app(r);
            }
            Page page = PAGES.get(r.path);
            if (page != null) {
                return page.serve(r);
            }
            System.out.println("[stubserver] 404 " + r.method + " " + r.host + r.path);
            return Reply.notFound(r.path);
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply app(Request r) throws Exception {
        JSONObject env = new JSONObject(r.form.get("requestData"));
        Call c = new Call(env, store, r.files);
        Api api = APIS.get(c.packNo);
        String code = "000";
        String message;
        if (api == null) {
            code = "404";
            message = "unknown pack_no " + c.packNo;
        } else {
            try {
                synchronized (store) {
                    api.handle(c);
                }
                message = c.mMessage;
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                code = "500";
                message = String.valueOf(e);
            }
        }
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("message", message);
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("data", c.out);
        answered.add(c.packNo);
        if (!r.tls) {
            answeredInClear.add(c.packNo);
        }
        System.out.println("[stubserver] " + c.packNo + " " + c.data + " -> " + reply);
        return Reply.json(reply);
    }

    private static String typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
