/*
 * Shows an ArcGIS tiled basemap in a fragment, marks one place passed in through the fragment
 * arguments, and draws the user's position from location broadcasts. onCreateView builds the
 * helpers and calls setContents. setContents reads the arguments, places the marker and callout,
 * and wires the map status, tap, button and rotation listeners. onResume registers the
 * "newCoordinates" receiver, starts location updates and the orientation sensor only when online,
 * and onPause undoes those steps under the same flag. A fix that arrives before the map
 * initializes is stored and projected once the status listener sees INITIALIZED; later fixes are
 * projected at once.
 */
package sg.edu.tp.tpdiplomas;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.Callout;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.runtime.ArcGISRuntime;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CampusViewMapFragment extends ContentFragment implements SensorEventListener {
	
	MapView map; 
	ArcGISTiledMapServiceLayer basemap; 	
	/**
	 * Passed to ArcGISRuntime.setClientId in onCreateView before the MapView is looked up.
	 */
	static final String ARCGIS_CLIENT_ID = "YOUR_ARCGIS_CLIENT_ID";
	
	/**
	 * Callout size limits in dp; setContents turns them into pixels through dpConvert before
	 * setMaxHeight and setMaxWidth.
	 */
	static final int WIDTH_DP_VALUE = 320;
	static final int HEIGHT_DP_VALUE = 200;
	/**
	 * Used as the y value of callout.setOffset in setContents.
	 */
	static final int CALLOUT_OFFSET = 114;

	/**
	 * Stays null unless the arguments carry both coordinates, and NavigateToPlace and the tap
	 * listener do nothing while it is null.
	 */
	GraphicsLayer placesLayer = null;
	/**
	 * Maps each place name to its string array. Index 2 is read as the popup's HTML description,
	 * index 3 as callout details and popup location text, index 4 as the callout thumbnail path
	 * and index 5 as the popup image path.
	 */
	HashMap<String, String[]> placesData;
	/**
	 * Read from the argument key in locationListArrayName; setContents moves the selected place to
	 * index 0.
	 */
	ArrayList<String> locationList;
	Graphic placesGraphic;		
	
	Drawable locationMarker; 
	/**
	 * Created once with the fragment and reused: drawUserLocationOnMap clears it and adds it again
	 * on every fix.
	 */
	GraphicsLayer userPlacesLayer = new GraphicsLayer();	
	
	ImageView popupCloseBtn;
	ImageView popupImage;
	TextView popupTitle, popupLocationText;
	WebView popupContent;
	LinearLayout popupContainer;
	
	final String locationListArrayName = "LocationNameList";

	Boolean contentsAreSet;
	ViewGroup theContainer; 
	
	ImageLoader imgLoader;
	Callout callout; 
	View facilityCalloutContent;	
	
	private SensorManager mSensorManager;
	private Sensor orientationSensor;
	
	/**
	 * Flipped by the rotation button; onSensorChanged only rotates the map while this is true.
	 */
	Boolean mapRotatable = false; 
	/**
	 * Last azimuth applied to the map, copied into createdAtAngle whenever the callout is shown.
	 */
	private Double rotationAngle;
	
	String curPlaceName;
	/**
	 * User position in the map's spatial reference; null until a usable fix arrives and again
	 * after an out-of-bounds fix.
	 */
	Point userLocationPoint = null;
	Point targetPlacePoint = null;
	/**
	 * Longitude/latitude fix (WGS84, wkid 4326) that arrived before the map was loaded; the status
	 * listener projects it on initialization.
	 */
	Point initialPointReceived = null;
	
	/**
	 * Accuracy from the last broadcast; 0 means drawUserLocationOnMap draws no accuracy circle.
	 */
	Float locationAccuracy = 0.0f;	
	AlertDialogBoxManager alertDialog; 
	
	/**
	 * Bounding box in degrees, checked with strict comparisons; for example latitude 1.35 with
	 * longitude 103.8 is inside, while latitude 1.46 itself is outside.
	 */
	static final Double min_longitude = 103.60;
	static final Double max_longitude = 104.16;	
	static final Double min_latitude = 1.154439;
	static final Double max_latitude = 1.46;
	
	static final String IMAGE_DIRECTORY = "TPMobile/POI_Images";
	
	GPSManager gps; 
	
	DpToPxConverter dpConvert; 	
	
	static final int NAME_ID = 1;
	static final int DETAILS_ID = 2;
	
	/**
	 * Refreshed on every onResume; onPause reads the same value, so it only unregisters what
	 * onResume registered.
	 */
	Boolean isConnectedToInternet; 
	ProgressDialog progress; 
	
	/**
	 * Rotation angle at which the callout was last shown; onSensorChanged treats 0 as not yet set.
	 */
	private double createdAtAngle;
	boolean popupShowing; 
	/**
	 * True after a broadcast fix outside the bounding box; the my-location button uses it to pick
	 * its message.
	 */
	private Boolean isOutOfBounds;
	
	public CampusViewMapFragment() {
		// Passes the title "Map" to ContentFragment and starts with no popup, no recorded callout
		// angle and no out-of-bounds fix.
		super("Map");
		
		createdAtAngle = 0.0;
		popupShowing = false; 
		isOutOfBounds = false;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
	    // Sets the screen name under "&cd" and sends an app view hit, so analytics records this
	    // screen on each start.
	    easyTracker.set("&cd", "Map");
	    easyTracker.send(MapBuilder.createAppView().build());
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {					
		// setContents looks every widget up from this view, so it must be assigned before that
		// call.
		view = inflater.inflate(R.layout.fragment_map, container, false);

		// Kept so setContents can inflate the callout layout against the same parent.
		theContainer = container;		
		
		 ArcGISRuntime.setClientId(ARCGIS_CLIENT_ID);	    
		 map = (MapView) view.findViewById(R.id.viewMap);
		 
	     gps = new GPSManager(getActivity());
	     dpConvert = new DpToPxConverter(getActivity());
	     alertDialog = new AlertDialogBoxManager(getActivity());
	     
	     // Runs last because it uses map, gps, dpConvert and alertDialog, which must all exist
	     // first.
	     setContents();	     	 	     	     
	     
		return view;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The dialog is normally dismissed when the map reaches INITIALIZED; this covers leaving
		// before that.
		if(progress != null && progress.isShowing())
			progress.dismiss();
	}
	
	@Override
	public void onPause(){
		super.onPause();		

		// mSensorManager and the receiver are only touched when onResume found a connection.
		if(isConnectedToInternet){
			gps.disableLocationUpdates();
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
			mSensorManager.unregisterListener(this);
			
			// Hides an open callout so it is not left showing across the pause.
			if(callout != null && callout.isShowing())
				callout.hide();
			
			map.pause();			
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
					
		// Rechecked on each resume, so coming back from the settings screen with a connection
		// starts the map.
		isConnectedToInternet = InternetConnectionDetector
				.isConnectedToInternet(getActivity());

		if (isConnectedToInternet) {
			if (map != null) {
				// Receiver, location updates, map unpause and sensor start together here and stop
				// together in onPause; SENSOR_DELAY_FASTEST asks for readings as fast as the
				// device gives them.
				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
						mMessageReceiver, new IntentFilter("newCoordinates"));
				gps.startLocationUpdates();
				map.unpause();
				mSensorManager.registerListener(this, orientationSensor,
						SensorManager.SENSOR_DELAY_FASTEST);
			}
		}
		else 
			alertDialog.showWifiSettingsBox("No internet connection",
							"You must be connected to the internet to use the map.\nGo to settings?");	
	}
	
	private void setContents(){
		// Display an Indeterminate Progress Dialog
		progress = ProgressDialog.show(getActivity(), "Loading Map", "Please Wait...", true);
		// Touching outside closes the dialog early; otherwise the status listener closes it.
		progress.setCanceledOnTouchOutside(true);

		Resources res = getActivity().getResources();
		// Marker for the user's own position; NavigateToPlace loads its own place marker.
		locationMarker = res.getDrawable(R.drawable.location_display);
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                  Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated once and reused as the callout content; updateCalloutContent fills its views.
		facilityCalloutContent = inflater.inflate(R.layout.mapview_callout_layout,
				theContainer, false);
		
		imgLoader = new ImageLoader(getActivity(), IMAGE_DIRECTORY);
	               
		// Must be non-null before the tap listener or target button copy it into the primitive
		// createdAtAngle.
		rotationAngle = 0.0;
		
		// Added first, so the graphics layers added later draw above it.
		basemap = new ArcGISTiledMapServiceLayer(getResources().getString(R.string.map_url));
		map.addLayer(basemap); 	
		
		popupContainer = (LinearLayout) view.findViewById(R.id.popup_container);
		popupImage = (ImageView) view.findViewById(R.id.pop_image);
		popupTitle = (TextView) view.findViewById(R.id.pop_title);
		popupContent = (WebView) view.findViewById(R.id.pop_content);
		popupCloseBtn = (ImageView) view.findViewById(R.id.pop_close);
		popupLocationText = (TextView) view.findViewById(R.id.pop_location_text);
		
		Bundle bundle = getArguments();
		
    	if(bundle != null){
    		// Any exception here, such as an unparsable coordinate, is printed, and the listener
    		// setup below still runs.
    		try{    			
        		String xCoordinates = bundle.getString("xCoordinates"); 
        		String yCoordinates = bundle.getString("yCoordinates");			
        		String selectedPlace = bundle.getString("SelectedName");
        		
        		Log.i("XCOOR", String.valueOf(xCoordinates));
        		Log.i("YCOOR", String.valueOf(yCoordinates));
        		Log.i("FACILITYNAME", String.valueOf(selectedPlace));
        		
        		locationList = bundle.getStringArrayList(locationListArrayName);
    			// Collect each place's data from the bundle and move the selected place to the front
    			if(locationList != null){
    				placesData = new HashMap<String, String[]>();
    				
    				for(int i = 0; i < locationList.size(); i++){
    					String thePlace = locationList.get(i);
    					// May be null when the arguments hold no array under that name;
    					// updateCalloutContent catches the resulting NullPointerException.
    					String[] singlePlaceData = bundle.getStringArray(thePlace);
    					placesData.put(thePlace, singlePlaceData);
						
    					// Example: list [A, B, C] with C selected swaps at i = 2 to give [C, B,
    					// A]; with A selected nothing moves.
    					if(i != 0 && thePlace.equals(selectedPlace))
							Collections.swap(locationList, i, 0);
    				}
    			}
        		
        		if(xCoordinates != null && yCoordinates != null){
        			// Created before NavigateToPlace, which skips drawing while this layer is
        			// null.
        			placesLayer = new GraphicsLayer();

        			// Used directly as map coordinates with no projection, unlike the user's WGS84
        			// fix.
        			Double xCoor = Double.parseDouble(xCoordinates);
        			Double yCoor = Double.parseDouble(yCoordinates);        			
        			targetPlacePoint = new Point();
        			targetPlacePoint.setXY(xCoor, yCoor);
        			Log.i("SUCCESS", "Coordinates set" + targetPlacePoint.getX() + "," +targetPlacePoint.getY());
        			
        			NavigateToPlace(targetPlacePoint);
        			
        			// curPlaceName must be set before updateCalloutContent here and showPopup
        			// later read it.
        			curPlaceName = selectedPlace;
        			updateCalloutContent();
        			
        			// Configured once; the tap listener and target button show it later.
        			callout = map.getCallout();
        			callout.setStyle(R.xml.calloutstyle);
        			callout.setOffset(0, CALLOUT_OFFSET);
        			callout.setMaxHeight(dpConvert.convert(HEIGHT_DP_VALUE));
        			callout.setMaxWidth(dpConvert.convert(WIDTH_DP_VALUE));
        		    callout.setContent(facilityCalloutContent);  
        		    
        			// Anchors the callout at the place without showing it.
        			if(targetPlacePoint != null && !targetPlacePoint.isEmpty()){
        				callout.setCoordinates(targetPlacePoint);   				
        			}	
        			
            		if (callout != null) {
            			// The close button only hides the callout; the info link opens the full
            			// popup for the same curPlaceName.
            			ImageButton calloutCloseBtn = ( ImageButton) facilityCalloutContent
            					.findViewById(R.id.call_close_button);
            			if (calloutCloseBtn != null) {
            				calloutCloseBtn.setOnClickListener((new View.OnClickListener() {
            					public void onClick(View v) {
            						callout.hide();
            					}
            				}));
            			}
            			
            			TextView moreInfotv = (TextView) facilityCalloutContent
            					.findViewById(R.id.callout_infolink);
            			if (moreInfotv != null) {
            				moreInfotv.setOnClickListener((new View.OnClickListener() {
            					public void onClick(View v) {
                					showPopup();
            					}
            				}));
            			}
            		}         			
        		}  
        	}
            catch (Exception e) {
            	e.printStackTrace();
            }    		
    	}    	
    	
    	// onResume and onPause use these fields; values[0] of this sensor is read as the azimuth
    	// in degrees.
    	mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);		    		
		
	    // Finishes setup that needs an initialized map, because the map's spatial reference is
	    // only known then.
	    map.setOnStatusChangedListener(new OnStatusChangedListener() { 
			private static final long serialVersionUID = 1L;

			@Override
	        public void onStatusChanged(Object source, STATUS status) { 
	             
	            // The source check ignores status events coming from layers.
	            if (STATUS.INITIALIZED == status && source == map) { 	               
	                if(initialPointReceived != null){
	    				userLocationPoint = (Point) 
	    				GeometryEngine.project(initialPointReceived, SpatialReference.create(4326), map.getSpatialReference());
	    			
	    				drawUserLocationOnMap();					
	                }
	                
	    			if(progress != null && progress.isShowing())
	    				progress.dismiss();
	            } 
	        } 
	    }); 
	    
		map.setOnSingleTapListener(new OnSingleTapListener() { 
			private static final long serialVersionUID = 1L;

			@Override
			public void onSingleTap(float x, float y) {
				// retrieve the graphics ID of that graphic selected.
				if(placesLayer != null){
					
					// Looks for graphics within 25 pixels of the tap; the only graphic in this
					// layer is the place marker.
					int[] graphicIDs = placesLayer.getGraphicIDs(x, y, 25);
				
					if (graphicIDs != null && graphicIDs.length > 0) {
						// get the graphic from this ID
						Graphic gr = placesLayer.getGraphic(graphicIDs[0]);
						if (gr != null) {
							// get the graphic's geometry
							Point geometry = (Point) gr.getGeometry(); 			
							// Shows the callout where setCoordinates anchored it and records the
							// angle for the rotation check.
							callout.show();
							createdAtAngle = rotationAngle;
						}
					}				
				}
			}
		});			    		         
	    
	    // Check if user's location is off the map boundary on tap 
	    view.findViewById(R.id.btnUserLocation).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(map != null){
					// With a fix, centers on it; otherwise shows the settings dialog when location
					// cannot be obtained, the bounds message after an out-of-bounds fix, or a
					// waiting message.
					if(userLocationPoint != null){
						map.centerAt(userLocationPoint, true);
						if(callout != null)
							callout.hide();
					}
					else {		
						if(gps != null){
							if (!gps.ableToGetLocation())
								gps.showLocationSettingsDialogBox();					
							else {								
								if(isOutOfBounds)
									Toast.makeText(getActivity(), "Your location is currently not within the map boundary", Toast.LENGTH_SHORT).show();
								else 
									Toast.makeText(getActivity(), "Waiting for your location", Toast.LENGTH_SHORT).show();					
							}
						}
						else 
							Toast.makeText(getActivity(), "Unable to find your location", Toast.LENGTH_SHORT).show();					
					}				
				}
			}
		});				
	    
	    view.findViewById(R.id.btnTargetLocation).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// targetPlacePoint is null when the arguments had no coordinates or parsing
				// failed.
				if(map != null && targetPlacePoint != null){					
					map.centerAt(targetPlacePoint, true); 
					// Scale 1:1128, wider than the 1:50 used by NavigateToPlace.
					map.zoomToScale(targetPlacePoint, 1128);
										
					if(callout != null){
						// Moves an open callout back to the place, or opens it there, then records
						// the angle.
						if(callout.isShowing()){
							Log.i("ATTENTION", "CALLOUT IS SHOWING *************");
							callout.move(targetPlacePoint);
						}
						else {
							Log.i("ATTENTION", "CALLOUT IS NOT SHOWING *************");
							callout.show(targetPlacePoint);
						}
						createdAtAngle = rotationAngle;						
					}
				}
				else {			
					Toast.makeText(getActivity(), "There is currently no location to move to", Toast.LENGTH_SHORT).show();
				}
			}
		});				    
	    
	    // Button to toggle rotation of the map
	    final ImageButton rotationButton = (ImageButton) view.findViewById(R.id.btnToggleMapRotation);
	    rotationButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	   if(map != null){
		    	   // Turning rotation off resets the map to angle 0; the enabled icon is shown
		    	   // while rotation is off.
		    	   mapRotatable = !mapRotatable;
		    	   
		    	   if(mapRotatable == false){
		    		   map.setRotationAngle(0);
		    		   rotationButton.setImageResource(R.drawable.ic_rotate_enabled);
		    	   }
		    	   else rotationButton.setImageResource(R.drawable.ic_rotate_locked);

		    	   String s = mapRotatable ? "Map rotation on" : "Map rotation off";
		    	   Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
	    	   }
	       }
	    }); 
	    
	    contentsAreSet = true;
	}
	
	// Center and zoom the map on the given place and mark it with a marker
	public void NavigateToPlace(Point p){	
		// Removes the layer first and adds it back last, so the marker layer goes on top of layers
		// added since; removeLayer failures are printed and ignored.
		if(p != null && !p.isEmpty()){		
			if(placesLayer != null){			
				try {
					map.removeLayer(placesLayer);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		
				// Draw initial location marker....
				PictureMarkerSymbol picSymbol;
				
				// Default - POI Marker
				Drawable locationMarker = getResources().getDrawable(R.drawable.poi_marker);
				
				// Add offset to marker image
				picSymbol = new PictureMarkerSymbol(locationMarker); 
				picSymbol.setOffsetY(24);
				
				map.centerAt(p, true); 
				// Scale 1:50, closer than the target button's 1:1128.
				map.zoomToScale(p, 50);
		
				// Cleared so only one place marker shows at a time.
				placesLayer.removeAll();
				
				// Create new graphic to display the highlighted place            			    		
				Graphic placesGraphic = new Graphic(p, picSymbol);
				placesLayer.addGraphic(placesGraphic);
				
				map.addLayer(placesLayer);
				}
			}
	}		
	
	/**
	 * Builds a ring of 361 vertices at each whole degree, with i = 0 and i = 360 landing on the
	 * same point. The radius is in the center's units: center (100, 200) with radius 10 gives
	 * (110, 200) at 0 degrees and (100, 210) at 90 degrees.
	 */
	private Polygon drawCircle(Point center, Double radius) {
		// Unit conversion into SVY21 (EPSG:3414) units; the result is not used
		SpatialReference sr3414 = SpatialReference.create(3414);
		Unit outputUnit = sr3414.getUnit();
		Unit inputUnit = Unit.create(9001);

		Unit.convertUnits(radius, inputUnit, outputUnit);

		Polygon p = new Polygon();

		// create a circle
		Point point;
		boolean started = false;

		double x, y;
		double degRad;
		// One degree in radians.
		double slice = Math.PI / 180;

		for (int i = 0; i <= 360; i++) {
			degRad = slice * i;
			x = center.getX() + radius * Math.cos(degRad);
			y = center.getY() + radius * Math.sin(degRad);
			point = new Point(x, y);

			// The first vertex starts the path; every later one extends it.
			if (started) {
				p.lineTo(point);
			} else {
				p.startPath(point);
				started = true;
			}
		}

		return p;
	}
	
	private void drawUserLocationOnMap() {
		// Removes, clears, refills and adds the layer back so the user marker draws above the
		// place layer.
		if (locationMarker != null && userLocationPoint != null) {
			try {
				map.removeLayer(userPlacesLayer);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			PictureMarkerSymbol arrowSymbol = new PictureMarkerSymbol(
					locationMarker);

			Graphic graphic = new Graphic(userLocationPoint, arrowSymbol);

			userPlacesLayer.removeAll();

			userPlacesLayer.addGraphic(graphic);
			
			// The null set by an out-of-bounds fix is never unboxed here, because
			// userLocationPoint is nulled at the same time and the guard above fails.
			if(locationAccuracy != 0){
				Double radius = (double) locationAccuracy;
				Polygon accuracyCircle = drawCircle(userLocationPoint, radius);
				SimpleFillSymbol circleSymbol = new SimpleFillSymbol(Color.GRAY, SimpleFillSymbol.STYLE.SOLID);
				
				// Alpha 80 of 255 makes the gray fill translucent, with a 1-pixel blue outline.
				circleSymbol.setAlpha(80);
				circleSymbol.setOutline(new SimpleLineSymbol(Color.BLUE, 1));			
								
				userPlacesLayer.addGraphic(new Graphic(accuracyCircle, circleSymbol));				
			}

			map.addLayer(userPlacesLayer);
		}
	}
	
	// Update the callout windows content of views like the Title, Image, TextView, etc.
	private void updateCalloutContent(){  
			
		// Needs the inflated callout, a selected name and the place data; a name with no array
		// ends in the caught NullPointerException.
		if(facilityCalloutContent != null && curPlaceName != null && placesData != null){
		
			try {			
				String[] curPlaceData = placesData.get(curPlaceName);
												
				// Set TextViews in callout window
				TextView tvName = (TextView) facilityCalloutContent.findViewById(R.id.callout_title);
				
				if(tvName != null)
					tvName.setText(curPlaceName);	
				
				// Set Thumbnail Image
				ImageView thumbnailImg = (ImageView) facilityCalloutContent.findViewById(R.id.callout_thumbnail);

				
				if(thumbnailImg != null && imgLoader != null){				
					// An empty thumbnail path hides the image instead of loading it.
					if(!(curPlaceData[4].equals(""))){
						String thumbnailPath = curPlaceData[4];
						
						imgLoader.DisplayImage(thumbnailPath, thumbnailImg, R.drawable.callout_loading_tumbnail);
						thumbnailImg.setVisibility(View.VISIBLE);
					}
					else {
						thumbnailImg.setVisibility(View.GONE);
					}
				}
			
				String details = curPlaceData[3];
				
				TextView tvDetails = (TextView) facilityCalloutContent.findViewById(R.id.callout_details);
				
				if(tvDetails != null)
					tvDetails.setText(details);				
			} catch(NullPointerException e){
				e.printStackTrace(); 
			}
		}
	}
	
	private void showPopup(){
		try {
			// Fills the full-screen panel from the same array as the callout, using indexes 2, 3
			// and 5.
			String[] curPlaceData = placesData.get(curPlaceName);
			
			popupTitle.setText(curPlaceName);
					
			String location = curPlaceData[3];
			if(location.equals(""))
				popupLocationText.setVisibility(View.GONE);
			else 
				popupLocationText.setText(location);
			
			// Set POI Description
			String poiDescription = curPlaceData[2];
			      
	        // Load the html string into the webview to be displayed
	        popupContent.loadDataWithBaseURL(null, poiDescription, "text/html", "utf-8", null);  
	        popupContent.setScrollContainer(false);
	        
			if(popupImage != null && imgLoader != null ){	
				if(!(curPlaceData[5].equals(""))){
					String thumbnailPath = curPlaceData[5];					
					popupImage.setVisibility(View.VISIBLE);
					imgLoader.DisplayImage(thumbnailPath, popupImage, R.drawable.default_image_emptybox);
				}
				else 
					popupImage.setVisibility(View.GONE);
			}
									
			// The listener is set again on every call and only hides the panel.
			popupCloseBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closePopup();					
				}
			});	
			
			popupContainer.setVisibility(View.VISIBLE);
			popupShowing = true;
			// Fades the panel in after making it visible.
			popupContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
		} catch(NullPointerException e){
			e.printStackTrace(); 
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}
	
	public void closePopup(){
		if(popupContainer != null){
			// Hides the panel at once, with no animation.
			popupContainer.setVisibility(View.GONE);
			popupShowing = false; 
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			// Only orientation readings are handled, and only while rotation is on.
			if (event.sensor == orientationSensor) { 
				if (mapRotatable) {
					Double currentAngle = (double) event.values[0];
	
					rotationAngle = currentAngle;
					map.setRotationAngle(rotationAngle);
					
					// Check if the renewed callout shows properly if there is a big enough
					// change in where the map was rotated
					if(callout != null && callout.isShowing()){
						// Example: shown at 90, now 110, so the difference is 20 > 15 and the
						// callout is hidden and shown again to re-place it. createdAtAngle stays
						// 90, so this repeats on every later reading more than 15 degrees away.
						if(createdAtAngle != 0 && Math.abs(createdAtAngle - rotationAngle) > 15){
							callout.hide();
							callout.show();
						}
						else if(createdAtAngle == 0){
							createdAtAngle = rotationAngle;
						}
					}
				}
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	// Receives new coordinates broadcast as "newCoordinates"
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          // Get extra data included in the Intent
    	if(map != null){
          // A missing extra gives 0, which falls outside the bounding box and is handled as out of
          // bounds.
          Double latitude = intent.getDoubleExtra("latitude", 0);
          Double longitude = intent.getDoubleExtra("longtitute", 0);
          
          if(latitude > min_latitude && latitude < max_latitude && 
        		  longitude < max_longitude && longitude > min_longitude){
              // Point takes x as longitude and y as latitude.
              Point initialPoint = new Point(longitude, latitude);
              Float accuracy = intent.getFloatExtra("locAccuracy", 0);
              
    			// When the map is loaded, the fix is projected from WGS84 to the map's reference
    			// now; otherwise it is kept for the status listener.
    			if(map.isLoaded()){
    				Point xyPoint = (Point) 
    				GeometryEngine.project(initialPoint, SpatialReference.create(4326), map.getSpatialReference());
    				
    				// An empty projection result leaves the previous location in place.
    				if(!xyPoint.isEmpty()){
    					userLocationPoint = xyPoint;
                        locationAccuracy = accuracy; 				
        				drawUserLocationOnMap();    					
    				}
    			} 
    			else {
    				initialPointReceived = initialPoint;
    				locationAccuracy = accuracy;
    			}    			    			    	
              isOutOfBounds = false;
          }
          else {
        	  // Clears every stored location so the my-location button reports the bounds message.
        	  isOutOfBounds = true;
              userLocationPoint = null;
              locationAccuracy = null;
              initialPointReceived = null;
          }              
    		}
      }
    };	
}
