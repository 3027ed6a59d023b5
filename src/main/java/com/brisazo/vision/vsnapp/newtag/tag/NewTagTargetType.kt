/*
 * Maps each tag target kind to the integer sent to the tag-group request.
 */
package com.brisazo.vision.vsnapp.newtag.tag

enum class NewTagTargetType(val value: Int) {
    ARTICLE(1),
    POINT(2),
    VIDEO(3)
}
