/*
 * Declares the logging contract that the text and HTML loggers implement, together with platform
 * constants read from system properties when the interface is initialized and a do-nothing
 * instance.
 */
package org.cytevio.logging;

public interface Logger {

    public static final String JRE_VERSION = System.getProperty("java.runtime.version");
    public static final String MACHINE_ARCH = System.getProperty("os.arch");
    public static final String OS_VERSION = System.getProperty("os.version");
    /**
     * Lower-cased so the startsWith("windows") checks here and in BaseLogger match however os.name
     * capitalizes the name.
     */
    public static final String OS =  System.getProperty("os.name").toLowerCase();

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");


    /**
     * Same choice BaseLogger makes for its default directory: c: on Windows, /tmp elsewhere.
     */
    public static final String defaultPath = Logger.OS.startsWith("windows") ? "c:" : "/tmp";

    // No-op logger, used when no real logger is instantiated.
    public static final Logger TEMP_LOGGER = new Logger() {
            // Every method of TEMP_LOGGER ignores its call, so code can log unconditionally;
            // LoggerFactory returns it for OFF, null or unknown settings.
            public void init() {}

            public void close() {}

            public void entry(Class klass, String method) {}

        public void entry(Class klass, String method, Object... params) {}

            public void debug(Class klass, String method, Object message) {}

            public void info(Class klass, String method, Object message) {}

            public void fatal(Class klass, String method, Object message) {}

            public void fatal(Class klass, String method, Throwable throwable) {}

            public void exit(Class klass, String method) {}

            public void exit(Class klass, String method, Object returnParam) {}
    };

    /**
     * BaseLogger calls this from its constructor once the file name is set.
     */
    void init();

    void entry(Class klass, String method);
    
    void entry(Class klass, String method, Object... params);

    void debug(Class klass, String method,  Object message);

    void info(Class klass, String method, Object message);

    void fatal(Class klass, String method, Object message);

    void fatal(Class klass, String method, Throwable throwable);

    void exit(Class klass, String method);

    void exit(Class klass, String method, Object returnParam);

    void close();
}
