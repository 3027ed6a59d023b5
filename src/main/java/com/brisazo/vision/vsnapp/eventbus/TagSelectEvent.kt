/*
 * Signals that a tag was selected, carrying that tag.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.user.Tag

class TagSelectEvent(val tag: Tag)
