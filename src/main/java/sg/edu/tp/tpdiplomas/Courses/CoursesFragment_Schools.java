/*
 * Lists each distinct school found in the shared course data, sorted alphabetically, each with a
 * colour strip, and opens CoursesFragment_Courses filtered to the tapped school. onCreateView
 * builds the schools list once from Courses_DataContainer.courses and hands it to
 * SchoolListAdapter, which reads that same list for its count, items and rows. A tap passes the
 * school name under "term" and SEARCH_SCHOOL_NAME under "what".
 */
package sg.edu.tp.tpdiplomas.Courses;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import sg.edu.tp.tpdiplomas.ContentFragment;
import sg.edu.tp.tpdiplomas.R;

public class CoursesFragment_Schools extends ContentFragment {
	ArrayList<String> schools;
	SchoolListAdapter adapter;

	public CoursesFragment_Schools() {
		super("Academic Schools");
	}

	// Analytics tracking
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Academic Schools");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.courses_schools, container, false);

		// Missing or empty data only warns; the code continues and shows an empty list.
		if (Courses_DataContainer.courses == null || Courses_DataContainer.courses.size() == 0) {
			Toast.makeText(getActivity(), "No course data available", Toast.LENGTH_SHORT)
					.show();
		}

		schools = new ArrayList<String>();

		if (Courses_DataContainer.courses != null) {
			for (Hashtable<String, String> hashtable : Courses_DataContainer.courses) {
				String thisSchool = hashtable.get("school");
				// contains keeps the first occurrence only; for the schools Design, Business,
				// Design the list becomes Business, Design after the sort below.
				if (!schools.contains(thisSchool))
					schools.add(thisSchool);
			}
		}

		Collections.sort(schools);

		adapter = new SchoolListAdapter(getActivity(),
				R.layout.courses_school_row, schools);

		ListView lstSchools = (ListView) view.findViewById(R.id.lst_schools);
		lstSchools.setAdapter(adapter);
		lstSchools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The adapter's getItem returns the name from schools at this position.
				String school = (String) parent.getAdapter().getItem(position);

				Bundle bundle = new Bundle();
				bundle.putString("term", school);
				bundle.putInt("what", CoursesFragment_Courses.SEARCH_SCHOOL_NAME);

				final CoursesFragment_Courses coursesFragment_Courses = new CoursesFragment_Courses();
				coursesFragment_Courses.setArguments(bundle);
				// Qualified with the fragment's name because the listener's own parameter is also
				// called parent.
				CoursesFragment_Schools.this.parent.replaceContent(coursesFragment_Courses);
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public class SchoolListAdapter extends ArrayAdapter<String> {
		Context context;

		public SchoolListAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Both overrides read the enclosing fragment's schools field, the same list given to
			// the constructor.
			return schools.size();
		}

		@Override
		public String getItem(int position) {
			return schools.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Reuses a recycled row when one is given; otherwise a new row is inflated with no
			// parent.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.courses_school_row, null);
			}

			String school = schools.get(position);

			// A null entry skips binding, leaving the row's text and colour as inflated or
			// recycled.
			if (school != null) {
				TextView txtSchoolName = (TextView) v
						.findViewById(R.id.txt_school_name);
				// For example, "Business" is shown as "School of Business".
				txtSchoolName.setText("School of " + school);

				View viewSchoolColour = v
						.findViewById(R.id.view_school_colour);
				// Names must match exactly; any other school stays transparent.
				int colour = Color.TRANSPARENT;

				if (school.equals("Applied Science"))
					colour = Color.rgb(61, 155, 53);

				else if (school.equals("Business"))
					colour = Color.rgb(246, 207, 71);

				else if (school.equals("Design"))
					colour = Color.rgb(0, 122, 148);

				else if (school.equals("Engineering"))
					colour = Color.rgb(155, 44, 152);

				else if (school.equals("Humanities & Social Sciences"))
					colour = Color.rgb(255, 112, 0);

				else if (school.equals("Informatics & IT"))
					colour = Color.rgb(0, 133, 207);

				// Set on every bound row, so a recycled row never keeps the previous school's
				// colour.
				viewSchoolColour.setBackgroundColor(colour);
			}

			return v;
		}
	}
}
