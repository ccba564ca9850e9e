/*
 * Shows a location status bar and three buttons that open Google Maps directions from the device's
 * current position to a fixed destination. A GPSManager started in onResume delivers fixes through
 * a local "newCoordinates" broadcast. The receiver stores each fix as "lat,lng" text, and
 * updateStatus turns that text into the status message, the colour and whether the buttons are
 * enabled. onPause stops updates and unregisters the receiver, so coordinates arrive only while
 * the fragment is resumed. The buttons stay disabled until a non-zero fix has been stored.
 */
package sg.edu.tp.tpdiplomas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class GettingToTPFragment extends ContentFragment {

    View statusColor;
    TextView statusText;

    Context myContext;
    GPSManager gps;

    /**
     * Empty until a fix arrives. updateStatus treats the empty string as still acquiring, and
     * runGoogleMapsIntent passes the value as the saddr of the directions URL.
     */
    String curLocation;
    int locationAccuracy;
    Button btnGoByCar, btnGoByPublic, btnGoByWalking;

    public GettingToTPFragment() {
        super("Getting to TP");
        super.changeHeaderLeftIcon(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, "Getting to TP");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_gettingtotp, container, false);
        myContext = getActivity().getApplicationContext();

        gps = new GPSManager(getActivity());

        // When GPS is off, the prompt depends on the network provider: with network location on,
        // only the GPS settings dialog is shown; with both off, the general location settings
        // dialog is shown.
        if(!gps.isGPSEnabled()){
            if(gps.isNetworkEnabled()){
                gps.showGPSSettingsDialogBox();
            }else{
                gps.showLocationSettingsDialogBox();
            }
        }

        // Reset each time the view is created, so a recreated view starts in the acquiring state
        // until a new broadcast arrives.
        curLocation = "";
        locationAccuracy = 0;

        statusColor = view.findViewById(R.id.status_color);
        statusText = (TextView) view.findViewById(R.id.status_text);

        btnGoByCar = (Button) view.findViewById(R.id.btnGoByCar);
        btnGoByPublic = (Button) view.findViewById(R.id.btnGoByPublic);
        btnGoByWalking = (Button) view.findViewById(R.id.btnGoByWalking);
        // Directions need a start point, so the buttons start disabled; updateStatus enables them
        // once curLocation is non-empty.
        setButtonsState(false);

        btnGoByCar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                runGoogleMapsIntent("d");
            }
        });

        btnGoByPublic.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                runGoogleMapsIntent("r");
            }
        });

        btnGoByWalking.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                runGoogleMapsIntent("w");
            }
        });
        return view;
    }

    /**
     * The null check lets this run before onCreateView has bound the views. All three buttons are
     * bound together, so checking one covers the rest.
     */
    private void setButtonsState(Boolean setStatus){
        if(btnGoByCar != null){
            btnGoByCar.setEnabled(setStatus);
            btnGoByPublic.setEnabled(setStatus);
            btnGoByWalking.setEnabled(setStatus);
        }
    }

    /**
     * Derives the whole status UI from curLocation alone. Non-empty gives the acquired message,
     * green and enabled buttons; empty gives the acquiring message, dark red and disabled buttons.
     */
    private void updateStatus(){
        Boolean enableButtons = false;
        String statusMsg = "";
        int color = 0;

        if(!curLocation.equals("")){
            statusMsg = myContext.getResources().getString(R.string.location_acquired);
            color = myContext.getResources().getColor(R.color.bright_green);
            enableButtons = true;
        }else{
            statusMsg = myContext.getResources().getString(R.string.acquiringlocation);
            color = myContext.getResources().getColor(R.color.dark_red);
            enableButtons = false;
        }

        statusText.setText(statusMsg);
        statusColor.setBackgroundColor(color);
        setButtonsState(enableButtons);
    }

    /**
     * Builds a Maps directions URL. For example, mode "w" with curLocation "1.34,103.93" gives
     * saddr=1.34,103.93&daddr=<destination>&dirflg=w. The intent names the Maps activity class, so
     * it opens there directly. An analytics event naming the mode follows; a non-empty mode other
     * than d, r or w is still sent, with an empty action.
     */
    private void runGoogleMapsIntent(String mode){
        String targetLocation = "Temasek Polytechnic";
        String directions = "http://maps.google.com/maps?saddr=" + curLocation + "&daddr=" + targetLocation + "&dirflg=" + mode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directions));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);

        String action = "";
        if(mode.equals("d")){
            action = "driving";
        }else if(mode.equals("r")){
            action = "public transport";
        }else if(mode.equals("w")){
            action = "walking";
        }

        if(!mode.equals("")){
            EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
            easyTracker.send(MapBuilder.createEvent("Getting to TP", "Directions", "Getting to TP by " + action, null).build());
        }
    }

    // Receives the "newCoordinates" broadcast carrying the latest location
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Double latitude = intent.getDoubleExtra("latitude",0);
            Double longitude = intent.getDoubleExtra("longtitute", 0);
            // A zero latitude or longitude is treated as no fix and ignored, so the status keeps
            // its previous state.
            if(latitude != 0 && longitude != 0){
                // Stored as "lat,lng" text because runGoogleMapsIntent inserts it directly as the
                // URL's start address.
                curLocation = latitude.toString() + "," + longitude.toString();
                locationAccuracy = (int)intent.getFloatExtra("locAccuracy", 0);
                updateStatus();
            }
        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause(){
        // Pairs with the startLocationUpdates call and the receiver registration in onResume.
        super.onPause();
        gps.disableLocationUpdates();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume(){
        super.onResume();
        try{
            // Refreshes the UI from any location kept from an earlier resume before new fixes
            // arrive.
            updateStatus();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("newCoordinates"));
            // let update locations!
            if(!gps.startLocationUpdates()){
                statusColor.setBackgroundColor(getResources().getColor(R.color.dark_red));
                statusText.setText(getResources().getString(R.string.unabletogetlocation));
            }
        }catch(NullPointerException npe){
            npe.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
    }
}
