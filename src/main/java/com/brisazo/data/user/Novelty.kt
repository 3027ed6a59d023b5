/*
 * Immutable record of one pushed item, in which every field is required and non-null.
 */
package com.brisazo.data.user

class Novelty(val id: Int, val title: String, val cover: String, val subject: String, val pushType: String, val content: String, val status: String, val pushAt: String)
