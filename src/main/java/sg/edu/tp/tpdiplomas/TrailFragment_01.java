/*
 * Shows the list of trails and opens one when it is tapped. onCreateView asks a DataLoader for the
 * trails JSON, from the web when online or from a local copy otherwise. onDataAvailable turns that
 * JSON into trailList, the names shown in the list, and trailBundles, one Bundle per trail. A tap
 * shows that trail's message and swaps in TrailFragment_02 with its Bundle as arguments. Once data
 * has loaded, recreating the view repopulates from the kept lists instead of loading again.
 */
package sg.edu.tp.tpdiplomas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrailFragment_01 extends ContentFragment implements DataLoaderListener{
	
	/**
	 * Ensures the introduction dialog appears at most once per fragment instance.
	 */
	private Boolean firstShowIntro = true;
	/**
	 * Becomes true after the first trail is parsed; onCreateView then skips reloading.
	 */
	private Boolean dataLoaded = false;
	
	DataLoader dl;
	AlertDialogBoxManager dialog;	
	
	//view items
	TextView statusText;
	ListView trailsListView;

	/**
	 * trailList and trailBundles are parallel: position i in the list view maps to bundle i.
	 */
	final ArrayList<String> trailList = new ArrayList<String>();	
	final ArrayList<Bundle> trailBundles = new ArrayList<Bundle>();
	
	public TrailFragment_01(){
		super("Trails");
        super.changeHeaderLeftIcon(1);
	}
	
    @Override 
    public void onStart() {
        super.onStart();
        // Report the screen view to Analytics
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        // Sets the screen name for the app view hit sent next.
        easyTracker.set("&cd", "Trails");
        easyTracker.send(MapBuilder.createAppView().build());        	
    }
    
  
    
	private void showIntroDialog(String message)
	{
		if (firstShowIntro)
		{
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	     
	        builder.setMessage(message).setTitle("Introduction");
	        // The positive button does nothing beyond the dismissal the dialog performs itself.
	        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	            }
	        });
	        builder.setCancelable(true);
	        builder.create().show();
	        firstShowIntro = false;
		}
	}

	private void showNoDataMessage()
	{
    	// statusText is null until onCreateView has run, so a no-data call before then shows
    	// nothing.
    	if (statusText != null)
    	{
	    	statusText.setText(getResources().getString(R.string.no_data));
	    	statusText.setVisibility(View.VISIBLE);
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		view = inflater.inflate(R.layout.fragment_trail_main, container, false);
		
		try{
			statusText = (TextView)view.findViewById(R.id.trails_mainmenu_message);
			trailsListView = (ListView)view.findViewById(R.id.trails_list);
			
			dialog = new AlertDialogBoxManager(getActivity());
			
			// Data is kept across view recreation, so only the first view creation triggers a
			// load.
			if(dataLoaded == false)
			{
				dl = new DataLoader(getActivity(), "Loading Trails", "Please wait");
				dl.setListener(this);
				
		        if (InternetConnectionDetector.isConnectedToInternet(getActivity()))
		            dl.loadDataFromWeb(getResources().getString(R.string.TrailsFileName), getResources().getString(R.string.TrailsFileHostUrl));
		        else{
		        	// Offline, the local copy is loaded and the user is also told there is no
		        	// network.
		        	dl.loadDataFromLocal(getResources().getString(R.string.TrailsFileName));
		        	dialog.showNoNetworkDialogBox();
		        }
				
			}
			else
				populateList();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}		
		
		return view;
	}
	
	@Override
	public void onResume() {	
		super.onResume();	 
	}	
	
	private void populateList(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.trail_list_layout, R.id.text,trailList);
		trailsListView.setAdapter(adapter);
		
		trailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows with a matching bundle open a trail; taps on any other row are
                // ignored.
                if (position < trailBundles.size())
                {
                	final String msg = trailBundles.get(position).getString("trailMessage");
                	if(msg != null)
                		TrailFragment_01.this.parent.showAlertDialog("Welcome", msg);
                	
					TrailFragment_02 trailsFragment = new TrailFragment_02();
	       			trailsFragment.setArguments(trailBundles.get(position));
	        		TrailFragment_01.this.parent.replaceContent(trailsFragment);    
                }
			}
		});			
	}
	
	@Override
	public void onDataAvailable(DataLoader dl){
		try{
	        JSONObject data = (JSONObject) dl.data();
	        // Clearing first keeps a repeated delivery from duplicating trails.
	        trailList.clear();
	        trailBundles.clear();
	        
	        // Nothing is shown when the JSON is absent or the view has not been created yet.
	        if(data != null && trailsListView != null){
	        	// A missing introduction falls back to the app's default intro text.
	        	final String introMessage = data.optString("introduction", getResources().getString(R.string.trails_intro_message));
		        //Add trails to list
	        	JSONArray trailsData = data.optJSONArray("trails");
		        if (trailsData != null && trailsData.length() > 0){
		            for(int i=0; i<trailsData.length();i++){
		            	// Each trail is parsed in its own try, so one malformed entry is skipped
		            	// without losing the rest.
		            	try{
		                    final ArrayList<String> poiTitles = new ArrayList<String>();
		                    final ArrayList<String> poiDescriptions = new ArrayList<String>();
		                    final ArrayList<String> poiCodes = new ArrayList<String>();
		                    final ArrayList<String> poiLocations = new ArrayList<String>();
		                    final ArrayList<String> poiImages = new ArrayList<String>();
		                    JSONObject  categoryObject = trailsData.getJSONObject(i);
		                    
		                    String trailName = categoryObject.optString("title");
		                    String message = categoryObject.optString("message", ""); 	
		                    String completionMsg = categoryObject.optString("completion", ""); 	
		                    
		                    // An empty or missing message or completion text falls back to the
		                    // app's resources.
		                    if (message.equals("")) message = getActivity().getResources().getString(R.string.default_trail_instruction);
		                    
		                    if (completionMsg.equals("")) completionMsg = getActivity().getResources().getString(R.string.trail_completion_message);
		                    
		                    trailList.add(trailName);
		                    
		                    if(categoryObject != null)
		                    {
			                    JSONArray jsPoisArray = categoryObject.optJSONArray("trail");
				                
				                if(jsPoisArray != null && jsPoisArray.length() > 0){
				                	for(int j=0; j<jsPoisArray.length(); j++){
				                		JSONObject jsSinglePoi = jsPoisArray.optJSONObject(j);
					                    if(jsSinglePoi != null){
					                        String title = jsSinglePoi.optString("title","");
					                        String description = jsSinglePoi.optString("description","");
					                        String code = jsSinglePoi.optString("code", "");
					                        String location = jsSinglePoi.optString("location", "");
					                        String image = jsSinglePoi.optString("image", "");
					                        
					                        // A point is kept only when it has both a title and a
					                        // code, e.g. a point titled "Library" with no code is
					                        // dropped. A kept point's five fields go into the five
					                        // lists at one shared index.
					                        if(!title.equals("") && !code.equals("")){
												poiTitles.add(title);
												poiDescriptions.add(description);
												poiCodes.add(code);
												poiLocations.add(location);
												poiImages.add(image);
					                        }
					                    }						
				                	}
					            }
					            
		                    }
				            
		                    // These keys are what TrailFragment_02 receives as its arguments.
		                    Bundle bundle = new Bundle();
				            bundle.putString("trailTitle", trailName);
				            bundle.putString("trailMessage", message);
				            bundle.putString("trailCompletionMsg", completionMsg);
				            bundle.putStringArrayList("poiTitles", poiTitles);
				            bundle.putStringArrayList("poiDescriptions", poiDescriptions);
				            bundle.putStringArrayList("poiCodes", poiCodes);
				            bundle.putStringArrayList("poiLocations", poiLocations);
				            bundle.putStringArrayList("poiImages", poiImages);
		                    trailBundles.add(bundle);
		                    
		                    dataLoaded = true;
					    }catch(Exception e){
					    	e.printStackTrace();
					    }
		            }
		        }

		        // When dataLoaded is true, whether set by this delivery or an earlier one, the
		        // list and intro are shown. Otherwise, as with an empty or missing trails array,
		        // the no-data text appears instead.
		        if (dataLoaded == true){
		        	populateList();
		        	showIntroDialog(introMessage);
		        }else{
		        	showNoDataMessage();
		        }
	        }
		}catch (Exception ex){
			ex.printStackTrace();
		}	
	}
	
	@Override
	public void onError(DataLoader dl, String error)
	{
		// A failed load leaves the list empty and shows the no-data text.
		showNoDataMessage();
	}
}
