package sg.edu.tp.tpdiplomas.Courses;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Hashtable;
import java.util.List;

import sg.edu.tp.tpdiplomas.ContentFragment;
import sg.edu.tp.tpdiplomas.R;

////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////
//	This fragment is to be shown when a user clicks on any item in the list of courses or lists of search
//	results. The parameters must be passed over via a bundle object.
//
//	Bundle parameters:
//	(String) name : Diploma name
//	(String) school : School name
//	(String) code : JAE code
//	(String) COP : COP rating
//	(String) details : Diploma course description
//	(String) URL : Website where the full documentation on the diploma course may be found.
//

public class CoursesFragment_Details extends ContentFragment {

	String courseName;
	String school;
	String courseCode;
	String courseCOP;
	String courseDetail;
	String courseURL;
	Hashtable<String, String> shareAppPackages;
	
	//store pages of the sharing apps
	static final String FB_URL="http://play.google.com/store/apps/details?id=com.facebook.katana";
	static final String TWITTER_URL="http://play.google.com/store/apps/details?id=com.twitter.android";
    
	public CoursesFragment_Details() {
		super("Course Detail");
	}

	/**************************************
	 * Begin EasyTracker code
	 **************************************/
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		// onStart runs after onCreateView, so courseName is already read. Without arguments it
		// becomes "Dip-null".
		easyTracker.set("&cd","Dip-" + this.courseName);    
		easyTracker.send(MapBuilder.createAppView().build());    
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.diploma_detail, container, false);
		// The catch-all means a missing bundle or key leaves the inflated layout partly filled
		// instead of crashing.
		try {
			Bundle bundle = getArguments();

			courseName = bundle.getString("name");
			school = bundle.getString("school");
			courseCode = bundle.getString("code");
			courseCOP = bundle.getString("COP");
			courseDetail = bundle.getString("details");
			courseURL = bundle.getString("URL");

			// courseURL is not checked here but is dereferenced below. It must be non-null; ""
			// hides the web button.
			if (courseName != null && school != null && courseCode != null && courseCOP != null && courseDetail != null) {				
				TextView txtDipName = (TextView)view.findViewById(R.id.txt_diploma_name);
				TextView txtSchName = (TextView)view.findViewById(R.id.txt_school);
				TextView txtJAECode = (TextView)view.findViewById(R.id.txt_jae_code);
				TextView txtCOP = (TextView)view.findViewById(R.id.txt_cop);

				// Basic information and JAE code and COP
				txtDipName.setText(courseName);
				txtSchName.setText("School of " + school);
				txtJAECode.setText(courseCode);
				txtCOP.setText(courseCOP);

				// View to house the school colour. Choose the right colour based on school name.
				View viewSchoolColour = view.findViewById(R.id.view_school_colour);
				// Schools not listed keep a transparent colour. Names must match exactly,
				// including case and "&".
				int colour = Color.TRANSPARENT;

				if (school.equals("Applied Science")){
					colour = Color.rgb(61, 155, 53);
				}
				else if (school.equals("Business")){
					colour = Color.rgb(246, 207, 71);
				}
				else if (school.equals("Design")){
					colour = Color.rgb(0, 122, 148);
				}
				else if (school.equals("Engineering")){
					colour = Color.rgb(155, 44, 152);
				}
				else if (school.equals("Humanities & Social Sciences")){
					colour = Color.rgb(255, 112, 0);
				}
				else if (school.equals("Informatics & IT")){
					colour = Color.rgb(0, 133, 207);
				}

				viewSchoolColour.setBackgroundColor(colour);

				// Description using a WebView
				WebView webDesc = (WebView)view.findViewById(R.id.web_description);
				// Loaded with a base URL, so characters such as % and # in the description are
				// shown as they are.
				webDesc.loadDataWithBaseURL(null, courseDetail, "text/html", "UTF-8", null);
				// Send to the web.
				Button btnWeb = (Button)view.findViewById(R.id.btn_browser);
				if (courseURL.equals("")) {
					// INVISIBLE keeps the button's space in the layout, unlike GONE.
					btnWeb.setVisibility(View.INVISIBLE);
				}
				else {
					btnWeb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(courseURL));
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	
	//code to carry out the sharing action
	private void share(String application,String courseName,String courseUrl)
	{
	    // A null courseUrl appears as the text "null" in the message.
	    String shareMessage="Check out TP's " + courseName + " course: " + courseUrl;
	    try
	    {
	    	// An empty application opens the system share chooser. Otherwise the first activity
	    	// whose package or class name contains the given lowercase string is used.
	    	if(application.equals("")) // to be branched off to 'Share with' screen
	    	{
	    		Intent sendIntent = new Intent(Intent.ACTION_SEND); 
	    		sendIntent.setType("text/plain");
	    		sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage); 
	    		startActivity(sendIntent);
	    	}
	    	else // Facebook or Twitter
	    	{
	    	// Create the new Intent using the 'Send' action.
	    		Boolean found=false;
	    	    Intent share = new Intent(Intent.ACTION_SEND);

	    	    // Set the MIME type
	    	    share.setType("text/plain");

	    	    // Find an activity belonging to the requested app.
	    	    List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
	    	    if (!resInfo.isEmpty()){
	    	        for (ResolveInfo info : resInfo) {
	    	                // Names are lowercased before comparing, so application must be passed
	    	                // in lowercase.
	    	                if (info.activityInfo.packageName.toLowerCase().contains(application) ||
	    	                        info.activityInfo.name.toLowerCase().contains(application) ) {
	    	                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
	    	                    share.setPackage(info.activityInfo.packageName);
	    	                    found = true;
	    	                    break;
	    	                }
	    	        }
	    	        // If no activity matches, nothing happens and no message is shown.
	    	        if (found){
	    	            startActivity(Intent.createChooser(share, "Select"));
	    	        }
	    	    }
	    	}
	    }
	    catch(ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//show dialog to inform users that the respective app will need to be installed first
	private void showAppDialogBox(String title, String message, 
	            final String appUrl) {
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
	        alertDialog.setTitle(title);
	        alertDialog.setMessage(message);
	        alertDialog.setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(appUrl));
	                getActivity().startActivity(intent);
	                dialog.dismiss();
	            }
	        });
	        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();
	            }
	        });

	        alertDialog.show();
	    }
	    @Override
	    public void onResume() {
	        // Listeners are set on every resume. The view comes from onCreateView, which always
	        // inflates it even when the arguments fail.
	        super.onResume();
 
	        // Image button opens the generic share screen
	        ImageButton btnShare = (ImageButton)view.findViewById(R.id.btn_share);
	        btnShare.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                share("",courseName,courseURL);
	            }
	        });
	        
	        //code to carry out actual share action through Facebook
	        ImageButton btnFacebook = (ImageButton)view.findViewById(R.id.btn_facebook);
	        //check if respective app is present, otherwise show prompt if it's not installed
	        Boolean hasFaceBook = true;
	        try
	        {
	            // getApplicationInfo throws NameNotFoundException when the package is absent.
	            // Checking on each resume picks up an app installed from the dialog.
	            getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
	            
	        }
	        catch(PackageManager.NameNotFoundException e1)
	        {
	        	hasFaceBook = false;
	        }
	        // The result is copied into a final local so the anonymous listener can capture it.
	        final boolean fbInstalled = hasFaceBook;
	        btnFacebook.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(fbInstalled){
	                    // The installed check uses the package id, but share() then needs a
	                    // resolved activity whose name contains "facebook".
	                    share("facebook",courseName,courseURL);
	                 } else {
	                    showAppDialogBox("Facebook not installed",
	                            "Install the Facebook app to enable sharing.",FB_URL);
	                }
	            }
	        });
	        
	        //code to carry out actual share action through Twitter
	        ImageButton btnTwitter = (ImageButton)view.findViewById(R.id.btn_twitter);
	        //check if respective app is installed
	        boolean hasTwitter = true;
	        try
	        {
	        	// Same installed check as Facebook, rerun on each resume.
	        	getActivity().getPackageManager().getApplicationInfo("com.twitter.android", 0);
	        }
	        catch(PackageManager.NameNotFoundException e1)
	        {
	        	hasTwitter = false;
	        }
	        final boolean twitterInstalled = hasTwitter;
	        btnTwitter.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	if(twitterInstalled){
	            		share("twitter",courseName,courseURL);
	            	} else {
	            		showAppDialogBox("Twitter not installed",
	            				"Install the Twitter app to enable sharing.",TWITTER_URL);
	            	}               
	            }
	        });
	        
	    }
	    
	

}
