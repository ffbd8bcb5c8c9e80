/*
 * Stand-in for the database server, for tests and local runs. It is not part of the driver.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HexFormat;

import org.h2.api.Interval;

/**
 * Sends an H2 result as the driver reads it: 'T', then binary rows ('X', 'Y'...) for a query
 * that reads a table and has only mapped column types, or text rows ('D'...) for anything else.
 */
final class Results {
    private static final LocalDateTime EPOCH = LocalDateTime.of(2000, 1, 1, 0, 0);
    private static final Charset LATIN9 = Charset.forName("ISO-8859-15");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** Bytes 0-1 of a binary record: the record length, which the driver skips. */
    private static final int SIZE_WORD_SIZE = 2;

    /** How a column travels: its NzType code for binary rows (0: text rows only), PG OID, fixed size. */
    enum Kind {
        BOOL(12, 16, 1), BYTEINT(13, 2500, 1), SMALLINT(19, 21, 2), INTEGER(3, 23, 4),
        BIGINT(20, 20, 8), FLOAT(4, 700, 4), DOUBLE(2, 701, 8), NUMERIC(7, 1700, 0),
        DATE(6, 1082, 4), TIME(8, 1083, 8), TIMESTAMP(9, 1184, 8), CHAR(15, 1042, 0),
        VARCHAR(16, 1043, 0), VARBINARY(23, 2568, 0), TIMETZ(0, 1266, 0), INTERVAL(10, 1186, 12),
        TEXT(0, 25, 0);

        final int nzType;
        final int oid;
        final int size;

        Kind(int nzType, int oid, int size) {
            this.nzType = nzType;
            this.oid = oid;
            this.size = size;
        }
    }

    private record Column(String name, Kind kind, int precision, int scale, int nullable) {
        static Column of(ResultSetMetaData md, int i) throws SQLException {
            int precision = md.getPrecision(i);
            return new Column(md.getColumnLabel(i), kind(md.getColumnType(i), md.getColumnTypeName(i), precision),
                    precision, md.getScale(i), md.isNullable(i));
        }

        private static Kind kind(int type, String typeName, int precision) {
            switch (type) {
                case Types.BOOLEAN: return Kind.BOOL;
                case Types.TINYINT: return Kind.BYTEINT;
                case Types.SMALLINT: return Kind.SMALLINT;
                case Types.INTEGER: return Kind.INTEGER;
                case Types.BIGINT: return Kind.BIGINT;
                case Types.REAL: return Kind.FLOAT;
                case Types.FLOAT:
                case Types.DOUBLE: return Kind.DOUBLE;
                case Types.NUMERIC:
                case Types.DECIMAL: return Kind.NUMERIC;
                case Types.DATE: return Kind.DATE;
                case Types.TIME: return Kind.TIME;
                case Types.TIMESTAMP: return Kind.TIMESTAMP;
                case Types.CHAR: return Kind.CHAR;
                case Types.VARCHAR: return Kind.VARCHAR;
                case Types.VARBINARY: return Kind.VARBINARY;
                case Types.TIME_WITH_TIMEZONE: return Kind.TIMETZ;
                default: return typeName.startsWith("INTERVAL") ? Kind.INTERVAL : Kind.TEXT;
            }
        }

        boolean binary() {
            return kind.nzType != 0 && (kind != Kind.NUMERIC || precision <= 38);
        }

        boolean fixed() {
            return kind != Kind.VARCHAR && kind != Kind.VARBINARY;
        }

        /** Bytes of a fixed field. */
        int width() {
            switch (kind) {
                case NUMERIC: return 4 * parts();
                case CHAR: return precision;
                default: return kind.size;
            }
        }

        int parts() {
            return precision <= 9 ? 1 : precision <= 18 ? 2 : 4;
        }

        int modifier() {
            switch (kind) {
                case CHAR:
                case VARCHAR:
                case VARBINARY: return 12 + Math.min(precision, Integer.MAX_VALUE - 12);
                case NUMERIC: return precision <= 127 ? 12 + (precision << 16 | scale) : -1;
                default: return -1;
            }
        }
    }

    private Results() {
    }

