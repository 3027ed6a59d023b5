/*
 * Checks two chat stores: the Room DAO that records read messages, keyed by chat id, chat type and
 * user, and a notice chat's last-message time after an update. Each test gets its own empty
 * in-memory database, built before it and closed after it, so no rows carry over between tests.
 */
package com.brisazo.vision.vsnapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.brisazo.data.ChatType;
import com.brisazo.data.NoticeChat;
import com.brisazo.vision.vsnapp.chat.persistence.AppDataBase;
import com.brisazo.vision.vsnapp.chat.persistence.MessageType;
import com.brisazo.vision.vsnapp.chat.persistence.ReadChat;
import com.brisazo.vision.vsnapp.chat.persistence.ReadChatDao;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's Room database keeps which messages each signed-in user has read, per chat type. */
@RunWith(RobolectricTestRunner.class)
public class ReadChatStoreTest {

    private AppDataBase db;
    private ReadChatDao dao;

    @Before
    public void setUp() {
        // Main-thread queries are allowed so the DAO can be called straight from the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class)
                .allowMainThreadQueries().build();
        dao = db.readChatDao();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void readStateIsPerUserAndChatType() {
        // blockingAwait waits for the insert to finish before anything is queried.
        dao.insert(new ReadChat(5, ChatType.GROUP_CHAT, MessageType.AUDIO, "u1")).blockingAwait();
        // Marking the same message read again replaces the row.
        dao.insert(new ReadChat(5, ChatType.GROUP_CHAT, MessageType.AUDIO, "u1")).blockingAwait();

        // Ids 5 and 6 are asked for, but only 5 was stored, and its second insert left one row, so
        // exactly one comes back.
        List<ReadChat> mine = dao.findReadChats(ChatType.GROUP_CHAT, "u1", Arrays.asList(5, 6));
        assertEquals(1, mine.size());
        assertEquals(5, mine.get(0).getChatId());
        // The same ids under another user, or under another chat type, match nothing.
        assertTrue(dao.findReadChats(ChatType.GROUP_CHAT, "u2", Arrays.asList(5, 6)).isEmpty());
        assertTrue(dao.findReadChats(ChatType.PRIVATE_CHAT, "u1", Arrays.asList(5, 6)).isEmpty());
    }

    @Test
    public void aSessionUpdatedWithANewerMessageShowsItsTime() {
        NoticeChat chat = new NoticeChat();
        chat.setLastChatTimeStr("2019-07-01T12:00:00+08:00");
        assertEquals(0, chat.getMessageDateTime().getMinuteOfHour());
        NoticeChat newer = new NoticeChat();
        newer.setLastChatTimeStr("2019-07-01T12:20:00+08:00");
        // The newer session's time replaces the old one, so the minute goes from 0 to 20.
        chat.update(newer);
        assertEquals(20, chat.getMessageDateTime().getMinuteOfHour());
    }
}
