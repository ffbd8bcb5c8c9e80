package org.cytevio.internal;

import java.sql.SQLException;

/**
 * Holds a data row.
 */
public class Row<T> {
    /**
     * The size is fixed by the constructor. Indexes are 0-based, and an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    private T[] data = null;

    /**
     * Constructor for {@link Row}
     *
     * @param colCount number of columns
     */
    public Row(int colCount) {
        data = (T[]) new Object[colCount];
    }

    /**
     * Add data to a index.
     *
     * @param index column index
     * @param _data value to store
     */
    public void addData(int index, T _data) throws SQLException {
        data[index] = _data;
    }

    /**
     * Gets data.
     *
     * @param index column index
     * @return the stored value
     * @throws SQLException
     */
    public T getData(int index) throws SQLException {
        return data[index];
    }
}
