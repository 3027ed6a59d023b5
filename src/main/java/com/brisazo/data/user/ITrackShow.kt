package com.brisazo.data.user

/**
 * Requires implementers to keep a mutable isTrackShown flag.
 */
interface ITrackShow {
     var isTrackShown : Boolean
  }
