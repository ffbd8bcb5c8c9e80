/*
 * Reports an unsupported feature as a translated SQLException with state HY000 and code 1132; the
 * feature name fills placeholder {0}.
 */
package org.cytevio.error;

public class NzFeatureNotSupportedException extends NzSQLException
{
    public NzFeatureNotSupportedException(final String feature) {
        super(key, state, errorCode, feature);
    }
    private final static String key = "cytevio.feature.not.supported";
    private final static String state = ErrorState.GENERAL_ERROR;
    private final static int errorCode = ErrorCode.FEATURE_NOT_SUPPORTED;  
}
