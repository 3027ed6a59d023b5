/*
 * Optional update flag whose getter reports null as false.
 */
package com.brisazo.data.user

class UpdateRedPoint {
    var updateStatus : Boolean? = null
        get()  = if(field == null) false else field
}
