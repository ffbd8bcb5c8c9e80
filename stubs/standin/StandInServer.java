/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KeyTab;

/**
 * A small server that speaks the driver's wire protocol on 127.0.0.1 and runs the SQL it receives
 * on H2 in PostgreSQL mode, one in-memory H2 database per database name.
 */
public final class StandInServer implements AutoCloseable {
    /** The backend release the stand-in reports in version(), followed by H2's own version. */
    private static final String RELEASE = "Release 7.2.1.0 [Build 1]";
    /** What the driver reads from the server at connect, made when a database is first opened. */
    private static final String[] DRIVER_OBJECTS = {
        "CREATE DOMAIN IF NOT EXISTS public.int1 AS SMALLINT",
        "CREATE TABLE IF NOT EXISTS public._v_jdbc_feature(feature int1, spec_level VARCHAR(10))"
                + " AS VALUES (4, '3.0'), (16, '3.0')",
        "CREATE ALIAS IF NOT EXISTS public.version FOR 'standin.StandInServer.version'",
    };
    /** H2 databases of this JVM and how many running stand-ins use each; the last one shuts it down. */
    private static final Map<String, Integer> DATABASES_IN_USE = new HashMap<>();

    final String user;
    final String password;
    final AuthMethod auth;
    /** The service principal and its keytab that accept Kerberos logins; null unless the method is krb5. */
    final Subject kerberos;
    /** Null when TLS is off. */
    final SSLContext tls;
    private final Path certificate;
    private final ServerSocket listener;
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private final Set<String> databases = new HashSet<>();
    private final AtomicInteger nextPid = new AtomicInteger(1000);
    private volatile boolean closed;

