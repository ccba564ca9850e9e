/*
 * Builds the home screen: eight image tiles, each swapping in another content fragment through
 * parent.replaceContent, and a slider of video thumbnails that opens VideoPlayerActivity when
 * tapped. Video data comes from a JSON file. It is read first from local storage through
 * DataLoader and then, when online, fetched from the web; the web result arrives in
 * onDataAvailable or onError. The server copy replaces the slides only when its text differs from
 * the local copy. hasLoadedSliderContents records whether slides exist, which decides both reuse
 * on view recreation and hiding the thumbnail row.
 */
package sg.edu.tp.tpdiplomas;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.edu.tp.tpdiplomas.Courses.CoursesFragment_Main;
import sg.edu.tp.tpdiplomas.Events.EventsFragment;
import sg.edu.tp.tpdiplomas.VideoFeature.CustomSliderView;
import sg.edu.tp.tpdiplomas.VideoFeature.VideoPlayerActivity;

public class HomeFragment extends ContentFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, DataLoaderListener {

    private ResizableImageView courseBtn;
    private ResizableImageView eventsBtn;
    private ResizableImageView facilitiesBtn;
    private ResizableImageView gettingThereBtn;
    private ResizableImageView socialBtn;
    private ResizableImageView trailsBtn;
    private ResizableImageView contactBtn;
    private ResizableImageView aboutBtn;

    private TableRow thumbnailHolder;
    private SliderLayout videoImageSlider;
    private ProgressBar videoImageSliderProgressBar;
    private PagerIndicator customSliderIndicator;
    /**
     * One inner list per video, in the fixed order ID, image, title, description;
     * updateImageSliderContent reads them back by index 0 to 3.
     */
    private ArrayList<ArrayList<String>> videosDataArray;
    /**
     * Fields outlive the view, so when onCreateView runs again on the same instance, this flag
     * lets populateVideoThumbnails rebuild the slides from videosDataArray without reloading.
     */
    private boolean hasLoadedSliderContents;
    /**
     * The locally stored JSON, kept so onDataAvailable can compare the server copy against it; it
     * stays null when nothing was loaded locally.
     */
    private JSONArray localData;
    /**
     * Stops a second slider tap from starting another player before onResume resets the flag.
     */
    private boolean isShowingVideoActivity;

    public HomeFragment(){
        super("");
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, "Home");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        courseBtn = (ResizableImageView)view.findViewById(R.id.btn_courses);
        eventsBtn = (ResizableImageView)view.findViewById(R.id.btn_events);
        facilitiesBtn = (ResizableImageView)view.findViewById(R.id.btn_facilities);
        gettingThereBtn = (ResizableImageView)view.findViewById(R.id.btn_gettingtotp);
        socialBtn = (ResizableImageView)view.findViewById(R.id.btn_social_media);
        trailsBtn = (ResizableImageView)view.findViewById(R.id.btn_trails);
        contactBtn = (ResizableImageView)view.findViewById(R.id.btn_contactus);
        aboutBtn = (ResizableImageView)view.findViewById(R.id.btn_about);

        videoImageSlider = (SliderLayout)view.findViewById(R.id.slider);
        videoImageSliderProgressBar = (ProgressBar)view.findViewById(R.id.slider_loading_bar);
        customSliderIndicator = (PagerIndicator)view.findViewById(R.id.custom_pager_indicator);
        thumbnailHolder = (TableRow) view.findViewById(R.id.video_thumbnail_holder);

