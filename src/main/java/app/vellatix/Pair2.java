/*
 * Holds two values of any types in public final fields that are set once.
 */
package app.vellatix;

public class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
