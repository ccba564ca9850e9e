/*
 * Fetches a JSON value into data() and reports the result through a DataLoaderListener, which
 * should be set before any load starts. loadData reads a cached file in the app's files directory
 * while it is younger than expiryMinutes. Otherwise it downloads the file with a Downloader and
 * then reads it through done(). loadDataFromWeb always downloads with a DownloaderAndLoad, which
 * parses the file itself. loadDataFromLocal reads the cache synchronously. Downloads go to a
 * temporary file that is renamed over the target only after the whole body is written, so a failed
 * transfer leaves the cached file as it was.
 */
package sg.edu.tp.tpdiplomas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONTokener;

public class DataLoader
{
	public static String DEFAULT_TITLE = "Downloading data";
	public static String DEFAULT_MESSAGE = "Please wait...";
	
	private static String _tag = "DataLoader";
	private Context _ctx;
	/**
	 * Holds the value last parsed by any load method. This is a JSONArray or JSONObject for a
	 * typical file, and it keeps its old value when a load fails.
	 */
	private Object _data;
	private DataLoaderListener _listener;
	private String _title;
	private String _message;
	private String filename;
	private int expiryMinutes;
	
	/**
	 * This flag hides the progress dialog of both download tasks. The three-argument constructor
	 * always sets it false.
	 */
	private boolean doNotShowLoadingDialog;
	
	public Object data(){return _data;}
	
	public DataLoader(Context ctx, boolean showLoadingDialog)
	{
		this(ctx,DEFAULT_TITLE,DEFAULT_MESSAGE);
		
		doNotShowLoadingDialog = !showLoadingDialog;
	}
	
	public DataLoader(Context ctx, String title, String message){
		_title = title;
		_message = message;
		_ctx = ctx;
		
		doNotShowLoadingDialog = false;		
	}
	
	public void setListener(DataLoaderListener l){_listener = l;}
	
	public void loadData(String filename, String URL, int expiryMinutes)
	{
		
		this.filename = filename;
		this.expiryMinutes = expiryMinutes;
		
		// A missing file keeps the age at Long.MAX_VALUE, so the freshness test fails and a
		// download starts.
		long age = Long.MAX_VALUE;
		File file = new File(_ctx.getFilesDir(),filename);
		if (file.exists()){
			Date now = new Date();
			age = now.getTime() - file.lastModified();
		}
		// The file counts as fresh if its age is no more than the expiry. For example, with
		// expiryMinutes 15 the limit is 900,000 ms, so a file modified 600,000 ms ago is read from
		// disk.
		if (file.exists() && age <= expiryMinutes*60*1000L)
		{
			//age less than expiry minutes, read the file
			
			try
			{
				_data = loadFromFile(file);
				if (_listener != null)
					_listener.onDataAvailable(this);
				
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
				if (_listener != null)
					_listener.onError(this,ioe.getMessage());
			}
			catch(JSONException je)
			{
				je.printStackTrace();
				if (_listener != null)
					_listener.onError(this,je.getMessage());
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if (_listener != null)
					_listener.onError(this,ex.getMessage());
			}
		}
		else
		{
			//age is older
			if (URL != null)
			{
				// The download finishes in done(), which calls back into this method with a null
				// URL to read the new file.
				Downloader dl = new Downloader();
				dl.execute(URL,filename);
			}
		}
	}
	
	/**
	 * Does nothing if either argument is null. If the download fails, the listener's onError is
	 * called and the cached copy stays until a complete download replaces it.
	 */
	public void loadDataFromWeb(String filename, String URL)
	{
		if (filename == null || URL == null)
			return; 
		
		this.filename = filename;
		
		// Unlike loadData, this ignores any cached copy and always goes to the network.
		DownloaderAndLoad dl = new DownloaderAndLoad();
		dl.execute(URL,filename);
	}
	
