/*
 * Generic callback that returns a value of type T from each provide call.
 */
package app.vellatix;

public interface ValueProvider<T> {
    T provide();
}
