/*
 * Gson type token that captures AlbumModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.AlbumModule

class AlbumModuleToken : TypeToken<AlbumModule>()
