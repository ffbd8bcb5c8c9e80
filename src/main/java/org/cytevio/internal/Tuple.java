/*
 * Wraps a two-dimensional byte array in a public final field, stored without copying.
 */
package org.cytevio.internal;

public class Tuple {
    public final byte[][] data;

    public Tuple(byte[][] _data) {
        data = _data;
    }
}
