package sg.edu.tp.tpdiplomas.VideoFeature;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import sg.edu.tp.tpdiplomas.ImageLoader;
import sg.edu.tp.tpdiplomas.ImageLoaderListener;
import sg.edu.tp.tpdiplomas.R;

/**
 * Slider page showing a video thumbnail with a play icon. It downloads the thumbnail through its
 * own ImageLoader into the VideoImages directory and receives that loader's callbacks itself.
 */
public class CustomSliderView extends BaseSliderView implements ImageLoaderListener
{
	static final String IMAGE_DIRECTORY = "TPMobile/VideoImages";

	private ImageView sliderImageView;
	private ImageView playBtnImage;
	private LinearLayout descriptionLayout;
	private ProgressBar progressBar;
	private ImageLoader imageLoader;
	private String imageUrl;
	/**
	 * getView can run more than once for the same page. These two flags stop a second DisplayImage
	 * request while one is still pending, and let a later getView reuse the finished bitmap.
	 */
	private boolean imageLoaded;
	private boolean imageLoading;
	private Bitmap imageViewBitmap;

	public CustomSliderView(Context context, String imgUrl)
	{
		super(context);
		imageLoader = new ImageLoader(context, IMAGE_DIRECTORY);
		imageLoader.setListener(this);
		imageUrl = imgUrl;
		// Decoded up front so both callbacks always have a bitmap to show, even on error or when
		// the loader hands back null.
		imageViewBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_video_thumbnail);
	}

	@Override
	public View getView()
	{
		View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_sliderlayout, null);
		sliderImageView = (ImageView) v.findViewById(R.id.slider_image);
		playBtnImage = (ImageView) v.findViewById(R.id.play_icon);
		progressBar = (ProgressBar) v.findViewById(R.id.loading_bar);
		playBtnImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		if (imageLoaded && imageViewBitmap != null)
		{
			sliderImageView.setImageBitmap(imageViewBitmap);
			progressBar.setVisibility(View.GONE);
			playBtnImage.setVisibility(View.VISIBLE);
		} else if (!imageLoading) // means still not yet have a request to load
									// the image to disk or is fetching the same
									// image from the internet but not yet
									// downloaded
		{
			imageLoading = true;
			try
			{
				if (imageUrl != null && !imageUrl.equals(""))
				{
					imageLoader.DisplayImage(imageUrl, sliderImageView, R.drawable.default_video_thumbnail);
				} else
				{
					progressBar.setVisibility(View.GONE);
					playBtnImage.setVisibility(View.VISIBLE);
					imageLoaded = true;
					imageLoading = false;
				}
			} catch (NullPointerException nullEx)
			{
				nullEx.printStackTrace();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		bindEventAndShow(v, sliderImageView);
		return v;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap)
	{
		if (bitmap != null)
			imageViewBitmap = bitmap;
		// The flags change on the callback's thread straight away, before the runnable is posted,
		// so a getView in between shows the bitmap instead of waiting on a finished load.
		imageLoaded = true;
		imageLoading = false;
		// getContext() must be an Activity, or this cast throws ClassCastException. Loader
		// callbacks may arrive off the UI thread, so every view change is posted to it.
		Activity activity = (Activity) getContext();
		// This is to ensure code can be called in activity
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				sliderImageView.setImageBitmap(imageViewBitmap);
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
				if (playBtnImage != null)
					playBtnImage.setVisibility(View.VISIBLE);
				Log.i("CustomSliderView", "Image set onImageLoaded");
			}
		});
	}

	@Override
	public void onError(ImageLoader imgLoader, String error)
	{
		Log.e("CustomSliderView", error);
		// A failure also counts as loaded, so a later getView shows the default thumbnail instead
		// of retrying.
		imageLoaded = true;
		imageLoading = false;
		// if failed to load, set to default image
		Activity activity = (Activity) getContext();
		// This is to ensure code can be called in activity
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				sliderImageView.setImageBitmap(imageViewBitmap);
				if (progressBar != null)
					progressBar.setVisibility(View.GONE);
				if (playBtnImage != null)
					playBtnImage.setVisibility(View.VISIBLE);
				Log.i("CustomSliderView", "Image set onError");
			}
		});
	}
}
