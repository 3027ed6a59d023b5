/*
 * Gson type token that keeps List<ArticleRank>, so each element deserializes as ArticleRank.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.ArticleRank

class ArticleRankListToken : TypeToken<List<ArticleRank>>()
