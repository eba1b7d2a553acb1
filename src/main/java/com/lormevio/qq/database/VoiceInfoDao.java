/*
 * Declares the VoiceInfo queries Room runs: a lookup, an insert and a delete by chat and user,
 * plus a full clear.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

/**
 * Chats whose sound is off; implemented by VoiceInfoDaoImpl.
 */
@Dao
public interface VoiceInfoDao {

    /**
     * A null result means no row, so the sound of that chat is on for that user.
     */
    @Query("SELECT * FROM VoiceInfo WHERE chatId == :chatId AND userId == :userId")
    VoiceInfo find(String chatId, String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VoiceInfo info);

    /**
     * Removes the row only when both chatId and userId match, which turns the sound back on.
     */
    @Query("DELETE FROM VoiceInfo WHERE chatId == :chatId AND userId == :userId")
    void delete(String chatId, String userId);

    @Query("DELETE FROM VoiceInfo")
    void deleteAll();
}
