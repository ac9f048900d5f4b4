/*
 * The zero values that FlowDefaults answers with: 0 for an int and 0L for a long.
 */
package app.constants;

public final class DefaultValues {
    public static final int INT_VALUE = 0;
    public static final long LONG_VALUE = 0L;

    private DefaultValues() {
    }
}
