/*
 * Gson type token that captures RankingModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.RankingModule

class RankingModuleToken : TypeToken<RankingModule>()
