/*
 * Maps circle kinds to the int sent to the API; NORMAL_CIRCLE's -1 means no type.
 */
package com.brisazo.vision.vsnapp.anchor.circle

enum class CircleType2(val value:Int){

    NORMAL_CIRCLE(-1),
    RIGHTS_CIRCLE(2)
}
