/*
 * Stores and reads WebSendMessage chat messages in a Room-backed SQLite table, mapping each
 * message to 25 columns and back again. Writes go through an insertion adapter, a deletion adapter
 * and shared prepared statements, all built once in the constructor against a single RoomDatabase.
 * Each write method wraps its statement in a transaction that commits only if the statement
 * finishes without throwing. Read methods bind their arguments into a pooled query, walk the
 * cursor and rebuild each message, turning an all-NULL set of embedded columns back into a null
 * sender, receiver or group. getLastMessage, getRecentMessages, getMessagesBefore and deleteExcess
 * all rank a chat's rows by createTime, so that column decides which rows count as newest or
 * oldest.
 */
package com.lormevio.qq.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Every SQL string and column name used for WebSendMessage lives in this class. Renaming a column
 * means updating the INSERT, the cursor lookups in each read method and the prepared statements
 * together, or the reads will fail.
 */
public class WebSendMessageDaoImpl implements WebSendMessageDao {
  /**
   * The database that every adapter, statement and query here runs against. It also supplies the
   * transaction calls that wrap each write method.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole messages with INSERT OR REPLACE. Both insert and insertAll use it.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter<WebSendMessage> __insertionAdapterOfWebSendMessage;

  /**
   * Deletes messages by their id alone and is used only by delete.
   */
  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter<WebSendMessage> __deletionAdapterOfWebSendMessage;

