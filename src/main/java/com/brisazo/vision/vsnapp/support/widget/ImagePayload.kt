/*
 * Holds an image URL, which can be replaced later, together with fixed ImageOps.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.chat.ImageOps

class ImagePayload(
      var imageUrl: String? = null,
      val imageOps: ImageOps? = null
)
