/*
 * Startup hook run by ApplicationInitRegistry; lower priority values run first.
 */
package com.brisazo.router.core;

import android.content.Context;

public interface IApplicationInit {
    void init(Context context, String env);

    int priority();
}
