/*
 * Callback contract: one method receiving two int values, low and high.
 */
package app.battery;

public interface ValueListener {
    void onValuePair(int low, int high);
}
