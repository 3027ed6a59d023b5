/*
 * Receives whether navigation succeeded, along with a map of result parameters.
 */
package com.brisazo.elderwand.navigation;

import java.util.Map;

public interface NavCallback {
    void onResult(boolean success, Map parameters);
}