    /** Sends 'T' and, when {@code rows}, all the rows; the driver pulls them in batches. */
    static void send(Wire wire, int id, ResultSet rs, boolean rows, int pgMinor) throws SQLException, IOException {
        ResultSetMetaData md = rs.getMetaData();
        Column[] columns = new Column[md.getColumnCount()];
        boolean binary = columns.length > 0;
        boolean readsTable = false;
        for (int i = 0; i < columns.length; i++) {
            columns[i] = Column.of(md, i + 1);
            binary &= columns[i].binary();
            String table = md.getTableName(i + 1);
            String schema = md.getSchemaName(i + 1);
            readsTable |= table != null && !table.isEmpty()
                    && !"information_schema".equalsIgnoreCase(schema) && !"pg_catalog".equalsIgnoreCase(schema);
        }
        wire.send('T', id, rowDescription(columns));
        if (binary && readsTable) {
            int[] offsets = new int[columns.length];
            int end = layout(columns, offsets);
            wire.send('X', id, descriptor(columns, offsets, end, pgMinor));
            while (rows && rs.next()) {
                wire.send('Y', id, binaryRow(columns, offsets, end, rs));
            }
        } else {
            while (rows && rs.next()) {
                wire.send('D', id, textRow(columns, rs));
            }
        }
    }

    private static Wire.Body rowDescription(Column[] columns) {
        Wire.Body t = new Wire.Body().i16(columns.length);
        for (Column c : columns) {
            int nullFlag = c.nullable == ResultSetMetaData.columnNoNulls ? 1
                    : c.nullable == ResultSetMetaData.columnNullable ? 0 : 2;
            t.cstr(c.name).i32(c.kind.oid).i16(c.kind.size > 0 ? c.kind.size : -1).i32(c.modifier()).i8(nullFlag);
        }
        return t;
    }

