/*
 * Fetches the events JSON from the web when a connection exists, or from a local copy when not,
 * then filters the events and shows them in an expandable list. onCreateView starts a DataLoader,
 * whose callback onDataAvailable parses the first JSON object's "events" array into the shared
 * eventsHeader and eventsDetail collections and calls populateList. populateList builds a new
 * adapter over those collections and reopens the groups that saveListState recorded in onPause.
 * hasEvent lets onResume rebuild the list from the kept data without loading it again.
 */
package sg.edu.tp.tpdiplomas.Events;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.edu.tp.tpdiplomas.AlertDialogBoxManager;
import sg.edu.tp.tpdiplomas.ContentFragment;
import sg.edu.tp.tpdiplomas.DataLoader;
import sg.edu.tp.tpdiplomas.DataLoaderListener;
import sg.edu.tp.tpdiplomas.InternetConnectionDetector;
import sg.edu.tp.tpdiplomas.R;

public class EventsFragment extends ContentFragment implements DataLoaderListener {

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds; isOutdatedEvent adds it so that an event
	 * stays current for the whole of its date.
	 */
	final long MS_IN_A_DAY = 86400000;
	final String REGEX_URL = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
	/**
	 * Input pattern for every date field in the JSON; because parsers are set non-lenient, an
	 * out-of-range field such as month 13 fails to parse instead of rolling over.
	 */
	static final String DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * True only after onDataAvailable has put at least one dated header on screen; onResume reads
	 * it to decide whether to rebuild the list.
	 */
	Boolean hasEvent = false;

	/**
	 * Each entry is {title, long date, thumbnail URL, venue}; dated entries are sorted by the long
	 * date and undated ones are appended after them.
	 */
	ArrayList<String[]> eventsHeader = new ArrayList<String[]>();
	/**
	 * Keyed by title, each value holds eight strings in this order: description, short start date,
	 * short end date, start time, end time, venue, image URL, link URL. A repeated title replaces
	 * the earlier details while both headers stay in eventsHeader.
	 */
	HashMap<String, ArrayList<String>> eventsDetail = new HashMap<String, ArrayList<String>>();

	EventsListViewAdapter eventsListAdapter = null;
	ExpandableListView expListView;
	AlertDialogBoxManager dialog;
	TextView statusText;

	public EventsFragment() {
		super("Events");
		super.changeHeaderLeftIcon(1);
	}

