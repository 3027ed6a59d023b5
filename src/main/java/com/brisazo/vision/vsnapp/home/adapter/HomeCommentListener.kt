package com.brisazo.vision.vsnapp.home.adapter

/**
 * Combines the HomeMarker and CommentActionListener2 contracts into one type for the home comment
 * section.
 */
interface HomeCommentListener : HomeMarker, CommentActionListener2
