/*
 * Callback receiving a success flag and an untyped result map.
 */
package com.brisazo.router.core;

import java.util.Map;

public interface ConfigCallback {

    void onResult(boolean isSucceed, Map result);

}
