/*
 * Runs a camera preview that decodes QR codes for one trail's points of interest, using the POI
 * lists and the "pathName" progress file name passed in its arguments. CameraPreview reports each
 * decoded string to onQrDecoded. That method releases the camera and passes the text to
 * Trail_Methods.getQRCode. A match shows a sliding popup with the POI's title, HTML and image;
 * anything else shows the invalid-code dialog. The camera is reacquired when that dialog is
 * confirmed, when the popup is closed, and in onResume. It is released in onPause and after each
 * decode.
 */
package sg.edu.tp.tpdiplomas;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;

public class TrailFragment_Scan extends ContentFragment implements CameraPreview.OnQrDecodedListener{

	private CameraPreview mCameraPreview;	
	private QrParser mParser;
	private QrParser.QrContent mQrContent;
	private ArrayList<String> poiTitles;
	private ArrayList<String> poiDescriptions;
	private ArrayList<String> poiCodes;
	/**
	 * Result of Trail_Methods.getQRCode: index 0 holds the title, or null or "invalid" when there
	 * is no match; index 1 holds the HTML body; index 3 holds the image URL, where an empty string
	 * means no image.
	 */
	private String[] qrContent;
	private TextView popTitleText;
	private WebView popContent;
	private ImageView popCloseButton;
	private ResizableImageView popImage;
	private View popupContainer;
	private TextView mQRGuideText;
	private Vibrator vib;
	private String pathName;
	AlertDialog invalidCodeDialog;
	/**
	 * When false, the parser, camera preview, vibrator and popup views are never assigned.
	 */
	private boolean bundleHasData = false;
	/**
	 * Set after a valid code is shown and never cleared here, so from then on the close button
	 * removes this fragment instead of resuming scanning.
	 */
	private boolean readyToClose = false;
	private ArrayList<String> poiImages;

	static final String IMAGE_DIRECTORY = "TPMobile/Trails_Images";
	private ImageLoader imgLoader;	

