/*
 * Builds the navigation drawer rows from DrawerItem icons and names and maps each row position to
 * a fixed action: 0 and 1 open the about and FAQ screens when online, 2 shares the app link, 3
 * opens the language screen, and 4 and 5 call openSignOut with false and true. Every click first
 * closes the drawer through the HomeActivity singleton. The click handler is created together with
 * the row's view holder and captures the position the row was inflated for, while icon and name
 * are refreshed on every getView call.
 */
package com.apps.just4laughs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.AboutUsActivity;
import com.apps.just4laughs.activities.FAQWebViewActivity;
import com.apps.just4laughs.activities.HomeActivity;
import com.apps.just4laughs.activities.LanguageActivity;
import com.apps.just4laughs.models.DrawerItem;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.DebugLogManager;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerAdapter extends ArrayAdapter<DrawerItem> {

    /**
     * Must be an Activity: getView casts it to get a layout inflater, and it also launches the
     * drawer's target screens.
     */
    Context mContext;
    int layoutResID;
    /**
     * Same list passed to the ArrayAdapter superclass; getView reads each row's item from it by
     * position.
     */
    List<DrawerItem> drawerItemList = new ArrayList<>();

    private final DebugLogManager logManager;

    public NavigationDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        mContext = context;

        drawerItemList = listItems;
        layoutResID = layoutResourceID;
        logManager = DebugLogManager.getInstance();
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own number as its view type.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DrawerItemHolder drawerHolder;
        View view = convertView;

        // A row is inflated and given a new holder only when no view is passed in; otherwise the
        // holder comes back from the view's tag.
        if (view == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();
            view = inflater.inflate(layoutResID, parent, false);
            drawerHolder.rowBackground = view
                    .findViewById(R.id.navRowBg);
            drawerHolder.ItemName = view
                    .findViewById(R.id.item_text);
            drawerHolder.uiIvrefer = view.findViewById(R.id.nav_drawer_ivrefer);
            drawerHolder.icon = view.findViewById(R.id.row_icon);
            view.setTag(drawerHolder);
            view.setClickable(true);
            // Bound once per inflated view, using the position that view was created for.
            view.setOnClickListener(view1 -> {
                HomeActivity.getInstance().closeDrawer();
                DrawerItemHolder de = drawerHolder;
                // Connectivity is checked at click time; offline, a toast is shown instead of
                // opening the screen.
                if (position == 0) {
                    de.uiIvrefer.setVisibility(View.GONE);
                    if (AppHelper.getInstance().isInternetOn()) {
                        mContext.startActivity(new Intent(mContext, AboutUsActivity.class));
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                if (position == 1) {
                    de.uiIvrefer.setVisibility(View.GONE);
                    if (AppHelper.getInstance().isInternetOn()) {
                        de.rowBackground.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                        mContext.startActivity(new Intent(mContext, FAQWebViewActivity.class));
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                if (position == 2) {
                    de.uiIvrefer.setVisibility(View.GONE);
                    de.rowBackground.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                    HomeActivity.getInstance().shareAppLink();
                    HomeActivity.getInstance().mFirebaseAnalytics.logEvent("Invite_friends_clicked", null);
                }
                if (position == 3) {
                    de.uiIvrefer.setVisibility(View.GONE);
                    de.rowBackground.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                    mContext.startActivity(new Intent(mContext, LanguageActivity.class));
                }
                // Both remaining rows go through openSignOut; the boolean argument is the only
                // difference between them.
                if (position == 4) {
                   HomeActivity.getInstance().openSignOut(false);
                }
                if (position == 5) {
                    HomeActivity.getInstance().openSignOut(true);
                }

            });
        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        // Icon and name are set on every call, including for reused views.
        DrawerItem dItem = this.drawerItemList.get(position);


        drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImgResID()));
        drawerHolder.ItemName.setText(dItem.getItemName());

        return view;
    }

    /**
     * Keeps a row's views so findViewById runs only once per inflated row.
     */
    private static class DrawerItemHolder {
        TextView ItemName;
        ImageView icon;
        RelativeLayout rowBackground;
        ImageView uiIvrefer;
    }

}
