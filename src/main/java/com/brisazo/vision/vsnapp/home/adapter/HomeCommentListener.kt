/*
 * Combines the HomeMarker type with the comment tap and tracking callbacks into one type.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.vision.vsnapp.home.viewholder.HomeMarker

interface HomeCommentListener : HomeMarker, CommentActionListener2
