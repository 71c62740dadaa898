/*
 * Room queries over the EventModel table: rows are added one at a time, counted, read back in id
 * order and deleted singly by id.
 */
package com.apps.just4laughs.events;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
interface EventsDao {

    @Insert
    void insert(EventModel eventModel);

    @Query("SELECT COUNT(*) FROM EventModel")
    int getTotalEventCount();

    @Query("SELECT * FROM EventModel ORDER BY id")
    List<EventModel> getAllEvents();

    @Query("DELETE FROM EventModel WHERE id = :id")
    void deleteEventById(int id);
}
