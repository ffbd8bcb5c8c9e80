/*
 * Splits a SQL string at its '?' parameter markers so bound values can be spliced back in, and
 * builds a second, prepared form of the text in which the markers are dropped and LIMIT/OFFSET
 * operands can become 0. parse() scans the text once, skipping quotes, comments and brace escape
 * sequences, and picks the QueryType from the first word, refining it from LIMIT, OFFSET, VALUES
 * and a following statement after a semicolon. setParameter and setParamBinary need parse to have
 * run first. toNativeString then joins the text pieces with the bound values, while addBatch
 * copies the current values into batch rows. toPreparedQuery wraps the prepared text in a query
 * object that reports this query's type.
 */
package org.cytevio.internal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cytevio.error.ErrorCode;
import org.cytevio.error.NzSQLException;

/**
 * Holds the parse results and the bound values for one SQL string; the parameter, binary-flag and
 * max-length arrays are created by parse, so it must run before values are set or batched.
 */
public class NzPreparedQuery extends NzQuery {

    protected final String query;

    /**
     * Text pieces in order; when rebuilt, piece i is followed by parameter i, so "a ? b" gives ["a
     * ", " b"] and one parameter. A query ending in a marker leaves no trailing piece, so the size
     * can equal the marker count.
     */
    protected final ArrayList<String> nativeQueryTokens;

    /**
     * The '?' characters themselves are never copied into this text.
     */
    protected final StringBuilder preparedQuery; // string for the run time query after replacing the limit and offset values 

    /**
     * Set at the start of the first parse, so later calls skip the scan but still apply the INSERT
     * check.
     */
    protected boolean parsed;

    /**
     * Stays null until the first word is seen; parse falls back to OTHER when no word was found.
     */
    protected QueryType type;

    /**
     * Counts '?' markers outside quotes, comments and escapes; it sizes params, paramBinary and
     * maxParamLength.
     */
    protected int numberOfParams;

    /**
     * Bound values by zero-based position; a null entry means unset, which toNativeString rejects.
     */
    protected String[] params;

    /**
     * Null until parse sizes it; setParamBinary ignores calls while it is null.
     */
    protected int[] paramBinary;

    /**
     * Each row is a separate array filled by addBatch, so later setParameter calls do not change
     * stored rows.
     */
    protected final Vector<String[]> batch;
    
    // Flag to put a zero value in place of a parameter marker that follows LIMIT or OFFSET
    protected boolean shouldAddZero = false;

    /**
     * Set when VALUES appears as its own word; parse reports an INSERT without it as OTHER.
     */
    boolean isValuesClause = false;

    //Keep maximum length of data for any column in the batch.
    protected int[] maxParamLength;

    /**
     * Only stores the text; nothing is scanned until parse runs.
     */
    public NzPreparedQuery(String query) {
        super();
        this.query = query;
        this.nativeQueryTokens = new ArrayList<>();
        this.preparedQuery = new StringBuilder();
        this.batch = new Vector<String[]>();
        this.paramBinary = null;
    }

