/*
 * Gson type token that captures PaidLiveAndAlbumModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.PaidLiveAndAlbumModule

class PaidLiveAndAlbumModuleToken : TypeToken<PaidLiveAndAlbumModule>()
