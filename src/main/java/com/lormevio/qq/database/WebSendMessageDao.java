/*
 * Declares the Room queries for the WebSendMessage table of chat messages. Reads take the newest
 * rows of a chat by createTime and return them oldest first. Writes insert with replacement,
 * delete by entity, id or chat, update a status and trim a chat down to its newest messages.
 */
package com.lormevio.qq.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Chat messages; implemented by WebSendMessageDaoImpl.
 */
@Dao
public interface WebSendMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WebSendMessage... sendMessages);

    /**
     * Room matches the given messages by primary key.
     */
    @Delete
    void delete(WebSendMessage... sendMessages);

    /**
     * The inner query takes the single newest message of the chat; the result is null when the
     * chat has none.
     */
    @Query("SELECT * FROM (SELECT * FROM WebSendMessage WHERE chatId == :chatId order by createTime desc limit 0,1) order by createTime asc")
    WebSendMessage getLastMessage(String chatId);

    /**
     * Up to the 15 newest messages in ascending order. A chat with times 1 to 20 returns times 6
     * to 20, oldest first.
     */
    @Query("SELECT * FROM (SELECT * FROM WebSendMessage WHERE chatId == :roomId order by createTime desc limit 0,15) order by createTime asc")
    List<WebSendMessage> getRecentMessages(String roomId);

    @Query("DELETE FROM WebSendMessage WHERE id == :id")
    void deleteById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<WebSendMessage> sendMessage);

    @Query("DELETE FROM WebSendMessage WHERE chatId == :chatId")
    void deleteByChatId(String chatId);

    @Query("UPDATE WebSendMessage Set status = :status WHERE id == :id")
    void updateStatus(String id, String status);

    @Query("SELECT distinct chatId FROM WebSendMessage order by createTime desc")
    List<String> getChatIds();

    @Query("DELETE FROM WebSendMessage")
    void deleteAll();

    /**
     * Keeps the num newest messages of a chat. With 20 messages and num 15, the count 20 exceeds
     * 15, and the inner select, skipping the 15 newest, yields the 5 oldest createTimes to delete.
     * With a count of at most num, nothing is removed.
     */
    @Query("delete from WebSendMessage where (select count(createTime) from WebSendMessage where chatId == :chatId)> :num and createTime in (select createTime from WebSendMessage where chatId == :chatId order by createTime desc limit (select count(createTime) from WebSendMessage where chatId == :chatId) offset :num ) and chatId == :chatId")
    void deleteExcess(String chatId, int num);

    @Query("SELECT distinct chatId FROM WebSendMessage WHERE extType == :extType order by createTime desc")
    List<String> getChatIdsByExtType(String extType);

    /**
     * A page of up to 50 messages strictly older than time, returned oldest first; passing the
     * oldest createTime of one page fetches the page before it.
     */
    @Query("SELECT * FROM (SELECT * FROM WebSendMessage WHERE chatId == :roomId and createTime <:time order by createTime desc limit 0,50) order by createTime asc")
    List<WebSendMessage> getMessagesBefore(String roomId, long time);
}
