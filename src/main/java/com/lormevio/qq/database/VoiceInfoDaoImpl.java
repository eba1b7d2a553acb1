/*
 * Implements VoiceInfoDao over a RoomDatabase for the columns userId and chatId. The insertion
 * adapter and the two shared delete statements are built once. Each write runs in its own
 * transaction and hands its statement back in finally. find binds both ids to a pooled query and
 * maps at most the first row.
 */
package com.lormevio.qq.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

/**
 * Room DAO for the VoiceInfo table.
 */
public class VoiceInfoDaoImpl implements VoiceInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VoiceInfo> __insertionAdapterOfVoiceInfo;

  /**
   * Two placeholders: 1 is chatId and 2 is userId, in the order of the WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VoiceInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoiceInfo = new EntityInsertionAdapter<VoiceInfo>(__db) {
      @Override
      public String createQuery() {
        // chatId is the primary key, so inserting a chat already stored for another user replaces
        // that user's row.
        return "INSERT OR REPLACE INTO `VoiceInfo`(`userId`,`chatId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceInfo value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM VoiceInfo WHERE chatId == ? AND userId == ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM VoiceInfo";
      }
    };
  }

  @Override
  public void insert(final VoiceInfo info) {
    // The single insert still runs in a transaction, and it rolls back if the adapter throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoiceInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String chatId, String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // If either id is null, the equality test fails for every row and nothing is deleted.
      if (chatId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, chatId);
      }
      if (userId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public VoiceInfo find(String chatId, String userId) {
    final String _sql = "SELECT * FROM VoiceInfo WHERE chatId == ? AND userId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in SQL order, chatId first; swapping them would match the wrong columns.
    if (chatId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, chatId);
    }
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final VoiceInfo _result;
      // A missing row gives null, the state callers read as the sound being on.
      if (_cursor.moveToFirst()) {
        _result = new VoiceInfo();
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setChatId(_cursor.getString(_cursorIndexOfChatId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
