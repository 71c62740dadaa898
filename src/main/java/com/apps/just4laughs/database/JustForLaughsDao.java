/*
 * Room data access for the four cached tables: inserts that overwrite, full reads of voices and
 * ambiences, the call log newest first, and deletes of one or all log rows.
 */
package com.apps.just4laughs.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Emoticon;
import com.apps.just4laughs.models.Recents;
import com.apps.just4laughs.models.Voices;

import java.util.List;

/**
 * Inserts replace the row with the same key (uid, or timeStamp for recents).
 */
@Dao
interface JustForLaughsDao {

    /**
     * REPLACE deletes the conflicting row and inserts the new one, so saving an item again with an
     * existing key overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVoice(Voices voices);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAmbience(Ambiences ambiences);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEmoticon(Emoticon emoticon);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecent(Recents recents);

    @Query("SELECT * FROM voices")
    List<Voices> getAllVoices();

    @Query("SELECT * FROM ambiences")
    List<Ambiences> getAllAmbiences();

    /**
     * The cast sorts numerically. For the values 9 and 10, text order would put 9 first in a
     * descending sort; the cast puts 10 first.
     */
    @Query("SELECT * FROM recents ORDER BY CAST(timeStamp AS INTEGER) DESC")
    List<Recents> getRecentCalls();

    /**
     * Room matches the row to delete by the entity's primary key.
     */
    @Delete
    void deleteRecent(Recents recents);

    @Query("DELETE FROM recents")
    void deleteAllRecents();
}
