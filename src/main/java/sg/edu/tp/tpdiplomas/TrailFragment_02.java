package sg.edu.tp.tpdiplomas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the points of interest of one trail from the arguments bundle. Each row shows a gray or
 * green check, and the same bundle is forwarded to TrailFragment_Scan.
 */
public class TrailFragment_02 extends ContentFragment {
	
	ImageView popCloseButton;
	LinearLayout popupContainer;
	TextView popTitle;
	WebView popContent;
	ResizableImageView popImage;
	private ImageLoader imgLoader;
	Context myContext;
	DpToPxConverter dpToPx;
	ScrollView contentScroller;
	
	String trailName;
	String trailCompletionMsg;
	ArrayList<ImageView> trailsImages;
	ArrayList<String> poiTitles;
	ArrayList<String> poiDescriptions;
	ArrayList<String> poiCodes;
	Button scanButton;
	ArrayList<String> poiLocations;
	ArrayList<String> poiImages;
	
	Boolean hasPOIs = false;

	static final String IMAGE_DIRECTORY = "TPMobile/Trails_Images";
	Boolean hasQrCodeScanned = false;
	Boolean completedCodeScanning = false;
	int noOfQrCodesScanned = 0;
	String filePath;

	public TrailFragment_02() {
		super("Trail");
	}

