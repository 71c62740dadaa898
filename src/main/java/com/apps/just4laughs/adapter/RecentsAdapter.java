/*
 * Binds the recent-calls list into RecyclerView rows, each showing name, number, duration, date
 * and time plus a round letter tile coloured from the letter_tile_colors string array. Tapping the
 * call icon sends an analytics event and then, like tapping the row itself, passes the number and
 * name to the ContactActivity singleton's permission check, which starts the call flow. Tile
 * colours come from a counter kept across binds rather than from the position, so a row can get a
 * different colour each time it is bound again.
 */
package com.apps.just4laughs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.ContactActivity;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.models.Recents;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;

import java.util.List;

public class RecentsAdapter extends RecyclerView.Adapter<RecentsAdapter.CallHistoryViewHolder> {

    private final List<Recents> recentsArrayList;
    private final Context context;
    private static final String TAG = "RecentsAdapter::";
    private final DebugLogManager logManager;
    String[] recentColors;
    /**
     * Index into recentColors, advanced on every bind and shared by all rows.
     */
    private int colorIndex = 0;


    public RecentsAdapter(Context context, List<Recents> recentsArrayList) {
        this.context = context;
        this.recentsArrayList = recentsArrayList;
        if (context != null) {
            // The colour array is loaded only when a context is given, while binding reads it
            // without a check.
            this.recentColors = context.getResources().getStringArray(R.array.letter_tile_colors);
        }
        this.logManager = DebugLogManager.getInstance();
    }

    @NonNull
    @Override
    public CallHistoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleradapter_recents, parent, false);
        return new CallHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CallHistoryViewHolder viewHolder, final int position) {
        // For a null entry nothing is set, so the reused holder keeps what it showed before.
        if (recentsArrayList != null && recentsArrayList.size() > 0 && recentsArrayList.get(position) != null) {
            final Recents recents = recentsArrayList.get(position);
            // Wraps before reading, so the index cycles from 0 up to length minus 2; with five
            // colours the tiles go 0, 1, 2, 3, 0.
            if (colorIndex >= recentColors.length - 1) {
                colorIndex = 0;
            }
            // Set image background color from image generator
            GradientDrawable bgShape = (GradientDrawable) viewHolder.contactTitle.getBackground();
            String colorString = recentColors[colorIndex];
            colorIndex = colorIndex + 1;
            // Setting the colour changes the row's own background shape, which must be a
            // GradientDrawable for the cast above to succeed.
            bgShape.setColor(Color.parseColor(colorString));
            //Set data on views
            String title = "#";
            // The tile letter is the upper-cased first character of the name, e.g. "alice" gives
            // "A"; with no name it stays "#".
            if (recents.getUserName() != null && !recents.getUserName().isEmpty()) {
                viewHolder.contactName.setText(recents.getUserName());
                title = String.valueOf(recents.getUserName().charAt(0));
                if (!title.isEmpty()) {
                    title = title.toUpperCase();
                }
            }

            if (recents.getMsisdn() != null) {
                viewHolder.contactNumber.setText(recents.getMsisdn());
            }
            if (recents.getDuration() != null) {
                logManager.logsForDebugging(TAG, ":" + recents.getDuration());
                // The duration text is left empty for the literal strings "null" and "0" (any
                // case) and for an empty string; any other value is shown unchanged.
                if (recents.getDuration() == null && recents.getDuration().isEmpty() || recents.getDuration().equalsIgnoreCase("null")) {
                    viewHolder.callLog.setText("");

                } else if (recents.getDuration().equalsIgnoreCase("null")) {
                    viewHolder.callLog.setText("");

                } else if (recents.getDuration().equalsIgnoreCase("0")) {
                    viewHolder.callLog.setText("");
                } else {
                    viewHolder.callLog.setText(recents.getDuration());
                }
            }
            if (recents.getCreatedDate() != null) {
                viewHolder.callDate.setText(recents.getCreatedDate());
            }
            if (recents.getCallTime() != null) {
                // A time of "0" is blanked; any other non-null value is shown as it comes.
                if (recents.getCallTime() == null && recents.getCallTime().isEmpty() && recents.getCallTime().equalsIgnoreCase("null")) {
                    viewHolder.callTimeStamp.setText("");
                } else if ("0".equals(recents.getCallTime())) {
                    viewHolder.callTimeStamp.setText("");
                } else {
                    viewHolder.callTimeStamp.setText(recents.getCallTime());
                }
            }
            // Set first letter of the contact name as image icon title or # if not available
            if (title.matches("[0-9]+") || title.equalsIgnoreCase("+")) {
                title = "#";
            }
            viewHolder.contactTitle.setText(title);
            // The event reads the name of AppHelper's selected voice; any exception there,
            // including a missing selection, is caught so the permission check and call still go
            // ahead.
            viewHolder.callIcon.setOnClickListener(v -> {
                try {
                        FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true,ElasticEvents.Screens.contactsScreen.name(),
                                    ElasticEvents.ActionsKey.callFromRecents.name(),0,"", AppHelper.getInstance().selectedVoice.getName(),
                                    "","",recents.getMsisdn(),"","","","","","","",false,AppSharedPrefs.getInstance().getUserEmail());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContactActivity.getInstance().checkandrequestPermissions(recents.getMsisdn(), recents.getUserName());
            });
            // Tapping the row does the same as the call icon, without the analytics event.
            viewHolder.recentLogLayout.setOnClickListener(v -> {
                ContactActivity.getInstance().checkandrequestPermissions(recents.getMsisdn(), recents.getUserName());
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (recentsArrayList != null && recentsArrayList.size() > 0) {
            return recentsArrayList.size();
        }
        return 0;
    }

    /**
     * Looks up each row's views once, when the holder is created, for reuse on every bind.
     */
    public class CallHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView contactTitle, callTimeStamp, contactName, contactNumber, callLog, callDate;
        ImageView callIcon;
        LinearLayout recentLogLayout;

        public CallHistoryViewHolder(@NonNull final View itemView) {
            super(itemView);
            contactTitle = itemView.findViewById(R.id.titleContact);
            contactName = itemView.findViewById(R.id.text_contact_name);
            contactNumber = itemView.findViewById(R.id.text_contact_no);
            callLog = itemView.findViewById(R.id.text_call_log);
            callDate = itemView.findViewById(R.id.text_call_date);
            callTimeStamp = itemView.findViewById(R.id.text_call_timestamp);
            callIcon = itemView.findViewById(R.id.call_icon);
            recentLogLayout = itemView.findViewById(R.id.recentLogLayout);
        }
    }
}