	/**
	 * Reports this screen to analytics
	 */
	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Events");
		easyTracker.send(MapBuilder.createAppView().build());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_events, container, false);

		try {
			statusText = (TextView) view.findViewById(R.id.eventsStatusMsg);
			expListView = (ExpandableListView) view
					.findViewById(R.id.events_expandableListView);
			dialog = new AlertDialogBoxManager(getActivity());

			DataLoader dl = new DataLoader(getActivity(), "Loading the list of events",
					"Please wait.");
			dl.setListener(this);
			// Offline, the no-network dialog is shown but the local copy is still loaded. Either
			// way the result comes back through onDataAvailable or onError.
			if (InternetConnectionDetector
					.isConnectedToInternet(getActivity())) {
				dl.loadDataFromWeb(getResources().getString(R.string.EventsFileName), getResources().getString(R.string.EventsFileHostUrl));
			} else {
				dialog.showNoNetworkDialogBox();
				dl.loadDataFromLocal(getResources().getString(R.string.EventsFileName));
			}

		} catch (Exception ex) {
			// Failures are only printed; the inflated view is still returned and the status text
			// keeps whatever the layout gives it.
			ex.printStackTrace();
		}

		return view;
	}

	/**
	 * One expanded flag per group, filled by saveListState and reapplied by restoreListState; it
	 * stays null until a pause happens while an adapter exists.
	 */
	boolean[] groupExpandedArray = null;

	@Override
	public void onPause() {
		super.onPause();

		saveListState();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The lists survive the pause, so the adapter is rebuilt from them without fetching the
		// data again.
		if (hasEvent)
			populateList();
	}

	/**
	 * Parses the date as midnight in GMT+08, adds one day, and compares the result with now. An
	 * event therefore becomes outdated when the following day begins in GMT+08.
	 */
	private Boolean isOutdatedEvent(String inputDate) {
		Calendar currentDate = Calendar
				.getInstance(TimeZone.getTimeZone("GMT+08"));
		// Starting at true means an empty or unparseable date counts as outdated.
		Boolean outdated = true;

		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		format.setLenient(false);

		try {
			Date eventDate = format.parse(inputDate);
			long currentTimeInMs = currentDate.getTime().getTime();
			long eventTimeInMs = eventDate.getTime();
			// The event stays current until one day after its date
			if ((currentTimeInMs - (eventTimeInMs + MS_IN_A_DAY)) < 0)
				outdated = false;

		} catch (ParseException e) {

		}

		return outdated;
	}

	/**
	 * Returns the date in long form (weekday, month name, day, year), parsed in the default time
	 * zone, or an empty string when parsing fails; the sort comparator parses this form back.
	 */
	@SuppressLint("SimpleDateFormat")
	private String parseDate(String inputDate) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		format.setLenient(false);

		String newDate = "";

		try {
			Date theDate = format.parse(inputDate);
			SimpleDateFormat dateFormatter = new SimpleDateFormat(
					"EEEE, MMMM d, yyyy");
			newDate = dateFormatter.format(theDate);
		} catch (ParseException e) {

		}

		return newDate;
	}

	/**
	 * Returns day and month name only, with no year, or an empty string for empty or invalid
	 * input.
	 */
	@SuppressLint("SimpleDateFormat")
	private String parseShortDate(String inputDate) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		format.setLenient(false);

		String newDate = "";

		try {
			Date theDate = format.parse(inputDate);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMMM");
			newDate = dateFormatter.format(theDate);
		} catch (ParseException e) {

		}
		return newDate;
	}

	/**
	 * Compiles the pattern on every call; any RuntimeException from compiling or matching gives
	 * false.
	 */
	private static boolean IsMatch(String input, String pattern) {
		boolean match = false;
		Pattern patt = null;
		Matcher matcher = null;
		try {
			patt = Pattern.compile(pattern);
			matcher = patt.matcher(input);
			match = matcher.matches();
		} catch (RuntimeException exception) {
			return false;
		}
		return match;
	}

	/**
	 * True when the java.net.URL constructor accepts the string; callers blank out any URL it
	 * rejects.
	 */
	private boolean urlTester(String url) {
		boolean isValid = false;

		try {
			new URL(url);
			isValid = true;
		} catch (Exception e) {
			return false;
		}

		return isValid;
	}

	/**
	 * With no adapter or list view, the previously saved array is left unchanged.
	 */
	private void saveListState() {
		if (eventsListAdapter != null && expListView != null) {
			int groupCount = eventsListAdapter.getGroupCount();
			groupExpandedArray = new boolean[groupCount];

			for (int i = 0; i < groupCount; ++i) {
				groupExpandedArray[i] = expListView.isGroupExpanded(i);
			}
		}
	}

	/**
	 * Only expands groups, because a new adapter starts with every group collapsed; the indexes
	 * are the positions saved before the rebuild.
	 */
	private void restoreListState() {
		if (groupExpandedArray != null && eventsListAdapter != null
				&& expListView != null) {
			for (int i = 0; i < groupExpandedArray.length; ++i) {
				if (groupExpandedArray[i]) {
					expListView.expandGroup(i);
				}
			}
		}
	}

	/**
	 * Builds a fresh adapter over the shared header and detail collections each time, so both must
	 * be fully filled before this call.
	 */
	private void populateList() {
		// setting adapter
		eventsListAdapter = new EventsListViewAdapter(getActivity(),
				eventsHeader, eventsDetail);
		expListView.setAdapter(eventsListAdapter);

		if (statusText != null)
			statusText.setVisibility(View.GONE);

		restoreListState();
	}

	@Override
	public void onDataAvailable(DataLoader dl) {
		try {
			JSONArray data = (JSONArray) dl.data();
			eventsHeader.clear();
			eventsDetail.clear();

			// An empty array shows the no-data message; when data is null nothing is shown, but
			// the lists have already been cleared.
			if (data != null && data.length() < 1) {
				hasEvent = false;

				if (statusText != null)
					statusText.setText(getResources().getString(R.string.no_data));
			}

			else if (data != null && expListView != null) {
				// Parsing the json data
				JSONObject input = null;
				// Collects events whose start date gives no short date; the comparator cannot
				// parse their blank long date, so they are added after sorting.
				ArrayList<String[]> tmpEventsHeader = new ArrayList<String[]>();

				try {

					// Only the first element of the top-level array is read, through its "events"
					// array.
					input = data.getJSONObject(0);

					if (input != null) {
						// Process the eventlist data
						JSONArray jsEventList = input.optJSONArray("events");

						if (jsEventList != null && jsEventList.length() > 0) {
							for (int i = 0; i < jsEventList.length(); ++i) {

								JSONObject singleEvent = jsEventList
										.optJSONObject(i);

								if (singleEvent != null) {
									Boolean hasValidData = false;

									String title = singleEvent.optString(
											"title", "");
									String startDateStr = singleEvent
											.optString("datestart", "");
									String endDateStr = singleEvent.optString(
											"dateend", "");

									// Events without a title are skipped, since the title is also
									// the key into eventsDetail.
									if (!title.equals("")) {

										String description = singleEvent
												.optString("description", "");
										String venue = singleEvent.optString(
												"venue", "");
										String buttonUrl = singleEvent
												.optString("url", "");

										// One of these optional data must exist
										if (!description.equals("")
												|| !venue.equals(""))
											hasValidData = true;

										// A well-formed link also makes the event valid
										if (IsMatch(buttonUrl, REGEX_URL))
											hasValidData = true;

										// The end date takes precedence over the start date; an
										// event with neither date is never treated as outdated.
										if (!endDateStr.equals("")) {
											if (isOutdatedEvent(endDateStr))
												hasValidData = false;
										} else if (!startDateStr.equals("")) {
											if (isOutdatedEvent(startDateStr))
												hasValidData = false;
										}

										// Example: an event with a title and a venue but no dates
										// passes; its long date is empty, so it goes to
										// tmpEventsHeader.
										if (hasValidData) {
											String dateRange = parseDate(startDateStr);
											String thumbnailUrl = singleEvent.optString("thumbnail", "");

											if (!urlTester(thumbnailUrl))
												thumbnailUrl = "";

											// The start and end strings are reused here in their
											// short form for the detail view.
											startDateStr = parseShortDate(startDateStr);
											String timeStart = singleEvent.optString("timestart", "");
											String timeEnd = singleEvent.optString("timeend","");
											String imageUrl = singleEvent.optString("image", "");
											endDateStr = parseShortDate(endDateStr);

											if (!urlTester(imageUrl))
												imageUrl = "";

											String[] singleEventHeader = new String[4];
											singleEventHeader[0] = title;
											singleEventHeader[1] = dateRange;
											singleEventHeader[2] = thumbnailUrl;
											singleEventHeader[3] = venue;

											ArrayList<String> singleEventDetails = new ArrayList<String>();
											singleEventDetails.add(description);
											singleEventDetails.add(startDateStr);
											singleEventDetails.add(endDateStr);
											singleEventDetails.add(timeStart);
											singleEventDetails.add(timeEnd);
											singleEventDetails.add(venue);
											singleEventDetails.add(imageUrl);
											singleEventDetails.add(buttonUrl);

											// The parsed short start date decides placement: a
											// non-empty one goes to the sorted list and an empty
											// one goes to the unsorted tail.
											if (!startDateStr.equals(""))
												eventsHeader.add(singleEventHeader);
											else
												tmpEventsHeader
														.add(singleEventHeader);

											eventsDetail.put(title,
													singleEventDetails);
										}
									}
								} // object null
							}
						}

					} // end of null check

				} catch (NullPointerException ex) {
					// Only NullPointerException is caught here; other exceptions reach the outer
					// catch and skip the display step.
					ex.printStackTrace();
				}

				// The list appears only when at least one dated header exists; undated headers are
				// appended only inside this branch.
				if (eventsHeader.size() > 0) {
					// Sorts in ascending date order by parsing each header's long date back into a
					// Date; a header that fails to parse compares as equal.
					Collections.sort(eventsHeader,
							new Comparator<String[]>() {
								@SuppressLint("SimpleDateFormat")
								SimpleDateFormat dateformat = new SimpleDateFormat(
										"EEEE, MMMM d, yyyy");

								@Override
								public int compare(String lhs[], String rhs[]) {
									int result = 0;
									try {
										result = this.dateformat.parse(lhs[1])
												.compareTo(
														this.dateformat
																.parse(rhs[1]));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									return result;
								}
							});

					if (tmpEventsHeader.size() > 0)
						eventsHeader.addAll(tmpEventsHeader);

					hasEvent = true;
					populateList();
				}

				else {
					hasEvent = false;

					if (statusText != null)
						statusText.setText(getResources().getString(R.string.NoEvents));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the status text changes; any list already on screen is left as it is.
	 */
	@Override
	public void onError(DataLoader dl, String error) {
		if (statusText != null) {
			statusText.setText(R.string.no_data);
			statusText.setVisibility(View.VISIBLE);
		}
	}

}