    /*
     * @see NzQuery#parse()
     */
    @Override
    public NzQuery parse() throws ParseException {
        // A null query fails before parsed is set, so a later call with the same instance fails
        // again.
        if (query == null) {
            throw new ParseException("Query can not be NULL");
        }

        // Only the first call scans; the INSERT/VALUES check after this block runs on every call.
        if(!parsed) {
            // The flag decides whether LIMIT operands keep their value or become 0 in the prepared
            // text.
            boolean analyzeFlg = getAnalyzeFlg();

            parsed = true;
            int index = 0;
            char c = 0;
            final int length = query.length();
            char next = 0;
            StringBuilder buffer = new StringBuilder();

            StringBuilder token = new StringBuilder(); //Actual query
            StringBuilder pToken = new StringBuilder(); // prepared Query with limit
            StringBuilder leadingComments = new StringBuilder(); // this will have comment that comes before the actual statement or with clause.
            char[] limitCharArr = new char[]{'L', 'I', 'M', 'I', 'T'};
            char[] offsetCharArr = new char[]{'O', 'F', 'F', 'S', 'E', 'T'};
            boolean mayBeBatch = false;
            // Each character is copied to token and pToken unless a case handles it; every '?'
            // flushes both into the lists, so they only hold text since the last marker.
            while (index < length) {
                c = query.charAt(index++);
                // a semicolon was seen before; if more text follows it, the query is a batch
                if (mayBeBatch) {
                    // Scans ahead past whitespace; running off the end means nothing follows, so
                    // the type is left unchanged and the semicolon is not added to pToken.
                    int k = index;
                    boolean moreStatements = true;
                    do {
                        if (k >= query.length()) {
                            moreStatements = false;
                            break;
                        }
                        next = query.charAt(k++);
                    } while (next == ' ' || next == '\t' || next == '\n' || next == '\r');
                    if (moreStatements) {
                        type = QueryType.BATCH;
                        mayBeBatch = false;
                        // Keep this semicolon in the prepared query
                        pToken.append(';');
                    }
                }

                switch (c) {

                    // A lone '-' is copied like any character; a "--" comment is copied whole, so
                    // a '?' or quote inside it is not treated as a marker or literal.
                    case '-':
                        token.append(c);
                        pToken.append(c);
                        if (index != query.length()) {
                            index = parseSingleLineComment(token, pToken, index);
                        }
                        break;
                    case '/':
                        // Before the type is known, a slash and any block comment go into leadingComments
                        // so they do not become part of the first word used to pick the type.
                        if (type == null) {
                            leadingComments.append(c);
                        } else {
                            token.append(c);
                            pToken.append(c);
                        }
                        if (index != query.length()) {
                            if (type == null) {
                                index = parseMultiLineComment(index, leadingComments);
                            } else {
                                index = parseMultiLineComment(token, pToken, index);
                            }
                        }
                        break;
                    // Literal text is copied through the next matching quote without
                    // interpretation, so markers and keywords inside it are ignored; a doubled
                    // quote simply closes and reopens. An unterminated literal copies to the end
                    // of the query.
                    case '"':
                    case '\'':
                        final char quote = c;
                        token.append(c);
                        pToken.append(c);
                        while (index < query.length()) {
                            c = query.charAt(index++);
                            token.append(c);
                            pToken.append(c);
                            if (c == quote) {

                                break;
                            }
                        }
                        break;

                    case '\n':
                    case ' ':
                    case '\t':
                    case '\f':
                    case '\r':
                        // The type is chosen at the first whitespace: for "SELECT * FROM t" token
                        // holds "SELECT" at the first space, which is passed to QueryType.getType.
                        if (type == null) {
                            // a "--" comment line before the first word is left out
                            String firstWord = token.substring(token.lastIndexOf("\n") + 1).trim().toUpperCase();
                            if ((firstWord != null) && (firstWord.length() != 0)) {
                                this.type = QueryType.getType(firstWord.toUpperCase());
                            }
                        }
                        token.append(c);
                        pToken.append(c);
                        break;
                    // Flushes the pieces and counts the parameter; the '?' itself is written to
                    // neither builder.
                    case '?':
                        processParameterMarker(token, pToken);
                        break;

                    case 'l':
                    case 'L':
                        token.append(c);
                        pToken.append(c);
                        // LIMIT is only examined once the type is SELECT or WITH.
                        if (type != QueryType.SELECT && type != QueryType.WITH) {
                            break;
                        }
                        boolean isLimitKeyWord = false;
                        // index already points after the 'l', so index - 2 is the character before
                        // it and index + 4 the one after a full "LIMIT"; in "t limit 5" both are
                        // spaces, so the word counts as the keyword.
                        int indexBeforeLimit = index - 2;
                        int indexAfterLimit = index + limitCharArr.length - 1;
                        if ((indexBeforeLimit < 0 || Character.isWhitespace(query.charAt(indexBeforeLimit)))) {
                            isLimitKeyWord = (query.regionMatches(true, index - 1, new String(limitCharArr), 0,
                                    limitCharArr.length) && Character.isWhitespace(query.charAt(indexAfterLimit)));
                        }
                        if (!isLimitKeyWord) {
                            break;
                        }
                        // Copies the rest of the keyword and the whitespace after it unchanged;
                        // parseLimitClause then handles the operands.
                        clearBuffer(buffer);
                        next = query.charAt(index++);

                        while (isLimitKeyWord && !Character.isWhitespace(next)) {
                            buffer.append(next);
                            next = query.charAt(index++);
                        }
                        buffer.append(next);
                        token.append(buffer);
                        pToken.append(buffer);
                        index = parseLimitClause(token, pToken, buffer, index, analyzeFlg);
                        break;
                    case 'o':
                    case 'O':
                        token.append(c);
                        pToken.append(c);
                        // SELECT_LIMIT is accepted here because an earlier LIMIT clause may
                        // already have set that type.
                        if (type != QueryType.SELECT
                        && type != QueryType.SELECT_LIMIT // selectLimit is sth like select * from test_table limit 10
                        && type != QueryType.WITH) {
                            break;
                        }
                        int indexBeforeOffset = index - 2;
                        int indexAfterOffset = index + offsetCharArr.length - 1;
                        if (indexBeforeOffset >= 0 && !Character.isWhitespace(query.charAt(indexBeforeOffset))) {
                            break;
                        }
                        // The flag stays set until the next marker is flushed, so in "OFFSET ?"
                        // that marker gets " 0 " in the prepared text.
                        shouldAddZero = (query.regionMatches(true, index - 1, new String(offsetCharArr), 0,
                                offsetCharArr.length) && Character.isWhitespace(query.charAt(indexAfterOffset)));
                        break;
                    case 'v':
                    case 'V':
                        token.append(c);
                        pToken.append(c);
                        try {
                            // index - 2 is the character before the 'V' and index + 5 the one
                            // after "VALUES", so "INTO t VALUES(1)" matches through the '(' check.
                            if ((Character.isWhitespace(query.charAt(index - 2)) || query.charAt(index - 2) == ')')
                                    && (Character.isWhitespace(query.charAt(index + 5)) || query.charAt(index + 5) == '(')
                                    && query.regionMatches(true, index - 1, "VALUES", 0, 6)) {
                                isValuesClause = true;
                            }
                        } catch (IndexOutOfBoundsException e) {
                            // too close to the start or end of the query to be a VALUES keyword
                        }
                        break;
                    // The semicolon goes to token only; pToken gets it back when more statements
                    // follow.
                    case ';':
                        token.append(c);
                        if (type != QueryType.BATCH) mayBeBatch = true;
                        break;
                    // Braces inside quotes are not counted, nesting is tracked by the counter, and
                    // reaching the end before the braces balance is a syntax error.
                    case '{':
                        // Handle Escape Sequence.
                        buffer = new StringBuilder();
                        buffer.append(c);
                        byte curlyBraceCounter = 1;
                        char quoteInEscape = 0;
                        do {
                            if (index >= query.length()) {
                                throw new ParseException("Syntax Error");
                            }
                            c = query.charAt(index++);
                            if (quoteInEscape == 0) {
                                switch (c) {
                                    case '"':
                                    case '\'':
                                        quoteInEscape = c;
                                        break;
                                    case '{':
                                        curlyBraceCounter++;
                                        break;
                                    case '}':
                                        curlyBraceCounter--;
                                        break;
                                    default:
                                        break;
                                }
                            } else if (c == quoteInEscape) {
                                quoteInEscape = 0;
                            }
                            buffer.append(c);
                        } while (curlyBraceCounter != 0);
                        StringBuilder escapeBuilder = new StringBuilder();
                        // COMPLETE appends the translated text plus a space, ERROR throws, and any
                        // other result appends nothing to either builder.
                        int val = parseEscapeSequence(buffer.toString(), escapeBuilder);
                        if (val == COMPLETE) {
                            token.append(escapeBuilder + " ");
                            pToken.append(escapeBuilder + " ");
                        } else if (val == ERROR) {
                            throw new ParseException("Syntax Error");
                        }
                        break;
                    default:
                        token.append(c);
                        pToken.append(c);
                        break;
                }

            }

            // Block comments gathered before the type was known are put back in front of the
            // remaining text.
            if (leadingComments.length() > 0) {
                token = new StringBuilder().append(leadingComments).append(token);
                pToken = new StringBuilder().append(leadingComments).append(pToken);
            }
            if (type == null) {
                // Unknown SQL
                type = QueryType.OTHER;
            }
            // Text after the last marker becomes the final piece; it is empty, and skipped, when
            // the query ends with a marker.
            if (token.length() > 0) {
                nativeQueryTokens.add(token.toString());
                preparedQuery.append(pToken);
            }
            // The arrays are sized only now, once the marker count is final.
            params = new String[numberOfParams];

            paramBinary = new int[numberOfParams];

            maxParamLength = new int[numberOfParams];
        }

        // This runs on every call, so isValuesClause decides the INSERT type whether or not the
        // scan ran this time.
        if (type == QueryType.INSERT && !isValuesClause) {
            type = QueryType.OTHER;
        }

        return this;
    }//parse

