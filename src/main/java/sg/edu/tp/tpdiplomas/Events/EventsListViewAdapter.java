/*
 * Supplies an expandable list in which each group is one event header and each group has exactly
 * one child, the event's details panel. The constructor builds every header view and every details
 * view up front in initializeAllViews. Headers come from the header list, one four-element
 * String[] per event (title, date, thumbnail URL, location). Details come from the child map,
 * which is keyed by event title and holds eight detail strings. getGroupView and getChildView then
 * return these prebuilt views by position instead of recycling convertView, so what is shown
 * reflects the two collections as they were at construction. Buttons in each details panel open
 * the event link, share it through a generic or app-targeted send, or offer a store page when
 * Twitter or Facebook is missing.
 */
package sg.edu.tp.tpdiplomas.Events;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.edu.tp.tpdiplomas.ImageLoader;
import sg.edu.tp.tpdiplomas.R;

public class EventsListViewAdapter extends BaseExpandableListAdapter {

    static final String IMAGE_DIRECTORY = "TPMobile/EventImages";
    private Context myContext;
    /**
     * One entry per group. Index i here matches index i in headerViews and childViews, because
     * both build loops add one view per entry unless an exception cuts a loop short.
     */
    private List<String[]> listDataHeader;
    /**
     * Keyed by event title (element 0 of a header), so two events with the same title share one
     * details list.
     */
    private HashMap<String, ArrayList<String>> listDataChild;
    /**
     * Prebuilt header views by group position, filled once in initializeAllViews and never rebuilt
     * afterwards.
     */
    private ArrayList<View> headerViews = null;
    private ArrayList<View> childViews = null;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * Store page opened from showAppDialogBox when the matching app is not installed on the
     * device.
     */
    static final String FB_URL = "http://play.google.com/store/apps/details?id=com.facebook.katana";
    static final String TWITTER_URL = "http://play.google.com/store/apps/details?id=com.twitter.android";

    // constructor
    public EventsListViewAdapter(Context context, ArrayList<String[]> listDataHeader,
                                 HashMap<String, ArrayList<String>> listChildData) {
        myContext = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        // Created before initializeAllViews runs, because that method passes every thumbnail and
        // main image URL to this loader.
        imageLoader = new ImageLoader(context, IMAGE_DIRECTORY);
        inflater = (LayoutInflater) myContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must run last, since it reads the header list, child map, inflater and imageLoader
        // assigned above.
        initializeAllViews();
    }

