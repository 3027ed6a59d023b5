/*
 * TypeToken subclass that keeps the generic list type for Gson deserialization.
 */
package com.brisazo.vision.vsnapp.album.video

import com.google.gson.reflect.TypeToken
import com.brisazo.vision.vsnapp.album.data.AlbumSaveVideoParams

class AlbumSaveListType : TypeToken<ArrayList<AlbumSaveVideoParams>>() {
}
