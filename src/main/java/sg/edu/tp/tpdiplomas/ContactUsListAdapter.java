/*
 * Supplies an ExpandableListView with category headers and contact rows taken from a list of
 * titles and a map from title to contacts. The lists are held by reference, so the caller's
 * changes to them show up on the next layout. Group rows show the title in bold, with a grey
 * background when expanded and a white one when collapsed. Child rows show a contact's title and
 * hide the phone or email line when that value is blank.
 */
package sg.edu.tp.tpdiplomas;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactUsListAdapter extends BaseExpandableListAdapter{

	private Context myContext;
	  
    private List<String> _listDataHeader; // header titles
    private HashMap<String, List<List<String>>> _listDataChild;
	
	public ContactUsListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<List<String>>> listChildData) {
		
		this.myContext = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}
	
	public ContactUsListAdapter(ContactUsFragment contactUsFragment, List<String> listDataHeader,
			HashMap<String, List<String>> listDataChild) {
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
	
		// Finds the group's contacts by its header title. A header with no entry in the map throws
		// a NullPointerException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// The cast relies on each contact being an ArrayList, which is what ContactUsFragment
		// builds.
		final ArrayList<String> contactDetails = (ArrayList<String>) getChild(groupPosition, childPosition);
		
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) this.myContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row is reused, so every view it holds must be set again below rather than
			// left as it was.
			convertView = inflater.inflate(R.layout.contact_us_details, null);
		}
	 
		TextView titleTV = (TextView) convertView.findViewById(R.id.contact_title);
		TextView phoneTV = (TextView) convertView.findViewById(R.id.contact_phone);
		TextView emailTV = (TextView) convertView.findViewById(R.id.contact_email);
		
		if(titleTV!= null&&phoneTV!= null&&emailTV!= null&&contactDetails!=null){
			
			// The row is filled only for the three-item form [title, phone, email]. Any other size
			// leaves a recycled row showing its earlier contact.
			if(contactDetails.size()== 3){
				
				titleTV.setText(contactDetails.get(0));	
				
				String phoneNo = contactDetails.get(1);
				String emailAdd = contactDetails.get(2);
				
				// Setting VISIBLE in the else branch undoes a GONE left over from a recycled row
				// whose value was blank.
				if(phoneNo.equals("")){
					phoneTV.setVisibility(View.GONE);
				}else{			
					phoneTV.setText(phoneNo);
					phoneTV.setVisibility(View.VISIBLE);
				}
				
				if(emailAdd.equals("")){
					emailTV.setVisibility(View.GONE);
				}else{			
					emailTV.setText(emailAdd);	
					emailTV.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// This uses the same title lookup as getChild, with the same failure when the entry is
		// missing.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		String headerTitle = (String) getGroup(groupPosition);
		
		if (convertView == null) {
	         LayoutInflater inflater = (LayoutInflater) this.myContext
	              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	              convertView = inflater.inflate(R.layout.contact_us_header, null);
		}
	           
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.contactUsListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
			
		// The background is picked on every bind, because recycled headers may have been in the
		// other state.
		if(isExpanded){
			// setBackground exists from API 16. Older releases take the setBackgroundDrawable
			// call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				convertView.setBackground(myContext.getResources().getDrawable(R.drawable.list_selector_grey));
			} else {
				convertView.setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.list_selector_grey));
			}
		}
		else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				convertView.setBackground(myContext.getResources().getDrawable(R.drawable.list_selector_white));
			} else {
				convertView.setBackgroundDrawable(myContext.getResources().getDrawable(R.drawable.list_selector_white));
			}
		}
			
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		// IDs are plain positions, so they say nothing about which item sits at a position after
		// the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
}