	@Override
	public void onStart() {
		super.onStart();
		// The screen view is tracked only when the trail has a non-empty title.
		if (trailName != null && !trailName.equals("")) {
			EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
			easyTracker.set("&cd", "Trail - " + trailName);
			easyTracker.send(MapBuilder.createAppView().build());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_trail_list, container, false);

		/** Initialising Pop Up related variables **/
		popupContainer = (LinearLayout) view.findViewById(R.id.generic_popup_1);
		popTitle = (TextView) view.findViewById(R.id.pop_title);
		popCloseButton = (ImageView) view.findViewById(R.id.pop_close);
		popImage = (ResizableImageView) view.findViewById(R.id.pop_image);
		popContent = (WebView) view.findViewById(R.id.pop_content_wv);
		contentScroller = (ScrollView) view.findViewById(R.id.pop_scroller);

		/** Initialising Image Loader related objects **/
		imgLoader = new ImageLoader(getActivity(), IMAGE_DIRECTORY);

		/** Initialising common resources and settings **/
		myContext = getActivity();
		dpToPx = new DpToPxConverter(myContext);
		final int dpInPx_12 = dpToPx.convert(12);
		final int dpInPx_10 = dpToPx.convert(10);

		// read the trail and its POIs from the arguments
		final Bundle bundle = getArguments();
		try {
			poiTitles = bundle.getStringArrayList("poiTitles");
			poiDescriptions = bundle.getStringArrayList("poiDescriptions");
			poiCodes = bundle.getStringArrayList("poiCodes");
			poiLocations = bundle.getStringArrayList("poiLocations");
			poiImages = bundle.getStringArrayList("poiImages");
			trailName = bundle.getString("trailTitle");
			trailCompletionMsg = bundle.getString("trailCompletionMsg");
			// check if the current list of the trails is not empty
			if (poiTitles != null && trailName != null && poiLocations != null) {
				TextView poiTitleText = (TextView) view.findViewById(R.id.POI_title);
				poiTitleText.setText(trailName);

				// check if the currently selected trail has POIs
				for (int i = 0; i < poiTitles.size(); i++) {
					// One non-empty title is enough to build the table. If every title is empty,
					// no rows are added and the scan button is hidden.
					if (!poiTitles.get(i).equals("")) {
						hasPOIs = true;
						break;
					}
				}
				
				// if its not empty, then have a table view
				if (hasPOIs) {
					// build the file path
					filePath = trailName + ".txt";
					// replace spaces with underscore and
					// convert the text to lower case, e.g Central East --> central_east
					filePath = filePath.replaceAll(" ", "_").toLowerCase(Locale.ENGLISH);
					// The bundle is forwarded to TrailFragment_Scan on click, so both fragments
					// read and write progress in the same file, e.g. "Central East" gives
					// "central_east.txt".
					bundle.putString("pathName", filePath);
					// initialise the arraylist which keeps
					// the check images of the trails
					trailsImages = new ArrayList<ImageView>();

					// initialise the table view which will be added to the content view
					// of the trail selected
					TableLayout trailsTable = (TableLayout) view.findViewById(R.id.trails_table);

					// Rows are added in list order, so trailsImages.get(i) belongs to
					// poiCodes.get(i). setContents relies on this, and onResume checks that both
					// sizes match.
					for (int i = 0; i < poiTitles.size(); i++) {
						// create a new instance of image view
						// to set a check image for each trail
						final ImageView poiStatusImage = new ImageView(myContext);
						// set the layout parameters of the image view
						LayoutParams imageLayout = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						imageLayout.gravity = Gravity.CENTER;
						// assign appropriate layout parameters to the image view
						poiStatusImage.setLayoutParams(imageLayout);
						// initially, all trails are uncompleted
						// therefore, set the default image
						// for the trails which are uncompleted
						// that is the gray check image
						poiStatusImage.setImageDrawable(myContext.getResources().getDrawable(R.drawable.ic_graycheck));
						// add the trail status image into an arraylist
						trailsImages.add(poiStatusImage);
						// create a new instance of trailTitle
						// textview to hold trail titles
						TextView trailTitleText = new TextView(myContext);
						// set the layout parameters of the
						// trail title textview
						LayoutParams textLayout = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT);
						textLayout.gravity = Gravity.CENTER_VERTICAL;
						textLayout.setMargins(dpInPx_10, 0, 0, 0);
						// assign the appropriate layout parameters to trail
						// title textview
						trailTitleText.setLayoutParams(textLayout);
						textLayout.weight = 1;
						// assign the appropriate trail title to the corresponding
						// trail title textview
						
						String theTitle = "<b>" + poiTitles.get(i) + "</b>";

						// poiLocations must be at least as long as poiTitles. Otherwise get(i)
						// throws and the table stays partly built.
						String location = poiLocations.get(i);
						if (!location.equals("")) {
							theTitle += "<br>" + location;
						}

						trailTitleText.setText(Html.fromHtml(theTitle));
						trailTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						trailTitleText.setGravity(Gravity.LEFT);
						trailTitleText.setSingleLine(false);
						// append the status image and title
						// into a table row
						TableRow trailsTableRow = new TableRow(myContext);
						trailsTableRow.setPadding(dpInPx_12, dpInPx_12, dpInPx_12, dpInPx_12);
						trailsTableRow.addView(poiStatusImage);
						trailsTableRow.addView(trailTitleText);

						// set the layout parameters
						// of the trails table row
						LayoutParams tableRowLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

						// add trails table row into the table
						trailsTable.addView(trailsTableRow, tableRowLayout);

						// add a view, as separator, to separate each
						// trails table row in the table
						View separator = new View(myContext);
						TableRow.LayoutParams divLayout = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 1);
						separator.setLayoutParams(divLayout);
						separator.setBackgroundColor(Color.GRAY);
						trailsTable.addView(separator);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Initialise the specific trail to go the QR Scanner
		scanButton = (Button) view.findViewById(R.id.trails_scanButton);

		// once it is clicked, it will start the QR code scanner,
		// or offer to reset the trail if all codes have been scanned
		scanButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Before all codes are found, a click opens the scanner with the bundle that now
				// carries "pathName".
				if (bundle != null && !completedCodeScanning) {
					TrailFragment_Scan fragment = new TrailFragment_Scan();
					fragment.setArguments(bundle);
					parent.replaceContent(fragment);
				}else if(completedCodeScanning){
					new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.dlg_title_reset_trail)
					.setMessage(R.string.dlg_alert_reset_trail)
					.setPositiveButton(R.string.dlg_btn_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								Trail_Methods.resetQrCodes(getActivity(), filePath);
								setContents();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					})
					.setNegativeButton(R.string.dlg_btn_no, null)
					.show();
				}
			}
		});

		// Without points of interest there is nothing to scan, so the button is hidden.
		if(!hasPOIs){
			scanButton.setVisibility(View.GONE);
		}
		
		return view;
	}

	private void closePopup() {
		if (popupContainer.getVisibility() == View.VISIBLE) {
			popupContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty url hides the image instead of loading it.
	 */
	private void showPopup(String title, String url, String content) {
		popTitle.setText(title);

		if(!url.equals("") && imgLoader != null){
			popImage.setVisibility(View.VISIBLE);
			imgLoader.DisplayImage(url, popImage, R.drawable.default_image_emptybox);
		}
		else{
			popImage.setVisibility(View.GONE);
		}

		// The WebView stays hidden until onPageFinished for the new HTML makes it visible, so
		// earlier content does not flash.
		popContent.setVisibility(View.GONE);
		popContent.reload();		
		popContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		popContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished( WebView view, String url ) {
				super.onPageFinished(view, url);

				popContent.invalidate();
				view.setVisibility(View.VISIBLE);

			}
		});


		popupContainer.setVisibility(View.VISIBLE);

		popCloseButton.setClickable(true);
		popCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopup();
			}
		});

		// Each popup opens scrolled back to the top.
		contentScroller.smoothScrollTo(0, 0);
	}

	/** Used by public to view trails which has been scanned
	 *
	 */ 
	private void setContents() {
		// Counters start from zero because this runs again on every resume, after a reset and
		// after an unlock.
		hasQrCodeScanned = false;
		noOfQrCodesScanned = 0;
		try {
			String content = Trail_Methods.getAllScannedQR(getActivity(), filePath);
			// When every code is found, all rows below turn green and become clickable, whatever
			// the file holds for each one.
			completedCodeScanning = Trail_Methods.checkIfAllCodesAreScanned(getActivity(), content, poiCodes);

			for(int i = 0; i < poiCodes.size(); i++) {
				final int index = i;
				ImageView currentImage = trailsImages.get(i);

				if(currentImage != null){
					TableRow poiRow = (TableRow) currentImage.getParent();
					
					// check if trail qr code has been scan
					// if it has been scanned, then set a completed trail image
					// if it has not been scanned, then set a uncompleted trail image
					if(!Trail_Methods.isCodeScanned(content, poiCodes.get(i)) && !completedCodeScanning){
						currentImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_graycheck));
						poiRow.setClickable(false);
					}else{
						currentImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_greencheck));
						poiRow.setClickable(true);
						poiRow.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// index is a per-iteration copy, so each row opens its own point
								// of interest.
								showPopup(poiTitles.get(index), poiImages.get(index), poiDescriptions.get(index));
							}
						});
						hasQrCodeScanned = true;
						noOfQrCodesScanned ++;
					}	
				}
			}

			// add the scanned information into the list
			// here, this is a short description to inform public
			// what is the current status of the trail being viewed
			TextView completionText = (TextView) getActivity().findViewById(R.id.completionTView);

			if(completionText != null && scanButton != null){
				if(completedCodeScanning){
					completionText.setText(trailCompletionMsg);

					scanButton.setCompoundDrawablesWithIntrinsicBounds(myContext.getResources().getDrawable(R.drawable.ic_close), null, null, null);
					scanButton.setText("Reset");
					
				}else if(hasQrCodeScanned){
					// For example, 2 found of 5 codes gives "You have found 2 out of 5 QR codes".
					completionText.setText(Html.fromHtml("You have found " + noOfQrCodesScanned + " out of " + poiCodes.size() + " QR codes"));
				}
				else{
					completionText.setText(getResources().getString(R.string.no_qrcode_found));
				}
				
				// Restores the scan label and icon, which a reset leaves showing "Reset".
				if(!completedCodeScanning){
					scanButton.setCompoundDrawablesWithIntrinsicBounds(myContext.getResources().getDrawable(R.drawable.ic_scan), null, null, null);
					scanButton.setText("Scan");
					// a long press asks for a password that unlocks all codes
					completionText.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// filePath is set only when the trail had points of interest, and the
							// unlock writes to that file.
							if(filePath != null){
								int title = R.string.dlg_title_cheat;
								String message = getResources().getString(R.string.dlg_alert_unlock);
								String code = getActivity().getResources().getString(R.string.cheat_code);
								String failureToast = getActivity().getResources().getString(R.string.toast_incorrect_pw);
								try {
									ShowDialogBox(title, message, R.id.password, code, failureToast);
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
							return true;
						}

					});

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * passwordId is the id of the EditText inside dialog_password_trail. The entry is compared with
	 * code exactly.
	 */
	private void ShowDialogBox(int title, String message, final int passwordId, final String code, final String toastFailure) throws NullPointerException{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		final View dialogView = inflater.inflate(R.layout.dialog_password_trail, null);

		builder.setView(dialogView);

		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Click OK...	
				String ret = "";

				EditText pass = (EditText)dialogView.findViewById(passwordId);

				// Empty entry, a match or a mismatch each choose the toast text. Only a match
				// writes all codes and refreshes the rows.
				if(pass.getText().toString().equals("")){
					ret = getActivity().getResources().getString(R.string.toast_null_pw);
				}
				else if(pass.getText().toString().equals(code)){

					boolean methodResult = Trail_Methods.addAllQrCode(getActivity(), poiCodes, filePath);
					ret = getActivity().getResources().getString(R.string.toast_all_codes_unlocked);
					if(methodResult){
						setContents();
					}
					else {
						// Replaces the success text, so only the failure message is shown.
						ret = getActivity().getResources().getString(R.string.toast_cheat_failed);													
					}
				}
				else
				{
					ret = toastFailure;
				}

				if (!ret.equals("")) {
					Toast.makeText(getActivity(), ret, Toast.LENGTH_SHORT).show();
				}
			}	
		});
		builder.setNegativeButton(getResources().getString(R.string.dlg_btn_cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// Rows are refreshed only when they were built and line up one-to-one with poiCodes.
			// Otherwise the status says there is nothing to scan.
			if(poiCodes != null && trailsImages != null && poiCodes.size() == trailsImages.size()&& hasPOIs && trailName != null&& trailCompletionMsg != null){
				setContents();
			}
			else{				
				TextView completionText = (TextView) getActivity().findViewById(R.id.completionTView);
				if(completionText != null){	
					completionText.setText(getResources().getString(R.string.no_qrcodes_to_scan));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
