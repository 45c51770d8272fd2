package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-ins for the servers the app talks to, written from the app's calls (CalnolixLsaService,
 * DatasourceNetworkImpl, AuthConfiguration/AuthManagerImpl): the REST backend (RestStandIn), the
 * sign-in server (SignInStandIn) and the V364 platform (V364PlatformStandIn, under /v364/).
 *
 * One HTTPS listener on loopback port 443 serves every host the app names; the JVM maps those
 * names to loopback with -Djdk.net.hosts.file=<file> (stubs/hosts holds the mapping). When another
 * JVM holds 127.0.0.1:443 the listener takes the next loopback address and writes its mapping into
 * that file, so a build gives it a file of its own (under target/). The certificate is
 * self-signed, made at start-up for those names, and start() makes the JVM trust it (trust store
 * property, default SSLContext and HttpsURLConnection factory) before the app's first HTTPS call.
 *
 * Data comes from standins.json (system property stubs.data, else the class path, else
 * stubs/servers/data/ above the working directory); reset() reloads it and forgets every token.
 *
 * All entry points are static and take or give strings, and a copy loaded by another class
 * loader (Robolectric's sandbox) hands each call to the system class loader's copy, so the JVM
 * has one listener whichever loader starts it.
 */
public final class StandIns {

    static final ObjectMapper JSON = new ObjectMapper();
    static final String[] HOSTS = {"api.example", "federation.example", "federation.vendor.example"};
    private static final char[] STORE_PASSWORD = "stand-ins".toCharArray();
    private static final Object LOCAL = new Object();

    private static HttpsServer server;
    private static volatile ObjectNode data;
    private static volatile Tokens tokens;
    private static volatile RestStandIn rest;
    private static volatile SignInStandIn signIn;
    private static volatile HttpHandler v364;

    private StandIns() {
    }

    /** Starts the listener once per JVM (later calls do nothing) with freshly loaded data. */
    public static synchronized void start() {
        if (delegate("start") != LOCAL || server != null) {
            return;
        }
        try {
            Path dir = Files.createTempDirectory("standins");
            for (Path made : new Path[] {dir, dir.resolve("standins.p12"), dir.resolve("trust.p12")}) {
                made.toFile().deleteOnExit();
            }
            KeyStore keys = makeCertificate(dir.resolve("standins.p12"));
            trust(keys, dir.resolve("trust.p12"));
            // The first provider's TLS: the JDK's, or Conscrypt where Robolectric put it first (the
            // JDK's server side then fails to initialise its EC groups).
            SSLContext serverContext = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD);
            serverContext.init(kmf.getKeyManagers(), null, null);
            reset();
            server = bind();
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-ins");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", StandIns::dispatch);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    /** Reloads the data file and forgets every issued token and code. */
    public static synchronized void reset() {
        if (delegate("reset") != LOCAL) {
            return;
        }
        ObjectNode loaded = load();
        tokens = new Tokens();
        rest = new RestStandIn(loaded, tokens);
        signIn = new SignInStandIn(loaded, tokens);
        v364 = new V364PlatformStandIn(loaded.path("v364"));
        data = loaded;
    }

    /** Forgets every issued token: the app's next call is answered 401 (an expired session). */
    public static void revokeTokens() {
        if (delegate("revokeTokens") == LOCAL) {
            tokens.revokeAll();
        }
    }

    /** The JSON text at a JSON pointer of the live data, e.g. get("/profile/name"); null if absent. */
    public static String get(String pointer) {
        Object delegated = delegate("get", pointer);
        if (delegated != LOCAL) {
            return (String) delegated;
        }
        synchronized (data) {
            JsonNode node = data.at(pointer);
            return node.isMissingNode() ? null : node.toString();
        }
    }

    /** Replaces the value at a JSON pointer of the live data with the given JSON text. */
    public static void set(String pointer, String json) {
        if (delegate("set", pointer, json) != LOCAL) {
            return;
        }
        try {
            JsonNode value = JSON.readTree(json);
            synchronized (data) {
                int slash = pointer.lastIndexOf('/');
                JsonNode parent = data.at(pointer.substring(0, slash));
                String field = pointer.substring(slash + 1);
                if (parent.isArray()) {
                    ((com.fasterxml.jackson.databind.node.ArrayNode) parent).set(Integer.parseInt(field), value);
                } else {
                    ((ObjectNode) parent).set(field, value);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(json, e);
        }
    }

    /**
     * Plays the browser's part in sign-in: opens the authorization URL the app hands to the browser
     * and returns the redirect it answers with (the app's redirect URI with code and state).
     */
    public static String authorize(String authorizationUrl) {
        Object delegated = delegate("authorize", authorizationUrl);
        if (delegated != LOCAL) {
            return (String) delegated;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(authorizationUrl).openConnection();
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            return location;
        } catch (IOException e) {
            throw new IllegalStateException(authorizationUrl, e);
        }
    }

    /** Starts the stand-ins alone and keeps them running. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-ins listening on loopback:443 for " + String.join(", ", HOSTS));
        Thread.currentThread().join();
    }

    // --- the listener ---

    /**
     * Binds port 443 on the loopback address, or on the next ones (127.0.0.2, ...) while another
     * JVM holds it, and maps the app's host names to the address it got in the hosts file the JVM
     * reads (-Djdk.net.hosts.file), rewriting that file only when its mapping differs.
     */
    private static HttpsServer bind() throws IOException {
        byte[] address = InetAddress.getLoopbackAddress().getAddress();
        for (int attempt = 0; ; attempt++) {
            InetAddress loopback = InetAddress.getByAddress(address);
            try {
                HttpsServer bound = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                String mapping = loopback.getHostAddress() + " " + String.join(" ", HOSTS) + " localhost\n";
                String hostsFile = System.getProperty("jdk.net.hosts.file");
                Path hosts = hostsFile == null ? null : Paths.get(hostsFile);
                if (hosts != null && !(Files.exists(hosts) && Files.readString(hosts).contains(mapping))) {
                    Files.writeString(hosts, "# Written by stubs.StandIns: the app's hosts on its listener's address.\n" + mapping);
                }
                return bound;
            } catch (BindException e) {
                if (attempt == 20 || address.length != 4) {
                    throw e;
                }
                address[3]++;
            }
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/v364/")) {
                v364.handle(exchange);
                return;
            }
            boolean handled;
            synchronized (data) {
                handled = signIn.handle(exchange, path) || rest.handle(exchange, path);
            }
            if (!handled) {
                send(exchange, 404, "text/plain", "no stand-in for " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // --- helpers shared by the stand-ins ---

    /** Query string and, for form posts, the form body: name to values, in order. */
    static Map<String, List<String>> params(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body(exchange), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, List<String>> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static String param(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void sendJson(HttpExchange exchange, int code, Object value) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", JSON.writeValueAsString(value));
    }

    static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        if (code == 204) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // --- data, certificate, trust ---

    private static ObjectNode load() {
        try {
            String path = System.getProperty("stubs.data");
            if (path != null) {
                return (ObjectNode) JSON.readTree(Files.readAllBytes(Paths.get(path)));
            }
            try (InputStream in = StandIns.class.getResourceAsStream("/standins.json")) {
                if (in != null) {
                    return (ObjectNode) JSON.readTree(in);
                }
            }
            for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
                Path file = dir.resolve("stubs/servers/data/standins.json");
                if (Files.exists(file)) {
                    return (ObjectNode) JSON.readTree(Files.readAllBytes(file));
                }
            }
            throw new IllegalStateException("standins.json not found");
        } catch (IOException e) {
            throw new IllegalStateException("standins.json unreadable", e);
        }
    }

    /** A self-signed certificate for the app's hosts, made with the JDK's keytool. */
    private static KeyStore makeCertificate(Path file) throws Exception {
        StringBuilder names = new StringBuilder();
        for (String host : HOSTS) {
            names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        String password = new String(STORE_PASSWORD);
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standins", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0], "-ext", names.toString(),
                "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        process.getInputStream().transferTo(output);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, STORE_PASSWORD);
        }
        return keys;
    }

    /**
     * The JDK's trusted certificates plus the stand-ins' one, made the JVM's trust store: through
     * the javax.net.ssl properties (read by OkHttp's platform trust manager when the app builds its
     * client) and as the default SSLContext and HttpsURLConnection factory (AppAuth's connections).
     */
    private static void trust(KeyStore keys, Path file) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.exists(cacerts)) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = Files.newInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (String alias : java.util.Collections.list(jdk.aliases())) {
                trusted.setCertificateEntry(alias, jdk.getCertificate(alias));
            }
        }
        trusted.setCertificateEntry("standins", keys.getCertificate("standins"));
        try (OutputStream out = Files.newOutputStream(file)) {
            trusted.store(out, STORE_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Hands a call to the system class loader's copy of this class when this copy was loaded by
     * another loader and returns its result; returns LOCAL when this copy is to answer itself.
     */
    private static Object delegate(String method, String... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandIns.class.getClassLoader() == system) {
            return LOCAL;
        }
        Class<?> copy;
        try {
            copy = Class.forName(StandIns.class.getName(), true, system);
        } catch (ClassNotFoundException e) {
            return LOCAL;
        }
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        try {
            return copy.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
