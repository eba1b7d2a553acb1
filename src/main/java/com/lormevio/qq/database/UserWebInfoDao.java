/*
 * Declares the UserWebInfo queries Room runs: list a user's rows, insert a batch with replacement,
 * and delete by user, by group or everything.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.lormevio.qq.bean.UserWebInfo;

import java.util.List;

/**
 * Stored unread counts; implemented by UserWebInfoDaoImpl.
 */
@Dao
public interface UserWebInfoDao {

    /**
     * Returns a list, empty when the user has no rows.
     */
    @Query("SELECT * FROM UserWebInfo WHERE UserId == :userId")
    List<UserWebInfo> findByUserId(String userId);

    /**
     * An insert that clashes on a unique key replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UserWebInfo> infos);

    @Query("DELETE FROM UserWebInfo WHERE UserId == :userId")
    void deleteByUserId(String userId);

    /**
     * Deletes the group's rows for every user, not only for one.
     */
    @Query("DELETE FROM UserWebInfo WHERE groupId == :groupId")
    void deleteById(String groupId);

    @Query("DELETE FROM UserWebInfo")
    void deleteAll();
}