    /**
     * Called after a '/', so index points at the next character; without a following '*' nothing is
     * copied and that character is left to the caller. An unterminated block comment copies to the
     * end of the query.
     */
    private int parseMultiLineComment(StringBuilder token, StringBuilder pToken, int index) {
        char next;
        next = query.charAt(index++);
        if (next == '*') {
            token.append(next);
            pToken.append(next);
            do {
                if (index >= query.length()) {
                    break;
                }
                next = query.charAt(index++);
                token.append(next);
                pToken.append(next);
                // a '*' directly followed by '/' ends the comment
                if (next == '*' && index < query.length() && query.charAt(index) == '/') {
                    next = query.charAt(index++);
                    token.append(next);
                    pToken.append(next);
                    break;
                }
            } while (true);
        } else {
            index--; // not a comment: the character is read again, so a marker or quote counts
        }
        return index;
    }

    /**
     * Same scan as the overload above but collects into leadingComments; the character after '/'
     * is appended even when it is not '*', and the index is not stepped back.
     */
    private int parseMultiLineComment(int index, StringBuilder leadingComments) {
        char next;
        next = query.charAt(index++);
        leadingComments.append(next);
        if (next == '*') {
            do {
                if (index >= query.length()) {
                    break;
                }
                next = query.charAt(index++);
                leadingComments.append(next);
                // a '*' directly followed by '/' ends the comment
                if (next == '*' && index < query.length() && query.charAt(index) == '/') {
                    next = query.charAt(index++);
                    leadingComments.append(next);
                    break;
                }
            } while (true);
        }
        return index;
    }