    /**
     * Builds headerViews and childViews in two passes over the header list; called only from the
     * constructor.
     */
    @SuppressWarnings({"deprecation", "ConstantConditions"}) // Added for backward compatibility
    @SuppressLint({"NewApi", "InflateParams"})
    private void initializeAllViews() {
        // The outer catch reports any exception the two inner NullPointerException handlers do not
        // take, such as a failed cast. It keeps whatever views were built before the failure.
        try {
            headerViews = new ArrayList<>();
            try {

                for (int i = 0; i < listDataHeader.size(); i++) {
                    // initialize the view from the layout
                    View eventView = inflater.inflate(R.layout.event_header,
                            null); // pass null in place of root view since parent
                    // is unknown
                    // obtain current event
                    String[] headerInfo = listDataHeader.get(i);
                    TextView eventTitle = (TextView) eventView
                            .findViewById(R.id.event_title_tv);
                    TextView eventDate = (TextView) eventView
                            .findViewById(R.id.event_date_tv);
                    ImageView eventThumbnail = (ImageView) eventView
                            .findViewById(R.id.event_thumbnail);
                    TextView locationText = (TextView) eventView.findViewById(R.id.event_location_tv);

                    // checks for null pointers
                    if (eventTitle != null && eventDate != null
                            && headerInfo != null && eventThumbnail != null && locationText != null && headerInfo.length == 4) {
                        // assigns relevant values to the text view
                        eventTitle.setText(headerInfo[0]);
                        // Reached only when all four views were found and the header has exactly
                        // four fields. An empty string hides its field rather than showing blank
                        // text. The thumbnail is the exception: it falls back to the default
                        // drawable instead.
                        String date = headerInfo[1];

                        if (!date.equals(""))
                            eventDate.setText(date);
                        else
                            eventDate.setVisibility(View.GONE);

                        // sets thumbnail accordingly
                        String thumbnailurl = headerInfo[2];
                        // empty string for event thumbnail
                        if (!thumbnailurl.equals("") && imageLoader != null)
                            imageLoader.DisplayImage(headerInfo[2], eventThumbnail, R.drawable.default_thumbnail);
                        else
                            eventThumbnail
                                    .setImageDrawable(myContext.getResources().getDrawable(
                                            R.drawable.default_thumbnail));

                        String location = headerInfo[3];
                        if (!location.equals(""))
                            locationText.setText(location);
                        else
                            locationText.setVisibility(View.GONE);
                    }
                    // Added even when the data failed the checks above, so the view count stays
                    // equal to the header count. Such a view keeps its layout's default content.
                    headerViews.add(eventView);
                }
            } catch (NullPointerException exception) {
                // A NullPointerException ends the header loop early. Groups after that point have
                // no prebuilt header, and getGroupView shows a bare inflated layout for them.
                exception.printStackTrace();
            }
            childViews = new ArrayList<>();
            try {
                // Builds one details panel per header, in the same order. Each panel's data is
                // fetched through getChild, so this pass relies on listDataChild holding an entry
                // under each title.
                for (int i = 0; i < listDataHeader.size(); i++) {
                    // initialize the view from the layout
                    final View eventDetailsView = inflater.inflate(R.layout.event_details,
                            null); // pass null in place of root view since parent
                    // is unknown
                    // determine final elements to assign to
                    WebView webviewDetails = (WebView) eventDetailsView
                            .findViewById(R.id.event_description_wv);

                    ImageView eventImageView = (ImageView) eventDetailsView
                            .findViewById(R.id.event_main_image);
                    TextView titleText = (TextView) eventDetailsView
                            .findViewById(R.id.event_detail_title);
                    TextView dateTimeText = (TextView) eventDetailsView
                            .findViewById(R.id.event_detail_datetime);
                    TextView locationText = (TextView) eventDetailsView
                            .findViewById(R.id.event_detail_location);
                    LinearLayout linkContainer = (LinearLayout) eventDetailsView
                            .findViewById(R.id.event_link_container);
                    Button linkButton = (Button) eventDetailsView
                            .findViewById(R.id.event_detail_linkbtn);
                    ImageButton btnShare = (ImageButton) eventDetailsView
                            .findViewById(R.id.btn_share);
                    ImageButton btnTwitter = (ImageButton) eventDetailsView
                            .findViewById(R.id.btn_twitter);
                    ImageButton btnFacebook = (ImageButton) eventDetailsView
                            .findViewById(R.id.btn_facebook);
                    // get hold of the event details
                    ArrayList<String> eventDetails = (ArrayList<String>) getChild(
                            i, 0);
                    // Only a list of exactly eight strings is used, read in the order description,
                    // start date, end date, start time, end time, venue, main image URL and link
                    // URL. Otherwise the panel keeps its layout defaults but is still added.
                    if (eventDetails != null && eventDetails.size() == 8) {
                        String description = eventDetails.get(0);
                        String strDate = eventDetails.get(1);
                        String endDate = eventDetails.get(2);
                        String strTime = eventDetails.get(3);
                        String endTime = eventDetails.get(4);
                        String venue = eventDetails.get(5);
                        String url = eventDetails.get(6);
                        final String linkUrl = eventDetails.get(7);
                        // The title is taken from the header rather than from the details, so the
                        // panel heading and the share text match the group label.
                        final String eventTitle = listDataHeader.get(i)[0];

                        // sets the main image if there is one
                        // else hide the imageview
                        if (!url.equals("") && imageLoader != null)
                            imageLoader.DisplayImage(url, eventImageView, R.drawable.default_image_emptybox);
                        else
                            eventImageView.setVisibility(View.GONE);

                        // do something with the details
                        titleText.setText(eventTitle);

                        // Example: start 1 Jan, end 3 Jan, start time 9am and no end time gives "1
                        // Jan - 3 Jan\n9am". With no start date and an end of 3 Jan, the date part
                        // reads "Now - 3 Jan".
                        String dateTime = "";
                        // add dates accordingly
                        if (!strDate.equals("")) {
                            dateTime += strDate;
                            // append the end date if there is one
                            if (!endDate.equals(""))
                                dateTime += " - " + endDate;
                        } else {
                            if (!endDate.equals(""))
                                dateTime += "Now" + " - " + endDate;
                        }
                        // add times accordingly
                        if (!strTime.equals("")) {
                            // An end time is shown only after a start time. When the start time is
                            // empty, the end time is dropped as well.
                            dateTime += "\n" + strTime;
                            // if has end time
                            if (!endTime.equals(""))
                                dateTime += " - " + endTime;
                        }

                        // show the date/time text only if there is something to show
                        if (!dateTime.equals(""))
                            dateTimeText.setText(dateTime);
                        else
                            dateTimeText.setVisibility(View.GONE);
                        // set location
                        if (venue.equals(""))
                            locationText.setVisibility(View.GONE);
                        else
                            locationText.setText("@" + venue);

                        // The description is treated as HTML markup rather than plain text, and it
                        // is loaded with no base URL.
                        webviewDetails.loadDataWithBaseURL(null, description,
                                "text/html", "utf-8", null);
                        // if the url is NOT empty string, then assign
                        // onclick to the button to open up the url in a browser
                        if (!linkUrl.equals("")) {
                            // The link row and the share buttons get listeners only when there is
                            // a link. With no link the row is hidden and no share listener is
                            // attached.
                            linkContainer.setVisibility(View.VISIBLE);
                            linkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent browserIntent = new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(linkUrl));
                                        myContext.startActivity(browserIntent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // An empty type selects the generic send path in share, letting the
                            // user pick any app that accepts text.
                            btnShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    share("", eventTitle, linkUrl);
                                }
                            });

                            // Installation is checked once, while the panel is built, and a final
                            // copy is captured for the listener. Installing or removing the app
                            // later does not change the button's behaviour until the adapter is
                            // rebuilt.
                            boolean twitterInstalled = true;
                            try {
                                myContext.getPackageManager().getApplicationInfo(
                                        "com.twitter.android", 0);
                            } catch (PackageManager.NameNotFoundException ex) {
                                twitterInstalled = false;
                            }
                            final boolean finalTwitterInstalled = twitterInstalled;
                            btnTwitter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (finalTwitterInstalled)
                                        share("twitter", eventTitle, linkUrl);
                                    else
                                        showAppDialogBox("Twitter not installed", "Install the Twitter app to enable sharing.", TWITTER_URL);
                                }
                            });

