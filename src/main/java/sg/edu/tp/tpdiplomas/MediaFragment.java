/*
 * Inflates a page of five link buttons and wires each one to the URL in a string resource. Each
 * time the page starts, it records a Google Analytics screen view under Social Media.
 */
package sg.edu.tp.tpdiplomas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Buttons that open TP's social media pages in the browser.
 */
public class MediaFragment extends ContentFragment {

	public MediaFragment() {
		super("Social Media");
		super.changeHeaderLeftIcon(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Social Media");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_media, container, false);
		// Must follow the inflate, because the helper finds each button in view.
		openLinkOnClick(R.id.tptv_btn, R.string.tptv_link);
		openLinkOnClick(R.id.tpblog_btn, R.string.tpblog_link);
		openLinkOnClick(R.id.tpfacebook_btn, R.string.facebook_link);
		openLinkOnClick(R.id.tptwitter_btn, R.string.twitter_link);
		openLinkOnClick(R.id.tpflickr_btn, R.string.flickr_link);
		return view;
	}

	/**
	 * linkId is final so that the click listener can capture it.
	 */
	private void openLinkOnClick(int buttonId, final int linkId) {
		view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resource is read at tap time and handed to any app that can view that URI.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(linkId))));
			}
		});
	}
}