    /**
     * Called after a '-'; only "--" starts a comment, which runs through the newline and includes
     * it. Otherwise the character after '-' is left to the caller.
     */
    private int parseSingleLineComment(StringBuilder token, StringBuilder pToken, int index) {
        char next;
        next = query.charAt(index++);
        if (next == '-') {

            // The first pass appends the second '-'; a comment with no newline runs to the end of
            // the query.
            do {
                token.append(next);
                pToken.append(next);
                if (index >= query.length()) {
                    break;
                }
                next = query.charAt(index++);

            } while (next != '\n');
            if (next == '\n') {
                token.append(next);
                pToken.append(next);
            }
        } else {
            index--; // not a comment: the character is read again, so a marker or quote counts
        }
        return index;
    }

    /**
     * Reads LIMIT operands, copying each to token as written and to pToken as " 0 " when it is an
     * integer or ALL and analyzeFlg is false. Operands are split by commas, whitespace and
     * comments; the clause ends at ';' or at whitespace followed by anything but '?' or ','.
     * Returns the index where the main scan resumes.
     */
    private int parseLimitClause(StringBuilder token, StringBuilder pToken, StringBuilder buffer, int index,
            boolean analyzeFlg) {

        boolean end = false;
        clearBuffer(buffer);
        // Steps back onto the whitespace already copied, because skipWhiteSpaces increments before
        // testing; it stops on the first non-whitespace character.
        index--;
        index = skipWhiteSpaces(token, pToken, index);
        char next;
        char ch = 0; // ch is used for peek the next character without storing it to the buffer.
        while (index < query.length() && !end) {
            switch (next = query.charAt(index)) {
                case '\t':
                case ' ':
                case '\n':

                    // For "LIMIT 10 OFFSET 5", buffer holds "10" at the space, so token gets " 10
                    // " and pToken " 0 " without analyze; the next character 'O' then ends the
                    // clause.
                    String str = buffer.toString().trim();
                    if (isValidLimitOpd(str)) {
                        token.append(' ' + str + ' ');
                        // Without analyze, the limit operand is replaced by 0 in the prepared query.
                        if (!analyzeFlg)
                            pToken.append(" 0 ");
                        else
                            pToken.append(' ' + str + ' ');
                    } else {
                        token.append(buffer).append(next);
                        pToken.append(buffer).append(next);
                    }
                    clearBuffer(buffer);
                    index = skipWhiteSpaces(token, pToken, index);
                    ch = query.charAt(index);
                    if (ch != '?' && ch != ',') end = true;
                    break;
                // Covers the "LIMIT 5, 10" form: the operand before the comma is handled the same
                // way and the scan continues with the next operand.
                case ',':
                    token.append(buffer).append(next);
                    if (isValidLimitOpd(buffer.toString().trim())) {
                        if (!analyzeFlg)
                            pToken.append(" 0 ").append(next);
                        else
                            pToken.append(buffer).append(next);
                    } else {
                        pToken.append(buffer).append(next);
                    }
                    index = skipWhiteSpaces(token, pToken, index);
                    clearBuffer(buffer);
                    break;
                // The helpers return an index past the comment; stepping back one lets
                // skipWhiteSpaces, which increments first, examine the next character.
                case '-':
                    token.append(next);
                    pToken.append(next);
                    index++;
                    if (index != query.length()) {
                        index = parseSingleLineComment(token, pToken, index);
                        index--;
                        index = skipWhiteSpaces(token, pToken, index);
                    }
                    break;
                case '/':
                    token.append(next);
                    pToken.append(next);
                    index++;
                    if (index != query.length()) {
                        index = parseMultiLineComment(token, pToken, index);
                        index--;
                        index = skipWhiteSpaces(token, pToken, index);
                    }
                    break;
                case '?':
                    // With the flag set, the flush puts " 0 " in the prepared text where the
                    // marker stood.
                    this.shouldAddZero = true;
                    processParameterMarker(token, pToken);
                    index = skipWhiteSpaces(token, pToken, index);
                    clearBuffer(buffer);
                    // A '?' as the very last character, or followed only by whitespace, ends the
                    // query, so the statement is SELECT_LIMIT and index moves past the end.
                    if (index == query.length() - 1
                            && (query.charAt(index) == '?' || Character.isWhitespace(query.charAt(index)))) {
                        type = QueryType.SELECT_LIMIT;
                        index++;
                    } else {
                        ch = query.charAt(index);
                        if (ch != ',') end = true; // if index not reached the end and next char is not , then its the end of clause.  
                    }
                    break;
                // A ';' right after the operands means the LIMIT clause ends the statement.
                case ';':
                    type = QueryType.SELECT_LIMIT;
                    end = true;
                    break;
                default:
                    buffer.append(next);
                    index++;
                    break;
            }
        }
        // If only comments, semicolons or "OFFSET n" / "OFFSET ?" follow, the statement is treated
        // as SELECT_LIMIT.
        if (isSelectLimit(index)) {
            type = QueryType.SELECT_LIMIT;
        }

        // Flushes an operand still in buffer when the loop stopped at the end of the text or at
        // ';'.
        token.append(buffer);
        if (isValidLimitOpd(buffer.toString().trim())) {
            if (!analyzeFlg)
                pToken.append(" 0 ");
            else
                pToken.append(buffer);
        } else {
            pToken.append(buffer);
        }
        return index;
    }

