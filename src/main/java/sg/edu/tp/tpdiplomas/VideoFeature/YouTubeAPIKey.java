package sg.edu.tp.tpdiplomas.VideoFeature;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class YouTubeAPIKey {

	/**
	 * Passed to YouTubePlayerView.initialize in VideoPlayerActivity.
	 */
	public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

}
