/*
 * Stores WebSendMessage2 objects as rows of the WebGroupInfo table through Room's support SQLite
 * API, and reads them back. Each object becomes one flat row of forty columns. Three columns hold
 * its own id, chat id and sent flag. Thirty-one columns named web_ hold the SkChatGroupModel it
 * carries, and six named web_qz_ hold that group's QzConfigInfo; when a nested object is absent,
 * all of its columns are set to NULL. Each write runs inside a database transaction that commits
 * only after the statement succeeds, and the two finders use runs of all-NULL columns to decide
 * whether a nested object was stored.
 */
package com.lormevio.qq.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lormevio.qq.bean.QzConfigInfo;
import com.lormevio.qq.bean.SkChatGroupModel;

import java.util.ArrayList;
import java.util.List;

public class WebGroupInfoDaoImpl implements WebGroupDao{
    /**
     * Database that every statement here is built against; its beginTransaction,
     * setTransactionSuccessful and endTransaction calls wrap each write below.
     */
    private final RoomDatabase database;
    /**
     * Binds one WebSendMessage2 per execution of the INSERT OR REPLACE from its createQuery.
     * insertAll is the only caller in this class.
     */
    private final EntityInsertionAdapter<WebSendMessage2> insertionAdapter;
    /**
     * Shared statement that empties the whole table. acquire hands out its compiled form and
     * release gives it back for the next call, so deleteAll must always pair the two.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Shared statement that deletes by groupId. Because the statement is reused, its single
     * placeholder is bound again on every deleteById call.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Builds the statement objects that the methods below reuse. Each one takes its SQL text from
     * its createQuery override.
     */
    public WebGroupInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // The bind method fills the forty placeholders in the same column order as createQuery
        // below. A placeholder's index must match its column's position there, so adding or moving
        // a column means editing both places together.
        this.insertionAdapter = new EntityInsertionAdapter<WebSendMessage2>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, WebSendMessage2 value) {
                // A null String is bound with bindNull instead of bindString, because the
                // framework's bindString rejects a null value. The same pattern repeats for every
                // String column that follows.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The message's id fills the groupId column, which deleteById and
                    // findByGroupAndUser filter on.
                    stmt.bindString(1, value.getId());
                }
                if (value.getChatId() == null) {
                    stmt.bindNull(2);
                } else {
                    // The chat id goes into the userId column, which both finders match against
                    // their userId argument.
                    stmt.bindString(2, value.getChatId());
                }
                // SQLite has no boolean type, so the sent flag is stored in the removed column as
                // 1 for true and 0 for false. The finders read any non-zero value back as true.
                stmt.bindLong(3, (long) (value.isSent() ? 1:0));
                // Placeholders 4 to 40 all come from this nested group, so when it is missing the
                // else branch still binds every one of them. The adapter reuses one statement
                // across an array, and a binding stays set after execution, so any placeholder
                // left unbound would keep the previous object's value.
                SkChatGroupModel group = value.getChatGroup();
                if (group != null) {
                    if (group.getId() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, group.getId());
                    }
                    if (group.getChatgName() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, group.getChatgName());
                    }
                    // Primitive group fields are bound with no null check. A stored group
                    // therefore always has values in columns such as web_type, and the finders
                    // rely on this to tell a stored group from a missing one.
                    stmt.bindLong(6, group.getType());
                    if (group.getImg() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, group.getImg());
                    }
                    // This numeric user id goes into web_userId. That column is separate from the
                    // row's own userId column, which holds the chat id.
                    stmt.bindLong(8, group.getUserId());
                    if (group.getNotice() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, group.getNotice());
                    }
                    if (group.getKnow() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, group.getKnow());
                    }
                    if (group.getRule() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, group.getRule());
                    }
                    stmt.bindLong(12, group.getRpOverdueTime());
                    if (group.getCreateTime() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, group.getCreateTime());
                    }
                    // Group flags use the same 1/0 encoding as the sent flag.
                    stmt.bindLong(14, (long) (group.isDelFlag() ? 1:0));
                    // The minimum and maximum money values are numeric and bound with bindDouble.
                    // The simp money values at 19 and 20 are strings and get null checks instead.
                    stmt.bindDouble(15, group.getMinMoney());
                    stmt.bindDouble(16, group.getMaxMoney());
                    stmt.bindLong(17, group.getMinCount());
                    stmt.bindLong(18, group.getMaxCount());
                    if (group.getSimpMinMoney() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, group.getSimpMinMoney());
                    }
                    if (group.getSimpMaxMoney() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, group.getSimpMaxMoney());
                    }
                    stmt.bindLong(21, group.getSimpMinCount());
                    stmt.bindLong(22, group.getSimpMaxCount());
                    if (group.getAvatar() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, group.getAvatar());
                    }
                    if (group.getNick() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, group.getNick());
                    }
                    if (group.getRuleImg() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, group.getRuleImg());
                    }
                    if (group.getAttr() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, group.getAttr());
                    }
                    if (group.getPassword() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, group.getPassword());
                    }
                    if (group.getHowplay() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, group.getHowplay());
                    }
                    if (group.getHowplayImg() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, group.getHowplayImg());
                    }
                    // groupNum and the three flags after it are primitives, so they are always
                    // bound with a value.
                    stmt.bindLong(30, group.getGroupNum());
                    stmt.bindLong(31, (long) (group.isOfficeFlag() ? 1:0));
                    stmt.bindLong(32, (long) (group.isShutPicFlag() ? 1:0));
                    stmt.bindLong(33, (long) (group.isShutupFlag() ? 1:0));
                    if (group.getLastUpdateTime() == null) {
                        stmt.bindNull(34);
                    } else {
                        stmt.bindString(34, group.getLastUpdateTime());
                    }
                    // The group's QzConfigInfo fills placeholders 35 to 40. The all-or-nothing
                    // rule applies one level down: a group stored without a config writes six
                    // NULLs.
                    QzConfigInfo qzConfig = group.getRobNiuniu();
                    if (qzConfig != null) {
                        if (qzConfig.getBettMoneyList() == null) {
                            stmt.bindNull(35);
                        } else {
                            stmt.bindString(35, qzConfig.getBettMoneyList());
                        }
                        if (qzConfig.getRabBankerMoneyList() == null) {
                            stmt.bindNull(36);
                        } else {
                            stmt.bindString(36, qzConfig.getRabBankerMoneyList());
                        }
                        // rabBankerMoney is numeric and bound without a null check, so every
                        // stored config has a non-NULL web_qz_rabBankerMoney. This is what lets
                        // the finders rebuild the config.
                        stmt.bindDouble(37, qzConfig.getRabBankerMoney());
                        if (qzConfig.getId() == null) {
                            stmt.bindNull(38);
                        } else {
                            stmt.bindString(38, qzConfig.getId());
                        }
                        if (qzConfig.getChatId() == null) {
                            stmt.bindNull(39);
                        } else {
                            stmt.bindString(39, qzConfig.getChatId());
                        }
                        if (qzConfig.getContinueBankerPercent() == null) {
                            stmt.bindNull(40);
                        } else {
                            stmt.bindString(40, qzConfig.getContinueBankerPercent());
                        }
                    } else {
                        // All six config placeholders are nulled explicitly, so no value from an
                        // earlier object in the same insert call can carry into this row.
                        stmt.bindNull(35);
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                        stmt.bindNull(39);
                        stmt.bindNull(40);
                    }
                } else {
                    // With no group, all thirty-seven nested placeholders from 4 to 40 become
                    // NULL. The finders read exactly this pattern back as a null chat group.
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                }
            }

            // Lists the forty columns in the order the bind method above fills them.
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes this an upsert. A row that collides on a uniqueness
                // constraint is deleted and the new one inserted, so saving an object with an
                // existing key overwrites the row instead of throwing.
                return "INSERT OR REPLACE INTO `WebGroupInfo`(`groupId`,`userId`,`removed`,`web_id`,`web_chatgName`,`web_type`,`web_img`,`web_userId`,`web_notice`,`web_know`,`web_rule`,`web_rpOverdueTime`,`web_createTime`,`web_delFlag`,`web_minMoney`,`web_maxMoney`,`web_minCount`,`web_maxCount`,`web_simpMinMoney`,`web_simpMaxMoney`,`web_simpMinCount`,`web_simpMaxCount`,`web_avatar`,`web_nick`,`web_ruleImg`,`web_attr`,`web_password`,`web_howplay`,`web_howplayImg`,`web_groupNum`,`web_officeFlag`,`web_shutPicFlag`,`web_shutupFlag`,`web_lastUpdateTime`,`web_qz_bettMoneyList`,`web_qz_rabBankerMoneyList`,`web_qz_rabBankerMoney`,`web_qz_id`,`web_qz_chatId`,`web_qz_continueBankerPercent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The following statements are built but never kept or used
        new EntityDeletionOrUpdateAdapter<WebSendMessage2>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, WebSendMessage2 value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `WebGroupInfo` WHERE `groupId` = ?";
            }
        };
        new EntityDeletionOrUpdateAdapter<WebSendMessage2>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, WebSendMessage2 value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getChatId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChatId());
                }
                stmt.bindLong(3, (long) (value.isSent() ? 1:0));
                SkChatGroupModel group = value.getChatGroup();
                if (group != null) {
                    if (group.getId() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, group.getId());
                    }
                    if (group.getChatgName() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, group.getChatgName());
                    }
                    stmt.bindLong(6, group.getType());
                    if (group.getImg() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, group.getImg());
                    }
                    stmt.bindLong(8, group.getUserId());
                    if (group.getNotice() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, group.getNotice());
                    }
                    if (group.getKnow() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, group.getKnow());
                    }
                    if (group.getRule() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, group.getRule());
                    }
                    stmt.bindLong(12, group.getRpOverdueTime());
                    if (group.getCreateTime() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, group.getCreateTime());
                    }
                    stmt.bindLong(14, (long) (group.isDelFlag() ? 1:0));
                    stmt.bindDouble(15, group.getMinMoney());
                    stmt.bindDouble(16, group.getMaxMoney());
                    stmt.bindLong(17, group.getMinCount());
                    stmt.bindLong(18, group.getMaxCount());
                    if (group.getSimpMinMoney() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, group.getSimpMinMoney());
                    }
                    if (group.getSimpMaxMoney() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, group.getSimpMaxMoney());
                    }
                    stmt.bindLong(21, group.getSimpMinCount());
                    stmt.bindLong(22, group.getSimpMaxCount());
                    if (group.getAvatar() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, group.getAvatar());
                    }
                    if (group.getNick() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, group.getNick());
                    }
                    if (group.getRuleImg() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, group.getRuleImg());
                    }
                    if (group.getAttr() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, group.getAttr());
                    }
                    if (group.getPassword() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, group.getPassword());
                    }
                    if (group.getHowplay() == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, group.getHowplay());
                    }
                    if (group.getHowplayImg() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, group.getHowplayImg());
                    }
                    stmt.bindLong(30, group.getGroupNum());
                    stmt.bindLong(31, (long) (group.isOfficeFlag() ? 1:0));
                    stmt.bindLong(32, (long) (group.isShutPicFlag() ? 1:0));
                    stmt.bindLong(33, (long) (group.isShutupFlag() ? 1:0));
                    if (group.getLastUpdateTime() == null) {
                        stmt.bindNull(34);
                    } else {
                        stmt.bindString(34, group.getLastUpdateTime());
                    }
                    QzConfigInfo qzConfig = group.getRobNiuniu();
                    if (qzConfig != null) {
                        if (qzConfig.getBettMoneyList() == null) {
                            stmt.bindNull(35);
                        } else {
                            stmt.bindString(35, qzConfig.getBettMoneyList());
                        }
                        if (qzConfig.getRabBankerMoneyList() == null) {
                            stmt.bindNull(36);
                        } else {
                            stmt.bindString(36, qzConfig.getRabBankerMoneyList());
                        }
                        stmt.bindDouble(37, qzConfig.getRabBankerMoney());
                        if (qzConfig.getId() == null) {
                            stmt.bindNull(38);
                        } else {
                            stmt.bindString(38, qzConfig.getId());
                        }
                        if (qzConfig.getChatId() == null) {
                            stmt.bindNull(39);
                        } else {
                            stmt.bindString(39, qzConfig.getChatId());
                        }
                        if (qzConfig.getContinueBankerPercent() == null) {
                            stmt.bindNull(40);
                        } else {
                            stmt.bindString(40, qzConfig.getContinueBankerPercent());
                        }
                    } else {
                        stmt.bindNull(35);
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                        stmt.bindNull(39);
                        stmt.bindNull(40);
                    }
                } else {
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                }
                if (value.getId() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getId());
                }
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `WebGroupInfo` SET `groupId` = ?,`userId` = ?,`removed` = ?,`web_id` = ?,`web_chatgName` = ?,`web_type` = ?,`web_img` = ?,`web_userId` = ?,`web_notice` = ?,`web_know` = ?,`web_rule` = ?,`web_rpOverdueTime` = ?,`web_createTime` = ?,`web_delFlag` = ?,`web_minMoney` = ?,`web_maxMoney` = ?,`web_minCount` = ?,`web_maxCount` = ?,`web_simpMinMoney` = ?,`web_simpMaxMoney` = ?,`web_simpMinCount` = ?,`web_simpMaxCount` = ?,`web_avatar` = ?,`web_nick` = ?,`web_ruleImg` = ?,`web_attr` = ?,`web_password` = ?,`web_howplay` = ?,`web_howplayImg` = ?,`web_groupNum` = ?,`web_officeFlag` = ?,`web_shutPicFlag` = ?,`web_shutupFlag` = ?,`web_lastUpdateTime` = ?,`web_qz_bettMoneyList` = ?,`web_qz_rabBankerMoneyList` = ?,`web_qz_rabBankerMoney` = ?,`web_qz_id` = ?,`web_qz_chatId` = ?,`web_qz_continueBankerPercent` = ? WHERE `groupId` = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WebGroupInfo WHERE userId == ?";
            }
        };
        // Backs deleteAll. The query has no WHERE clause, so it removes every row.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WebGroupInfo";
            }
        };
        // Backs deleteById.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // If the argument is NULL, groupId == NULL evaluates to NULL for every row, so
                // such a call deletes nothing.
                return "DELETE FROM WebGroupInfo WHERE groupId == ?";
            }
        };
    }

    /**
     * Inserts all the given objects in one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch, so either
     * every row is written or none is. An empty argument list runs an empty transaction that
     * changes nothing.
     */
    @Override
    public void insertAll(WebSendMessage2... WebSendMessages) {
        this.database.beginTransaction();
        try {
            // The adapter binds and executes its one compiled statement once for each element of
            // the array.
            this.insertionAdapter.insert(WebSendMessages);
            // This line is reached only after every insert has returned, so the commit at
            // endTransaction covers the full batch.
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally, so the transaction is closed on both the success and
            // the failure path. It commits only if the success mark above was set.
            this.database.endTransaction();
        }
    }

    /**
     * Empties the table. The shared statement is acquired before the transaction opens and
     * released after it ends, so the statement is held for the whole delete.
     */
    @Override
    public void deleteAll() {
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed; this method discards that
            // count.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally, so the statement goes back for reuse even when the delete
            // throws.
            this.deleteAllStatement.release(stmt);
        }
    }

    /**
     * Deletes the rows whose groupId equals the argument. It follows the same order as deleteAll:
     * acquire, open the transaction, execute, end the transaction, release.
     */
    @Override
    public void deleteById(String groupId) {
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        this.database.beginTransaction();
        try {
            // The id must be bound again on each call because the statement is shared. A null id
            // is bound as NULL and matches no row.
            if (groupId == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, groupId);
            }
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
    }

    /**
     * Looks up one object by both key columns and returns it, or returns null when no row matches.
     * If several rows match, only the first one the cursor yields is used, and the query sets no
     * order.
     */
    @Override
    public WebSendMessage2 findByGroupAndUser(String groupId, String userId) {
        // Takes a query object from Room's pool, sized for two arguments. The first placeholder is
        // compared with groupId and the second with userId; the insert fills these columns from
        // the message's id and chat id. The object goes back to the pool through release in the
        // finally block.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM WebGroupInfo WHERE groupId == ? and userId == ?", 2);
        if (groupId == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, groupId);
        }
        if (userId == null) {
            sql.bindNull(2);
        } else {
            sql.bindString(2, userId);
        }
        // The query runs without a transaction. The cursor is closed in finally even if mapping
        // throws.
        Cursor cursor = this.database.query(sql);
        WebSendMessage2 webSendMessage2;
        try {
            // Column indices are looked up by name, so SELECT * works whatever the table's column
            // order. getColumnIndexOrThrow throws IllegalArgumentException for a missing column
            // before any row is read.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("groupId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("userId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("removed");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("web_id");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("web_chatgName");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("web_type");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("web_img");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("web_userId");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("web_notice");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("web_know");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("web_rule");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("web_rpOverdueTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("web_createTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("web_delFlag");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("web_minMoney");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("web_maxMoney");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("web_minCount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("web_maxCount");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("web_simpMinMoney");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("web_simpMaxMoney");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("web_simpMinCount");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("web_simpMaxCount");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("web_avatar");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("web_nick");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("web_ruleImg");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("web_attr");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("web_password");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("web_howplay");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("web_howplayImg");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("web_groupNum");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("web_officeFlag");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("web_shutPicFlag");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("web_shutupFlag");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("web_lastUpdateTime");
            int columnIndexOrThrow35 = cursor.getColumnIndexOrThrow("web_qz_bettMoneyList");
            int columnIndexOrThrow36 = cursor.getColumnIndexOrThrow("web_qz_rabBankerMoneyList");
            int columnIndexOrThrow37 = cursor.getColumnIndexOrThrow("web_qz_rabBankerMoney");
            int columnIndexOrThrow38 = cursor.getColumnIndexOrThrow("web_qz_id");
            int columnIndexOrThrow39 = cursor.getColumnIndexOrThrow("web_qz_chatId");
            int columnIndexOrThrow40 = cursor.getColumnIndexOrThrow("web_qz_continueBankerPercent");
            // Only the first row is mapped. An empty result falls through to a null return.
            if (cursor.moveToFirst()) {
                SkChatGroupModel chatGroupModel;
                // The embedded group is null only when all of its columns are null
                if (cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5)
                        && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7)
                        && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9)
                        && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11)
                        && cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13)
                        && cursor.isNull(columnIndexOrThrow14) && cursor.isNull(columnIndexOrThrow15)
                        && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)
                        && cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19)
                        && cursor.isNull(columnIndexOrThrow20) && cursor.isNull(columnIndexOrThrow21)
                        && cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23)
                        && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)
                        && cursor.isNull(columnIndexOrThrow26) && cursor.isNull(columnIndexOrThrow27)
                        && cursor.isNull(columnIndexOrThrow28) && cursor.isNull(columnIndexOrThrow29)
                        && cursor.isNull(columnIndexOrThrow30) && cursor.isNull(columnIndexOrThrow31)
                        && cursor.isNull(columnIndexOrThrow32) && cursor.isNull(columnIndexOrThrow33)
                        && cursor.isNull(columnIndexOrThrow34) && cursor.isNull(columnIndexOrThrow35)
                        && cursor.isNull(columnIndexOrThrow36) && cursor.isNull(columnIndexOrThrow37)
                        && cursor.isNull(columnIndexOrThrow38) && cursor.isNull(columnIndexOrThrow39)
                        && cursor.isNull(columnIndexOrThrow40)) {
                    // A row saved without a chat group lands here, since the insert sets all these
                    // columns to NULL together. A stored group always has non-NULL primitive
                    // columns such as web_type, so it never takes this branch.
                    chatGroupModel = null;
                } else {
                    QzConfigInfo qzConfig;
                    // The config counts as absent only when all six web_qz_ columns are NULL.
                    // Because the insert always binds web_qz_rabBankerMoney as a number for a
                    // stored config, any row that had one is rebuilt in the else branch.
                    if (cursor.isNull(columnIndexOrThrow35) && cursor.isNull(columnIndexOrThrow36)
                            && cursor.isNull(columnIndexOrThrow37) && cursor.isNull(columnIndexOrThrow38)
                            && cursor.isNull(columnIndexOrThrow39) && cursor.isNull(columnIndexOrThrow40)) {
                        qzConfig = null;
                    } else {
                        // getString returns null for a NULL column, so string fields saved as null
                        // come back as null.
                        qzConfig = new QzConfigInfo();
                        qzConfig.setBettMoneyList(cursor.getString(columnIndexOrThrow35));
                        qzConfig.setRabBankerMoneyList(cursor.getString(columnIndexOrThrow36));
                        qzConfig.setRabBankerMoney(cursor.getDouble(columnIndexOrThrow37));
                        qzConfig.setId(cursor.getString(columnIndexOrThrow38));
                        qzConfig.setChatId(cursor.getString(columnIndexOrThrow39));
                        qzConfig.setContinueBankerPercent(cursor.getString(columnIndexOrThrow40));
                    }
                    // Group fields are copied back in the same order the insert bound them. Keep
                    // the two lists aligned when adding a field.
                    chatGroupModel = new SkChatGroupModel();
                    chatGroupModel.setId(cursor.getString(columnIndexOrThrow4));
                    chatGroupModel.setChatgName(cursor.getString(columnIndexOrThrow5));
                    chatGroupModel.setType(cursor.getInt(columnIndexOrThrow6));
                    chatGroupModel.setImg(cursor.getString(columnIndexOrThrow7));
                    chatGroupModel.setUserId(cursor.getInt(columnIndexOrThrow8));
                    chatGroupModel.setNotice(cursor.getString(columnIndexOrThrow9));
                    chatGroupModel.setKnow(cursor.getString(columnIndexOrThrow10));
                    chatGroupModel.setRule(cursor.getString(columnIndexOrThrow11));
                    chatGroupModel.setRpOverdueTime(cursor.getInt(columnIndexOrThrow12));
                    chatGroupModel.setCreateTime(cursor.getString(columnIndexOrThrow13));
                    // Flags decode as non-zero means true, the inverse of the 1/0 encoding used on
                    // insert.
                    chatGroupModel.setDelFlag(cursor.getInt(columnIndexOrThrow14) != 0);
                    chatGroupModel.setMinMoney(cursor.getFloat(columnIndexOrThrow15));
                    chatGroupModel.setMaxMoney(cursor.getFloat(columnIndexOrThrow16));
                    chatGroupModel.setMinCount(cursor.getInt(columnIndexOrThrow17));
                    chatGroupModel.setMaxCount(cursor.getInt(columnIndexOrThrow18));
                    chatGroupModel.setSimpMinMoney(cursor.getString(columnIndexOrThrow19));
                    chatGroupModel.setSimpMaxMoney(cursor.getString(columnIndexOrThrow20));
                    chatGroupModel.setSimpMinCount(cursor.getInt(columnIndexOrThrow21));
                    chatGroupModel.setSimpMaxCount(cursor.getInt(columnIndexOrThrow22));
                    chatGroupModel.setAvatar(cursor.getString(columnIndexOrThrow23));
                    chatGroupModel.setNick(cursor.getString(columnIndexOrThrow24));
                    chatGroupModel.setRuleImg(cursor.getString(columnIndexOrThrow25));
                    chatGroupModel.setAttr(cursor.getString(columnIndexOrThrow26));
                    chatGroupModel.setPassword(cursor.getString(columnIndexOrThrow27));
                    chatGroupModel.setHowplay(cursor.getString(columnIndexOrThrow28));
                    chatGroupModel.setHowplayImg(cursor.getString(columnIndexOrThrow29));
                    chatGroupModel.setGroupNum(cursor.getInt(columnIndexOrThrow30));
                    chatGroupModel.setOfficeFlag(cursor.getInt(columnIndexOrThrow31) != 0);
                    chatGroupModel.setShutPicFlag(cursor.getInt(columnIndexOrThrow32) != 0);
                    chatGroupModel.setShutupFlag(cursor.getInt(columnIndexOrThrow33) != 0);
                    chatGroupModel.setLastUpdateTime(cursor.getString(columnIndexOrThrow34));
                    // The config may be null here, matching a group that was saved without one.
                    chatGroupModel.setRobNiuniu(qzConfig);
                }
                // The outer object is built even when its chat group is null, so a matched row
                // never produces a null result.
                webSendMessage2 = new WebSendMessage2();
                // groupId goes back into id and userId into chatId, reversing the insert's
                // mapping.
                webSendMessage2.setId(cursor.getString(columnIndexOrThrow));
                webSendMessage2.setChatId(cursor.getString(columnIndexOrThrow2));
                webSendMessage2.setSent(cursor.getInt(columnIndexOrThrow3) != 0);
                webSendMessage2.setChatGroup(chatGroupModel);
            } else {
                // No row matched the two arguments.
                webSendMessage2 = null;
            }
        } finally {
            // The cursor is closed before the query object returns to the pool. Both steps run
            // whether mapping succeeds or throws.
            cursor.close();
            sql.release();
        }
        return webSendMessage2;
    }

    /**
     * Returns every object stored under the given userId column value, each mapped exactly as
     * findByGroupAndUser maps its single row. The list is empty, never null, when nothing matches.
     * That includes a null userId, because userId == NULL is never true.
     */
    @Override
    public List<WebSendMessage2> findByUserId(String userId) {
        // Pooled query with one placeholder, released in the finally block below.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM WebGroupInfo WHERE userId == ?", 1);
        if (userId == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, userId);
        }
        Cursor cursor = this.database.query(sql);
        List<WebSendMessage2> arrayList;
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("groupId");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("userId");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("removed");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("web_id");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("web_chatgName");
            int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("web_type");
            int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("web_img");
            int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("web_userId");
            int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("web_notice");
            int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("web_know");
            int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("web_rule");
            int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("web_rpOverdueTime");
            int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("web_createTime");
            int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("web_delFlag");
            int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("web_minMoney");
            int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("web_maxMoney");
            int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("web_minCount");
            int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("web_maxCount");
            int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("web_simpMinMoney");
            int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("web_simpMaxMoney");
            int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("web_simpMinCount");
            int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("web_simpMaxCount");
            int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("web_avatar");
            int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("web_nick");
            int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("web_ruleImg");
            int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("web_attr");
            int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("web_password");
            int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("web_howplay");
            int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("web_howplayImg");
            int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("web_groupNum");
            int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("web_officeFlag");
            int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("web_shutPicFlag");
            int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("web_shutupFlag");
            int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("web_lastUpdateTime");
            int columnIndexOrThrow35 = cursor.getColumnIndexOrThrow("web_qz_bettMoneyList");
            int columnIndexOrThrow36 = cursor.getColumnIndexOrThrow("web_qz_rabBankerMoneyList");
            int columnIndexOrThrow37 = cursor.getColumnIndexOrThrow("web_qz_rabBankerMoney");
            int columnIndexOrThrow38 = cursor.getColumnIndexOrThrow("web_qz_id");
            int columnIndexOrThrow39 = cursor.getColumnIndexOrThrow("web_qz_chatId");
            int columnIndexOrThrow40 = cursor.getColumnIndexOrThrow("web_qz_continueBankerPercent");
            // The list is presized to the cursor's row count, so appending rows never has to grow
            // it.
            arrayList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last. An empty result skips the loop entirely.
            while (cursor.moveToNext()) {
                SkChatGroupModel chatGroupModel;
                // The embedded group is null only when all of its columns are null
                if (cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5)
                        && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7)
                        && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9)
                        && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11)
                        && cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13)
                        && cursor.isNull(columnIndexOrThrow14) && cursor.isNull(columnIndexOrThrow15)
                        && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)
                        && cursor.isNull(columnIndexOrThrow18) && cursor.isNull(columnIndexOrThrow19)
                        && cursor.isNull(columnIndexOrThrow20) && cursor.isNull(columnIndexOrThrow21)
                        && cursor.isNull(columnIndexOrThrow22) && cursor.isNull(columnIndexOrThrow23)
                        && cursor.isNull(columnIndexOrThrow24) && cursor.isNull(columnIndexOrThrow25)
                        && cursor.isNull(columnIndexOrThrow26) && cursor.isNull(columnIndexOrThrow27)
                        && cursor.isNull(columnIndexOrThrow28) && cursor.isNull(columnIndexOrThrow29)
                        && cursor.isNull(columnIndexOrThrow30) && cursor.isNull(columnIndexOrThrow31)
                        && cursor.isNull(columnIndexOrThrow32) && cursor.isNull(columnIndexOrThrow33)
                        && cursor.isNull(columnIndexOrThrow34) && cursor.isNull(columnIndexOrThrow35)
                        && cursor.isNull(columnIndexOrThrow36) && cursor.isNull(columnIndexOrThrow37)
                        && cursor.isNull(columnIndexOrThrow38) && cursor.isNull(columnIndexOrThrow39)
                        && cursor.isNull(columnIndexOrThrow40)) {
                    // Same rule as the single-row finder: a row saved without a chat group has
                    // NULL in all thirty-seven nested columns.
                    chatGroupModel = null;
                } else {
                    QzConfigInfo qzConfig;
                    // Decided per row. web_qz_rabBankerMoney is non-NULL whenever a config was
                    // stored, so such rows always rebuild one.
                    if (cursor.isNull(columnIndexOrThrow35) && cursor.isNull(columnIndexOrThrow36)
                            && cursor.isNull(columnIndexOrThrow37) && cursor.isNull(columnIndexOrThrow38)
                            && cursor.isNull(columnIndexOrThrow39) && cursor.isNull(columnIndexOrThrow40)) {
                        qzConfig = null;
                    } else {
                        qzConfig = new QzConfigInfo();
                        qzConfig.setBettMoneyList(cursor.getString(columnIndexOrThrow35));
                        qzConfig.setRabBankerMoneyList(cursor.getString(columnIndexOrThrow36));
                        qzConfig.setRabBankerMoney(cursor.getDouble(columnIndexOrThrow37));
                        qzConfig.setId(cursor.getString(columnIndexOrThrow38));
                        qzConfig.setChatId(cursor.getString(columnIndexOrThrow39));
                        qzConfig.setContinueBankerPercent(cursor.getString(columnIndexOrThrow40));
                    }
                    chatGroupModel = new SkChatGroupModel();
                    chatGroupModel.setId(cursor.getString(columnIndexOrThrow4));
                    chatGroupModel.setChatgName(cursor.getString(columnIndexOrThrow5));
                    chatGroupModel.setType(cursor.getInt(columnIndexOrThrow6));
                    chatGroupModel.setImg(cursor.getString(columnIndexOrThrow7));
                    chatGroupModel.setUserId(cursor.getInt(columnIndexOrThrow8));
                    chatGroupModel.setNotice(cursor.getString(columnIndexOrThrow9));
                    chatGroupModel.setKnow(cursor.getString(columnIndexOrThrow10));
                    chatGroupModel.setRule(cursor.getString(columnIndexOrThrow11));
                    chatGroupModel.setRpOverdueTime(cursor.getInt(columnIndexOrThrow12));
                    chatGroupModel.setCreateTime(cursor.getString(columnIndexOrThrow13));
                    chatGroupModel.setDelFlag(cursor.getInt(columnIndexOrThrow14) != 0);
                    chatGroupModel.setMinMoney(cursor.getFloat(columnIndexOrThrow15));
                    chatGroupModel.setMaxMoney(cursor.getFloat(columnIndexOrThrow16));
                    chatGroupModel.setMinCount(cursor.getInt(columnIndexOrThrow17));
                    chatGroupModel.setMaxCount(cursor.getInt(columnIndexOrThrow18));
                    chatGroupModel.setSimpMinMoney(cursor.getString(columnIndexOrThrow19));
                    chatGroupModel.setSimpMaxMoney(cursor.getString(columnIndexOrThrow20));
                    chatGroupModel.setSimpMinCount(cursor.getInt(columnIndexOrThrow21));
                    chatGroupModel.setSimpMaxCount(cursor.getInt(columnIndexOrThrow22));
                    chatGroupModel.setAvatar(cursor.getString(columnIndexOrThrow23));
                    chatGroupModel.setNick(cursor.getString(columnIndexOrThrow24));
                    chatGroupModel.setRuleImg(cursor.getString(columnIndexOrThrow25));
                    chatGroupModel.setAttr(cursor.getString(columnIndexOrThrow26));
                    chatGroupModel.setPassword(cursor.getString(columnIndexOrThrow27));
                    chatGroupModel.setHowplay(cursor.getString(columnIndexOrThrow28));
                    chatGroupModel.setHowplayImg(cursor.getString(columnIndexOrThrow29));
                    chatGroupModel.setGroupNum(cursor.getInt(columnIndexOrThrow30));
                    chatGroupModel.setOfficeFlag(cursor.getInt(columnIndexOrThrow31) != 0);
                    chatGroupModel.setShutPicFlag(cursor.getInt(columnIndexOrThrow32) != 0);
                    chatGroupModel.setShutupFlag(cursor.getInt(columnIndexOrThrow33) != 0);
                    chatGroupModel.setLastUpdateTime(cursor.getString(columnIndexOrThrow34));
                    chatGroupModel.setRobNiuniu(qzConfig);
                }
                // A new object is built for each row, so list elements share no state.
                WebSendMessage2 webSendMessage2 = new WebSendMessage2();
                webSendMessage2.setId(cursor.getString(columnIndexOrThrow));
                webSendMessage2.setChatId(cursor.getString(columnIndexOrThrow2));
                webSendMessage2.setSent(cursor.getInt(columnIndexOrThrow3) != 0);
                webSendMessage2.setChatGroup(chatGroupModel);
                // Rows are appended in cursor order, which is unspecified because the query has no
                // ORDER BY.
                arrayList.add(webSendMessage2);
            }
        } finally {
            // Closing in finally also covers a failure partway through the loop. In that case no
            // list is returned and the exception propagates to the caller.
            cursor.close();
            sql.release();
        }
        // Returned only after the cursor is closed, so the caller gets plain objects and no open
        // cursor.
        return arrayList;
    }
}
