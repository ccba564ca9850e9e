/*
 * Shows one event's details from string arguments: title, a combined date and time line, venue, an
 * image, an HTML description and a link button. Each view whose value is empty is hidden. The
 * button hands the link to another app through an ACTION_VIEW intent.
 */
package sg.edu.tp.tpdiplomas.Events;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.edu.tp.tpdiplomas.ContentFragment;
import sg.edu.tp.tpdiplomas.ImageLoader;
import sg.edu.tp.tpdiplomas.R;

public class EventsFragment_Details extends ContentFragment {

	ImageLoader imageLoader;
	
	/**
	 * Directory name passed to ImageLoader for the event images it handles.
	 */
	static final String IMAGE_DIRECTORY = "TPMobile/EventImages";
	
	public EventsFragment_Details() {
		super("Event Details");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.event_details, container,
				false);

		imageLoader = new ImageLoader(getActivity(), IMAGE_DIRECTORY);

		// The fragment needs its arguments set before it is shown; a null bundle would fail at the
		// first getString call.
		Bundle bundle = getArguments();

		String title = bundle.getString("title", "");
		String description = bundle.getString("description", "");
		String startDate = bundle.getString("startdate", "");
		String endDate = bundle.getString("enddate", "");
		String startTime = bundle.getString("starttime","");
		String endTime = bundle.getString("endtime","");
		String venue = bundle.getString("venue", "");
		String imageUrl = bundle.getString("imageurl", "");
		final String linkUrl = bundle.getString("linkurl", "");

		WebView webviewDetails = (WebView) view.findViewById(R.id.event_description_wv);
		ImageView eventImageView = (ImageView) view.findViewById(R.id.event_main_image);

		TextView titleText = (TextView) view.findViewById(R.id.event_detail_title);
		TextView dateTimeText = (TextView) view.findViewById(R.id.event_detail_datetime);
		TextView locationText = (TextView) view.findViewById(R.id.event_detail_location);
		Button linkButton = (Button) view.findViewById(R.id.event_detail_linkbtn);

		// Loads the image with an empty-box placeholder drawable; without a URL, the image view is
		// removed from the layout.
		if (!imageUrl.equals("") && imageLoader != null) {
			imageLoader.DisplayImage(imageUrl, eventImageView,
					R.drawable.default_image_emptybox);
		}else
			eventImageView.setVisibility(View.GONE);

		titleText.setText(title);

		// With start S, end E, start time T1 and end time T2, the text is "S - E\nT1 - T2". With
		// only an end date it is "Now - E", and with no dates but a start time it begins with a
		// line break.
		String dateTime = "";

		if (!startDate.equals("")) {
			dateTime = dateTime + startDate;
			if (!endDate.equals(""))
				dateTime = dateTime + " - " + endDate;

		} else if (!endDate.equals("")) {
			dateTime = dateTime + "Now" + " - " + endDate;
		}
		
		// An end time without a start time is ignored.
		if(!startTime.equals("")) {
			dateTime = dateTime + "\n" +startTime;
			if(!endTime.equals(""))
				dateTime = dateTime + " - " + endTime;
		}

		if (!dateTime.equals(""))
			dateTimeText.setText(dateTime);

		else
			dateTimeText.setVisibility(View.GONE);

		// The venue is shown with an "@" prefix, or its view is hidden when the venue is empty.
		if (venue.equals(""))
			locationText.setVisibility(View.GONE);

		else
			locationText.setText("@" + venue);

		// description
		webviewDetails.loadDataWithBaseURL(null, description, "text/html",
				"utf-8", null);
		
		if (!linkUrl.equals("")) {

			linkButton.setVisibility(View.VISIBLE);

			linkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// ActivityNotFoundException, thrown when no app can open the URI, is only
					// printed, so the tap does nothing.
					try {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
						startActivity(intent);
						
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			});
			
		}else
			linkButton.setVisibility(View.GONE);

		return view;
	}

}