        // The slider's width is known only after layout, so its height is set in a pre-draw pass
        // instead of here.
        ViewTreeObserver vto = videoImageSlider.getViewTreeObserver();
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener(){

                    @Override
                    public boolean onPreDraw() {
                        try {
                            // Removed first so the resize runs once; the new layout params cause
                            // another layout and pre-draw that would otherwise repeat it.
                            videoImageSlider.getViewTreeObserver().removeOnPreDrawListener(this);
                            int sliderWidth = videoImageSlider.getMeasuredWidth();
                            // Keeps a 2:1 ratio: a measured width of 720 px gives a height of 360
                            // px. The params are FrameLayout's, matching a FrameLayout parent.
                            int newSliderHeight = sliderWidth / 2;
                            videoImageSlider.setLayoutParams(new FrameLayout.LayoutParams(sliderWidth, newSliderHeight));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
        populateVideoThumbnails();
        courseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile disables all tiles before replacing content, so a quick second tap
                // cannot start another replacement; onResume makes them clickable again.
                disableAllButtons();
                parent.replaceContent(new CoursesFragment_Main());
            }
        });
        eventsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new EventsFragment());
            }
        });
        facilitiesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new CampusFragment());
            }
        });
        gettingThereBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new GettingToTPFragment());
            }
        });
        socialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new MediaFragment());
            }
        });
        trailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new TrailFragment_01());
            }
        });
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new ContactUsFragment());
            }
        });
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();
                parent.replaceContent(new AboutFragment());
            }
        });
        view.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Header views belong to the activity, so each is looked up there and null-checked. The
        // home screen shows the centre image instead of a title, a non-clickable left icon and no
        // right icon.
        ImageView leftIcon = (ImageView) getActivity().findViewById(R.id.header_left_icon);
        if(leftIcon != null){
            leftIcon.setImageResource(R.drawable.ic_header_tp);
            leftIcon.setClickable(false);
        }
        ImageView centerImage = (ImageView) getActivity().findViewById(R.id.header_center_image);
        TextView title = (TextView)getActivity().findViewById(R.id.txt_pagetitle);
        if(centerImage != null && title != null){
            title.setVisibility(View.GONE);
            centerImage.setVisibility(View.VISIBLE);
        }
        ImageView homeIcon = (ImageView) getActivity().findViewById(R.id.header_right_icon);
        if(homeIcon != null){
            homeIcon.setVisibility(View.INVISIBLE);
        }
        // Undoes disableAllButtons and onSliderClick after a return from another fragment or from
        // the video player.
        setAndEnableAllButtons();
        isShowingVideoActivity = false;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The slider's bundle, filled in updateImageSliderContent, becomes the player's extras,
        // carrying videoid, videoimage, videotitle and videodesc.
        if(!isShowingVideoActivity){
            disableAllButtons();
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtras(slider.getBundle());
            startActivity(intent);
            isShowingVideoActivity = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads only the first object of the array and its "videos" array, and missing fields become
     * empty strings. It returns true once that array is non-empty, even if every entry is skipped
     * as a non-object; videosDataArray then ends empty and updateImageSliderContent adds nothing.
     * When the array is missing or empty, the earlier videosDataArray is left as it was.
     */
    private boolean pullVideosJSONDataIntoDataMap(JSONArray data){
        Log.i("HomeFragment", "Starting pull of JSON file");
        boolean success = false;
        if(data != null && data.length() > 0){
            try{
                Log.i("HomeFragment", "Pulling");
                JSONObject mainObject = data.getJSONObject(0);
                if(mainObject != null){
                    JSONArray videosArray = mainObject.optJSONArray("videos");
                    if(videosArray != null && videosArray.length() > 0){
                        // A fresh list replaces the old one, so a server pull never appends to
                        // entries from local data.
                        videosDataArray = new ArrayList<ArrayList<String>>();
                        for(int i = 0;i < videosArray.length();i++){
                            JSONObject singleVideoContent = videosArray.optJSONObject(i);
                            if(singleVideoContent != null){
                                String vidTitle = singleVideoContent.optString("Title", "");
                                String vidID = singleVideoContent.optString("ID", "");
                                String vidImage = singleVideoContent.optString("Image", "");
                                String vidDesc = singleVideoContent.optString("Description", "");

                                ArrayList<String> singleVideoArray = new ArrayList<String>();
                                // Insertion order defines the indices that
                                // updateImageSliderContent reads.
                                singleVideoArray.add(vidID);
                                singleVideoArray.add(vidImage);
                                singleVideoArray.add(vidTitle);
                                singleVideoArray.add(vidDesc);
                                videosDataArray.add(singleVideoArray);
                            }
                        }
                        success = true;
                        Log.i("HomeFragment", "Pull Success");
                    }
                }
            }catch (NullPointerException nullEx){
                nullEx.printStackTrace();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Compares serialized text, so two arrays count as similar only when they print identically;
     * both arguments must be non-null.
     */
    private boolean areSimilarJsonFile(JSONArray firstJSON, JSONArray secondJSON){
        String firstString = firstJSON.toString();
        String secondString = secondJSON.toString();
        return firstString.equals(secondString);
    }

    /**
     * Configures the slider, then fills it from memory, or loads the local JSON right away and
     * requests the server copy. Auto-cycling is stopped, so slides change only when swiped.
     */
    private void populateVideoThumbnails(){
        if(videoImageSlider != null){
            videoImageSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            videoImageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            videoImageSlider.setCustomAnimation(new DescriptionAnimation());
            videoImageSlider.addOnPageChangeListener(this);
            videoImageSlider.stopAutoCycle();
            if(customSliderIndicator != null){
                videoImageSlider.setCustomIndicator(customSliderIndicator);
            }
            // Set only by an earlier successful updateImageSliderContent on this instance.
            if(hasLoadedSliderContents){
                updateImageSliderContent();
            }else{
                DataLoader dataLoader = new DataLoader(getActivity(), false);
                dataLoader.setListener(this);
                try{
                    Log.i("HomeFragment", "Loading stored local JSON");
                    // The local result is shown at once so thumbnails appear before the network
                    // answers, and it is kept in localData for the later comparison.
                    Object loadedObject = dataLoader.loadDataFromLocalAndReturn(getResources().getString(R.string.VideosFileName));
                    if(loadedObject != null){
                        localData = (JSONArray)loadedObject;
                        if(pullVideosJSONDataIntoDataMap(localData)){
                            Log.i("HomeFragment", "Local JSON data pull success");
                            updateImageSliderContent();
                        }
                    }else{
                        Log.i("HomeFragment", "Loading stored local JSON failed");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // get the json file from server anyway, but remember to check against local one to see any differences
                if(InternetConnectionDetector.isConnectedToInternet(getActivity())){
                    try{
                        Log.i("HomeFragment", "Loading server JSON");
                        // The same DataLoader reports the server result to this fragment's
                        // onDataAvailable or onError.
                        dataLoader.loadDataFromWeb(getResources().getString(R.string.VideosFileName),
                                getResources().getString(R.string.VideosFileHostUrl));
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }else{
                    //hide video thumbnail holder and remove from UI flow
                    if(!hasLoadedSliderContents && thumbnailHolder != null){
                        thumbnailHolder.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds all slides from videosDataArray. When the list is null or empty it does nothing,
     * leaving the progress bar showing and the flag unchanged.
     */
    private void updateImageSliderContent(){
        if(videosDataArray != null && !videosDataArray.isEmpty() && videoImageSlider != null) {
            // Cleared first so repeated calls, such as local data followed by different server
            // data, do not duplicate slides.
            videoImageSlider.removeAllSliders();
            for(ArrayList<String> singleVideoData : videosDataArray){
                try{
                    String videoImage = singleVideoData.get(1);
                    CustomSliderView sliderView = new CustomSliderView(getActivity(), videoImage);
                    sliderView.setOnSliderClickListener(this);
                    // A fresh bundle is attached, then read back and filled with the keys that
                    // VideoPlayerActivity receives.
                    sliderView.bundle(new Bundle());
                    Bundle sliderBundle = sliderView.getBundle();
                    sliderBundle.putString("videoid", singleVideoData.get(0));
                    sliderBundle.putString("videoimage", videoImage);
                    sliderBundle.putString("videotitle", singleVideoData.get(2));
                    sliderBundle.putString("videodesc", singleVideoData.get(3));
                    videoImageSlider.addSlider(sliderView);
                }catch(NullPointerException nullEx){
                    nullEx.printStackTrace();
                }
            }
            if(videoImageSliderProgressBar != null){
                videoImageSliderProgressBar.setVisibility(View.GONE);
            }
            // Marks success, so a recreated view reuses the data and the thumbnail row is not
            // hidden.
            hasLoadedSliderContents = true;
        }
    }

    private void disableAllButtons(){
        // The try covers tiles that are still null when this runs before onCreateView has bound
        // them.
        try{
            courseBtn.setClickable(false);
            eventsBtn.setClickable(false);
            facilitiesBtn.setClickable(false);
            gettingThereBtn.setClickable(false);
            socialBtn.setClickable(false);
            trailsBtn.setClickable(false);
            contactBtn.setClickable(false);
            aboutBtn.setClickable(false);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void setAndEnableAllButtons(){
        try{
            courseBtn.setClickable(true);
            eventsBtn.setClickable(true);
            facilitiesBtn.setClickable(true);
            gettingThereBtn.setClickable(true);
            socialBtn.setClickable(true);
            trailsBtn.setClickable(true);
            contactBtn.setClickable(true);
            aboutBtn.setClickable(true);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Handles the server copy. An identical copy changes nothing, since the local data is already
     * shown; a different copy is parsed and replaces the slides. A failed parse clears
     * hasLoadedSliderContents, so the row is hidden below even if local slides were showing. If
     * local and server copies match but neither produced slides, the flag stays false and the row
     * is hidden too.
     */
    @Override
    public void onDataAvailable(DataLoader dl) {
        Log.i("Home Fragment", "Data loader: data available");
        try {
            JSONArray serverData = (JSONArray) dl.data();
            if (serverData != null) {
                boolean similarJsons = false;
                if (localData != null) {
                    // there is local json data, get and compare contents with local data
                    if (areSimilarJsonFile(localData, serverData)) {
                        Log.i("Home Fragment", "JSON COMPARE RESULT: Both JSONs are the same, ignoring...");
                        similarJsons = true;
                    } else {
                        Log.i("Home Fragment", "JSON COMPARE RESULT: Different json files, using new one");
                    }
                }
                // if they are different, continue and get it
                if (!similarJsons) {
                    if (pullVideosJSONDataIntoDataMap(serverData)) {
                        updateImageSliderContent();
                        if (videoImageSlider != null) {
                            // invalidate asks the slider to redraw with its new slides.
                            videoImageSlider.invalidate();
                        }
                    } else {
                        Log.e("Home Fragment", "Server JSON file data pull failed!");
                        hasLoadedSliderContents = false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Placed after the try, so the row is still hidden when an exception was thrown and no
        // slides exist.
        if (!hasLoadedSliderContents) {
            hideThumbnailHolder();
        }
    }

    /**
     * The loader callback may run off the main thread, so the visibility change is posted through
     * parent.runOnUiThread; the extra thread only does that posting.
     */
    private void hideThumbnailHolder(){
        if(thumbnailHolder != null){
            new Thread() {
                @Override
                public void run() {
                    try{
                        parent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                thumbnailHolder.setVisibility(View.GONE);
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onError(DataLoader dl, String error) {
        Log.e("JSON loader", "Error loading json file from server");
        if(!hasLoadedSliderContents){
            hideThumbnailHolder();
        }
    }
}
