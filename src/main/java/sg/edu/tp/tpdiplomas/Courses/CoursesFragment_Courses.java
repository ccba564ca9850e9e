package sg.edu.tp.tpdiplomas.Courses;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Hashtable;

import sg.edu.tp.tpdiplomas.ContentFragment;
import sg.edu.tp.tpdiplomas.DiplomaListAdapter;
import sg.edu.tp.tpdiplomas.R;

////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////
//	This fragment is to be shown when users choose to begin a new course search. The parameters will
//	depend on what kind of search was selected by the user.
//  
//	If the user selected a school, the header is hidden and none of the other controls appear.
//
//	If the user selected the 'Search courses' option, the header will contain an edit textbox for users
//	to type in a search term.
//
//	If the user selected the 'Last aggregate score' option, the header will contain a field showing 
//	the last COP, which can then be edited.
//
//	The filtering of the results is taken care of by the DiplomaListAdapter. This class just needs to 
//	listen for edit text changes and plus/minus button clicks and pass the information over to the
//	adapter to carry out the filtering.
//
//	Bundle parameters:
//	int (what) : A fixed value see constants SEARCH_SCHOOL_NAME, SEARCH_DIPLOMA_NAME and SEARCH_COP;
// 	(String) term : Will be used as the initial filter term to be placed into the text boxes.
//



public class CoursesFragment_Courses extends ContentFragment{

	// Constants for what kind of search is being carried out. 
	public static final int SEARCH_SCHOOL_NAME = 0;
	/**
	 * These values are handed to DiplomaListAdapter.
	 */
	public static final int SEARCH_DIPLOMA_NAME = 1;
	public static final int SEARCH_COP = 2;

	ListView lstSearchResults;
	EditText txtSearchTerm;
	LinearLayout layCop;
	ImageButton btnCopMinus;
	ImageButton btnCopPlus;		
	TextView txtSearchCop;
	FrameLayout topContent;
	DiplomaListAdapter adapter;
	/**
	 * -1 means the arguments were never read (no course data or no bundle). onResume then skips
	 * all setup.
	 */
	int searchWhat = -1;
	InputMethodManager imm;

	/**
	 * Holds the current filter, either the typed search text or the COP number as a string.
	 */
	String term = "";
	String pageName = "";
	
	public CoursesFragment_Courses() {
		super("Courses");
	}


