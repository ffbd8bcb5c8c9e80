/*
 * Saves a named data source into nzjdbc.ini through one class loader, then connects by that name
 * and removes it through a second one. Both loaders load a copy of target/nzjdbc.jar from a
 * temporary folder, with the platform class loader as parent. As a result Driver and NzDatasource
 * come from the copied jar, and the test must reach them by reflection. The first loader has to
 * save before the second loader loads its driver, because that load is when the file is read.
 */
package org.cytevio.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Named DSNs with the driver loaded from a private copy of the packaged jar, so the nzjdbc.ini
 * beside it belongs to the test. Each class loader reads the file once, when it loads the driver.
 */
class NamedDsnIT {

    /**
     * JUnit gives each test a fresh empty folder, which holds the jar copy and the ini file beside
     * it.
     */
    @TempDir
    Path folder;

    /**
     * With the platform class loader as parent, classes on the test classpath are not seen, so
     * each loader has its own driver classes and its own static state.
     */
    private URLClassLoader loader() throws Exception {
        return new URLClassLoader(new URL[] {folder.resolve("nzjdbc.jar").toUri().toURL()},
                ClassLoader.getPlatformClassLoader());
    }

    @Test
    void savedDsnConnectsAndIsRemovedAgain() throws Exception {
        Files.copy(Path.of("target", "nzjdbc.jar"), folder.resolve("nzjdbc.jar"));
        Path ini = folder.resolve("nzjdbc.ini");
        try (StandInServer server = StandInServer.start("--port", "0")) {
            try (URLClassLoader loader = loader()) {
                // Passing true runs Driver's static initialisation, which is when this loader
                // reads nzjdbc.ini.
                Class<?> driver = Class.forName("org.cytevio.Driver", true, loader);
                Class<?> type = loader.loadClass("org.cytevio.datasource.NzDatasource");
                // The String constructor takes the DSN name, which becomes the ini section
                // "[standin]".
                Object ds = type.getConstructor(String.class).newInstance("standin");
                type.getMethod("setHost", String.class).invoke(ds, "localhost");
                type.getMethod("setPort", int.class).invoke(ds, server.getPort());
                type.getMethod("setDatabase", String.class).invoke(ds, "dsndb");
                type.getMethod("setUser", String.class).invoke(ds, "admin");
                type.getMethod("setPassword", String.class).invoke(ds, "password");
                // The cast to Object passes null as the one argument instead of as a null varargs
                // array.
                type.getMethod("setCurrentSchema", String.class).invoke(ds, (Object) null); // unset
                // addDatasource and save are static, so they are invoked with a null target; save
                // writes the file that the assertion then reads.
                driver.getMethod("addDatasource", type).invoke(null, ds);
                driver.getMethod("save").invoke(null);
                assertTrue(Files.readString(ini).contains("[standin]"), Files.readString(ini));
            }
            // A fresh class loader reads the DSN back from the file.
            try (URLClassLoader loader = loader()) {
                Class<?> driverClass = Class.forName("org.cytevio.Driver", true, loader);
                Driver driver = (Driver) driverClass.getConstructor().newInstance();
                // The URL gives only the DSN name and the properties are empty, so the host, port,
                // database and user can come only from the saved section.
                try (Connection c = driver.connect("jdbc:cytevio://dsn=standin", new Properties());
                     ResultSet rs = c.createStatement().executeQuery("select current_user, current_catalog")) {
                    assertTrue(rs.next());
                    // Both values are lower-cased before the comparison, so upper-case names from
                    // the server still match.
                    assertEquals("admin", rs.getString(1).toLowerCase());
                    assertEquals("dsndb", rs.getString(2).toLowerCase());
                }
                // Removing the name and saving again writes the file without the section.
                driverClass.getMethod("removeDatasource", String.class).invoke(null, "standin");
                driverClass.getMethod("save").invoke(null);
                assertFalse(Files.readString(ini).contains("[standin]"), Files.readString(ini));
            }
        }
    }
}
