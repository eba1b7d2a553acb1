/*
 * Implements UserWebInfoDao over a RoomDatabase for the columns groupId, UserId and unReadnum. The
 * constructor builds one insertion adapter and three shared delete statements. The two
 * one-argument deletes share deleteWhere, which binds the value, runs the statement in a
 * transaction and releases it. findByUserId maps every cursor row into a new list.
 */
package com.lormevio.qq.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lormevio.qq.bean.UserWebInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the UserWebInfo table. The user column is spelled UserId.
 */
public class UserWebInfoDaoImpl implements UserWebInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserWebInfo> __insertionAdapterOfUserWebInfo;

  /**
   * Each shared statement is bound to a single query; acquire and release bracket every use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserWebInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserWebInfo = new EntityInsertionAdapter<UserWebInfo>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the column order groupId, UserId, unReadnum, matching the bind
        // indexes 1 to 3.
        return "INSERT OR REPLACE INTO `UserWebInfo`(`groupId`,`UserId`,`unReadnum`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserWebInfo value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // The unread count is bound as a long with no null check; findByUserId reads it back with
        // getInt.
        stmt.bindLong(3, value.getUnReadnum());
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UserWebInfo WHERE UserId == ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UserWebInfo WHERE groupId == ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UserWebInfo";
      }
    };
  }

  @Override
  public void insertAll(List<UserWebInfo> infos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserWebInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(String userId) {
    deleteWhere(__preparedStmtOfDeleteByUserId, userId);
  }

  @Override
  public void deleteById(String groupId) {
    deleteWhere(__preparedStmtOfDeleteById, groupId);
  }

  /**
   * Works only for statements with exactly one placeholder, which is the case for the UserId and
   * groupId deletes.
   */
  private void deleteWhere(SharedSQLiteStatement statement, String value) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      // A null value binds NULL, and "== NULL" matches no row, so the delete removes nothing.
      if (value == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, value);
      }
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction would roll the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is reusable even after an exception.
      statement.release(_stmt);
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
  public List<UserWebInfo> findByUserId(String userId) {
    final String _sql = "SELECT * FROM UserWebInfo WHERE UserId == ?";
    // The pooled query holds one argument; release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("UserId");
      final int _cursorIndexOfUnReadnum = _cursor.getColumnIndexOrThrow("unReadnum");
      // Presized to the row count; with no rows it stays empty and is returned as an empty list.
      final List<UserWebInfo> _result = new ArrayList<UserWebInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once, in cursor order.
      while (_cursor.moveToNext()) {
        final UserWebInfo _item = new UserWebInfo();
        _item.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setUnReadnum(_cursor.getInt(_cursorIndexOfUnReadnum));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first frees the result set before the query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
