/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Reads and writes the bytes of the driver's wire protocol on one connection. */
final class Wire {
    private InputStream in;
    private final OutputStream out;

    /** Input stays unbuffered until the start-up is over, so no byte of a TLS handshake is read ahead. */
    Wire(Socket socket) throws IOException {
        in = socket.getInputStream();
        out = new BufferedOutputStream(socket.getOutputStream(), 8192);
    }

    void bufferInput() {
        in = new BufferedInputStream(in, 8192);
    }

    /** One byte, or -1 at the end of the stream. */
    int read() throws IOException {
        return in.read();
    }

    int int32() throws IOException {
        byte[] b = bytes(4);
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    int int16() throws IOException {
        byte[] b = bytes(2);
        return (b[0] & 0xff) << 8 | (b[1] & 0xff);
    }

    byte[] bytes(int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length < n) {
            throw new EOFException();
        }
        return b;
    }

    /** Bytes up to a 0x00, as UTF-8. */
    String cstr() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != 0; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** A start-up or authentication reply: bytes with no header. */
    void raw(Body body) throws IOException {
        body.writeTo(out);
    }

    /** A message after authentication: type, BE32 id, BE32 body length, body. */
    void send(char type, int id, Body body) throws IOException {
        out.write(type);
        new Body().i32(id).i32(body.size()).writeTo(out);
        body.writeTo(out);
    }

    void flush() throws IOException {
        out.flush();
    }

    /** A message body under construction; integers big-endian unless written with {@link #le}. */
    static final class Body extends ByteArrayOutputStream {
        Body i8(int v) {
            write(v);
            return this;
        }

        Body i16(int v) {
            return i8(v >> 8).i8(v);
        }

        Body i32(int v) {
            return i16(v >> 16).i16(v);
        }

        Body cstr(String s) {
            return bytes(s.getBytes(StandardCharsets.UTF_8)).i8(0);
        }

        Body bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }
}
