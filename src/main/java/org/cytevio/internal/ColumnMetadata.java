package org.cytevio.internal;

/**
 * This class contain the meta data for a column in the resultset. All meta
 * information for a column is packed heere. Column meta data is same for all
 * rows in a rowset.
 * 
 * 
 */
public class ColumnMetadata {

	/**
	 * returns fixed size for the column in bytes, -1 if the column is of
	 * variable length type or its not set yet.
	 * 
	 * @return
	 */
	public int getFixedSize() {
		// The field has no initializer, so before setFixedSize is called this returns 0; -1
		// appears only when a caller sets it.
		return fixedSize;
	}

	/**
	 * returns position of the column in the record as read from the binary
	 * data,
	 * 
	 * @return
	 */
	public int getLogField() {
		return logField;
	}

	/**
	 * Returns 1 if the column is nullable, 0 for not nullable, -1 if this
	 * information could not be retrieved.
	 * 
	 * @return
	 */
	public int getNullAllowed() {
		// Before setNullAllowed is called this returns the int default 0, which reads as not
		// nullable rather than as unknown (-1).
		return nullAllowed;
	}

	/**
	 * Returns offset of the column in the record. This is byte offset in the
	 * record at which the raw data for the column occurs.
	 * 
	 * @return
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Returns position of the column in the record as stored in the binary
	 * data. The columns can be stored in any order in the binary data, this
	 * value indicates position of the column in the binary data, for columnar
	 * data, this is same as field as in logfield.
	 * 
	 * @return
	 */
	public int getPhysField() {
		return physField;
	}

	/**
	 * Returns size of this column. 0 is returned for variable length column.
	 * 
	 * @return
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns field number as it was directly sent from Spring without
	 * conversion.
	 * 
	 * @return
	 */
	public int getSpringField() {
		return springField;
	}

	/**
	 * Return true size of column.
	 * 
	 * @return
	 */
	public int getTrueSize() {
		return trueSize;
	}

	/**
	 * Type of the column.
	 * 
	 * @return
	 */
	public NzType getType() {
		return type;
	}

	/** Represents column name */
	private String name;

	/**
	 * Represents fixed size for the column in bytes, -1 if the column is of
	 * variable length type or its not set yet.
	 */
	private int fixedSize;

	/**
	 * Represents position of the column in the record as read from the binary
	 * data,
	 */
	private int logField;

	/**
	 * Represents 1 if the column is nullable, 0 for not nullable, -1 if this
	 * information could not be retrieved.
	 */
	private int nullAllowed;

	/**
	 * Represents offset of the column in the record. This is byte offset in the
	 * record at which the raw data for the column occurs.
	 */
	private int offset;

	/**
	 * Represents position of the column in the record as stored in the binary
	 * data. The columns can be stored in any order in the binary data, this
	 * value indicates position of the column in the binary data, for columnar
	 * data, this is same as field as in logfield.
	 */
	private int physField;

	/**
	 * Represents size of this column. 0 is returned for variable length column.
	 */
	private int size;

	/**
	 * Represents field number as it was directly sent from Spring without
	 * conversion.
	 */
	private int springField;

	/**
	 * Represents true size of column.
	 */
	private int trueSize;

	/**
	 * Represents type of the column.
	 */
	private NzType type;

	/**
	 * Represents original length as retrieved from the JDBC API.
	 */
	private int length;

	/**
	 * Represents the original modifier value coming from the sql metadata, used
	 * in extra_type_info. This is only for precision and scale at this time.
	 */
	private int modifier;

	/** Represents PgType of the column. */
	private PgType pgType;

	/**
	 * Returns column name for this column.
	 * 
	 * @return
	 */
	public String getName() {
		// Returns null until setName has been called.
		return name;
	}

	/**
	 * Sets column name for this column in the metadata.
	 * 
	 * @param name
	 *            : the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets fixed size for the column packed in this class.
	 * 
	 * @param fixedSize
	 *            : the fixedSize to set
	 */
	public void setFixedSize(int fixedSize) {
		this.fixedSize = fixedSize;
	}

	/**
	 * Sets logField for the column packed in this class
	 * 
	 * @param logField
	 *            : the logField to set
	 */
	public void setLogField(int logField) {
		this.logField = logField;
	}

	/**
	 * Sets nullAllowed for the column packed in this class.
	 * 
	 * @param nullAllowed
	 *            : the nullAllowed to set
	 */
	public void setNullAllowed(int nullAllowed) {
		this.nullAllowed = nullAllowed;
	}

	/**
	 * Sets offset for the column packed in this class
	 * 
	 * @param offset
	 *            : the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Sets physField for the column packed in this class
	 * 
	 * @param physField
	 *            : the physField to set
	 */
	public void setPhysField(int physField) {
		this.physField = physField;
	}

	/**
	 * @param size
	 *            : the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @param springField
	 *            : the springField to set
	 */
	public void setSpringField(int springField) {
		this.springField = springField;
	}

	/**
	 * @param trueSize
	 *            : the trueSize to set
	 */
	public void setTrueSize(int trueSize) {
		this.trueSize = trueSize;
	}

	/**
	 * @param type
	 *            : the type to set
	 */
	public void setType(NzType type) {
		this.type = type;
	}

	/**
	 * Holds the length exactly as passed to setLength; no relation to size or trueSize is enforced
	 * here.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getModifier() {
		return modifier;
	}

	/**
	 * Stored unchanged; per the field note, only precision and scale are carried in this value.
	 */
	public void setModifier(int modifier) {
		this.modifier = modifier;
	}

	/**
	 * Returns null only when setPgType was never called; after any call, including one with null,
	 * the result is non-null.
	 */
	public PgType getPgType() {
		return pgType;
	}

	/**
	 * @param pgType
	 *            : the pgType to set
	 */
	public void setPgType(PgType pgType) {
		// Null is replaced by PG_UNKNOWN, so once set, readers can switch on the type without a
		// null test.
		this.pgType = (pgType == null) ? PgType.PG_UNKNOWN : pgType;
	}
}
