/*
 * Shows a contacts screen as an expandable list, with one group per category and one row per
 * contact. When the view is first created, a DataLoader is started. With a connection it downloads
 * the contacts file. Without one it reads the cached copy and shows a no-network dialog.
 * onDataAvailable parses the returned JSON array into listDataHeader and listDataChild, hands both
 * to a ContactUsListAdapter and marks the data as loaded, so a later view rebuild reuses the
 * parsed lists. onPause and onResume keep which groups are open across a pause.
 */
package sg.edu.tp.tpdiplomas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsFragment extends ContentFragment implements DataLoaderListener{ 

	AlertDialogBoxManager dialog;
	DataLoader dl;
	
	ExpandableListView expListView;
	ContactUsListAdapter listAdapter;
	
	TextView statusMsg;

	List<String> listDataHeader = new ArrayList<String>();
	/**
	 * Maps each category title to its contacts, each one a three-item list of title, phone and
	 * email. The adapter keeps references to this map and to listDataHeader, so changes here are
	 * what the list shows.
	 */
	HashMap <String, List<List<String>>> listDataChild = new HashMap <String, List<List<String>>>();

	/**
	 * Stays null until the first onPause. It holds one expanded flag per group at that moment.
	 */
	boolean[] groupExpandedArray = null;	
	
	/**
	 * Becomes true only after a parse that yields at least one category. It lives on the fragment,
	 * not the view, so it survives view recreation.
	 */
	private Boolean dataLoaded = false;
		
	public ContactUsFragment(){
		
		super("Contact Us");
		// Asks ContentFragment to show a back icon in the header once the view is created.
		super.changeHeaderLeftIcon(1);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
	    // Sets the screen name on the tracker, so the app view hit sent next counts under this
	    // screen.
	    easyTracker.set("&cd", "Contact Us");
	    easyTracker.send(MapBuilder.createAppView().build());
	} 
	
	private void saveListState(){
		
		// Nothing is saved until populateList has created both the adapter and the list view.
		if (listAdapter!=null && expListView != null) {
			int groupCount = listAdapter.getGroupCount();
			groupExpandedArray = new boolean[groupCount];
		  
			for (int i=0; i < groupCount; i++){
				// save expanded state here
				groupExpandedArray[i] = expListView.isGroupExpanded(i);
			}
		}
	}
	
	/**
	 * Only expands groups and never collapses any. It runs in onResume, after onCreateView has
	 * attached the adapter again, so groups that were open before the pause open again.
	 */
	private void restoreListState(){
		
		if (groupExpandedArray!=null && listAdapter != null && expListView != null) {
			for (int i=0; i < groupExpandedArray.length; i++){
				// restore expanded state
				if (groupExpandedArray[i])
					expListView.expandGroup(i);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		view = inflater.inflate(R.layout.fragment_contactus, container, false);
		
		try
		{
			dialog = new AlertDialogBoxManager(getActivity());
			
			// the status message may be missing from the layout
			statusMsg = (TextView)view.findViewById(R.id.status_msg);
			
			// On a first load the data is fetched. On a view rebuild the lists already parsed are
			// rebound without loading again.
			if (!dataLoaded){
			
	   		    dl = new DataLoader(getActivity(),"Loading Contacts List", "Please wait.");
	   		    dl.setListener(this);
	   		            
	   		    // The web load is asynchronous, so onDataAvailable or onError arrives later on the
	   		    // UI thread.
	   		    if (InternetConnectionDetector.isConnectedToInternet(getActivity())){     			
	   		        dl.loadDataFromWeb(getResources().getString(R.string.contactUs_file_name), getResources().getString(R.string.contactUs_file_url));
	   		    }
	   		    else{
	   		    	// The local load runs synchronously, so the listener callbacks fire before the
	   		    	// dialog appears. A missing cache file ends in onError.
	   		    	dl.loadDataFromLocal(getResources().getString(R.string.contactUs_file_name));
	   		    	dialog.showNoNetworkDialogBox();
	   		} 
			} 
			else{
				populateList();
			}
			 
		}
  		catch(Exception ex){
  			
  			ex.printStackTrace();
  		}

		return view;
	}

	@Override
	public void onPause() {
	    super.onPause();
	    
	    saveListState();
	}

	@Override
	public void onResume() {
	    super.onResume();

	    restoreListState();
	}
	
	/**
	 * Each call makes a new adapter over the same shared lists.
	 */
	private void populateList(){
		
		expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
		
		listAdapter = new ContactUsListAdapter(getActivity(), listDataHeader, listDataChild);
				
		if(expListView!=null){
			expListView.setAdapter(listAdapter);
		}
	}
	
	@Override
	public void onDataAvailable(DataLoader dl) {
		
		try{

			// Only a top-level JSON array is accepted. Any other value throws a
			// ClassCastException, which the outer catch logs, leaving the status message
			// unchanged.
			JSONArray data = (JSONArray) dl.data();
	
			if (data != null && data.length() > 0) {
			
				// The lists are cleared only when the new array has entries, so an empty array
				// keeps the previous contents.
				listDataHeader.clear();
				listDataChild.clear();
					
				String contactCategoryName = "";
				String title = "";
				String phone = "";
				String email = "";
				
				try{
	
					for(int i =0; i<data.length(); i++){
	
						JSONObject categoryObject = data.optJSONObject(i);
	
						if(categoryObject!=null){
	
							contactCategoryName = categoryObject.optString("title","");
							JSONArray contactList = categoryObject.optJSONArray("contacts");
	
							// A category is skipped if its title is empty or it has no contacts
							// array. For example,
							// {"title":"Admissions","contacts":[{"title":"Office","Phone":"123"}]}
							// gives header "Admissions" and child ["Office","123",""].
							if(!contactCategoryName.equals("") && contactList!=null){
	
								listDataHeader.add(contactCategoryName);
	
								ArrayList<List<String>> childList = new ArrayList<List<String>>(); 
	
								for(int j= 0; j<contactList.length(); j++){
									JSONObject singleContact = contactList.optJSONObject(j);
	
									if(singleContact!=null){
	
										ArrayList<String> childData = new ArrayList<String>();
	
										title = singleContact.optString("title","");
										phone = singleContact.optString("Phone","");
										email = singleContact.optString("Email","");
	
										childData.add(title);
										childData.add(phone);
										childData.add(email);
	
										childList.add(childData);
									}
								}
								// If two categories share a title, the header appears twice, but
								// both entries show the contacts of the later one.
								listDataChild.put(contactCategoryName, childList);
							}
						}
					}
	
				}
				
				catch(NullPointerException e){
					
					e.printStackTrace();
				}
				
				if(listDataHeader.size()>0){
					
					populateList();
					
					dataLoaded = true;
				}
			}

			// dataLoaded may be left over from an earlier successful load, so it decides the
			// message even when this parse added nothing.
			if (dataLoaded) {

				if (statusMsg != null) {

					statusMsg.setVisibility(View.GONE);
				}
			}

			else {

				if (statusMsg != null) {

					statusMsg.setVisibility(View.VISIBLE);
				}
			}
		}
		
		catch(Exception ex){
				
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onError(DataLoader dl, String error) {
		
		// A failed load shows the status message. The list keeps whatever it already holds.
		if (statusMsg != null) {

			statusMsg.setVisibility(View.VISIBLE);
		}
	}
}