	/**************************************
	 * Begin EasyTracker code
	 **************************************/ 
	@Override
	public void onStart() {
		super.onStart();
		// Set the user's current status.
		if (pageName.equals("")) {
			pageName = "Course list";
		}

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		easyTracker.set("&cd", pageName);    
		easyTracker.send(MapBuilder.createAppView().build());    
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.courses_search, container, false);
		// Without course data every widget stays null and searchWhat stays -1. As a result,
		// populateViews and onResume do nothing.
		if (Courses_DataContainer.courses != null && Courses_DataContainer.courses.size() != 0) {
			txtSearchTerm = (EditText)view.findViewById(R.id.txt_search_term);
			layCop = (LinearLayout)view.findViewById(R.id.lay_cop_searchbar);
			btnCopMinus = (ImageButton)view.findViewById(R.id.btn_cop_minus);
			btnCopPlus = (ImageButton)view.findViewById(R.id.btn_cop_plus);
			txtSearchCop = (TextView)view.findViewById(R.id.txt_search_cop);
			topContent = (FrameLayout)view.findViewById(R.id.lay_search_topcontent);

			Bundle bundle = getArguments();
			try {
				// getInt returns 0, which is SEARCH_SCHOOL_NAME, when "what" is absent. A null
				// bundle throws before assignment, so searchWhat stays -1.
				searchWhat = bundle.getInt("what");
				term = bundle.getString("term");
				switch(searchWhat) {
				case SEARCH_SCHOOL_NAME: pageName = "Courses - School of " + term;
				break;
				case SEARCH_DIPLOMA_NAME: pageName = "Search courses";
					if (term != null) txtSearchTerm.setText(term);
				break;
				case SEARCH_COP: pageName = "Last aggregate score";
					if (term != null) txtSearchCop.setText(term);
					break;
				}
			}
			// Catch exception if the arguments are missing.
			catch(NullPointerException ex) {
				ex.printStackTrace();
			}

			lstSearchResults = (ListView)view.findViewById(R.id.lst_search_results);
		}
		else{
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();

		}
		return view;
	}



	private void populateViews() {
		if (txtSearchTerm != null && topContent != null && layCop != null) {
			
			switch(searchWhat) {
			case SEARCH_SCHOOL_NAME:
				txtSearchTerm.setVisibility(View.GONE);
				layCop.setVisibility(View.GONE);
				topContent.setVisibility(View.GONE);
				break;
			case SEARCH_DIPLOMA_NAME:
				txtSearchTerm.setVisibility(View.VISIBLE);
				layCop.setVisibility(View.GONE);
				// In this mode the filter follows the text box, which starts with the bundle term.
				term = txtSearchTerm.getText().toString();
				
				// Begin searching as soon as the user types a character first.
				txtSearchTerm.requestFocus();
				topContent.setVisibility(View.VISIBLE);
				
				// Pop up the keyboard if the user chose to search for courses.
				imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(txtSearchTerm, InputMethodManager.SHOW_FORCED);
				}
				break;
			case SEARCH_COP:
				txtSearchTerm.setVisibility(View.GONE);
				topContent.setVisibility(View.VISIBLE);
				layCop.setVisibility(View.VISIBLE);
				// The +/- handlers parse this text with Integer.parseInt, so it must hold an
				// integer.
				term = txtSearchCop.getText().toString();
				break;
			}
			// afterTextChanged uses adapter, which onResume creates right after populateViews. The
			// adapter therefore exists before any text change fires.
			txtSearchTerm.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable editable) {
					term = editable.toString();
					adapter.getFilter().filter(term);
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {}

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {}
			});

			// Adjust and change value of COP search term
			if (layCop.getVisibility() == View.VISIBLE && btnCopMinus != null && btnCopPlus != null && txtSearchCop != null) {
				btnCopMinus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int searchCop = Integer.parseInt(txtSearchCop.getText().toString());
						// The value is clamped at 7: 8 becomes 7, and 7 stays 7.
						if (searchCop > 7) {
							searchCop--;
						}
						term = "" + searchCop;
						txtSearchCop.setText(term);
						adapter.getFilter().filter(term);
					}
				});
				btnCopPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int searchCop = Integer.parseInt(txtSearchCop.getText().toString());
						// The value is clamped at 26: 25 becomes 26, and 26 stays 26.
						if (searchCop < 26) {
							searchCop++;
						}
						term = "" + searchCop;
						txtSearchCop.setText(term);
						adapter.getFilter().filter(term);
					}
				});
			}
		}


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (imm != null) {
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (searchWhat != -1) {
			populateViews();
			// A new adapter is built on every resume from the current searchWhat and term.
			adapter = new DiplomaListAdapter(getActivity(), R.layout.courses_diploma_row, Courses_DataContainer.courses, searchWhat, term);
			lstSearchResults.setAdapter(adapter);
			lstSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Open details fragment for item clicked.
					Hashtable<String, String> course = (Hashtable<String, String>)parent.getAdapter().getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("name", course.get("name"));
					bundle.putString("school", course.get("school"));
					bundle.putString("code", course.get("code"));
					bundle.putString("COP", course.get("cop"));
					bundle.putString("details", course.get("description"));
					bundle.putString("URL", course.get("url"));
					CoursesFragment_Details detailsFragment = new CoursesFragment_Details();
					detailsFragment.setArguments(bundle);
					// The outer-class qualifier is needed because "parent" is also the name of the
					// onItemClick parameter.
					CoursesFragment_Courses.this.parent.replaceContent(detailsFragment);
				}
			});
			// Applies the current term at once, so the list matches any text restored into the
			// box.
			adapter.getFilter().filter(term);
		}
	}
}