    private boolean isSelectLimit(int indexOfLimitClause) {
        // Splits the rest of the text at comments, whitespace and semicolons; the added ';' makes
        // sure the last word is followed by a separator and collected. " OFFSET 5" gives
        // ["OFFSET", "5"] and true, while " ORDER BY x" gives three words and false.
        String queryTail = query.substring(indexOfLimitClause).trim();

        if (!queryTail.endsWith(";"))
            queryTail += ";";
        String regex = "(/\\*(.|\r|\n)*?\\*/)|(--.*(\n)*)|\\s|;";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE); // ignore case
        Matcher m = p.matcher(queryTail);
        int start = 0, end = 0;
        List<String> validQueryTokens = new ArrayList<>();
        while (m.find()) {
            start = m.start();
            String token = queryTail.substring(end, start);
            if (token.length() != 0)
                validQueryTokens.add(token);
            end = m.end();
        }
        if (validQueryTokens.size() > 2)
            return false;
        else if (validQueryTokens.size() == 0) {
            return true;
        } else if (validQueryTokens.size() == 2) {
            return validQueryTokens.get(0).equalsIgnoreCase("OFFSET")
                    && (isInteger(validQueryTokens.get(1)) || validQueryTokens.get(1).equals("?"));
        }
        return false;
    }

    /**
     * Stores the text since the previous marker in both lists and counts the parameter;
     * shouldAddZero is reset so a zero applies to one marker only.
     */
    private void processParameterMarker(StringBuilder token, StringBuilder pToken) {
        numberOfParams++;
        nativeQueryTokens.add(token.toString());
        preparedQuery.append(pToken).append(shouldAddZero ? " 0 " : null);
        clearBuffer(token);
        clearBuffer(pToken);
        shouldAddZero = false;
    }

    /**
     * Increments before testing, so index must point at a character already copied; returns the
     * first non-whitespace index, or the last index of the query when only whitespace remains.
     */
    private int skipWhiteSpaces(StringBuilder token, StringBuilder pToken, int index) {
        char ch;
        while (index < (query.length() - 1) && Character.isWhitespace(ch = query.charAt(++index))) {
            token.append(ch);
            pToken.append(ch);
        }
        return index;
    }

    private void clearBuffer(StringBuilder buffer) {
        buffer.setLength(0);
    }

    /**
     * True for "ALL" in any case or for text accepted by isInteger.
     */
    private boolean isValidLimitOpd(String str) {
        if (str.equalsIgnoreCase("ALL") || isInteger(str))
            return true;
        else
            return false;
    }

    @Override
    public String toString() {
        return query;
    }

    /*
     * @param index
     *            parameter index with 1 as base
     *
     * @param parameter
     *            String representing parameter value
     */
    public void setParameter(int index, String parameter) throws SQLException {

        // Index is 1-based; the value is stored as given and replaces any earlier one.
        if (!parsed) {
            throw new NzSQLException("cytevio.query.not.parsed", "HY000", 1100);
        }
        if (index < 1 || index > numberOfParams) {
            throw new NzSQLException("cytevio.param.idx.out.of.range", "07009", ErrorCode.DESCRIPTOR_INDEX_NOT_IN_RANGE, index);
        }

        params[index - 1] = parameter;

    }

    /*
     * @see PreparedStatement#clearParameters()
     */
    public void clearParameters() {
        // Clears only the current values; batch rows and binary flags are kept.
        for (int i = 0; i < params.length; ++i) {
            params[i] = null;
        }
    }

    @Override
    public QueryType getQueryType() {
        return type;
    }

    @Override
    public String toNativeString() throws NzSQLException {
        // Alternates pieces and values: for "SELECT ?, ?" with "1" and "2" the pieces "SELECT ",
        // ", " and "" rebuild as "SELECT 1, 2"; an unset value fails with its 1-based position.
        StringBuilder buffer = new StringBuilder();
        int length = nativeQueryTokens.size();

        for (int i = 0; i < length; ++i) {
            buffer.append(nativeQueryTokens.get(i));

            // last token doesn't have a parameter marker
            if (i < numberOfParams) {
                if (params[i] == null) {
                    throw new NzSQLException("cytevio.prep.param", "HY010", ErrorCode.PARAMETER_VALUE_MISSING, new Integer(i + 1));
                } else {
                    buffer.append(params[i]);
                }
            }
        }

        return buffer.toString();
    }

    public NzQuery toPreparedQuery() {

        // Plain SELECT and WITH gain "limit 0" without analyze, or ANALYZE with it; SELECT_LIMIT
        // gains ANALYZE only with analyze, since its LIMIT operands were already zeroed in the
        // prepared text otherwise.
        boolean analyzeFlg = getAnalyzeFlg();

        String pQuery = preparedQuery.toString();
        if (type == QueryType.SELECT || type == QueryType.WITH) {
            if (analyzeFlg) {
                pQuery = pQuery + "\n ANALYZE";
            } else
                pQuery = pQuery + "\n limit 0";
        }
        if (type == QueryType.SELECT_LIMIT && analyzeFlg) {
            pQuery = pQuery + "\n ANALYZE";
        }
        return new NzSelectQueryToPrepare(pQuery);

    }

    @Override
    public boolean isParsed() {
        return parsed;
    }

    /**
     * Fixed-text query: parse does nothing and the type is read live from the enclosing query.
     */
    protected class NzSelectQueryToPrepare extends NzQuery {

        private final String sql;

        public NzSelectQueryToPrepare(String sql) {
            this.sql = sql;
        }

        @Override
        public QueryType getQueryType() {
            return NzPreparedQuery.this.type;
        }

        @Override
        public boolean isParsed() {
            return true;
        }

        @Override
        public NzQuery parse() throws ParseException {
            return this;
        }

        @Override
        public String toNativeString() {
            return sql;
        }

        @Override
        public String toString() {
            return sql;
        }
    }

    public int getNumberOfParameters() {
        return numberOfParams;
    }

    /**
     * Copies the current values into a new row and updates the longest length seen per position;
     * each value must be non-null here, since its length is read.
     */
    public void addBatch() {
        String[] copy = new String[params.length];

        int paramlength;

        for (int i = 0; i < params.length; i++) {
            if (paramBinary[i] == 1) {
                if (params[i].equals("NULL")) {
                    paramlength = params[i].length();
                } else {
                    // A binary value other than "NULL" counts (length - 3) / 2, so an 11-character
                    // value counts 4; "NULL" counts its 4 characters.
                    paramlength = (params[i].length() - 3) / 2;
                }
            } else {
                paramlength = params[i].length();
            }
            if (i >= maxParamLength.length) {
                maxParamLength[i] = paramlength;
            } else if (paramlength > getMaxParamLength(i)) {
                maxParamLength[i] = paramlength;
            }

            copy[i] = params[i];
        }

        // Rows keep the order they were added, so get(0) returns the first one.
        batch.add(copy);
    }

    public void clearBatch() {
        batch.clear();
    }

    public int batchSize() {
        return batch.size();
    }

    /**
     * Unlike setParameter, index is zero-based here.
     */
    public String[] get(int index) throws SQLException {
        if (index < 0 || index >= batch.size()) {
            throw new NzSQLException("cytevio.idx.out.of.range", "HY000", ErrorCode.INDEX_NOT_IN_RANGE, index);
        }
        return batch.elementAt(index);
    }

    /**
     * Positions beyond the array report 0.
     */
    public int getMaxParamLength(int index) {
        if (index >= maxParamLength.length) {
            return 0;
        } else {
            return maxParamLength[index];
        }
    }

    // Set to 1 if the parameter is binary, else 0.
    public void setParamBinary(int index, int isBinary) throws SQLException {

        if (!parsed) {
            throw new NzSQLException("cytevio.query.not.parsed", "HY000", 1100);
        }
        if (index < 1 || index > numberOfParams) {
            throw new NzSQLException("cytevio.param.idx.out.of.range", "07009", ErrorCode.DESCRIPTOR_INDEX_NOT_IN_RANGE, index);
        }
        if (paramBinary == null) {
            return;
        }

        paramBinary[index - 1] = isBinary;

    }

    // get the binary information for given parameter
    public int getParamBinary(int index) {
        if (paramBinary == null) {
            return 0;
        }
        if ((index - 1) >= paramBinary.length) {
            return 0;
        }

        return paramBinary[index - 1];
    }

}//NzPreparedQuery