	/**
	 * Runs on the calling thread and notifies the listener before returning. A missing file throws
	 * FileNotFoundException, which reaches onError.
	 */
	public void loadDataFromLocal(String filename)
	{
		this.filename = filename;
	
		File file = new File(_ctx.getFilesDir(),filename);
		
		try
		{
			_data = loadFromFile(file);
			if (_listener != null)
				_listener.onDataAvailable(this);
			
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			if (_listener != null)
				_listener.onError(this,ioe.getMessage());
		}
		catch(JSONException je)
		{
			je.printStackTrace();
			if (_listener != null)
				_listener.onError(this,je.getMessage());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if (_listener != null)
				_listener.onError(this,ex.getMessage());
		}
	}
	
	/**
	 * Returns null on any failure and never calls the listener, but it does update data() on
	 * success.
	 */
	public Object loadDataFromLocalAndReturn(String filename)
	{
		Object o = null;
		
		this.filename = filename;
	
		File file = new File(_ctx.getFilesDir(),filename);
		
		try
		{
			_data = loadFromFile(file);
			o = _data;
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch(JSONException je)
		{
			je.printStackTrace();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return o;
	}
	
	private Object loadFromFile(File file) throws IOException, JSONException, Exception
	{
		FileInputStream fis = new FileInputStream(file);
		// The buffer is sized from the file's length and filled by one read. The bytes are then
		// decoded with the platform default charset.
		byte data[] = new byte[(int) file.length()];
		fis.read(data);
		fis.close();
		String content = new String(data);
		
		// nextValue returns whatever the text starts with: an object, an array or a bare value.
		return new JSONTokener(content).nextValue();
	}
	
	public boolean hasNetworkConnection()
	{
		boolean hasConnectedWifi = false;
		boolean hasConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is true when at least one WIFI or MOBILE network reports connected. Other
		// network types are ignored.
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null){
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						hasConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						hasConnectedMobile = true;
			}
		}
		return hasConnectedWifi||hasConnectedMobile;
	}
	
	private void done(Downloader dl)
	{

		if (dl.error == null)
		{
			// A null URL stops the retry. A just-renamed file has an age near zero, so the
			// cached-read branch runs and the listener is notified.
			loadData(filename, null, expiryMinutes);
		}
		else if (_listener != null)
			_listener.onError(this, dl.error);
	}
	
	private class Downloader extends AsyncTask<String, Void, String>
	{
		String outputFileName;
		String error;
		private ProgressDialog progressDialog; 
		
    	@Override
        protected void onPreExecute() {
			
    		// A user can cancel this dialog by touch or back. That only closes the dialog, and the
    		// download keeps running.
    		if (doNotShowLoadingDialog == false)
    		{
				progressDialog = ProgressDialog.show(_ctx, _title, _message);
				progressDialog.setCanceledOnTouchOutside(true);
				progressDialog.setCancelable(true);
    		}
		}
    	
        @Override
        protected String doInBackground(String... urlStr)
        {
        	String result = null;
        	Date now = new Date();
        	// The temporary name is the current millisecond time followed by _temp.json, so
        	// concurrent downloads do not share a file.
        	String tempFileName = now.getTime() + "_temp.json";
        	
        	try
        	{
        		// The first argument is the URL and the second is the target file name in the
        		// files directory.
        		outputFileName = urlStr[1];
        		URL url = new URL(urlStr[0]);
        		URLConnection conn = url.openConnection();
        		try (FileOutputStream fos = _ctx.openFileOutput(tempFileName, Context.MODE_PRIVATE);
        			BufferedInputStream is = new BufferedInputStream(conn.getInputStream()))
        		{
        			byte data[] = new byte[1024];
        			int count;
        			while ((count = is.read(data)) != -1)
        			{
        				fos.write(data,0,count);
        			}
        		}
        		
        		File tempFile = new File(_ctx.getFilesDir(),tempFileName);
        		File newFile = new File(_ctx.getFilesDir(),outputFileName);
        		// Once the rename succeeds, the deleteFile in the finally block finds nothing to
        		// remove.
        		tempFile.renameTo(newFile);
        		
        		result = outputFileName;
        		Log.i(_tag, "Successfully created file: " + result + " in: " + tempFile.getAbsolutePath());
        	}
        	catch (Exception ex)
        	{
        		// This message becomes the error string that done() passes to onError.
        		error = "Error downloading: " + ex.getMessage();
        		ex.printStackTrace();
        	}
        	finally
        	{
        		// What is left of the temp file after a failure goes.
        		_ctx.deleteFile(tempFileName);
        	}
        	return result;
        }
        
