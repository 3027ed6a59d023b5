/*
 * Carries the course activation response to whichever subscriber handles it.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.ActivateCourseRes

class ActivateCourseEvent(val data: ActivateCourseRes)
