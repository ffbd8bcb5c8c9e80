/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * The password methods the stand-in can ask for, with their request codes. A method with a longer
 * exchange (Kerberos, code 7) would be one more constant that overrides {@link #authenticate}.
 */
enum AuthMethod {
    PASSWORD(3, false) {
        @Override
        String expected(String salt, String password) {
            return password;
        }
    },
    CRYPT(4, true) {
        @Override
        String expected(String salt, String password) {
            return UnixCrypt.crypt(password, salt);
        }
    },
    MD5(5, true) {
        @Override
        String expected(String salt, String password) {
            return digest("MD5", salt, password);
        }
    },
    SHA256(6, true) {
        @Override
        String expected(String salt, String password) {
            return digest("SHA-256", salt, password);
        }
    };

    /** Characters valid in a crypt salt, and printable for the others. */
    private static final String SALT_CHARS =
            "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int code;
    private final boolean salted;

    AuthMethod(int code, boolean salted) {
        this.code = code;
        this.salted = salted;
    }

    /** The value of the --auth option: password, crypt, md5 or sha256. */
    static AuthMethod named(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** The answer the client must give for this salt (null when unsalted) and password. */
    abstract String expected(String salt, String password);

    /** Sends the request 'R' code [salt], reads the answer and says whether it proves the password. */
    boolean authenticate(Wire wire, String password) throws IOException {
        String salt = salted ? "" + pick() + pick() : null;
        Wire.Body request = new Wire.Body().i8('R').i32(code);
        if (salt != null) {
            request.bytes(salt.getBytes(StandardCharsets.US_ASCII));
        }
        wire.raw(request);
        wire.flush();
        int length = wire.int32();
        if (length < 5 || length > 65536) {
            throw new IOException("bad authentication answer");
        }
        byte[] answer = wire.bytes(length - 4);
        int end = 0;
        while (end < answer.length && answer[end] != 0) {
            end++;
        }
        return new String(answer, 0, end, StandardCharsets.UTF_8).equals(expected(salt, password));
    }

    private static char pick() {
        return SALT_CHARS.charAt(RANDOM.nextInt(SALT_CHARS.length()));
    }

    /** Base64 of the hash of the salt bytes then the password bytes, cut at the first '='. */
    private static String digest(String algorithm, String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            md.update(password.getBytes(StandardCharsets.UTF_8));
            String b64 = Base64.getEncoder().encodeToString(md.digest());
            int cut = b64.indexOf('=');
            return cut < 0 ? b64 : b64.substring(0, cut);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
