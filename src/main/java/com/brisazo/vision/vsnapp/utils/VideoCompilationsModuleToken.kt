/*
 * Gson type token that captures VideoCompilationsModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.VideoCompilationsModule

class VideoCompilationsModuleToken : TypeToken<VideoCompilationsModule>()
