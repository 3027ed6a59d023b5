/*
 * Gson type token that captures BottomNoticeModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.BottomNoticeModule

class BottomNoticeModuleToken : TypeToken<BottomNoticeModule>()
