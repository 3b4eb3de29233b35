/*
 * Holds a single mutable integer count.
 */
package unnamed;

public final class Counter {
    public int count;
}
