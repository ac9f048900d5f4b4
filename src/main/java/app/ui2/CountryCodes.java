/*
 * Parallel arrays: a country name and its dialing code share an index.
 */
package app.ui2;

public abstract class CountryCodes {
    public static final String[] countryNames = {"Indonesia"};
    public static final String[] dialCodes = {"62"};
}
