/*
 * Marks whether an ad request ended filled or in failure.
 */
package adnetwork.state;

public enum FillResult {
    FILLED,
    FAILURE
}
