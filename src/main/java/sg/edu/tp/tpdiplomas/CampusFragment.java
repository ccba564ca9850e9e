/*
 * Shows campus facilities as an expandable list grouped by category, and opens a map fragment when
 * a facility is tapped. onCreateView starts a DataLoader, which reads from the web when online and
 * from local storage otherwise, then calls back onDataAvailable or onError. onDataAvailable parses
 * the JSON into listDataHeader and facilitiesHashMap, which populateList hands to the adapter. The
 * click handler reads the same structures back by position. dataLoaded lets a recreated view reuse
 * the parsed lists instead of loading again.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusFragment extends ContentFragment implements DataLoaderListener {
	
	TextView statusText;
	DataLoader dl;
	AlertDialogBoxManager dialog;
	CampusListViewAdapter listAdapter;
	ExpandableListView expListView;
	
	/**
	 * Category titles in JSON order, which gives the group positions. Each title keys its rows in
	 * facilitiesHashMap, so two categories with the same title share one map entry, and the later
	 * category's rows replace the earlier ones.
	 */
	List<String> listDataHeader = new ArrayList<String>();
	HashMap<String, ArrayList<ArrayList<String>>> facilitiesHashMap = new HashMap<String, ArrayList<ArrayList<String>>>();
	
	/**
	 * Set true only after at least one category has been parsed and shown.
	 */
	private boolean dataLoaded = false;
	
	public CampusFragment() {
		super("Facilities");
		super.changeHeaderLeftIcon(1);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this.getActivity());
		// "&cd" sets the analytics screen name, so the app-view hit sent next is recorded under
		// Facilities.
		easyTracker.set("&cd", "Facilities");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_campus, container, false);
		
		try {
			dialog = new AlertDialogBoxManager(this.getActivity());
			statusText = (TextView) view.findViewById(R.id.campusStatusMsg);
			
			expListView = (ExpandableListView) view.findViewById(R.id.expandableListViewCampus);
			// On a recreated view with data already parsed, the held lists are rebound to the new
			// ExpandableListView without another load.
			if (!dataLoaded) {
				dl = new DataLoader(this.getActivity(), "Loading the list of facilities", "Please wait.");
				dl.setListener(this);
				if (InternetConnectionDetector.isConnectedToInternet(this.getActivity())) {
					dl.loadDataFromWeb(getResources().getString(R.string.campus_facilities_filename), getResources().getString(R.string.campus_facilities_url));
				} else {
					dl.loadDataFromLocal(getResources().getString(R.string.campus_facilities_filename));
					dialog.showNoNetworkDialogBox();
				}
			} else {
				populateList();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return view;
	}
	
	/**
	 * Packs the tapped facility's coordinates and name, plus every location of its category, into
	 * the arguments of a new map fragment and swaps it in. The size passed to Bundle is only an
	 * initial capacity.
	 */
	private void changeFragmentToMap(String x, String y, String selectedLocation, String locationDetails, ArrayList<String[]> locationDataAll) {
		try {
			CampusViewMapFragment mapFragment = new CampusViewMapFragment();
			Bundle bundle = new Bundle(2);
			
			bundle.putString("xCoordinates", x);
			bundle.putString("yCoordinates", y);
			bundle.putString("SelectedName", selectedLocation);
			
			String[] locationData;
			ArrayList<String> locationNameList;
			if(locationDataAll != null) {
				locationNameList = new ArrayList<String>();
				for(int i = 0; i < locationDataAll.size(); i++) {
					locationData = locationDataAll.get(i);					
					locationNameList.add(locationData[0]);
					// Each location's remaining fields are stored under its name
					if (locationData[1] != null && locationData[2] != null) {
						bundle.putStringArray(locationData[0], new String[]{locationData[1], locationData[2], locationData[3], locationData[4], locationData[5], locationData[6]});
					}
				}
				bundle.putStringArrayList("LocationNameList", locationNameList);
			}
			mapFragment.setArguments(bundle);
			parent.replaceContent(mapFragment);	
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Hides the status message and builds a fresh adapter over the shared header list and map on
	 * every call.
	 */
	private void populateList() {
		if (statusText != null)
			statusText.setVisibility(View.GONE);
		
		listAdapter = new CampusListViewAdapter(this.getActivity(), listDataHeader, facilitiesHashMap);
		expListView.setAdapter(listAdapter);
		expListView.setVisibility(View.VISIBLE);
		
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				try {
					// Row fields are read by the indexes that onDataAvailable stores them at.
					String selectedPos = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(childPosition).get(0);
					String xcoordinates = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(childPosition).get(1);
					String ycoordinates = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(childPosition).get(2);
					String selectedDetails = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(childPosition).get(3);
					
					ArrayList<String[]> facilitiesData = new ArrayList<String[]>();
					// Copies every row of the tapped category, not just the tapped one, so the map
					// receives the whole category.
					for (int i = 0; i < facilitiesHashMap.get(listDataHeader.get(groupPosition)).size(); i++) {
						String name = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(0);
						String x = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(1);
						String y = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(2);
						String details = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(3);
						String location = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(4);
						String thumbnail = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(5);
						String image = facilitiesHashMap.get(listDataHeader.get(groupPosition)).get(i).get(6);
						
						String[] s = {name, x, y, details, location, thumbnail, image};
						
						facilitiesData.add(s);
					}
					changeFragmentToMap(xcoordinates, ycoordinates, selectedPos, selectedDetails, facilitiesData);
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
			
		});
	}


	@Override
	public void onDataAvailable(DataLoader dl) {
		try {
			Boolean hasFacilities = false;
			JSONArray data = (JSONArray) dl.data();
	
			// expListView is null until onCreateView has run, and in that case parsing is skipped
			// and the no-data message is not shown.
			if (data != null && expListView != null && listDataHeader != null && facilitiesHashMap != null) {

				// Clearing first keeps a reload from appending a second copy of every category.
				if (listDataHeader.size() > 0) {
					listDataHeader.clear();
		            facilitiesHashMap.clear();
		        }
				
				for (int i = 0; i < data.length(); i++) {
					JSONObject locationCategory = data.getJSONObject(i);
					// A category without a title gets an empty-string header instead of failing.
					String categoryName = locationCategory.optString("title");
					listDataHeader.add(categoryName);
					// A category without a facilities array throws and goes to onError, leaving
					// the categories already added in the lists.
					JSONArray facilities = locationCategory.getJSONArray("facilities");
						
					ArrayList<ArrayList<String>> tmpList = new ArrayList<ArrayList<String>>();
					for (int j = 0; j < facilities.length(); j++) {
						// Each row holds title, x, y, details, location, thumbnail and image at
						// indexes 0 to 6, which the click handler reads back by position. A
						// missing title or coordinate throws and stops the parse, and the no-data
						// message is shown instead. The other four fields default to an empty string.
						tmpList.add(new ArrayList<String>(Arrays.asList(facilities.optJSONObject(j).getString("title"), facilities.optJSONObject(j).getString("xcoordinate"), facilities.optJSONObject(j).getString("ycoordinate"), facilities.optJSONObject(j).optString("details", ""), facilities.optJSONObject(j).optString("location", ""), facilities.optJSONObject(j).optString("thumbnail", ""), facilities.optJSONObject(j).optString("image", ""))));
					}
					facilitiesHashMap.put(categoryName, tmpList);
				}
				
				// An empty top-level array adds no headers, so the no-data message below is shown
				// instead.
				if (listDataHeader.size() > 0) {
					populateList();
					hasFacilities = true;
					dataLoaded = hasFacilities;
				}
			}
			// This also covers a null result from the loader.
			if (!hasFacilities && statusText != null)  {
				statusText.setText(R.string.no_data);
				statusText.setVisibility(View.VISIBLE);
				expListView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError(dl, e.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			onError(dl, ex.getMessage());
		}
	}

	@Override
	public void onError(DataLoader dl, String error) {
		// The error text is not shown, only the generic no-data message, and only once both views
		// exist.
		if (statusText != null && expListView != null)  {
			statusText.setText(R.string.no_data);
			statusText.setVisibility(View.VISIBLE);
			expListView.setVisibility(View.GONE);
		}
	}
}
