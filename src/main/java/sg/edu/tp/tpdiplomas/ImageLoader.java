/*
 * Fetches images for ImageViews off the UI thread, checking an in-memory cache, then a file cache,
 * then the network. DisplayImage records the URL each view last asked for. It then either sets a
 * cached bitmap at once or queues a PhotosLoader on a five-thread pool. The loader fetches through
 * getBitmap, stores the result in memoryCache and posts a BitmapDisplayer to the view's Activity.
 * Each stage calls imageViewReused, so a view rebound to another URL is not given a stale picture.
 */
package sg.edu.tp.tpdiplomas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private ImageLoaderListener _listener;
	
	MemoryCache memoryCache=new MemoryCache();
	FileCache fileCache;
	/**
	 * Maps each view to the URL it most recently requested. Weak keys let discarded views be
	 * collected, and the synchronized wrapper is needed because pool threads read it while the UI
	 * thread writes it.
	 */
	private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executorService; 
	
	public ImageLoader(Context context, String imageDirectory){			
		fileCache=new FileCache(context, imageDirectory);
		// At most five loads run at once; further tasks wait in the pool's queue.
		executorService=Executors.newFixedThreadPool(5);
	}
        
	public void setListener(ImageLoaderListener listener){
		_listener = listener;
	}
	
    /**
     * Shared by all views: it holds the default from the latest DisplayImage call, and
     * BitmapDisplayer also uses it as its fallback.
     */
    int resourceID;	
    
	public void DisplayImage(String url, ImageView imageView, int defaultImage)
	{
		//default resourceID for picture
		resourceID = defaultImage;
		
		//nothing to load: any older pending task for this view gives up and the default shows
		if(url.equals("")) {
			imageViews.remove(imageView);
			imageView.setImageResource(resourceID);
			return;
		}
		// Registering the URL before queueing makes an older task for this view drop its result,
		// e.g. one for URL A when B now arrives, because the tag no longer matches.
		imageViews.put(imageView, url);
		Bitmap bitmap=memoryCache.get(url);
		if(bitmap!=null){
			imageView.setImageBitmap(bitmap);
        	imageView.setVisibility(View.VISIBLE);
		}else
		{
			queuePhoto(url, imageView);
			imageView.setImageResource(resourceID);
		}
	}
	
	private void queuePhoto(String url, ImageView imageView)
	{
		ImageToLoad p=new ImageToLoad(url, imageView);
		executorService.submit(new PhotosLoader(p));
	}
	
	/**
	 * Tries the cached file first. If that file is missing or undecodable, downloads the URL into
	 * that same file and decodes it from disk, so each successful download also fills the file
	 * cache. Any exception is printed and leaves the result null.
	 */
	private Bitmap getBitmap(String url) 
	{
	    File file =fileCache.getFile(url);
	    Bitmap bitmap = null;
	    
	    //from SD cache
	    if (file != null){
	        bitmap = decodeFile(file);
	        if (bitmap != null)
	        	return bitmap;   
	    }
		    
        //from web
        try {
        	URL imageUrl= new URL(url);
            HttpURLConnection conn =(HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                Utils.CopyStream(is, os);
            } finally {
                conn.disconnect();
            }
            bitmap = decodeFile(file);
        } catch (Exception ex){
           ex.printStackTrace();
        }
        return bitmap;
	}

	//decodes the cached image file
	private Bitmap decodeFile(File file)
	{
	    try (FileInputStream in = new FileInputStream(file))
	    {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inPreferQualityOverSpeed = true;
	        return BitmapFactory.decodeStream(in, null, o);
	    } 
	    catch (IOException e) {}
	    
	    return null;
	}
	
    //Task for the queue
    private class ImageToLoad
    {
        public String url;
        public ImageView imageView;
        
        public ImageToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
    
    class PhotosLoader implements Runnable {
        ImageToLoad imageToLoad;
        
        PhotosLoader(ImageToLoad photo){
            imageToLoad=photo;
        }
        
        @Override
        public void run() {
            // Skips the download if the view was rebound while this task waited in the queue.
            if(imageViewReused(imageToLoad))
                return;
            Bitmap bmp=getBitmap(imageToLoad.url);
            
            if(bmp==null)
            {
            	// onError runs here on the pool thread, not the UI thread.
            	if (_listener != null)
            		_listener.onError(ImageLoader.this, "Error loading image from url");
            }
            else
            {
	            memoryCache.put(imageToLoad.url, bmp);
	            // Rechecked after the download, since the view may have been rebound meanwhile;
	            // the bitmap still stays in memoryCache for later requests.
	            if(imageViewReused(imageToLoad))
	                return;
	            BitmapDisplayer bd=new BitmapDisplayer(bmp, imageToLoad);
	            // Requires the view's context to be an Activity; otherwise the cast throws on this
	            // pool thread.
	            Activity a=(Activity)imageToLoad.imageView.getContext();
	            a.runOnUiThread(bd);
            }
        }
    }    
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageToLoad imageToLoad;
        public BitmapDisplayer(Bitmap bitm, ImageToLoad ptl)
        {
        	bitmap=bitm;
        	imageToLoad=ptl;
        }
        
        public void run()
        {
            // A final check on the UI thread covers a rebind that happened after posting.
            if(imageViewReused(imageToLoad))
                return;
            if(bitmap!=null){
                imageToLoad.imageView.setImageBitmap(bitmap);
            	imageToLoad.imageView.setVisibility(View.VISIBLE);
            }
            else
                imageToLoad.imageView.setImageResource(resourceID);
            
            if (_listener != null)
            	_listener.onImageLoaded(bitmap);
        }
    }
    
    /**
     * True when the view now has no URL, as after an empty-URL call, or a different URL from the
     * one this task carries.
     */
    boolean imageViewReused(ImageToLoad imageToLoad) {
        String tag=imageViews.get(imageToLoad.imageView);
        if(tag==null || !tag.equals(imageToLoad.url))
            return true;
        return false;
    }

    public void clearFileCache(){
    	fileCache.clear();
    }

}
