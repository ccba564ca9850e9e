/*
 * Holds the full course list and a filtered copy that the list view displays. The constructor
 * filters once with the initial term. The Filter from getFilter then rebuilds the copy from the
 * full list for each new constraint, so a search never narrows an earlier result. The rule used
 * for matching is picked by the search mode fixed at construction.
 */
package sg.edu.tp.tpdiplomas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import sg.edu.tp.tpdiplomas.Courses.CoursesFragment_Courses;

/**
 * Rows of diplomas, each with its name, JAE code and COP, filtered by one of the three searches of
 * CoursesFragment_Courses: SEARCH_SCHOOL_NAME keeps the courses of school term, SEARCH_DIPLOMA_NAME
 * those whose name contains term ignoring case, and SEARCH_COP those whose COP is at least the
 * aggregate score term.
 */
public class DiplomaListAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private int rowLayout;
	private ArrayList<Hashtable<String, String>> courses;
	/**
	 * The subset now on screen; every position-based method reads this list, never courses.
	 */
	private ArrayList<Hashtable<String, String>> shown;
	/**
	 * Search mode, one of the CoursesFragment_Courses constants; any other value keeps every
	 * course.
	 */
	private int what;

	public DiplomaListAdapter(Context context, int rowLayout, ArrayList<Hashtable<String, String>> courses, int what, String term) {
		this.context = context;
		this.rowLayout = rowLayout;
		this.courses = courses;
		this.what = what;
		shown = matching(term);
	}

	private ArrayList<Hashtable<String, String>> matching(String term) {
		// A null term counts as empty and surrounding spaces are dropped, so " busi " searches for
		// busi.
		String trimmed = term == null ? "" : term.trim();
		ArrayList<Hashtable<String, String>> result = new ArrayList<Hashtable<String, String>>();
		for (Hashtable<String, String> course : courses) {
			if (matches(course, trimmed))
				result.add(course);
		}
		return result;
	}

	private boolean matches(Hashtable<String, String> course, String term) {
		switch (what) {
		case CoursesFragment_Courses.SEARCH_SCHOOL_NAME:
			return course.get("school").equals(term);
		case CoursesFragment_Courses.SEARCH_DIPLOMA_NAME:
			// Both sides are lowered in the English locale, e.g. the term busi matches Business
			// but not Accountancy.
			return course.get("name").toLowerCase(Locale.ENGLISH).contains(term.toLowerCase(Locale.ENGLISH));
		case CoursesFragment_Courses.SEARCH_COP:
			// A course without a numeric COP, or a term that is no number, matches nothing.
			try {
				// e.g. the term 12 keeps a course with cop 15.5 and drops one with cop 10.
				return Double.parseDouble(course.get("cop")) >= Double.parseDouble(term);
			} catch (NumberFormatException ex) {
				return false;
			}
		default:
			return true;
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Hashtable<String, String> getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions index the filtered list, so the same id refers to a different course after
		// filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);

		Hashtable<String, String> course = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_diploma_name)).setText(course.get("name"));
		((TextView) convertView.findViewById(R.id.txt_jae_code)).setText(course.get("code"));
		((TextView) convertView.findViewById(R.id.txt_cop)).setText(course.get("cop"));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the Filter's worker thread; it only reads courses and builds a new list,
				// leaving shown untouched until publishing.
				ArrayList<Hashtable<String, String>> result = matching(constraint == null ? null : constraint.toString());
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Publishing runs on the UI thread, where the new list replaces the shown one
				// before the view redraws.
				shown = (ArrayList<Hashtable<String, String>>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
