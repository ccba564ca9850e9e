/*
 * Shows the Courses home screen, whose three buttons lead to browsing by school, searching by
 * diploma name or browsing by CoP, and makes sure shared course data exists in
 * Courses_DataContainer.courses before any of them opens. onResume starts a DataDownloader task
 * while data has not been loaded. Each button opens its fragment at once when the shared list is
 * non-empty, or starts the same task with that fragment as the one to open afterwards. The task
 * downloads into courses_temp.xml in the background, then on the UI thread renames it to
 * courses.xml, runs DiplomaParser and stores the result in the shared static list. The dataLoaded
 * flag, set by the task, stops later resumes from loading again.
 */
package sg.edu.tp.tpdiplomas.Courses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import sg.edu.tp.tpdiplomas.AlertDialogBoxManager;
import sg.edu.tp.tpdiplomas.ContentFragment;
import sg.edu.tp.tpdiplomas.DiplomaParser;
import sg.edu.tp.tpdiplomas.InternetConnectionDetector;
import sg.edu.tp.tpdiplomas.R;

public class CoursesFragment_Main extends ContentFragment {

	/**
	 * Set only by DataDownloader after a parse; while it is false, each onResume starts another
	 * load.
	 */
	private boolean dataLoaded = false;
	/**
	 * Built in onCreateView, so the button handlers and onResume depend on the view having been
	 * created first.
	 */
	AlertDialogBoxManager dialog;

	// Have we shown the warning about no internet connection?
	private boolean hasShownWarning = false;
	public CoursesFragment_Main() {
		super("Courses");
		super.changeHeaderLeftIcon(1);
	}