  /**
   * Compiled statement reused by each deleteById call.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled statement reused by each updateStatus call. Its first placeholder is the status and
   * its second is the id.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Compiled statement reused by each deleteByChatId call.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteByChatId;

  /**
   * Compiled statement with no placeholders, reused by deleteAll.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled statement with six placeholders, reused by deleteExcess to trim one chat.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteExcess;

  /**
   * Expects the database that holds the WebSendMessage table. Each adapter and statement keeps
   * this same reference, so one instance of this class serves exactly one database.
   */
  public WebSendMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebSendMessage = new android.arch.persistence.room.EntityInsertionAdapter<WebSendMessage>(__db) {
      @Override
      public String createQuery() {
        // Placeholder N here is bind index N below. Index 1 is dbId, 2 to 14 are the message's own
        // fields, 15 to 17 are the sender, 18 to 20 the receiver under web_-prefixed columns, and
        // 21 to 25 the group. With OR REPLACE, a row that clashes with an existing row on a unique
        // key replaces it instead of making the insert fail.
        return "INSERT OR REPLACE INTO `WebSendMessage`(`dbId`,`from`,`cmd`,`chatId`,`chatType`,`msgType`,`content`,`createTime`,`status`,`id`,`to`,`loadstatus`,`extType`,`groupType`,`userId`,`nick`,`avatar`,`web_userId`,`web_nick`,`web_avatar`,`groupId`,`img`,`name`,`officeType`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSendMessage value) {
        // dbId, and loadstatus at index 12, are bound with bindLong and no null check, so they are
        // always stored as numbers. Every object-typed field is checked first and written as NULL
        // when it is missing.
        stmt.bindLong(1, value.dbId);
        if (value.getFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFrom());
        }
        if (value.getCmd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCmd());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChatId());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatType());
        }
        if (value.getMsgType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsgType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        // createTime is a nullable Long, so a missing time is stored as NULL rather than as 0. The
        // read methods keep that difference with an isNull check before reading it.
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
        if (value.getTo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTo());
        }
        stmt.bindLong(12, value.getLoadstatus());
        if (value.getExtType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtType());
        }
        if (value.getGroupType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupType());
        }
        // The sender's three fields go to userId, nick and avatar. A null sender writes NULL into
        // all three columns, and the readers turn three NULLs back into a null sender. So a sender
        // whose own fields are all null also reads back as null.
        final WebUser tmp = value.getUser();
        if (tmp != null) {
          if (tmp.getUserId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, tmp.getUserId());
          }
          if (tmp.getNick() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, tmp.getNick());
          }
          if (tmp.getAvatar() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, tmp.getAvatar());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // The receiver is also a WebUser, but it is stored in the web_userId, web_nick and
        // web_avatar columns so that it doesn't collide with the sender in the flat row.
        final WebUser tmp_1 = value.getReceiver();
        if (tmp_1 != null) {
          if (tmp_1.getUserId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, tmp_1.getUserId());
          }
          if (tmp_1.getNick() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, tmp_1.getNick());
          }
          if (tmp_1.getAvatar() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, tmp_1.getAvatar());
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // When a group is present, officeType and type are always bound as numbers. A stored
        // non-null group therefore has at least two non-NULL columns and reads back as a group
        // even if groupId, img and name were null. Only a null group writes NULL into all five
        // columns.
        final WebGroup tmp_2 = value.getGroup();
        if (tmp_2 != null) {
          if (tmp_2.getGroupId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, tmp_2.getGroupId());
          }
          if (tmp_2.getImg() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, tmp_2.getImg());
          }
          if (tmp_2.getName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, tmp_2.getName());
          }
          stmt.bindLong(24, tmp_2.getOfficeType());
          stmt.bindLong(25, tmp_2.getType());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    this.__deletionAdapterOfWebSendMessage = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<WebSendMessage>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched, so every other field of the passed message is ignored. A message
        // whose id is null binds NULL, and because `id` = NULL is never true in SQL, no row is
        // deleted for it.
        return "DELETE FROM `WebSendMessage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSendMessage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Built but never kept or used by this DAO
    new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<WebSendMessage>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `WebSendMessage` SET `dbId` = ?,`from` = ?,`cmd` = ?,`chatId` = ?,`chatType` = ?,`msgType` = ?,`content` = ?,`createTime` = ?,`status` = ?,`id` = ?,`to` = ?,`loadstatus` = ?,`extType` = ?,`groupType` = ?,`userId` = ?,`nick` = ?,`avatar` = ?,`web_userId` = ?,`web_nick` = ?,`web_avatar` = ?,`groupId` = ?,`img` = ?,`name` = ?,`officeType` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSendMessage value) {
        stmt.bindLong(1, value.dbId);
        if (value.getFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFrom());
        }
        if (value.getCmd() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCmd());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChatId());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChatType());
        }
        if (value.getMsgType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsgType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCreateTime());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
        if (value.getTo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTo());
        }
        stmt.bindLong(12, value.getLoadstatus());
        if (value.getExtType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtType());
        }
        if (value.getGroupType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupType());
        }
        final WebUser tmp = value.getUser();
        if (tmp != null) {
          if (tmp.getUserId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, tmp.getUserId());
          }
          if (tmp.getNick() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, tmp.getNick());
          }
          if (tmp.getAvatar() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, tmp.getAvatar());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        final WebUser tmp_1 = value.getReceiver();
        if (tmp_1 != null) {
          if (tmp_1.getUserId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, tmp_1.getUserId());
          }
          if (tmp_1.getNick() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, tmp_1.getNick());
          }
          if (tmp_1.getAvatar() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, tmp_1.getAvatar());
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        final WebGroup tmp_2 = value.getGroup();
        if (tmp_2 != null) {
          if (tmp_2.getGroupId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, tmp_2.getGroupId());
          }
          if (tmp_2.getImg() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, tmp_2.getImg());
          }
          if (tmp_2.getName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, tmp_2.getName());
          }
          stmt.bindLong(24, tmp_2.getOfficeType());
          stmt.bindLong(25, tmp_2.getType());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // Index 26 feeds the WHERE clause. It reuses the message's own id, so the row targeted is
        // the one whose id equals the id written at index 10.
        if (value.getId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by id like the deletion adapter, but takes the id string directly, so callers
        // don't need a whole message object.
        final String query = "DELETE FROM WebSendMessage WHERE id == ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run status first and id second, the reverse of the parameter order of
        // updateStatus, which binds them to match.
        final String query = "UPDATE WebSendMessage Set status = ? WHERE id == ?";
        return query;
      }
    };
    // Built but never kept or used by this DAO
    new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE WebSendMessage Set avatar = ? WHERE userId == ?";
        return query;
      }
    };
    new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE WebSendMessage Set nick = ? WHERE userId == ?";
        return query;
      }
    };
    new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE WebSendMessage Set avatar = ? AND nick = ? WHERE userId == ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByChatId = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one chat in a single statement, whatever the rows' createTime.
        final String query = "DELETE FROM WebSendMessage WHERE chatId == ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM WebSendMessage";
        return query;
      }
    };
    // count(createTime) skips NULL times, and a NULL createTime never matches IN, so rows without
    // a time are neither counted nor deleted by this statement.
    this.__preparedStmtOfDeleteExcess = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the newest N rows of a chat by createTime. The count test skips the delete
        // unless the chat has more than N timed rows. The inner select sorts the times newest
        // first, skips N with OFFSET and takes up to the full count with LIMIT, which leaves only
        // the older times. Example: a chat has 20 rows and N is 15, so 20 > 15, the inner select
        // returns the 5 oldest times, and those rows are deleted. With 10 rows and N = 15 the
        // count test fails and nothing is deleted.
        final String query = "delete from WebSendMessage where (select count(createTime) from WebSendMessage where chatId == ?)> ? and createTime in (select createTime from WebSendMessage where chatId == ? order by createTime desc limit (select count(createTime) from WebSendMessage where chatId == ?) offset ? ) and chatId == ?";
        return query;
      }
    };
  }

  @Override
  public void insert(final WebSendMessage... sendMessages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebSendMessage.insert(sendMessages);
      // Must come after the last write and before endTransaction, because only then does
      // endTransaction commit instead of rolling back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WebSendMessage... sendMessages) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-based DELETE once per message inside this one transaction, so a
      // failure partway through also undoes the earlier deletes.
      __deletionAdapterOfWebSendMessage.handleMultiple(sendMessages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WebSendMessage getLastMessage(String chatId) {
    final String _sql = "SELECT * FROM (SELECT * FROM WebSendMessage WHERE chatId == ? order by createTime desc limit 0,1) order by createTime asc";
    // The second argument is the number of placeholders and must match the count of ? in the SQL.
    // release in the finally block hands the query object back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is looked up by name once before any row is read.
      // getColumnIndexOrThrow fails at once if the result lacks a column, rather than reading a
      // wrong position.
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("dbId");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfCmd = _cursor.getColumnIndexOrThrow("cmd");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfLoadstatus = _cursor.getColumnIndexOrThrow("loadstatus");
      final int _cursorIndexOfExtType = _cursor.getColumnIndexOrThrow("extType");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfWebUserId = _cursor.getColumnIndexOrThrow("web_userId");
      final int _cursorIndexOfWebNick = _cursor.getColumnIndexOrThrow("web_nick");
      final int _cursorIndexOfWebAvatar = _cursor.getColumnIndexOrThrow("web_avatar");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOfficeType = _cursor.getColumnIndexOrThrow("officeType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final WebSendMessage _result;
      // moveToFirst is false on an empty result, and that is the only path to a null return.
      if (_cursor.moveToFirst()) {
        final WebUser _tmpUser;
        // A sender object is created only when at least one of its three columns is non-NULL,
        // mirroring how bind writes a null sender as three NULLs.
        if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpUser = null;
        } else {
          _tmpUser = new WebUser();
          _tmpUser.setUserId(_cursor.getString(_cursorIndexOfUserId));
          _tmpUser.setNick(_cursor.getString(_cursorIndexOfNick));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        final WebUser _tmpReceiver;
        // Same rule for the receiver, applied to the web_-prefixed columns.
        if (_cursor.isNull(_cursorIndexOfWebUserId) && _cursor.isNull(_cursorIndexOfWebNick) && _cursor.isNull(_cursorIndexOfWebAvatar)) {
          _tmpReceiver = null;
        } else {
          _tmpReceiver = new WebUser();
          _tmpReceiver.setUserId(_cursor.getString(_cursorIndexOfWebUserId));
          _tmpReceiver.setNick(_cursor.getString(_cursorIndexOfWebNick));
          _tmpReceiver.setAvatar(_cursor.getString(_cursorIndexOfWebAvatar));
        }
        final WebGroup _tmpGroup;
        // A group is rebuilt unless all five of its columns are NULL. Because bind always stores
        // officeType and type for a non-null group, only a group written as null comes back as
        // null.
        if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOfficeType) && _cursor.isNull(_cursorIndexOfType)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = new WebGroup();
          _tmpGroup.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
          _tmpGroup.setImg(_cursor.getString(_cursorIndexOfImg));
          _tmpGroup.setName(_cursor.getString(_cursorIndexOfName));
          _tmpGroup.setOfficeType(_cursor.getInt(_cursorIndexOfOfficeType));
          _tmpGroup.setType(_cursor.getInt(_cursorIndexOfType));
        }
        _result = new WebSendMessage();
        _result.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _result.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _result.setCmd(_cursor.getString(_cursorIndexOfCmd));
        _result.setChatId(_cursor.getString(_cursorIndexOfChatId));
        _result.setChatType(_cursor.getString(_cursorIndexOfChatType));
        _result.setMsgType(_cursor.getString(_cursorIndexOfMsgType));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        final Long _tmpCreateTime;
        // Checked first so that a NULL time comes back as a null Long rather than as a number.
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setTo(_cursor.getString(_cursorIndexOfTo));
        // loadstatus is read back as an int with no null check, consistent with bind always
        // storing it.
        _result.setLoadstatus(_cursor.getInt(_cursorIndexOfLoadstatus));
        _result.setExtType(_cursor.getString(_cursorIndexOfExtType));
        _result.setGroupType(_cursor.getString(_cursorIndexOfGroupType));
        _result.setUser(_tmpUser);
        _result.setReceiver(_tmpReceiver);
        _result.setGroup(_tmpGroup);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal return and an
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WebSendMessage> getRecentMessages(String roomId) {
    final String _sql = "SELECT * FROM (SELECT * FROM WebSendMessage WHERE chatId == ? order by createTime desc limit 0,15) order by createTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("dbId");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfCmd = _cursor.getColumnIndexOrThrow("cmd");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfLoadstatus = _cursor.getColumnIndexOrThrow("loadstatus");
      final int _cursorIndexOfExtType = _cursor.getColumnIndexOrThrow("extType");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfWebUserId = _cursor.getColumnIndexOrThrow("web_userId");
      final int _cursorIndexOfWebNick = _cursor.getColumnIndexOrThrow("web_nick");
      final int _cursorIndexOfWebAvatar = _cursor.getColumnIndexOrThrow("web_avatar");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOfficeType = _cursor.getColumnIndexOrThrow("officeType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // getCount sizes the list to the row count, so the list doesn't grow while it is filled.
      final List<WebSendMessage> _result = new ArrayList<WebSendMessage>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and the
      // loop ends after the last row. Each pass builds a fresh message with fresh nested objects.
      while (_cursor.moveToNext()) {
        final WebUser _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpUser = null;
        } else {
          _tmpUser = new WebUser();
          _tmpUser.setUserId(_cursor.getString(_cursorIndexOfUserId));
          _tmpUser.setNick(_cursor.getString(_cursorIndexOfNick));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        final WebUser _tmpReceiver;
        if (_cursor.isNull(_cursorIndexOfWebUserId) && _cursor.isNull(_cursorIndexOfWebNick) && _cursor.isNull(_cursorIndexOfWebAvatar)) {
          _tmpReceiver = null;
        } else {
          _tmpReceiver = new WebUser();
          _tmpReceiver.setUserId(_cursor.getString(_cursorIndexOfWebUserId));
          _tmpReceiver.setNick(_cursor.getString(_cursorIndexOfWebNick));
          _tmpReceiver.setAvatar(_cursor.getString(_cursorIndexOfWebAvatar));
        }
        final WebGroup _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOfficeType) && _cursor.isNull(_cursorIndexOfType)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = new WebGroup();
          _tmpGroup.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
          _tmpGroup.setImg(_cursor.getString(_cursorIndexOfImg));
          _tmpGroup.setName(_cursor.getString(_cursorIndexOfName));
          _tmpGroup.setOfficeType(_cursor.getInt(_cursorIndexOfOfficeType));
          _tmpGroup.setType(_cursor.getInt(_cursorIndexOfType));
        }
        final WebSendMessage _item;
        _item = new WebSendMessage();
        _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setCmd(_cursor.getString(_cursorIndexOfCmd));
        _item.setChatId(_cursor.getString(_cursorIndexOfChatId));
        _item.setChatType(_cursor.getString(_cursorIndexOfChatType));
        _item.setMsgType(_cursor.getString(_cursorIndexOfMsgType));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTo(_cursor.getString(_cursorIndexOfTo));
        _item.setLoadstatus(_cursor.getInt(_cursorIndexOfLoadstatus));
        _item.setExtType(_cursor.getString(_cursorIndexOfExtType));
        _item.setGroupType(_cursor.getString(_cursorIndexOfGroupType));
        _item.setUser(_tmpUser);
        _item.setReceiver(_tmpReceiver);
        _item.setGroup(_tmpGroup);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void insertAll(List<WebSendMessage> sendMessage) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebSendMessage.insert(sendMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByChatId(String chatId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChatId.acquire();
    __db.beginTransaction();
    try {
      if (chatId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, chatId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChatId.release(_stmt);
    }
  }

  @Override
  public void updateStatus(String id, String status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      if (status == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, status);
      }
      if (id == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public List<String> getChatIds() {
    final String _sql = "SELECT distinct chatId FROM WebSendMessage order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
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
  public void deleteExcess(String chatId, int num) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExcess.acquire();
    __db.beginTransaction();
    try {
      // The SQL uses six placeholders in the order chatId, N, chatId, chatId, N, chatId. The same
      // chatId is bound three times and num twice to match that order.
      int _argIndex = 1;
      if (chatId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chatId);
      }
      _argIndex = 2;
      // The first num is the threshold in the count test.
      _stmt.bindLong(_argIndex, num);
      _argIndex = 3;
      if (chatId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chatId);
      }
      _argIndex = 4;
      if (chatId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chatId);
      }
      _argIndex = 5;
      // The second num fills the OFFSET, skipping the newest num times so that only older times
      // reach the delete.
      _stmt.bindLong(_argIndex, num);
      _argIndex = 6;
      if (chatId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, chatId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExcess.release(_stmt);
    }
  }

  @Override
  public List<String> getChatIdsByExtType(String extType) {
    final String _sql = "SELECT distinct chatId FROM WebSendMessage WHERE extType == ? order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (extType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, extType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WebSendMessage> getMessagesBefore(String roomId, long time) {
    final String _sql = "SELECT * FROM (SELECT * FROM WebSendMessage WHERE chatId == ? and createTime <? order by createTime desc limit 0,50) order by createTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    // time is a primitive long, so it is always bound as a number and can't be NULL here.
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("dbId");
      final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
      final int _cursorIndexOfCmd = _cursor.getColumnIndexOrThrow("cmd");
      final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
      final int _cursorIndexOfChatType = _cursor.getColumnIndexOrThrow("chatType");
      final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTo = _cursor.getColumnIndexOrThrow("to");
      final int _cursorIndexOfLoadstatus = _cursor.getColumnIndexOrThrow("loadstatus");
      final int _cursorIndexOfExtType = _cursor.getColumnIndexOrThrow("extType");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("groupType");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfNick = _cursor.getColumnIndexOrThrow("nick");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfWebUserId = _cursor.getColumnIndexOrThrow("web_userId");
      final int _cursorIndexOfWebNick = _cursor.getColumnIndexOrThrow("web_nick");
      final int _cursorIndexOfWebAvatar = _cursor.getColumnIndexOrThrow("web_avatar");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOfficeType = _cursor.getColumnIndexOrThrow("officeType");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // An empty result, such as time lower than every stored time, gives an empty list rather
      // than null.
      final List<WebSendMessage> _result = new ArrayList<WebSendMessage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WebUser _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpUser = null;
        } else {
          _tmpUser = new WebUser();
          _tmpUser.setUserId(_cursor.getString(_cursorIndexOfUserId));
          _tmpUser.setNick(_cursor.getString(_cursorIndexOfNick));
          _tmpUser.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        }
        final WebUser _tmpReceiver;
        if (_cursor.isNull(_cursorIndexOfWebUserId) && _cursor.isNull(_cursorIndexOfWebNick) && _cursor.isNull(_cursorIndexOfWebAvatar)) {
          _tmpReceiver = null;
        } else {
          _tmpReceiver = new WebUser();
          _tmpReceiver.setUserId(_cursor.getString(_cursorIndexOfWebUserId));
          _tmpReceiver.setNick(_cursor.getString(_cursorIndexOfWebNick));
          _tmpReceiver.setAvatar(_cursor.getString(_cursorIndexOfWebAvatar));
        }
        final WebGroup _tmpGroup;
        if (_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOfficeType) && _cursor.isNull(_cursorIndexOfType)) {
          _tmpGroup = null;
        } else {
          _tmpGroup = new WebGroup();
          _tmpGroup.setGroupId(_cursor.getString(_cursorIndexOfGroupId));
          _tmpGroup.setImg(_cursor.getString(_cursorIndexOfImg));
          _tmpGroup.setName(_cursor.getString(_cursorIndexOfName));
          _tmpGroup.setOfficeType(_cursor.getInt(_cursorIndexOfOfficeType));
          _tmpGroup.setType(_cursor.getInt(_cursorIndexOfType));
        }
        final WebSendMessage _item;
        _item = new WebSendMessage();
        _item.dbId = _cursor.getInt(_cursorIndexOfDbId);
        _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
        _item.setCmd(_cursor.getString(_cursorIndexOfCmd));
        _item.setChatId(_cursor.getString(_cursorIndexOfChatId));
        _item.setChatType(_cursor.getString(_cursorIndexOfChatType));
        _item.setMsgType(_cursor.getString(_cursorIndexOfMsgType));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        final Long _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTo(_cursor.getString(_cursorIndexOfTo));
        _item.setLoadstatus(_cursor.getInt(_cursorIndexOfLoadstatus));
        _item.setExtType(_cursor.getString(_cursorIndexOfExtType));
        _item.setGroupType(_cursor.getString(_cursorIndexOfGroupType));
        _item.setUser(_tmpUser);
        _item.setReceiver(_tmpReceiver);
        _item.setGroup(_tmpGroup);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