	public TrailFragment_Scan() {
		super("Scan QR Code");
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Scan QR Code");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 		 
		view = inflater.inflate(R.layout.fragment_trail_scan, container, false);
		popupContainer = view.findViewById(R.id.generic_popup_1);
		mQRGuideText = (TextView) view.findViewById(R.id.pop_guide);

		/** Initialising Invalid QR code pop up window **/
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.dlg_title_oops)
		.setMessage(R.string.dlg_alert_invalid_qrcode)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// onQrDecoded released the camera before this dialog appeared, so confirming it must
			// acquire the camera again to resume scanning.
			public void onClick(DialogInterface dialog, int id) {
				acquireCamera(); 
				dialog.dismiss();
			}
		});

		// Create the alert dialog.
		invalidCodeDialog = builder.create();

		/** Initialising Image Loader related objects **/
		imgLoader = new ImageLoader(getActivity(), IMAGE_DIRECTORY);


		final Bundle bundle = getArguments();
		try {
			poiTitles = bundle.getStringArrayList("poiTitles");
			poiDescriptions = bundle.getStringArrayList("poiDescriptions");
			poiCodes = bundle.getStringArrayList("poiCodes");
			poiImages = bundle.getStringArrayList("poiImages");
			pathName = bundle.getString("pathName");

			// poiImages is not part of this check, so it can still be null when the flag is true.
			if(poiTitles != null && poiDescriptions != null && poiCodes != null && pathName != null){
				bundleHasData = true;
			}

			if(bundleHasData){
				// initialize the parser
				mParser = QrParser.getInstance();
				mParser.setContext(getActivity());

				// initialize the camera preview and listen for decoded codes
				mCameraPreview = (CameraPreview) view.findViewById(R.id.surface); 
				mCameraPreview.setOnQrDecodedListener(this);

				/** Initialising Pop Up related variables **/
				popCloseButton = (ImageView) view.findViewById(R.id.pop_close);	
				popTitleText = (TextView) view.findViewById(R.id.pop_title);	
				popContent = (WebView) view.findViewById(R.id.pop_content_wv);
				popImage = (ResizableImageView) view.findViewById(R.id.pop_image);
				vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);


				// Acts only on ACTION_UP and returns true for every event, so the close button
				// consumes the whole touch sequence.
				popCloseButton.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {					
						if(event.getAction()==MotionEvent.ACTION_UP){
							if(readyToClose){
								parent.removeContent(TrailFragment_Scan.this);
							}
							else{
								try{
									// The guide text comes back only when a code was parsed and
									// the popup is actually open, which avoids showing it over an
									// already hidden popup.
									if(mQrContent != null && popupContainer.getVisibility() == View.VISIBLE){						
										mQRGuideText.setVisibility(View.VISIBLE);							
									}
									popupContainer.setVisibility(View.GONE);

									popupContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down));							
									// Posts acquireCamera to run 300 ms later instead of calling
									// it immediately, after the slide-down animation has been
									// started.
									popupContainer.postDelayed(new Runnable() {

										@Override
										public void run() {
											acquireCamera();
										}
									}, 300);
								}catch(ActivityNotFoundException e){
									Toast.makeText(getActivity(), getActivity().getString(R.string.toast_activity_not_found), Toast.LENGTH_LONG).show();
								}
							}
						}
						return true;
					}

				});	
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return view; 
	}

	/* Called when the camera decodes a QR code. */
	@Override	
	public void onQrDecoded(String source) {
		// Stops the preview first so no further decodes arrive while this result is handled. Every
		// path that dismisses the result acquires the camera again.
		mCameraPreview.releaseCamera();
		mQRGuideText.setVisibility(View.INVISIBLE);

		// parse the result from the decoder
		mQrContent = mParser.parse(source);

		// checks to confirm if the invalid code dialog is being shown on the screen
		if (invalidCodeDialog.isShowing()) {
			invalidCodeDialog.dismiss();
		}

		try {
			qrContent = Trail_Methods.getQRCode(source, poiCodes, poiTitles, poiDescriptions, poiImages, getActivity(), pathName);

			// vibrate the device
			vib.vibrate(50);

			// A null title or the "invalid" marker both count as no match and lead to the dialog
			// below.
			if(qrContent[0] != null && !qrContent[0].equals("invalid")){
				// set the data to the popup views
				readyToClose = true;
				popTitleText.setText(qrContent[0]);	

				popContent.loadDataWithBaseURL(null, qrContent[1], 
						"text/html", "utf-8", null);	

				String imageUrl = qrContent[3];
				if(!imageUrl.equals("") && imgLoader != null){
					popImage.setVisibility(View.VISIBLE);
					imgLoader.DisplayImage(imageUrl, popImage, R.drawable.default_image_emptybox);
				}
				else{
					popImage.setVisibility(View.GONE);
				}

				// show the content pop up window
				popupContainer.setVisibility(View.VISIBLE);

				// here, we animate the entrance transition of the popup window
				// by translating the view from the bottom to the top
				popupContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up));
			}
			else{
				invalidCodeDialog.show();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}	

	/** Use the camera hardware and start drawing preview
	 *
	 */ 
	public void acquireCamera() {
		boolean hasCamera;
		// Before FROYO the display's getOrientation is used; later versions use getRotation.
		// Either value is the display rotation passed to CameraPreview.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			hasCamera = mCameraPreview.acquireCamera(
					getActivity().getWindowManager().getDefaultDisplay().getOrientation());
		} else {
			hasCamera = mCameraPreview.acquireCamera(
					getActivity().getWindowManager().getDefaultDisplay().getRotation());
		}
		// A false result from CameraPreview.acquireCamera means no preview was started, so only a
		// toast is shown.
		if (!hasCamera) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.toast_spam), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// hide the pop-up window on the camera view
		popupContainer.setVisibility(View.GONE);
		mQRGuideText.setVisibility(View.VISIBLE);
		// start camera preview
		acquireCamera();		
	}

	@Override
	public void onPause() {
		super.onPause();
		// release the camera
		mCameraPreview.releaseCamera();	
		mQRGuideText.setVisibility(View.INVISIBLE);
		// Hidden with INVISIBLE here; onResume sets it to GONE again.
		popupContainer.setVisibility(View.INVISIBLE);
	}
}
