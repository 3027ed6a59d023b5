/*
 * Wraps one ShortVideo in a holder that cannot be reassigned.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.widght

import com.brisazo.data.video.ShortVideo

class ShortVideoHolder(val shortVideo: ShortVideo)
