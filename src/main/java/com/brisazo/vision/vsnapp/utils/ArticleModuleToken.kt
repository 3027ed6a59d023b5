/*
 * Gson type token that captures ArticleModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.ArticleModule

class ArticleModuleToken : TypeToken<ArticleModule>()