    /** Starts a server in this JVM with the same options as main; "--port 0" picks a free port. */
    public static StandInServer start(String... args) throws Exception {
        return new StandInServer(args);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args);
        System.out.println("Stand-in server listening on 127.0.0.1:" + server.getPort() + " (auth "
                + server.auth.name().toLowerCase(Locale.ROOT) + (server.tls == null ? ", TLS off)"
                : ", TLS on, certificate " + server.certificate + ")"));
        new CountDownLatch(1).await(); // runs until killed
    }

    private StandInServer(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>(Map.of("--port", "5480", "--user", "admin",
                "--password", "password", "--auth", "md5", "--tls", "off", "--principal", "cytevio/localhost"));
        for (int i = 0; i < args.length; i += 2) {
            if (!options.containsKey(args[i]) && !args[i].equals("--cert") && !args[i].equals("--keytab")
                    || i + 1 == args.length) {
                throw new IllegalArgumentException("usage: [--port N] [--user NAME] [--password PW]"
                        + " [--auth password|crypt|md5|sha256|krb5] [--keytab PATH] [--principal NAME]"
                        + " [--tls on|off] [--cert PATH]");
            }
            options.put(args[i], args[i + 1]);
        }
        user = options.get("--user");
        password = options.get("--password");
        auth = AuthMethod.named(options.get("--auth"));
        if (auth == AuthMethod.KRB5) {
            if (!options.containsKey("--keytab")) {
                throw new IllegalArgumentException("--auth krb5 needs --keytab PATH");
            }
            KerberosPrincipal service = new KerberosPrincipal(options.get("--principal"));
            kerberos = new Subject();
            kerberos.getPrincipals().add(service);
            kerberos.getPrivateCredentials().add(KeyTab.getInstance(service, new File(options.get("--keytab"))));
        } else {
            kerberos = null;
        }
        if (options.get("--tls").equals("on")) {
            Path folder = Files.createTempDirectory("standin");
            certificate = options.containsKey("--cert") ? Paths.get(options.get("--cert"))
                    : folder.resolve("standin-cert.pem");
            tls = tlsContext(folder, certificate);
        } else {
            certificate = null;
            tls = null;
        }
        listener = new ServerSocket(Integer.parseInt(options.get("--port")), 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "stand-in " + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** The PEM file of the server certificate (null when TLS is off). */
    public Path getCertificate() {
        return certificate;
    }

    /** Stops accepting, closes the sessions and shuts down the H2 databases no other stand-in uses. */
    @Override
    public void close() {
        closed = true;
        try {
            listener.close();
        } catch (IOException ignored) {
            // already closed
        }
        sessions.values().forEach(Session::close);
        synchronized (DATABASES_IN_USE) {
            for (String name : databases) {
                if (DATABASES_IN_USE.merge(name, -1, Integer::sum) == 0) {
                    DATABASES_IN_USE.remove(name);
                    try (Connection c = h2(name); Statement s = c.createStatement()) {
                        s.execute("SHUTDOWN");
                    } catch (SQLException ignored) {
                        // already gone
                    }
                }
            }
            databases.clear();
        }
    }

    /** H2 function behind version(): the release the stand-in reports and H2's version. */
    public static String version(Connection c) throws SQLException {
        return RELEASE + " (H2 " + c.getMetaData().getDatabaseProductVersion().split(" ")[0] + ")";
    }

    private void accept() {
        while (!closed) {
            try {
                Socket socket = listener.accept();
                Thread t = new Thread(() -> connection(socket), "stand-in session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    /** The first BE32 tells a start-up (8) from a cancel request (16). */
    private void connection(Socket socket) {
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int length = in.readInt();
            if (length == 8) {
                new Session(this, socket, nextPid.getAndIncrement()).run();
                return;
            }
            if (length == 16) {
                in.readInt(); // cancel code 80877102
                int pid = in.readInt();
                int key = in.readInt();
                Session session = sessions.get(pid);
                if (session != null) {
                    session.cancel(key);
                }
            }
            socket.close();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    void started(Session session) {
        sessions.put(session.pid, session);
    }

    void ended(Session session) {
        sessions.remove(session.pid);
    }

    /** An H2 connection to the named database; makes the driver's objects when this stand-in first opens it. */
    Connection openDatabase(String database) throws SQLException {
        String name = h2Name(database);
        synchronized (DATABASES_IN_USE) {
            if (closed) {
                throw new SQLException("the server is shutting down");
            }
            Connection c = h2(name);
            try (Statement s = c.createStatement()) {
                if (databases.add(name)) {
                    DATABASES_IN_USE.merge(name, 1, Integer::sum);
                    for (String sql : DRIVER_OBJECTS) {
                        s.execute(sql);
                    }
                }
                s.execute("SET SCHEMA_SEARCH_PATH public"); // _v_jdbc_feature and version() after SET SCHEMA
            }
            return c;
        }
    }

    /** H2 finds domains only in the current schema: the driver's "feature :: int1" needs it there too. */
    void prepareSchema(String database, String schema) throws SQLException {
        try (Connection c = h2(h2Name(database));
             Statement s = c.createStatement()) {
            s.execute("CREATE DOMAIN IF NOT EXISTS \"" + schema.replace("\"", "\"\"") + "\".int1 AS SMALLINT");
        }
    }

    /** Database names fold to lower case; an empty one means "system". */
    private static String h2Name(String database) {
        return database.isEmpty() ? "system" : database.toLowerCase(Locale.ROOT);
    }

    private Connection h2(String name) throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:" + name
                + ";MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1;BUILTIN_ALIAS_OVERRIDE=TRUE", user, "");
    }

    /** A key pair and certificate made with keytool in {@code folder}; the certificate exported as PEM. */
    private static SSLContext tlsContext(Path folder, Path pem) throws Exception {
        Path store = folder.resolve("standin.p12");
        String pass = HexFormat.of().formatHex(new SecureRandom().generateSeed(12));
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", pass, "-keypass", pass);
        keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", store.toString(), "-storepass", pass,
                "-file", pem.toString());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }
}