                            // Same one-time check as for Twitter, run against the Facebook package
                            // and captured in a final copy below.
                            Boolean fbInstalled = true;
                            // Checks if the device has Facebook App
                            try {
                                myContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                            } // checks for Facebook app. It throws a name not found exception if not installed.
                            catch (PackageManager.NameNotFoundException e) {
                                fbInstalled = false;
                            }
                            final boolean finalFbInstalled = fbInstalled;
                            btnFacebook.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (finalFbInstalled)
                                        share("facebook", eventTitle, linkUrl);
                                    else
                                        showAppDialogBox("Facebook not installed", "Install the Facebook app to enable sharing.", FB_URL);
                                }
                            });
                        } else {
                            linkContainer.setVisibility(View.GONE);
                        }
                    }
                    // Added unconditionally so that childViews stays aligned with the header list,
                    // even when the details data was rejected.
                    childViews.add(eventDetailsView);
                }
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * childPosition is ignored. Each group has one child, and that child is the whole eight-string
     * details list found by title. Returns null when no entry exists under that title.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // get the header text
        String headerText = listDataHeader.get(groupPosition)[0];
        // get the corresponding list of child values using the header text
        // as the key.
        return listDataChild.get(headerText);
    }

    /**
     * In practice this is always 0, since getChildrenCount gives one child per group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A fresh details layout is inflated first as a fallback, then replaced by the prebuilt panel
     * when one exists for this group. The list's convertView is discarded, so the same panel
     * object is returned on every call for a group.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            convertView = inflater.inflate(R.layout.event_details, null);
            if (childViews != null && childViews.size() > 0 && groupPosition < childViews.size()) {
                convertView = childViews.get(groupPosition);
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return convertView;
    }

    /**
     * Each event has exactly one child: its details panel.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Returns the raw four-element header array, not a view.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns the cached header for the group with its background switched to the expanded or
     * collapsed selector. The background is set on every call because the same view object serves
     * both states.
     */
    @SuppressWarnings("deprecation")
    // added for backward compatibility
    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        try {
            // inflate a fallback header view
            convertView = inflater.inflate(R.layout.event_header, null);

            // Groups past the end of headerViews, for example after an early stop in the build
            // loop, get the blank header layout inflated above.
            if (headerViews != null && headerViews.size() > 0 && groupPosition < headerViews.size()) {
                convertView = headerViews.get(groupPosition);
            }
            if (isExpanded) {
                // setBackground exists from API 16 (Jelly Bean) onward; older devices use the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    convertView.setBackground(myContext.getResources()
                            .getDrawable(R.drawable.event_list_selector_expanded));
                } else {
                    convertView.setBackgroundDrawable(myContext.getResources()
                            .getDrawable(R.drawable.event_list_selector_expanded));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    convertView.setBackground(myContext.getResources()
                            .getDrawable(R.drawable.list_selector_white));
                } else {
                    convertView.setBackgroundDrawable(myContext.getResources()
                            .getDrawable(R.drawable.list_selector_white));
                }
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return convertView;
    }

    /**
     * Ids are plain positions, which shift if the header list is reordered, so they are reported
     * as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds "Check out <title>: <url>" and sends it. An empty type opens the system send flow
     * directly. A non-empty type such as "twitter" limits the send to the first text/plain handler
     * whose package or activity name contains it, and does nothing if no handler matches.
     */
    private void share(String type, String eventTitle, String eventUrl) {
        String shareBody;
        try {
            shareBody = "Check out " + eventTitle + ": " + eventUrl;
            // if there is no specific target type specified (generic share)
            if (type.equals("")) {
                Intent shareIntent = new Intent(
                        Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                myContext.startActivity(shareIntent);
            }
            // if there is a specific share specified
            else {
                // boolean defaulting to false
                // used to indicate if it has been found
                boolean foundTarget = false;

                // create generic share intent
                Intent shareIntent = new Intent(
                        Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Lists every activity that can receive a text/plain send, so the loop below can
                // search them for the requested app.
                List<ResolveInfo> resInfo = myContext
                        .getPackageManager().queryIntentActivities(shareIntent,
                                0);

                // if resInfo is not empty, meaning there is an existing app
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        // This is a substring test, so the first hit in the returned order wins.
                        // Only the names are lowercased, not type, so type has to be lowercase to
                        // match.
                        if (info.activityInfo.packageName.toLowerCase().contains(
                                type)
                                || info.activityInfo.name.toLowerCase().contains(
                                type)) {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            // Pinning the package restricts the chooser below to activities in
                            // that app.
                            shareIntent.setPackage(info.activityInfo.packageName);
                            foundTarget = true;
                            break;
                        }
                    }
                    // With no match, no intent is started and the tap has no visible effect.
                    if (foundTarget)
                        myContext.startActivity(Intent.createChooser(shareIntent,
                                "Select"));
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Shows a two-button dialog. The positive button opens URL with ACTION_VIEW, handing the store
     * page to whichever app handles it, and Cancel simply closes the dialog.
     */
    private void showAppDialogBox(String header, String message, final String URL) {
        AlertDialog.Builder appDialog = new AlertDialog.Builder(
                myContext);
        appDialog.setTitle(header);

        appDialog
                .setMessage(message);
        appDialog.setPositiveButton("Install Now", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent browse = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(URL));
                myContext.startActivity(browse);
                dialog.dismiss();
            }
        });

        appDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        appDialog.show();
    }
}
