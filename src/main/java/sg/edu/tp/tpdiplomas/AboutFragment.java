/*
 * Shows the static About Us layout as a content page, and records a Google Analytics screen view
 * each time the page starts.
 */
package sg.edu.tp.tpdiplomas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * The app's name, version and institute.
 */
public class AboutFragment extends ContentFragment {

	public AboutFragment() {
		super("About Us");
		super.changeHeaderLeftIcon(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// Sets the screen name that the app view hit, sent on the next line, is reported under.
		easyTracker.set("&cd", "About Us");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_us, container, false);
		return view;
	}
}
