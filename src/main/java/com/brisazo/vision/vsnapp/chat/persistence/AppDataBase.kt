/*
 * Room database holding a single table of read-chat records, reached through one lazily built,
 * process-wide instance. Callers get the DAO from the instance that getDatabase returns.
 */
package com.brisazo.vision.vsnapp.chat.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ReadChat::class], version = 1)
abstract class AppDataBase : RoomDatabase() {

    abstract fun readChatDao(): ReadChatDao

    companion object {

        @Volatile
        private var INSTANCE: AppDataBase? = null

        /**
         * Double-checked locking. The volatile field lets later callers skip the lock. The second
         * null check inside synchronized stops two racing threads from each building a database.
         */
        fun getDatabase(context: Context): AppDataBase = INSTANCE ?: synchronized(this) { INSTANCE
                ?: buildDatabase(context).also { INSTANCE = it } }


        private fun buildDatabase(context: Context): AppDataBase {
            // The application context is used so the singleton never keeps an Activity alive.
            return Room.databaseBuilder(
                    context.applicationContext,
                    AppDataBase::class.java, "ytx_vision_chat.db"
            ).build()
        }
    }
}
