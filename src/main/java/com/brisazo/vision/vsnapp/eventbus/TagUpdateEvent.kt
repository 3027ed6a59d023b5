/*
 * Signals that a tag changed, carrying the updated tag.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.user.Tag

class TagUpdateEvent(val tag: Tag)
