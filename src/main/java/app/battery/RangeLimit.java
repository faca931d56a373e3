/*
 * Enum with exactly three constants, MIN, MAX and NONE, and no state.
 */
package app.battery;

public enum RangeLimit {
    MIN,
    MAX,
    NONE;

    private RangeLimit() {
    }
}
