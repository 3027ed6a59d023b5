/*
 * Gson type token that keeps List<TeacherRank>, so each element deserializes as TeacherRank.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.TeacherRank

class TeacherRankListToken : TypeToken<List<TeacherRank>>()
