/*
 * Signs in through the driver with Kerberos against an in-process Kerby KDC, with StandInServer
 * acting as the service that accepts the tickets. Setup runs once and in a fixed order. It starts
 * the KDC, creates the user and service principals, and exports the service key to a keytab. It
 * then writes the client krb5 and JAAS files, points the JVM at them, and finally starts the
 * server with that keytab. The URL names the JAAS entry the driver logs in with. One test runs a
 * query as alice, and the other expects a wrong password to fail with SQLState 08001.
 */
package org.cytevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.security.auth.login.Configuration;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.apache.kerby.util.NetworkUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Kerberos sign-in (request 7) through the driver, with an embedded KDC and the stand-in as the service. */
class KerberosTest {
    private static final String REALM = "EXAMPLE.COM";

    /**
     * Static, so the KDC work directory, keytab and config files last for the whole class,
     * matching the one-time setup.
     */
    @TempDir
    static Path dir;
    private static SimpleKdcServer kdc;
    private static StandInServer server;

    @BeforeAll
    static void startKdcAndServer() throws Exception {
        kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcRealm(REALM);
        kdc.setKdcHost("127.0.0.1");
        kdc.setAllowUdp(false);
        // TCP only on a free port; the client krb5.conf below lists just this TCP kdc entry, and
        // udp_preference_limit = 1 makes the client use TCP.
        kdc.setKdcTcpPort(NetworkUtil.getServerPort());
        kdc.init();
        kdc.start();
        // The driver asks for cytevio@<canonical name of the host>.
        String host = InetAddress.getByName("localhost").getCanonicalHostName().toLowerCase(Locale.ROOT);
        String service = "cytevio/" + host;
        kdc.createPrincipal("alice", "alice-pw");
        Path keytab = dir.resolve("cytevio.keytab");
        // The service principal is created without a password, and its keys are exported to the
        // keytab that the server reads.
        kdc.createPrincipal(service);
        kdc.exportPrincipal(service, keytab.toFile());

        // Kerby's init() points java.security.krb5.conf at a file of its own; these replace it. The JDK
        // keeps both configurations once read: refreshKrb5Config and refresh() reread them whatever ran first.
        Path krb5 = Files.writeString(dir.resolve("client-krb5.conf"), "[libdefaults]\n"
                + " default_realm = " + REALM + "\n udp_preference_limit = 1\n dns_canonicalize_hostname = false\n"
                + "[realms]\n " + REALM + " = {\n  kdc = 127.0.0.1:" + kdc.getKdcTcpPort() + "\n }\n");
        // The entry name CytevioClient must match krbLoginModule in url(), and refreshKrb5Config
        // makes the login module reread the krb5 file written above.
        Path jaas = Files.writeString(dir.resolve("jaas.conf"), "CytevioClient {\n"
                + " com.sun.security.auth.module.Krb5LoginModule required refreshKrb5Config=true;\n};\n");
        System.setProperty("java.security.krb5.conf", krb5.toString());
        System.setProperty("java.security.auth.login.config", jaas.toString());
        Configuration.getConfiguration().refresh();

        // The server admits user alice and accepts krb5 tickets for the exported service
        // principal, qualified by the realm.
        server = StandInServer.start("--port", "0", "--user", "alice", "--auth", "krb5",
                "--keytab", keytab.toString(), "--principal", service + "@" + REALM);
    }

    @AfterAll
    static void stop() throws Exception {
        // The null checks let teardown run when setup stopped before the server or the KDC was
        // created, without adding a second error.
        if (server != null) {
            server.close();
        }
        if (kdc != null) {
            kdc.stop();
        }
    }

    private static String url() {
        return "jdbc:cytevio://localhost:" + server.getPort() + "/system;krbLoginModule=CytevioClient";
    }

    @Test
    void signsInWithKerberosAndRunsAQuery() throws Exception {
        // alice signs in with her KDC password, and current_user confirms that this identity is
        // the one that reached the server.
        try (Connection c = DriverManager.getConnection(url(), "alice", "alice-pw");
             ResultSet rs = c.createStatement().executeQuery("select current_user, 6 * 7")) {
            assertTrue(rs.next());
            assertEquals("alice", rs.getString(1));
            assertEquals(42, rs.getInt(2));
        }
    }

    @Test
    void wrongPasswordFails() {
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url(), "alice", "wrong"));
        // A wrong Kerberos password surfaces as SQLState 08001, the client could-not-connect
        // class.
        assertEquals("08001", e.getSQLState());
    }
}
