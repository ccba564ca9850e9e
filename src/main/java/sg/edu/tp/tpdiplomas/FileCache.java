package sg.edu.tp.tpdiplomas;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images on disk, one file per URL, in a directory of the app's cache.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context, String directory) {
		cacheDir = new File(context.getCacheDir(), directory);
		cacheDir.mkdirs();
	}

	/**
	 * The file that holds (or will hold) the image of this URL, named by the URL's hash.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files)
				file.delete();
		}
	}
}
