/*
 * Writes read-chat rows and looks up, for one user and chat type, which of a batch of chat ids are
 * already marked read.
 */
package com.brisazo.vision.vsnapp.chat.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import com.brisazo.data.ChatType
import io.reactivex.Completable

@Dao
interface ReadChatDao {

    /**
     * REPLACE overwrites an existing row with the same chat_id, chat_type and login_user. The
     * returned Completable does nothing until it is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(readChat: ReadChat): Completable


    /**
     * Returns a plain List, so this runs synchronously. The builder does not allow main-thread
     * queries, so callers must run it off the main thread. Ids with no matching row are simply
     * left out of the result, and an empty id list matches nothing.
     */
    @Query("select * from read_chats where chat_type = :chatType and login_user = :loginUser and chat_id in (:chatIds)")
    fun findReadChats(@TypeConverters(ChatTypeConverters::class) chatType: ChatType, loginUser: String, chatIds: List<Int>): List<ReadChat>
}
