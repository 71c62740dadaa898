/*
 * Shows the recent-call log read from JustForLaughsData in a vertical RecyclerView, or a
 * placeholder layout when there are no entries. setHistoryList reloads the list, builds a new
 * RecentsAdapter and reinstalls the swipe handler each time it finds entries. A left swipe deletes
 * that entry from the database and then reloads through setHistoryList, while a red background
 * with a delete icon is drawn behind the row as it moves.
 */
package com.apps.just4laughs.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.adapter.RecentsAdapter;
import com.apps.just4laughs.database.JustForLaughsData;
import com.apps.just4laughs.models.Recents;
import com.apps.just4laughs.utils.DebugLogManager;

import java.util.ArrayList;
import java.util.List;

public class RecentsFragment extends Fragment {


	private final String TAG = "RecentsFragment::";
	/**
	 * Set in onCreateView; getInstance returns null before the first view has been created.
	 */
	private static RecentsFragment instance;

	private LinearLayout ui_llnohistory;

	/**
	 * Replaced with a fresh list on each setHistoryList call; swipe positions index into this
	 * list.
	 */
	private List<Recents> recentList = new ArrayList<>();
	private RecyclerView ui_rvrecents;
	private DebugLogManager logManager;
	private ProgressDialog progressDialog;
	private RecentsAdapter adapter;
	private ItemTouchHelper itemTouchHelper;
	/**
	 * One Paint is reused for every swipe frame instead of being allocated per draw.
	 */
	private final Paint paint = new Paint();

	public RecentsFragment() {
		DebugLogManager.getInstance().logsForDebugging(TAG, "RecentsFragment const");
	}

	public static RecentsFragment getInstance() {
		return instance;
	}

	private void initSwipe() {

		// Drag flags 0 and swipe flag LEFT: rows cannot be reordered and can only be swiped left.
		ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT) {
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
			{
				return false;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
				int position = viewHolder.getAdapterPosition();

				if(direction == ItemTouchHelper.LEFT){
					// The adapter position indexes recentList; after deleting, setHistoryList
					// rereads the log and shows the placeholder once the last entry is gone.
					JustForLaughsData.instance().deleteRecentLog(recentList.get(position));
					setHistoryList();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

				if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
					View itemView = viewHolder.itemView;
					float height = (float) itemView.getBottom() - (float) itemView.getTop();
					// The icon is a square one third of the row height: for a row 90 px high,
					// width is 30, so the icon spans from right−60 to right−30 horizontally and
					// from top+30 to bottom−30 vertically.
					float width = height / 3;

					paint.setColor(Color.parseColor("#D32F2F"));
					// Draw Rect with varying right side, equal to displacement dX
					RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
					c.drawRect(background,paint);

					// Draw the delete drawable
					Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete_white);
					RectF icon_dest = new RectF((float) itemView.getRight() - 2*width, (float)itemView.getTop() + width,  (float) itemView.getRight() - width,(float)itemView.getBottom() - width);
					c.drawBitmap(icon,null,icon_dest,paint);
				}

				// The superclass call translates the row by dX; without it the row would not move.
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}
	};
		// The previous helper is detached, so one swipe handler stays on the list.
		if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
		itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);

		itemTouchHelper.attachToRecyclerView(ui_rvrecents);
	}

	private void setInstance(RecentsFragment instance) {
		RecentsFragment.instance = instance;
	}

	private void uiInitalize(View root) {

		ui_rvrecents = root.findViewById(R.id.recent_recyclerview);
		ui_llnohistory = root.findViewById(R.id.fragment_recents_llnorecents);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		ui_rvrecents.setLayoutManager(linearLayoutManager);
		// The RecyclerView's own size does not depend on the adapter's content, so changes to the
		// list do not force a new layout of the view.
		ui_rvrecents.setHasFixedSize(true);

		setHistoryList();
	}


	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		DebugLogManager.getInstance().logsForDebugging(TAG, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_recents, container,
				false);
		logManager = DebugLogManager.getInstance();
		setInstance(this);
		uiInitalize(root);
		getUserVisibleHint();
		return root;
	}

	/**
	 * Called from uiInitalize and after each swipe deletion; it needs ui_llnohistory to be set, so
	 * it can only run after uiInitalize has found the views.
	 */
	public void setHistoryList() {

		recentList = JustForLaughsData.instance().getRecentCalls();

		adapter = new RecentsAdapter(getContext(), recentList);
		if (recentList != null && recentList.size() > 0) {
			ui_llnohistory.setVisibility(View.GONE);
			ui_rvrecents.setVisibility(View.VISIBLE);
			ui_rvrecents.setAdapter(adapter);
			// The swipe handler is attached only when there are entries to delete.
			initSwipe();
		} else {
			if(ui_rvrecents != null)
				ui_rvrecents.setVisibility(View.GONE);
			ui_llnohistory.setVisibility(View.VISIBLE);
		}
	}



}