	// Analytics tracking
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// Screen name reported with the app-view hit sent below.
		easyTracker.set("&cd", "Courses main");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_courses_home, container, false);

		// Publishes a Context through the static container; the application context outlives this
		// activity.
		Courses_DataContainer.context = getActivity().getApplicationContext();
		dialog  = new AlertDialogBoxManager(getActivity());

		// Browse By School
		Button btnSchools = (Button)view.findViewById(R.id.btn_schools);
		btnSchools.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cached data present: open the school list at once. Otherwise, when online, load
				// first and open the fragment after parsing; when offline, only the no-network
				// dialog is shown. The same three-way choice repeats for the other two buttons.
				if (Courses_DataContainer.courses != null && Courses_DataContainer.courses.size() != 0)
					parent.replaceContent(new CoursesFragment_Schools());
				else
				{
					if (InternetConnectionDetector.isConnectedToInternet(getActivity()))
						loadData(new CoursesFragment_Schools());
					else
						dialog.showNoNetworkDialogBox();
				}
			}
		});

		// Search Courses
		Button btnSearch = (Button)view.findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Search mode for CoursesFragment_Courses, passed under the key "what"; unlike the
				// school list, no "term" is set.
				bundle.putInt("what", CoursesFragment_Courses.SEARCH_DIPLOMA_NAME);

				final CoursesFragment_Courses coursesFrag = new CoursesFragment_Courses();
				coursesFrag.setArguments(bundle);

				if (Courses_DataContainer.courses != null && Courses_DataContainer.courses.size() != 0)
					parent.replaceContent(coursesFrag);
				else
				{
					if (InternetConnectionDetector.isConnectedToInternet(getActivity()))
						loadData(coursesFrag);
					else
						dialog.showNoNetworkDialogBox();
				}
			}
		});

		// Browse by CoP
		Button btnCop = (Button)view.findViewById(R.id.btn_cop);
		btnCop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("what", CoursesFragment_Courses.SEARCH_COP);

				final CoursesFragment_Courses coursesFrag = new CoursesFragment_Courses();
				coursesFrag.setArguments(bundle);

				if (Courses_DataContainer.courses != null && Courses_DataContainer.courses.size() != 0)
					parent.replaceContent(coursesFrag);
				else
				{
					if (InternetConnectionDetector.isConnectedToInternet(getActivity()))
						loadData(coursesFrag);
					else
						dialog.showNoNetworkDialogBox();
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// If there is an internet connection and the data has not been loaded yet, download and parse it
		// If there is no internet connection, use the stored copy and warn the user once
		boolean isConnected = InternetConnectionDetector.isConnectedToInternet(getActivity());

		if (isConnected)
		{
			if (!dataLoaded)
			{
				// Clearing the list makes the buttons treat data as absent until the fresh
				// download finishes, so a tap in between starts its own load.
				Courses_DataContainer.courses = null;
				loadData(null);
			}
		}
		else
		{
			// Offline, DataDownloader parses a courses.xml kept from an earlier download.
			if (!dataLoaded)
				loadData(null);
			// The dialog appears on the first offline resume only; the flag is never reset, so
			// later offline resumes stay silent.
			if (!hasShownWarning)
				dialog.showNoNetworkDialogBox();
			hasShownWarning = true;
		}
	}

	// Loads the latest data from the XML feed. Automatically parses it into an ArrayList
	private void loadData(ContentFragment fragment)
	{
		// A new task per call, since an AsyncTask instance can run only once; a null fragment
		// means stay on this screen after loading.
		new DataDownloader().execute(fragment);
	}

	/**
	 * Its fields are written in doInBackground and read in onPostExecute, which AsyncTask runs
	 * afterwards on the UI thread.
	 */
	private class DataDownloader extends AsyncTask<ContentFragment, Void, Void> {
		
		// Are we successful?
		boolean success;
		
		// Error message to show if we are not successful
		String error;
		
		// Fragment to show after the course data is downloaded, if not null
		ContentFragment nextFragment;
		
		// Reference to a progress dialog whose message might change depending on its state
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(CoursesFragment_Main.this.getActivity());
			pd.setTitle("Downloading data");
			pd.setMessage("Please wait...");
			// Cancelling makes the copy loop return at its next chunk; AsyncTask then calls
			// onCancelled instead of onPostExecute, so the dialog is dismissed here.
			pd.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancel(true);
					pd.dismiss();
				}
			});
			pd.show();
			// Reset before each run; only a completed download sets it true.
			success = false;
		}

		@Override
		protected Void doInBackground(ContentFragment... params) {
			// loadData(null) still passes a one-element array holding null, because varargs wraps
			// the argument, so nextFragment ends up null on either branch.
			if (params != null && params.length > 0)
				nextFragment = params[0];
			else
				nextFragment = null;
			
			// Checked again because connectivity may have changed since the caller's check.
			boolean isConnected = InternetConnectionDetector.isConnectedToInternet(getActivity());
			if (!isConnected)
			{
				success = false;
				error = "Data connection unavailable - unable to download course data.";
				File storedXMLFile = new File(getActivity().getFilesDir(), "courses.xml");
				// Offline with a stored courses.xml: the parsed list is published and the error
				// cleared, so onPostExecute shows no toast. Success stays false, so nextFragment
				// is not opened. Without the file, the error text is shown as a toast.
				if (storedXMLFile.exists())
				{
					// Parse the XML file
					DiplomaParser dp = new DiplomaParser();
					Courses_DataContainer.courses = dp.startParsing();
					error = "";
					dataLoaded = true;
				}
			}
			else
			{
				try
				{
					String urlStr = "http://feeds.example/mobilefeeds/courses.xml";
					URL url = new URL(urlStr);
					URLConnection conn = url.openConnection();
					// Writes to a temporary file so an interrupted download does not overwrite
					// courses.xml. Both streams are closed however the copy ends.
					try (FileOutputStream fos = getActivity().openFileOutput("courses_temp.xml", Context.MODE_PRIVATE);
						BufferedInputStream is = new BufferedInputStream(conn.getInputStream()))
					{
						// Copies in chunks of up to 1024 bytes; read returns -1 at the end of the
						// stream and may return fewer bytes than the buffer holds, hence writing
						// only count bytes.
						byte[] data = new byte[1024];
						int count = 0;
						while ((count = is.read(data)) != -1)
						{
							if (isCancelled())
								return null;
							fos.write(data, 0, count);
						}
					}

					// Reached only when the copy finished without cancellation or exception.
					success = true;
				}
				catch (Exception ex)
				{
					success = false;
					// This message becomes the toast in onPostExecute.
					error = "Error downloading: " + ex.getMessage();
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			try
			{
				File tempFile = new File(getActivity().getFilesDir(), "courses_temp.xml");
				if (success)
				{
					File newFile = new File(getActivity().getFilesDir(), "courses.xml");
					// Replaces the previous courses.xml only after a complete download.
					tempFile.renameTo(newFile);
					// Parse the XML file
					DiplomaParser dp = new DiplomaParser();
					pd.setMessage("Extracting course data");
					Courses_DataContainer.courses = dp.startParsing();
					dataLoaded = true;
					
					// Navigates only after the shared list has been filled, so the next fragment
					// finds data.
					if (nextFragment != null)
						parent.replaceContent(nextFragment);
				}
				else
				{
					if (!error.equals(""))
						Toast.makeText(CoursesFragment_Main.this.getActivity(), error, Toast.LENGTH_LONG).show();

					// Removes any partial temp file left by a failed download.
					if (tempFile.exists())
						tempFile.delete();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// Any exception from renaming, parsing or navigation lands here; the progress
				// dialog is still dismissed below.
				Toast.makeText(pd.getContext(), R.string.no_data, Toast.LENGTH_LONG).show();
			}
			
			pd.dismiss();
		}
	}
}
