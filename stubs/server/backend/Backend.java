// Stand-in for the app's backend servers (not to be had): starts the in-memory server and routes by host.
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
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
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backends: the chat API (chatapi.example), the style photo API
 * (images.example), news (news.example), the ad/config JSON (data1.example), the static pages
 * (site.example, apps.example) and the profile lookup (https://profiles.example). One in-memory
 * store that starts empty each run; its settings and data are the files beside this one
 * (config.json, news.json, attrs.json).
 *
 * The app reaches it by JVM settings only: the server listens on 127.0.0.1 and is the HTTP proxy
 * (http.proxyHost/http.proxyPort), so requests arrive with absolute URIs and are routed by host.
 * HTTPS goes through a CONNECT tunnel (https.proxyHost/https.proxyPort) to an HTTPS listener whose
 * key is made at start; {@link #start()} makes HttpsURLConnection trust it.
 */
public final class Backend {
    static final ObjectMapper JSON = new ObjectMapper();
    /** All API logic runs under this one lock. */
    static final Object LOCK = new Object();

    private static Backend running;

    final int port;
    final int tunnel_port;
    final File dir;
    final Map<String, byte[]> files = new HashMap<>();
    private int uploads;
    final ChatApi chat;
    final StyleApi style;
    final NewsApi news;
    /** The ad/config JSON served at Define.ADURL, read from config.json at start; tests may change it. */
    final com.fasterxml.jackson.databind.node.ObjectNode config;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private SSLContext client_ssl;

    /**
     * Starts the server on a free loopback port (once per JVM class loader) and points this JVM's
     * HTTP/HTTPS proxy settings at it. Returns the HTTP port.
     */
    public static synchronized int start() throws IOException {
        if (running == null) {
            running = new Backend(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(running.port));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(running.tunnel_port));
        HttpsURLConnection.setDefaultSSLSocketFactory(running.client_ssl.getSocketFactory());
        init_jdk_tls();
        return running.port;
    }

    /**
     * Robolectric puts Conscrypt first among the security providers, and the JDK's TLS then fails
     * to set up its EC groups; they are set up once with the JDK's own providers.
     */
    private static void init_jdk_tls() {
        Provider[] providers = Security.getProviders();
        for (int i = 0; i < providers.length; i++) {
            if (!providers[i].getName().equals("Conscrypt")) continue;
            Security.removeProvider("Conscrypt");
            try {
                Class.forName("sun.security.ssl.NamedGroup", true, null);
            } catch (ClassNotFoundException | LinkageError e) {
                // another JDK: nothing to set up
            } finally {
                Security.insertProviderAt(providers[i], i + 1);
            }
            return;
        }
    }

    /** The running instance of {@link #start()}, or null. */
    public static synchronized Backend get() {
        return running;
    }

    /** Leaves a notice for the device with this uniqueIdentifier; its next chat reply carries it as "prompt". */
    public void prompt(String unique_identifier, String text) {
        chat.prompts.put(unique_identifier, text);
    }

    /** Runs the server alone: {@code Backend [port]} (default 8080; the HTTPS tunnel takes port + 1). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = new Backend(port);
        System.out.println("backend: HTTP proxy on 127.0.0.1:" + b.port + ", HTTPS CONNECT tunnel on 127.0.0.1:" + b.tunnel_port);
        System.out.println("backend: use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + b.port
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + b.tunnel_port);
    }

    Backend(int port) throws IOException {
        dir = find_dir();
        chat = new ChatApi(this);
        style = new StyleApi(this);
        news = new NewsApi(this);
        config = (com.fasterxml.jackson.databind.node.ObjectNode) JSON.readTree(new File(dir, "config.json"));
        files.put("/files/no-photo.png", png(160, 160, new Color(0xcc, 0xcc, 0xcc)));

        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 64);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8, daemon("backend-http")));
        http.start();
        this.port = http.getAddress().getPort();

        SSLContext server_ssl = make_tls();
        https = HttpsServer.create(new InetSocketAddress(lo, 0), 16);
        https.setHttpsConfigurator(new HttpsConfigurator(server_ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newFixedThreadPool(2, daemon("backend-https")));
        https.start();

        // the alone run puts the tunnel next to the given port
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 16, lo);
        tunnel_port = tunnel.getLocalPort();
        Thread t = new Thread(this::accept_tunnels, "backend-connect");
        t.setDaemon(true);
        t.start();
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** The folder holding config.json, news.json and attrs.json. */
    private static File find_dir() {
        String prop = System.getProperty("backend.dir");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/backend");
        if (new File(f, "config.json").exists()) return f;
        try {
            // target/test-classes -> project root
            File classes = new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File root = classes.getParentFile().getParentFile();
            return new File(root, "stubs/server/backend");
        } catch (Exception e) {
            return f;
        }
    }

    // {{{ routing

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object reply;
            synchronized (LOCK) {
                reply = route(r);
            }
            if (reply instanceof Res) {
                ((Res) reply).send(ex);
            } else if (reply == null) {
                Res.json(404, Map.of("is_success", false, "reason", "not found")).send(ex);
            } else {
                Res.json(200, reply).send(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Res.json(500, Map.of("error", String.valueOf(e))).send(ex);
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) throws IOException {
        if (r.path.startsWith("/files/")) {
            byte[] data = files.get(r.path);
            return data == null ? null : new Res(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
        switch (r.host) {
            case "chatapi.example":
                return chat.handle(r);
            case "images.example":
                return style.handle(r);
            case "news.example":
                return news.handle(r);
            case "data1.example":
                if (r.path.equals("/app/jp.co.pridatro.chatnow/info7.json")) {
                    return new Res(200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(config));
                }
                return null;
            case "profiles.example":
                return chat.callme(r);
            case "site.example":
            case "apps.example":
                return news.page(r);
            default:
                return null;
        }
    }

    // }}}

    // {{{ files

    /** Keeps an uploaded image (and a small copy) and returns its path on this server. */
    String keep_image(String prefix, Req.Part part) {
        String path = "/files/" + prefix + "-" + (++uploads);
        files.put(path + ".jpg", part.data);
        files.put(path + "_s.jpg", shrink(part.data, 200));
        return path;
    }

    private static byte[] shrink(byte[] jpeg, int width) {
        try {
            BufferedImage src = ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
            if (src == null || src.getWidth() <= width) return jpeg;
            int height = Math.max(1, src.getHeight() * width / src.getWidth());
            BufferedImage dst = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, width, height, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            return jpeg;
        }
    }

    static byte[] png(int w, int h, Color color) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // }}}

    // {{{ TLS and the CONNECT tunnel

    /** A key pair for profiles.example made with the JDK's keytool; also builds the client trust. */
    private SSLContext make_tls() throws IOException {
        try {
            File ks_file = File.createTempFile("backend", ".p12");
            ks_file.delete();
            ks_file.deleteOnExit();
            char[] pass = "backend".toCharArray();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=profiles.example",
                    "-ext", "SAN=dns:profiles.example", "-storetype", "PKCS12",
                    "-keystore", ks_file.getPath(), "-storepass", "backend", "-keypass", "backend")
                    .redirectErrorStream(true).start();
            byte[] log = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool: " + new String(log));

            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks_file)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext server = SSLContext.getInstance("TLS", "SunJSSE");
            server.init(kmf.getKeyManagers(), null, null);

            Certificate cert = ks.getCertificate("backend");
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("backend", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(trust);
            client_ssl = SSLContext.getInstance("TLS", "SunJSSE");
            client_ssl.init(null, tmf.getTrustManagers(), null);
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void accept_tunnels() {
        while (true) {
            try {
                Socket s = tunnel.accept();
                Thread t = new Thread(() -> tunnel(s), "backend-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT and then pipes bytes between the client and the HTTPS listener. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = read_head(in);
            OutputStream out = c.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket up = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread back = new Thread(() -> pipe(up, c), "backend-tunnel-back");
                back.setDaemon(true);
                back.start();
                pipe(c, up);
                back.join();
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String read_head(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int b = in.read();
            if (b < 0) break;
            buf.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return buf.toString(StandardCharsets.US_ASCII);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    // }}}

    /** A reply that is not plain JSON (or JSON with another status). */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, Object value) throws IOException {
            return new Res(status, "application/json; charset=UTF-8", JSON.writeValueAsBytes(value));
        }

        static Res html(String html) {
            return new Res(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange ex) throws IOException {
            // no cache headers: the app's Volley cache then refetches every time
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    static String host_of(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "";
            int colon = host.lastIndexOf(':');
            if (colon > 0 && !host.endsWith("]")) host = host.substring(0, colon);
        }
        return host.toLowerCase(java.util.Locale.ROOT);
    }
}
