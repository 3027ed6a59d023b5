/*
 * Reports how a share ended; implementers must handle onError, while onComplete does nothing by
 * default.
 */
package com.belromex.nativeshare.lib

import java.util.HashMap

interface ShareCallback{
    fun onError(errorType: ShareErrorType, data: HashMap<String, Any>? = null)
    fun onComplete(data: HashMap<String, Any>? = null){

    }
}
