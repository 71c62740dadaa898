/*
 * Persists each event built by AnalyticsEngine in a local Room table and uploads stored events in
 * batches through EventEngine. The entry point is sendEventListener: it inserts the event, then
 * sendEventsOnServer checks that no upload is running and that at least eventChunkSize rows are
 * stored. If both hold, it sends exactly that many rows. eventSuccess deletes the uploaded ids and
 * starts the next batch if enough rows remain. sendAllCacheLogs sends the whole table at once.
 * getInstance must be called first, because it opens the database and reads the chunk size.
 */
package com.apps.just4laughs.events;

import android.content.Context;

import androidx.room.Room;

import com.apps.just4laughs.R;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class AppEventAnalytics extends AnalyticsEngine {

    /**
     * Read from preferences only when the singleton is first created, so later changes to the
     * stored value are not picked up.
     */
    private static int eventChunkSize;
    private static EventsDao eventsDao;
    private static AppEventAnalytics instance;
    private final boolean isPremiumClick = false;
    String TAG = "AppEventAnalytics::";


    private AppEventAnalytics() {
        Context context = MyAppContext.getInstance();
        String appName = MyAppContext.getInstance().getResources().getString(R.string.app_name);

        // The database name is the app name plus "-events". allowMainThreadQueries lets every DAO
        // call here run synchronously on the caller's thread.
        eventsDao = Room.databaseBuilder(context,
                EventDataBase.class, appName + "-events").allowMainThreadQueries().build().eventsDao();
    }

    public static AppEventAnalytics getInstance() {

        if (instance == null) {
            instance = new AppEventAnalytics();
            eventChunkSize = AppSharedPrefs.getInstance().getEventChunkSize();
        }
        return instance;
    }

    private int getTotalEventCount() {
        return eventsDao.getTotalEventCount();
    }

    private void saveEventInDb(EventModel eventModel) {
        eventsDao.insert(eventModel);
        sendEventsOnServer();
    }

    private void sendEventsOnServer() {
        if (!EventEngine.instance().isRequestInProgress) {
            int eventCount = getTotalEventCount();

            // For example, with a chunk size of 10 and 13 stored rows, the first 10 rows returned
            // by getAllEvents are uploaded and 3 stay behind. With 9 stored rows nothing is sent.
            if (eventCount >= eventChunkSize) {
                List<EventModel> eventModels = eventsDao.getAllEvents();
                JsonArray jsonArray = new JsonArray();
                List<Integer> list = new ArrayList<>();
                for (int index = 0; index < eventChunkSize; index++) {
                    EventModel eventModel = eventModels.get(index);
                    JsonObject eventObjectJson = new JsonObject();
                    eventObjectJson.addProperty(ApisKey.name.name(), eventModel.getEventType());
                    eventObjectJson.addProperty(ApisKey.ts.name(), eventModel.getTs());
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(eventModel.getEventData()).getAsJsonObject();
                    eventObjectJson.add(ApisKey.parameter.name(), jsonObject);
                    jsonArray.add(eventObjectJson);
                    // The ids are sent with the batch so the exact rows can be deleted once the
                    // upload succeeds.
                    list.add(eventModel.getId());
                }
                EventEngine.instance().uploadEvents(jsonArray, list);
            }
        }
    }

    public List<EventModel> getStoredEvents() {
        return eventsDao.getAllEvents();
    }

    void eventSuccess(List<Integer> eventIds) {
        for (int index = 0; index < eventIds.size(); index++) {
            eventsDao.deleteEventById(eventIds.get(index));
        }

        // Re-checks after deleting, so a backlog drains one chunk per successful upload.
        int eventCount = getTotalEventCount();
        if (eventCount >= eventChunkSize) {
            sendEventsOnServer();
        }
    }


    public List<EventModel> getAllEventData() {
        return eventsDao.getAllEvents();
    }

    public void sendAllCacheLogs() {
        List<EventModel> eventModels = eventsDao.getAllEvents();
        JsonArray jsonArray = new JsonArray();
        List<Integer> list = new ArrayList<>();
        // Ignores the chunk size and the in-progress flag, sending every stored row. An empty
        // table sends nothing.
        if (eventModels.size() != 0) {
            for (int index = 0; index < eventModels.size(); index++) {
                EventModel eventModel = eventModels.get(index);
                JsonObject eventObjectJson = new JsonObject();
                eventObjectJson.addProperty(ApisKey.name.name(), eventModel.getEventType());
                eventObjectJson.addProperty(ApisKey.ts.name(), eventModel.getTs());
                JsonObject jsonObject = null;
                if (eventModel.getEventData() != null) {
                    JsonParser jsonParser = new JsonParser();
                    jsonObject = jsonParser.parse(eventModel.getEventData()).getAsJsonObject();
                }
                // A row without event data still gets a "parameter" entry, which Gson stores as
                // JSON null.
                eventObjectJson.add(ApisKey.parameter.name(), jsonObject);
                jsonArray.add(eventObjectJson);
                list.add(eventModel.getId());

            }
            EventEngine.instance().uploadEvents(jsonArray, list);
        }
    }

    @Override
    protected void sendEventListener(EventModel eventModel) {
        super.sendEventListener(eventModel);
        // Saving happens before logging, and the save may start an upload synchronously.
        saveEventInDb(eventModel);
        DebugLogManager.getInstance().logsForError(TAG, eventModel.getEventType() + " : " + eventModel.getTs() + " : " + eventModel.getEventData());
    }
}
