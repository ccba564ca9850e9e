/*
 * Callbacks ImageLoader uses to report a loaded bitmap or a failure.
 */
package sg.edu.tp.tpdiplomas;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
	public void onImageLoaded(Bitmap bitmap);	
	public void onError(ImageLoader imageLoader, String message);
}
