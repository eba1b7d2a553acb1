/*
 * Declares the MemberInfo queries Room runs: a lookup of one member by id and range, an insert
 * that replaces, and a full clear.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

/**
 * Names and avatars the user set for other users; implemented by MemberInfoDaoImpl.
 */
@Dao
public interface MemberInfoDao {

    /**
     * Returns null when nothing matches; a null argument never matches, because SQL equality with
     * NULL is never true.
     */
    @Query("SELECT * FROM MemberInfo WHERE memberUserId == :memberUserId AND `range` == :range")
    MemberInfo findMember(String memberUserId, String range);

    /**
     * Rows whose memberUserId already exists are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MemberInfo... members);

    @Query("DELETE FROM MemberInfo")
    void deleteAll();
}
