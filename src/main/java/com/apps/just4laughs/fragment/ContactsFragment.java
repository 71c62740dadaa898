/*
 * Lists the device contacts in an expandable list, one group per contact and one child per number,
 * and filters the list as the user types in a search field. Two lists are kept: allcontacts holds
 * every contact copied from ContactManager, and contactList holds the filtered view that the
 * adapter shows and the click handlers index into. Contacts are loaded on a background
 * ListViewContactsLoader, whose completion repopulates both lists and reapplies the current search
 * text. Tapping a contact with one number, or a number inside an expanded contact, stores that
 * number and name on ContactActivity, asks it to check permissions and logs an analytics event.
 */
package com.apps.just4laughs.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.ContactActivity;
import com.apps.just4laughs.adapter.ExpandableContactAdapter;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.helper.ContactManager;
import com.apps.just4laughs.models.Contacts;
import com.apps.just4laughs.models.MultipleContactInfo;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ContactsFragment extends Fragment {

	/**
	 * Filtered list backing the adapter; group positions from clicks index into this list, so it
	 * must match what the adapter was built with.
	 */
	private final ArrayList<Contacts> contactList = new ArrayList<>();
	/**
	 * Unfiltered copy that applyQuery searches; it is refilled from ContactManager whenever
	 * contacts are (re)loaded.
	 */
	private final ArrayList<Contacts> allcontacts = new ArrayList<>();
	private final String TAG = "ContactsFragment::";
	/**
	 * Set in onCreateView, so getInstance returns null until the first view has been created.
	 */
	private static ContactsFragment instance;

	private ExpandableListView listView;
	private RelativeLayout root_rl;

	private TextView clearSearchField;
	private EditText searchField;

	private ExpandableContactAdapter adapter;

	private DebugLogManager logManager;
	private ListViewContactsLoader listViewContactsLoader;

	public ContactsFragment() {
	}


	private final String blockCharacterSet = "'";
	// Rejects input that consists of the blocked character
	private final InputFilter filter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {

			// Returning "" replaces the inserted text with nothing, while null keeps it unchanged;
			// a single typed ' is contained in blockCharacterSet and is therefore dropped.
			if (source != null && blockCharacterSet.contains(("" + source))) {
				return "";
			}
			return null;
		}
	};

	/**
	 * Rebuilds contactList from allcontacts and installs a fresh adapter over it, so the list
	 * shown always reflects the given text.
	 */
	private void applyQuery(String query) {

		// Both the query and each name are lowercased with the default locale, making the match
		// case-insensitive: "An" becomes "an" and matches "Diana" and "Anne".
		query = query.toLowerCase(Locale.getDefault());

		contactList.clear();

		// An empty query shows every contact, including those with no name, which the search
		// branch skips.
		if (query.length() == 0) {
			contactList.addAll(allcontacts);
		} else {
			Iterator<Contacts> iterator = allcontacts.iterator();

			Contacts item = null;
			String relevantContact = "";
			while (iterator.hasNext()) {
				item = iterator.next();
				// Contacts with a null or empty name can never match a non-empty query.
				if (item != null && item.getName() != null  && !item.getName().isEmpty() ) {

					relevantContact = item.getName().toLowerCase(Locale.getDefault());
					logManager.logsForDebugging(TAG,"applyQuery():::" + "text entered-"+query+ "relevant contact-" +relevantContact);
					if (relevantContact.contains(query)) {
						contactList.add(item);
					}
				}

			}

		}

		adapter = new ExpandableContactAdapter(getActivity(), contactList);
		listView.setAdapter(adapter);
	}

	public static ContactsFragment getInstance() {
		return instance;
	}

	private void setInstance(ContactsFragment contactsFragmentInstance) {
		instance = contactsFragmentInstance;
	}

	private void uiInitalize(View root) {

		root_rl = root.findViewById(R.id.fragment_contacts_rootrl);
		root_rl.requestFocus();
		listView = root.findViewById(R.id.contacts_list);
		// Returning false lets the list still scroll and handle clicks after the keyboard is
		// hidden.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				AppHelper.getInstance().hideSoftKeyboard(getActivity());

				return false;
			}
		});
		listView.setTextFilterEnabled(true);

		clearSearchField = root.findViewById(R.id.clearSearchField);
		clearSearchField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field's watcher applies the emptied search and shows every contact.
				searchField.getText().clear();
				AppHelper.getInstance().hideSoftKeyboard(getActivity());
			}
		});

		searchField = root.findViewById(R.id.searchField);
		searchField.clearFocus();
		searchField.setFilters(new InputFilter[] { filter });
		// Restores focusability when the field is touched.
		searchField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				searchField.setFocusable(true);
				searchField.setFocusableInTouchMode(true);

				return false;
			}
		});

		searchField.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				// Empty text restores every contact, so deleting characters back to empty drops the
				// filter.
				if (searchField != null && searchField.getText() != null) {
					applyQuery(searchField.getText().toString());
				}

			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,int before, int count) {

				// The clear button is shown only while the field holds at least one character.
				if (s != null && s.length() >= 1) {
					clearSearchField.setVisibility(View.VISIBLE);
				} else {

					clearSearchField.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Both lists start from the contacts ContactManager already holds; if it has none yet, the
		// list stays empty until loadContactsList runs.
		contactList.clear();
		DebugLogManager.getInstance().logsForDebugging(TAG, "contact size::"+ ContactManager.getInstance().getAllContact().size());
		contactList.addAll(ContactManager.getInstance().getAllContact());
		allcontacts.clear();
		allcontacts.addAll(ContactManager.getInstance().getAllContact());

		if (contactList != null && contactList.size() > 0) {
			DebugLogManager.getInstance().logsForDebugging(TAG, " isReadingcontact ::"+ AppHelper.getInstance().isReadingcontact);
			// While a contact read is still running, the progress bar stays up; otherwise it is
			// closed before the list is shown.
			if(AppHelper.getInstance().isReadingcontact){
				ContactActivity.getInstance().showProgressbarifnotvisible();
			}else {
				ContactActivity.getInstance().dismiss();
			}
			showContacts();
		}

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				logManager.logsForDebugging(TAG,"Group clicked ");
				if (contactList != null && contactList.size() > groupPosition) {
					Contacts contacts = contactList.get(groupPosition);

					if (contacts != null) {
						ArrayList<MultipleContactInfo> list = contacts
								.getList();

						// With more than one number, returning false lets the list expand the
						// group so a number can be picked as a child.
						if (list != null && list.size() > 1) {

							return false;

						} else {

							if (list != null && list.size() != 0) {
								MultipleContactInfo multipleContactInfo = list
										.get(0);
								if (multipleContactInfo != null) {
									ContactActivity.getInstance().bpartyNumber = multipleContactInfo
											.getNumber();
									ContactActivity.getInstance().bpartyName = contacts.getName();
									ContactActivity.getInstance().checkandrequestPermissions(ContactActivity.getInstance().bpartyNumber,ContactActivity.getInstance().bpartyName);

									// "NA" is sent when no voice name is available; if reading the
									// selected voice throws, the catch sends the same event with
									// that default.
									String selectedVoiceName = "NA";
									try {

										if (AppHelper.getInstance().selectedVoice.getName() != null && !AppHelper.getInstance().selectedVoice.getName().isEmpty()){
											selectedVoiceName = AppHelper.getInstance().selectedVoice.getName();

										}

										FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.contactsScreen.name(),ElasticEvents.ActionsKey.callFromContacts.name(),0,"",selectedVoiceName,"","",ContactActivity.getInstance().bpartyNumber ,"","","","","","","",false,AppSharedPrefs.getInstance().getUserEmail());

									} catch (Exception e) {
										FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.contactsScreen.name(), ElasticEvents.ActionsKey.callFromContacts.name(),0,"",selectedVoiceName,"","",ContactActivity.getInstance().bpartyNumber ,"","","","","","","",false,AppSharedPrefs.getInstance().getUserEmail());

										e.printStackTrace();
									}

								}
							}

						}
					}
				}

				// Returning true consumes the click, so a contact with zero or one number never
				// expands.
				return true;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				logManager.logsForDebugging(TAG,"Child clicked");
				if (contactList != null && contactList.size() > groupPosition) {

					Contacts contacts = contactList.get(groupPosition);

					if (contacts != null) {
						ArrayList<MultipleContactInfo> arrayList = contacts
								.getList();

						// childPosition indexes the contact's number list, so the chosen number,
						// not the first, becomes the one stored on ContactActivity.
						if (arrayList != null && arrayList.size() > childPosition) {
                            MultipleContactInfo multipleContactInfo = arrayList
									.get(childPosition);

							if (multipleContactInfo != null) {
								ContactActivity.getInstance().bpartyNumber = multipleContactInfo
										.getNumber();

								ContactActivity.getInstance().bpartyName = contacts.getName();

								ContactActivity.getInstance().checkandrequestPermissions(ContactActivity.getInstance().bpartyNumber,ContactActivity.getInstance().bpartyName);
								try {
									FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.contactsScreen.name(), ElasticEvents.ActionsKey.callFromContacts.name(),0,"",AppHelper.getInstance().selectedVoice.getName(),"","",ContactActivity.getInstance().bpartyNumber ,"","","","","","","",false,AppSharedPrefs.getInstance().getUserEmail());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

				return false;

			}
		});

	}

	/**
	 * Reloads only when the shared-preference flag requests it; the loader clears the flag
	 * afterwards.
	 */
	public void checkContactsRefresh()
	{
		logManager.logsForDebugging(TAG,"onResume : contact refresh required : "+ AppSharedPrefs.getInstance().getIsContactRefreshRequired());

		if(AppSharedPrefs.getInstance().getIsContactRefreshRequired())
		{
			logManager.logsForDebugging(TAG,"Before refresh contacts size" + contactList.size());
			loadContactsList();
		}
	}

	/**
	 * A new loader is created on every call, because an AsyncTask instance can be executed only
	 * once.
	 */
	public void loadContactsList() {
		try {
			listViewContactsLoader = new ListViewContactsLoader();
			listViewContactsLoader.execute();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_contacts, container,
				false);
		logManager = DebugLogManager.getInstance();
		setInstance(this);
		uiInitalize(root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling with true may interrupt doInBackground; onPostExecute is not run for a
		// cancelled task.
		if(listViewContactsLoader != null && !listViewContactsLoader.isCancelled())
		{
			listViewContactsLoader.cancel(true);
		}
		AppHelper.getInstance().hideSoftKeyboard(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(listViewContactsLoader != null && !listViewContactsLoader.isCancelled())
		{
			listViewContactsLoader.cancel(true);
		}
		AppHelper.getInstance().hideSoftKeyboard(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the search field from taking focus when the screen returns.
		searchField.clearFocus();
	}

	/**
	 * The lists are refilled at once from ContactManager, then the loader runs and may read the
	 * contacts again.
	 */
	public void refreshlist() {

		contactList.clear();

		contactList.addAll(ContactManager.getInstance().getAllContact());
		allcontacts.clear();
		allcontacts.addAll(ContactManager.getInstance().getAllContact());
		loadContactsList();

	}

	/**
	 * Resets contactList to every contact, then applies the search text still in the field.
	 */
	public void showContacts() {
		logManager.logsForDebugging(TAG,"showContacts()");
		logManager.logsForDebugging(TAG,"contactList size()="+contactList.size());
		contactList.clear();
		contactList.addAll(ContactManager.getInstance().getAllContact());
		logManager.logsForDebugging(TAG,"new contactList size()="+contactList.size());
		searchField.setVisibility(View.VISIBLE);
		// Add data for expandable listview
		adapter = new ExpandableContactAdapter(ContactActivity.getInstance(),contactList);

		// Setting adpater over expandablelistview
		listView.setAdapter(adapter);

		if (contactList.size() > 0) {
			ContactActivity.getInstance().dismiss();
		}
		// Reapplying the search text keeps an active filter after contacts are reloaded; with an
		// empty field every contact stays.
		applyQuery(searchField.getText().toString());
	}

	private class ListViewContactsLoader extends AsyncTask<Void, Void, ArrayList<Contacts>> {

		@Override
		protected ArrayList<Contacts> doInBackground(Void... voids) {

			// Reads contacts when none are loaded and no read is in progress, or when a refresh
			// was requested; otherwise the current list is returned without reading.
			if(contactList.size()<=0 && !AppHelper.getInstance().isReadingcontact){
				logManager.logsForDebugging(TAG,"ListViewContactsLoader doInBackground" + contactList.size());

				return ContactManager.getInstance().readContacts();
			}else {
				if(AppSharedPrefs.getInstance().getIsContactRefreshRequired())
				{
					// The flag is cleared before reading, so a concurrent checkContactsRefresh
					// does not trigger a second read.
					AppSharedPrefs.getInstance().setIsContactRefreshRequired(false);
					return ContactManager.getInstance().readContacts();
				}
				else{
					return contactList;
				}

			}

		}

		@Override
		protected void onPostExecute(ArrayList<Contacts> contacts) {
			super.onPostExecute(contacts);
			if(contactList != null) {
				contactList.clear();
				contactList.addAll(ContactManager.getInstance().getAllContact());
			}
			if(allcontacts != null) {
				allcontacts.clear();
				allcontacts.addAll(ContactManager.getInstance().getAllContact());
			}
			logManager.logsForDebugging(TAG,"After refresh contacts size" + contactList.size());
			AppSharedPrefs.getInstance().setIsContactRefreshRequired(false);

			if(contactList.size() > 0) {
			    if(!AppHelper.getInstance().isReadingcontact){
                    logManager.logsForDebugging(TAG,"dismiss" + contactList.size());
                    ContactActivity.getInstance().dismiss();
                }
				showContacts();
			} else if(!AppHelper.getInstance().isReadingcontact) {
				// No contacts: the progress bar shown in onPreExecute is closed all the same.
				ContactActivity.getInstance().dismiss();
			}
			AppHelper.getInstance().hideSoftKeyboard(getActivity());
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the progress bar is visible for
			// the whole read.
			ContactActivity.getInstance().showProgressbarifnotvisible();
		}
	}


}
