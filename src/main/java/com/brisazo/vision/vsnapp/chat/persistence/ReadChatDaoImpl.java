/*
 * Reads and writes read_chats rows for the database passed in. insert wraps one INSERT OR REPLACE,
 * bound by an insertion adapter, in a Completable that runs inside a transaction when subscribed.
 * findReadChats builds a SELECT with one placeholder per requested chat id, runs it on the calling
 * thread and maps each row back into a ReadChat. Chat and message types are stored as integers and
 * turned back into enums by the shared ChatTypeConverters instance.
 */
package com.brisazo.vision.vsnapp.chat.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brisazo.data.ChatType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadChatDaoImpl implements ReadChatDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ReadChat> insertAdapter;

    /**
     * One converter instance serves both the insert adapter and the query mapping, so both
     * directions use the same integer codes.
     */
    private final ChatTypeConverters converter = new ChatTypeConverters();

    public ReadChatDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built once and reused; on each insert the adapter compiles the statement and binds a
        // ReadChat into it.
        this.insertAdapter = new EntityInsertionAdapter<ReadChat>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites an existing row with the same chat_id, chat_type and
                // login_user, so inserting the same key again only updates msg_type.
                return "INSERT OR REPLACE INTO `read_chats` (`chat_id`,`chat_type`,`msg_type`,`login_user`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadChat value) {
                // Parameter indexes are 1-based and follow the column order in the INSERT.
                statement.bindLong(1, value.getChatId());
                statement.bindLong(2, converter.chatTypeToInt(value.getChatType()));
                statement.bindLong(3, converter.msgTypeToInt(value.getMsgType()));
                if (value.getLoginUser() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLoginUser());
                }
            }
        };
    }

    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }

    @Override
    public io.reactivex.Completable insert(final ReadChat readChat) {
        // Nothing touches the database until subscription, and each subscription inserts again. An
        // exception from the insert ends the Completable with an error, and the transaction rolls
        // back because setTransactionSuccessful was never reached.
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    insertAdapter.insert(readChat);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    @Override
    public List<ReadChat> findReadChats(ChatType chatType, String loginUser, List<Integer> chatIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM read_chats WHERE chat_type = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND login_user = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND chat_id IN (");
        final int _inputSize = chatIds.size();
        // With chatIds [5, 9] the SQL ends in IN (?,?) and _argCount is 4: the chat type binds at
        // 1, the login user at 2, 5 at 3 and 9 at 4.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 2 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, converter.chatTypeToInt(chatType));
        _argIndex = 2;
        if (loginUser == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, loginUser);
        }
        _argIndex = 3;
        for (Integer _item : chatIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs synchronously on the caller's thread and rejects being called inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name, and a missing column throws instead of
            // reading the wrong field.
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_type");
            final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
            final int _cursorIndexOfLoginUser = CursorUtil.getColumnIndexOrThrow(_cursor, "login_user");
            final List<ReadChat> _result = new ArrayList<ReadChat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReadChat _item_1;
                final int _tmpChatId;
                _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                final ChatType _tmpChatType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfChatType);
                _tmpChatType = converter.toChatType(_tmp);
                final MessageType _tmpMsgType;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfMsgType);
                _tmpMsgType = converter.toMsgType(_tmp_1);
                final String _tmpLoginUser;
                if (_cursor.isNull(_cursorIndexOfLoginUser)) {
                    _tmpLoginUser = null;
                } else {
                    _tmpLoginUser = _cursor.getString(_cursorIndexOfLoginUser);
                }
                _item_1 = new ReadChat(_tmpChatId, _tmpChatType, _tmpMsgType, _tmpLoginUser);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released here even if mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
