/*
 * Adapts two parallel structures to an ExpandableListView: the header list gives the group order,
 * and the map gives each header's facilities, looked up by the header string itself. Group rows
 * show the category name and child rows show the first field of each facility row. Row views the
 * list passes back are reused instead of being inflated again.
 */
package sg.edu.tp.tpdiplomas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Facility categories as groups, each expanding to its facilities' names. A facility is the row
 * that CampusFragment parses, with its name at index 0.
 */
public class CampusListViewAdapter extends BaseExpandableListAdapter {

	private Context myContext;
	private List<String> listDataHeader;
	/**
	 * Must hold a list for every header in listDataHeader, because the child lookups below use the
	 * header string as the key.
	 */
	private HashMap<String, ArrayList<ArrayList<String>>> listDataChild;

	public CampusListViewAdapter(Context context, List<String> listDataHeader,
			HashMap<String, ArrayList<ArrayList<String>>> listChildData) {
		this.myContext = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Group position picks the header, and the header picks its facility list, e.g. (0, 1)
		// gives the second facility of the first category.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(myContext).inflate(R.layout.campus_list_child, null);

		// getChild returns Object, so the row is cast back to the list of fields it was stored as.
		ArrayList<String> facility = (ArrayList<String>) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tvListItem)).setText(facility.get(0));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(myContext).inflate(R.layout.campus_header, null);

		((TextView) convertView.findViewById(R.id.tvListHeader)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
