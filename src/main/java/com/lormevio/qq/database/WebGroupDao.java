/*
 * Declares the queries Room runs on the WebGroupInfo table, whose rows are WebSendMessage2 objects
 * keyed by groupId and owned by userId. It inserts with replacement, finds rows by group and user
 * or by user, and deletes by group or entirely.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * The recent groups of each user (table WebGroupInfo); implemented by WebGroupInfoDaoImpl.
 */
@Dao
public interface WebGroupDao {

    /**
     * groupId is the primary key, so an existing group row is overwritten, including its owner.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(WebSendMessage2... WebSendMessages);

    @Query("DELETE FROM WebGroupInfo")
    void deleteAll();

    /**
     * Returns null when that group is not stored for that user.
     */
    @Query("SELECT * FROM WebGroupInfo WHERE groupId == :groupId and userId == :userId")
    WebSendMessage2 findByGroupAndUser(String groupId, String userId);

    @Query("SELECT * FROM WebGroupInfo WHERE userId == :userId")
    List<WebSendMessage2> findByUserId(String userId);

    /**
     * Removes the group's row whichever user owns it.
     */
    @Query("DELETE FROM WebGroupInfo WHERE groupId == :groupId")
    void deleteById(String groupId);
}
