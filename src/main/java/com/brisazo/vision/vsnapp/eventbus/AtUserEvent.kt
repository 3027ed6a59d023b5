/*
 * Carries an optional AtUser, which is null when the constructor gets no argument.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.AtUser

class AtUserEvent(val atUser: AtUser? = null)
