package com.apps.just4laughs.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.apps.just4laughs.models.Ambiences;
import com.apps.just4laughs.models.Emoticon;
import com.apps.just4laughs.models.Recents;
import com.apps.just4laughs.models.Voices;
import com.apps.just4laughs.utils.MyAppContext;

import java.util.List;

/**
 * Local store of the server content (voices, ambiences, emoticons) and of the call history.
 * Callers use it from the UI thread, so main-thread queries are allowed.
 * Any change to the entities' columns needs a higher version and a migration.
 */
@Database(entities = {Voices.class, Ambiences.class, Emoticon.class, Recents.class}, version = 1, exportSchema = false)
public abstract class JustForLaughsData extends RoomDatabase {

    private static JustForLaughsData instance;

    abstract JustForLaughsDao dao();

    public static synchronized JustForLaughsData instance() {
        if (instance == null) {
            instance = Room.databaseBuilder(MyAppContext.getInstance().getApplicationContext(),
                    JustForLaughsData.class, "just4laughs-db").allowMainThreadQueries().build();
        }
        return instance;
    }

    public void setVoices(Voices voices) {
        dao().insertVoice(voices);
    }

    public void setAmbiences(Ambiences ambiences) {
        dao().insertAmbience(ambiences);
    }

    public void setEmoticon(Emoticon emoticon) {
        dao().insertEmoticon(emoticon);
    }

    public List<Voices> getAllVoices() {
        return dao().getAllVoices();
    }

    public List<Ambiences> getAllAmbiences() {
        return dao().getAllAmbiences();
    }

    /**
     * Called at call start and again with the duration; the start time is the key, so the second
     * call updates the same row.
     */
    public void setRecent(Recents recents) {
        dao().insertRecent(recents);
    }

    /**
     * Newest call first.
     */
    public List<Recents> getRecentCalls() {
        return dao().getRecentCalls();
    }

    public void deleteRecentLog(Recents recents) {
        dao().deleteRecent(recents);
    }

    public void deleteAllRecentLog() {
        dao().deleteAllRecents();
    }
}
