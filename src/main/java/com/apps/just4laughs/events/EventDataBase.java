/*
 * Room database whose single table stores EventModel rows, accessed through EventsDao.
 */
package com.apps.just4laughs.events;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {EventModel.class}, version = 1)
abstract class EventDataBase extends RoomDatabase {

    abstract EventsDao eventsDao();

}