    /**
     * Record layout: size word, null bitmap (bit set = NULL), the fixed fields in column order,
     * then the variable fields. Fills the offset of each fixed field, or the index of each
     * variable one, and returns where the variable area starts.
     */
    private static int layout(Column[] columns, int[] offsets) {
        int at = SIZE_WORD_SIZE + (columns.length + 7) / 8;
        int varying = 0;
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].fixed()) {
                offsets[i] = at;
                at += columns[i].width();
            } else {
                offsets[i] = varying++;
            }
        }
        return at;
    }

    private static Wire.Body descriptor(Column[] columns, int[] offsets, int fixedEnd, int pgMinor) {
        int varying = (int) Arrays.stream(columns).filter(c -> !c.fixed()).count();
        Wire.Body x = new Wire.Body().i32(1).i32(1).i32(1).i32(SIZE_WORD_SIZE)
                .i32(columns.length - varying).i32(varying).i32(fixedEnd).i32(fixedEnd + 2 * varying)
                .i32(columns.length);
        for (int i = 0; i < columns.length; i++) {
            Column c = columns[i];
            int size = c.kind == Kind.NUMERIC ? c.precision << 8 | c.scale : c.fixed() ? c.width() : c.precision;
            int trueSize = c.fixed() ? c.width() : c.precision;
            x.i32(c.kind.nzType).i32(size).i32(trueSize).i32(offsets[i]).i32(i).i32(i)
                    .i32(c.nullable == ResultSetMetaData.columnNoNulls ? 0 : 1).i32(c.fixed() ? c.width() : 0).i32(i);
        }
        // DateStyle, EuroDates and the database charset always go out as 1, 0 and 0, and
        // EnableTime24 below as 0. A SET DATESTYLE is only stored in the session and never reaches
        // this descriptor, whereas a real server describes the session's actual settings.
        x.i32(1).i32(0).i32(0); // DateStyle, EuroDates, dbCharset
        if (pgMinor >= 5) {
            x.i32(0); // EnableTime24: no rounding of timestamps
        }
        return x;
    }

    private static Wire.Body binaryRow(Column[] columns, int[] offsets, int fixedEnd, ResultSet rs)
            throws SQLException {
        ByteBuffer fixed = ByteBuffer.allocate(fixedEnd).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream varying = new ByteArrayOutputStream();
        for (int i = 0; i < columns.length; i++) {
            Column c = columns[i];
            int at = offsets[i];
            Object v = rs.getObject(i + 1);
            if (v == null) {
                fixed.put(SIZE_WORD_SIZE + i / 8, (byte) (fixed.get(SIZE_WORD_SIZE + i / 8) | 1 << (i & 7)));
                if (!c.fixed()) {
                    varField(varying, new byte[0]);
                }
                continue;
            }
            switch (c.kind) {
                case BOOL: fixed.put(at, (byte) ((Boolean) v ? 1 : 0)); break;
                case BYTEINT: fixed.put(at, ((Number) v).byteValue()); break;
                case SMALLINT: fixed.putShort(at, ((Number) v).shortValue()); break;
                case INTEGER: fixed.putInt(at, ((Number) v).intValue()); break;
                case BIGINT: fixed.putLong(at, ((Number) v).longValue()); break;
                case FLOAT: fixed.putFloat(at, ((Number) v).floatValue()); break;
                case DOUBLE: fixed.putDouble(at, ((Number) v).doubleValue()); break;
                case NUMERIC: {
                    // The unscaled value in 32 x parts bits, most significant word first.
                    BigInteger unscaled = ((BigDecimal) v).setScale(c.scale, RoundingMode.HALF_UP).unscaledValue();
                    for (int k = 0, parts = c.parts(); k < parts; k++) {
                        fixed.putInt(at + 4 * k, unscaled.shiftRight(32 * (parts - 1 - k)).intValue());
                    }
                    break;
                }
                case DATE:
                    fixed.putInt(at, (int) ChronoUnit.DAYS.between(EPOCH.toLocalDate(), rs.getObject(i + 1, LocalDate.class)));
                    break;
                case TIME: fixed.putLong(at, rs.getObject(i + 1, LocalTime.class).toNanoOfDay() / 1000); break;
                case TIMESTAMP:
                    fixed.putLong(at, ChronoUnit.MICROS.between(EPOCH, rs.getObject(i + 1, LocalDateTime.class)));
                    break;
                case CHAR: {
                    // Character fields in binary rows are always encoded as ISO-8859-15, and text
                    // rows below as UTF-8, whatever NZ_ENCODING the session has set. This stub
                    // never reads that setting; a real server encodes by its database character
                    // set.
                    byte[] text = v.toString().getBytes(LATIN9);
                    byte[] padded = new byte[c.width()];
                    Arrays.fill(padded, (byte) ' ');
                    System.arraycopy(text, 0, padded, 0, Math.min(text.length, padded.length));
                    fixed.put(at, padded);
                    break;
                }
                case INTERVAL: {
                    // Microseconds, then months: a year-month interval has no time part, a day-time one no months.
                    boolean months = ((Interval) v).getQualifier().isYearMonth();
                    fixed.putLong(at, months ? 0 : rs.getObject(i + 1, Duration.class).toNanos() / 1000);
                    fixed.putInt(at + 8, months ? (int) rs.getObject(i + 1, Period.class).toTotalMonths() : 0);
                    break;
                }
                case VARCHAR: varField(varying, v.toString().getBytes(LATIN9)); break;
                case VARBINARY: varField(varying, (byte[]) v); break;
                default: throw new IllegalStateException(c.kind.name());
            }
        }
        int length = fixedEnd + varying.size();
        fixed.putShort(0, (short) length);
        return new Wire.Body().i32(length).bytes(fixed.array()).bytes(varying.toByteArray());
    }

    /** LE16 length that counts itself, the bytes, and a pad byte to an even length. */
    private static void varField(ByteArrayOutputStream out, byte[] value) throws SQLException {
        int length = 2 + value.length;
        if (length > 0xffff) {
            throw new SQLException("value of " + value.length + " bytes is too long for a binary row");
        }
        out.write(length);
        out.write(length >> 8);
        out.write(value, 0, value.length);
        if ((length & 1) != 0) {
            out.write(0);
        }
    }

    /** MSB-first bitmap (bit set = present), then BE32 (4 + length) and the text of each present value. */
    private static Wire.Body textRow(Column[] columns, ResultSet rs) throws SQLException {
        byte[] bitmap = new byte[(columns.length + 7) / 8];
        Wire.Body values = new Wire.Body();
        for (int i = 0; i < columns.length; i++) {
            String text = text(columns[i].kind, rs, i + 1);
            if (text != null) {
                bitmap[i / 8] |= 0x80 >>> (i % 8);
                byte[] b = text.getBytes(StandardCharsets.UTF_8);
                values.i32(4 + b.length).bytes(b);
            }
        }
        return new Wire.Body().bytes(bitmap).bytes(values.toByteArray());
    }

    /** The text forms the driver parses (t/f, plain decimals, ISO dates, X'..' bytes). */
    private static String text(Kind kind, ResultSet rs, int i) throws SQLException {
        if (rs.getObject(i) == null) {
            return null;
        }
        switch (kind) {
            case BOOL: return rs.getBoolean(i) ? "t" : "f";
            case NUMERIC: return rs.getBigDecimal(i).toPlainString();
            case DATE: return rs.getObject(i, LocalDate.class).toString();
            case TIME: return rs.getObject(i, LocalTime.class).format(TIME);
            case TIMESTAMP: return Timestamp.valueOf(rs.getObject(i, LocalDateTime.class)).toString();
            case VARBINARY: return "X'" + HexFormat.of().withUpperCase().formatHex(rs.getBytes(i)) + "'";
            default: return rs.getString(i);
        }
    }
}
