/*
 * An AsyncTask that takes SkinConfig values as input and produces an Android Resources object as
 * its result.
 */
package com.belromex.skin;

import android.content.res.Resources;
import android.os.AsyncTask;

class SkinLoadTask extends AsyncTask<SkinConfig, Void, Resources> {
    @Override
    protected Resources doInBackground(SkinConfig... params) {
        throw new AbstractMethodError();
    }
}
