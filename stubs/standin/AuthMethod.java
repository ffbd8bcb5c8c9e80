/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

import javax.security.auth.Subject;

import org.apache.commons.codec.digest.UnixCrypt;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;

/**
 * The authentication methods the stand-in can ask for, with their request codes: the password
 * methods, and Kerberos (code 7), whose longer exchange overrides {@link #authenticate}.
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
    },
    KRB5(7, false) {
        @Override
        String expected(String salt, String password) {
            throw new UnsupportedOperationException("Kerberos has no password answer");
        }

        /**
         * Accepts the client's GSS tokens with the server's keytab and sends each reply token as
         * 'R' 8 len token; the client's principal, without its realm, is the user it proves.
         */
        @Override
        String authenticate(Wire wire, StandInServer server, String user) throws IOException {
            wire.raw(new Wire.Body().i8('R').i32(7));
            wire.flush();
            GSSManager manager = GSSManager.getInstance();
            GSSContext context = null;
            try {
                GSSCredential credential = Subject.doAs(server.kerberos,
                        (PrivilegedExceptionAction<GSSCredential>) () -> manager.createCredential(null,
                                GSSCredential.INDEFINITE_LIFETIME, new Oid(KRB5_MECHANISM), GSSCredential.ACCEPT_ONLY));
                context = manager.createContext(credential);
                while (!context.isEstablished()) {
                    byte[] token = answer(wire);
                    byte[] reply = context.acceptSecContext(token, 0, token.length);
                    if (reply != null) {
                        wire.raw(new Wire.Body().i8('R').i32(8).i32(reply.length).bytes(reply));
                        wire.flush();
                    }
                }
                return context.getSrcName().toString().replaceFirst("@[^@]*$", "");
            } catch (GSSException | PrivilegedActionException e) {
                return null;
            } finally {
                if (context != null) {
                    try {
                        context.dispose();
                    } catch (GSSException ignored) {
                        // nothing to free
                    }
                }
            }
        }
    };

    /** Characters valid in a crypt salt, and printable for the others. */
    private static final String SALT_CHARS =
            "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The Kerberos 5 GSS-API mechanism. */
    private static final String KRB5_MECHANISM = "1.2.840.113554.1.2.2";

    private final int code;
    private final boolean salted;

    AuthMethod(int code, boolean salted) {
        this.code = code;
        this.salted = salted;
    }

    /** The value of the --auth option: password, crypt, md5, sha256 or krb5. */
    static AuthMethod named(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** The answer the client must give for this salt (null when unsalted) and password. */
    abstract String expected(String salt, String password);

    /** Sends the request 'R' code [salt], reads the answer; returns the user it proves, or null. */
    String authenticate(Wire wire, StandInServer server, String user) throws IOException {
        String salt = salted ? "" + pick() + pick() : null;
        Wire.Body request = new Wire.Body().i8('R').i32(code);
        if (salt != null) {
            request.bytes(salt.getBytes(StandardCharsets.US_ASCII));
        }
        wire.raw(request);
        wire.flush();
        byte[] answer = answer(wire);
        int end = 0;
        while (end < answer.length && answer[end] != 0) {
            end++;
        }
        return new String(answer, 0, end, StandardCharsets.UTF_8).equals(expected(salt, server.password)) ? user : null;
    }

    /** An authentication answer: BE32 length (counting itself), then the bytes. */
    private static byte[] answer(Wire wire) throws IOException {
        int length = wire.int32();
        if (length < 4 || length > 65536) {
            throw new IOException("bad authentication answer");
        }
        return wire.bytes(length - 4);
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
