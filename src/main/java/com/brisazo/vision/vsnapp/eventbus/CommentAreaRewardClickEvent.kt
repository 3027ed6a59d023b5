package com.brisazo.vision.vsnapp.eventbus

/**
 * The reward entry of a live room's comment area was tapped; the room view refreshes on it.
 */
class CommentAreaRewardClickEvent
