/*
 * Declares an empty class with no members, state or behavior.
 */
package com.brisazo.vision.vsnapp.home.data

class ArticleAndPointList
