/*
 * An adapter for an expandable contact list. Each Contacts entry is a group row with a coloured
 * initial tile, the name, and either its one number or a "multiple numbers" string. Only groups
 * with more than one number expand, into child rows showing each number and its type. Tile colours
 * come from a string array and are picked by a counter that moves on with every group bind, so a
 * row's colour follows bind order rather than position. The Scrollable methods give a quick scroll
 * bar the name's first character and the group position.
 */
package com.apps.just4laughs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.apps.just4laughs.QuickScrollBar.Scrollable;
import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.ContactActivity;
import com.apps.just4laughs.models.Contacts;
import com.apps.just4laughs.models.MultipleContactInfo;
import com.apps.just4laughs.utils.DebugLogManager;

import java.util.ArrayList;

public class ExpandableContactAdapter extends BaseExpandableListAdapter implements Scrollable, ExpandableListAdapter {
    @SuppressLint({"SetTextI18n", "InflateParams"})
    private final Context context;
    private final ArrayList<Contacts> contact_List;
    private final DebugLogManager logManager;
    private String prev_initial;
    /**
     * Uppercased first character of the most recently bound group's name.
     */
    private String curr_initial;
    /**
     * Next index into contactColors; it is advanced on each group bind and wrapped in
     * getGroupView.
     */
    private int colorIndex = 0;
    String[] contactColors;

    public ExpandableContactAdapter(Context context, ArrayList<Contacts> contactList) {
        this.context = context;
        this.contact_List = contactList;
        // The colours are read through ContactActivity's instance rather than the passed context,
        // so that activity must exist when this adapter is built.
        contactColors = ContactActivity.getInstance().getResources().getStringArray(R.array.letter_tile_colors);
        logManager = DebugLogManager.getInstance();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Contacts contacts = contact_List.get(groupPosition);
        // Children are the group's MultipleContactInfo entries; getChildView casts the result to
        // that type.
        return contacts.getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        final MultipleContactInfo child = (MultipleContactInfo) getChild(groupPosition, childPosition);
        // A recycled view is reused as is; a new one is inflated only when none is passed in.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.contact_child_items, null);
            }
        }

        TextView phoneNoText = view.findViewById(R.id.phoneNoText);
        TextView phoneNoType = view.findViewById(R.id.phoneNoType);
        phoneNoText.setText(child.getNumber().trim());
        phoneNoType.setText(child.getNumberType().trim());

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Contacts groupModel = contact_List.get(groupPosition);
        ArrayList<MultipleContactInfo> children = groupModel.getList();
        // A group with one number reports zero children and does not expand. For example, a
        // contact with 3 numbers expands into 3 rows, while one with a single number shows it on
        // the group row.
        if (children.size() > 1)
            return children.size();
        else
            return 0;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return super.getCombinedGroupId(groupId);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contact_List.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return contact_List.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        final Contacts group = (Contacts) getGroup(groupPosition);
        if (view == null) {
            LayoutInflater inflaterService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflaterService != null)
                view = inflaterService.inflate(R.layout.contact_group_items, null);

        }

        TextView headingText = view.findViewById(R.id.text_Separator);
        TextView nameTxt = view.findViewById(R.id.contactName);
        TextView contactTitle = view.findViewById(R.id.titleContact);
        // The index resets once it reaches length - 1, so with 5 colours the tiles cycle through
        // indices 0 to 3. Because the counter moves per bind, scrolling back can give a row a
        // different colour.
        if (colorIndex >= contactColors.length - 1) {
            colorIndex = 0;
        }

        ((GradientDrawable) contactTitle.getBackground()).setColor(Color.parseColor(contactColors[colorIndex++]));
        // The tile defaults to "#". A name starting with a digit or "+" keeps it, while "anna"
        // gives "A".
        String contacttxt = "#";

        if (group != null && group.getName() != null && !group.getName().isEmpty()) {
            String firstChar = String.valueOf(group.getName().charAt(0));
            if (!firstChar.isEmpty()) {
                firstChar = firstChar.toUpperCase();
            }
            curr_initial = firstChar;
            if (!firstChar.matches("[0-9]+") && !firstChar.equalsIgnoreCase("+")) {
                contacttxt = firstChar;
            }

        }
        contactTitle.setText(contacttxt);
        TextView contactNotxt = view.findViewById(R.id.contactNo);

        // More than one number shows the multi-number string, exactly one shows that number, and
        // an empty or missing list leaves the text as it was.
        if (group != null && group.getList() != null && group.getList().size() > 0) {
            if (group.getList().size() > 1) {
                contactNotxt.setText(context.getResources().getString(R.string.multi_num));
            } else if (group.getList().get(0) != null) {
                contactNotxt.setText(group.getList().get(0).getNumber());
            }
        }
        if (group != null && group.getName() != null && !group.getName().isEmpty())
            nameTxt.setText(group.getName().trim());

        return view;
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        // The first argument is used as the contact index, and the name must be non-empty or
        // charAt throws.
        return Character.toString(contact_List.get(childposition).getName().charAt(0));
    }

    @Override
    public int getScrollPosition(int childposition, int groupposition) {
        return childposition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, from getGroupId and getChildId, and are reported as stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when the contact list has no entries.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPos) {

    }

    @Override
    public void onGroupExpanded(int groupPos) {
    }

    /**
     * Both observer methods have empty bodies, so the base class's notifyDataSetChanged reaches no
     * observer registered here.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }


}
