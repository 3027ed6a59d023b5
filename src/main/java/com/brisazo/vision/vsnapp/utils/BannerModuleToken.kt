/*
 * Gson type token that captures BannerModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.BannerModule

class BannerModuleToken : TypeToken<BannerModule>()
