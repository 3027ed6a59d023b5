/*
 * Callback interface that receives a single Result.
 */
package app.vellatix;

public interface ResultCallback {
    void onResult(Result result);
}
