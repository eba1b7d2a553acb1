/*
 * Implements MemberInfoDao over a RoomDatabase, mapping MemberInfo and its embedded WebUser to the
 * five columns range, memberUserId, userId, nick and avatar. Writes reuse statements built once in
 * the constructor and run inside a transaction. Reads acquire a pooled query, bind the arguments,
 * map the first cursor row and release the query. A null user is written as three NULL columns and
 * read back as null, so that shape survives a round trip.
 */
package com.lormevio.qq.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

/**
 * Room DAO for the MemberInfo table. The embedded user is stored without a prefix in the columns
 * userId, nick and avatar.
 */
public class MemberInfoDaoImpl implements MemberInfoDao {
  private final RoomDatabase __db;

  /**
   * Binds each MemberInfo to the five placeholders of its INSERT OR REPLACE, in column order.
   */
  private final EntityInsertionAdapter<MemberInfo> __insertionAdapterOfMemberInfo;

  /**
   * One shared DELETE statement; each deleteAll call acquires it and must release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MemberInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemberInfo = new EntityInsertionAdapter<MemberInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MemberInfo`(`range`,`memberUserId`,`userId`,`nick`,`avatar`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberInfo value) {
        // Null strings are bound with bindNull.
        if (value.getRange() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRange());
        }
        if (value.getMemberUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberUserId());
        }
        // A missing WebUser binds NULL to all three user columns, the same shape findMember turns
        // back into a null user.
        final WebUser _tmpUser = value.getUser();
        if (_tmpUser != null) {
          if (_tmpUser.getUserId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpUser.getUserId());
          }
          if (_tmpUser.getNick() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpUser.getNick());
          }
          if (_tmpUser.getAvatar() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpUser.getAvatar());
          }
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM MemberInfo";
      }
    };
  }

  @Override
  public void insert(final MemberInfo... members) {
    // setTransactionSuccessful must run before endTransaction, or the transaction rolls back; an
    // exception skips it, so a varargs batch is stored all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberInfo.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, so an exception
    // still hands it back for reuse.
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
  public MemberInfo findMember(String memberUserId, String range) {
    final String _sql = "SELECT * FROM MemberInfo WHERE memberUserId == ? AND `range` == ?";
    // Pooled query sized for two arguments: 1 is memberUserId and 2 is range, in the order of the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (memberUserId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, memberUserId);
    }
    if (range == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, range);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name; getColumnIndexOrThrow throws IllegalArgumentException if
      // the table lacks one.
      final int _cursorIndexOfRange = _cursor.getColumnIndexOrThrow("range");
      final int _cursorIndexOfMemberUserId = _cursor.getColumnIndexOrThrow("memberUserId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final MemberInfo _result;
      // Only the first row is read; memberUserId is the primary key, so at most one row can match
      // anyway.
      if (_cursor.moveToFirst()) {
        final WebUser _tmpUser;
        // The user is null only when all three columns are NULL. If nick alone is set, the result
        // is a WebUser with a null userId and avatar.
        if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpUser = null;
        } else {
          _tmpUser = new WebUser();
          _tmpUser.setUserId(_cursor.getString(_cursorIndexOfUserId));
          _tmpUser.setNick(_cursor.getString(_cursorIndexOfNick));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        _result = new MemberInfo();
        _result.setRange(_cursor.getString(_cursorIndexOfRange));
        _result.setMemberUserId(_cursor.getString(_cursorIndexOfMemberUserId));
        _result.setUser(_tmpUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