        @Override
        protected void onPostExecute(String outputFileName)
        {
        	if (progressDialog != null && progressDialog.isShowing()) {
        		
        		progressDialog.dismiss();
        	}
        	
        	done(this);
        }
        
        @Override
        protected void onCancelled() {
        }
	}
	
	// Downloads the file and, once the task completes, loads it into memory and notifies the listener.
	
	private class DownloaderAndLoad extends AsyncTask<String, Void, String>
	{
		String outputFileName;
		String error;
		private ProgressDialog progressDialog;
		
    	@Override
        protected void onPreExecute() {
    		
			if (doNotShowLoadingDialog == false)
			{
				// This dialog is not cancelable by touch. Its Cancel button is the only way to
				// stop the task.
				progressDialog = new ProgressDialog(_ctx);
				progressDialog.setTitle(_title);
				progressDialog.setMessage(_message);
				progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// After cancel, AsyncTask runs onCancelled instead of onPostExecute, so
						// the listener hears nothing about this load.
						DownloaderAndLoad.this.cancel(true);
						progressDialog.dismiss();
					}
				});
				progressDialog.show();
			}
		}
    	
        @Override
        protected String doInBackground(String... urlStr)
        {
        	String result = null;
        	Date now = new Date();
        	String tempFileName = now.getTime() + "_temp.json";
        	
        	try
        	{
        		outputFileName = urlStr[1];
        		URL url = new URL(urlStr[0]);
        		URLConnection conn = url.openConnection();
        		try (FileOutputStream fos = _ctx.openFileOutput(tempFileName, Context.MODE_PRIVATE);
        			BufferedInputStream is = new BufferedInputStream(conn.getInputStream()))
        		{
        			byte data[] = new byte[1024];
        			int count;
        			while ((count = is.read(data)) != -1)
        			{
        				// Cancellation is checked once per chunk of up to 1024 bytes. Returning
        				// here skips the rename, and the finally block removes the partial file.
        				if (isCancelled())
        				{
        					return null;
        				}
        				fos.write(data,0,count);
        			}
        		}
        		
        		File tempFile = new File(_ctx.getFilesDir(),tempFileName);
        		File newFile = new File(_ctx.getFilesDir(),outputFileName);
        		tempFile.renameTo(newFile);
        		
        		result = outputFileName;
        		Log.i(_tag, "Successfully created file: " + result + " in: " + tempFile.getAbsolutePath());
        	}
        	catch (Exception ex){
        		
        		ex.printStackTrace();
        		// The raw exception message, which may be null, is what onError receives.
        		error = ex.getMessage();
        	}
        	finally
        	{
        		// What is left of the temp file after a failure or a cancel goes.
        		_ctx.deleteFile(tempFileName);
        	}
        	return result;
        }
        
        @Override
        protected void onPostExecute(String outputFileName)
        {
        	if (progressDialog != null && progressDialog.isShowing()) {
        		
        		progressDialog.dismiss();
        	}

			// null means the download failed; the listener hears the error.
			if (outputFileName == null){
				if (_listener != null)
					_listener.onError(DataLoader.this, error);
			}
			else {
				
				try
				{
					// The file is read on the UI thread inside onPostExecute, so both listener
					// callbacks run there.
					File file = new File(_ctx.getFilesDir(),outputFileName);
					
					_data = loadFromFile(file);
					
					if (_listener != null)
						_listener.onDataAvailable(DataLoader.this);	
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
					if (_listener != null)
						_listener.onError(DataLoader.this,ioe.getMessage());
				}
				catch(JSONException je)
				{
					je.printStackTrace();
					if (_listener != null)
						_listener.onError(DataLoader.this,je.getMessage());
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					if (_listener != null)
						_listener.onError(DataLoader.this,ex.getMessage());
				}
			}
		}
	}
}
