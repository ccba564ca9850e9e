package sg.edu.tp.tpdiplomas;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers that keep the trail state in app-private files. Each scan is one line of the form
 * "code,timestamp" in the trail status file. "redeemed.txt" holds pairs of lines: a title, then
 * its timestamp.
 */
public class Trail_Methods {

	// method - to get all the QR codes details
	// content : QRCode
	// codeList : Code List
	// titleList : Title List
	// descList : Description List
	// imageList : Image List
	// trailStatusFilename : file recording which codes have been scanned.
	public static String[] getQRCode(String content,ArrayList<String> codeList, ArrayList<String> titleList,ArrayList<String> descList,ArrayList<String> imageList,Context con,String trailStatusFilename) throws IOException{
		// Result layout: [0] title, [1] description, [2] code, [3] image. If nothing matches, [0]
		// stays "invalid" and [1] to [3] stay null.
		String[] QRCodeArray = new String[4];
		QRCodeArray[0] = "invalid";

		// Only the code, title and description list sizes are compared. imageList must still be at
		// least as long as codeList, and titleList and descList must be non-null here.
		if(content!=null && !content.isEmpty() && codeList !=null && codeList.size()>0 && codeList.size()==titleList.size() && titleList.size()==descList.size()){
			for(int i=0;i<codeList.size();i++){
				if(content.equals(codeList.get(i))){
					// if content is the same as the code, get all the QR details
					QRCodeArray[0] = titleList.get(i);
					QRCodeArray[1] = descList.get(i);
					QRCodeArray[2] = codeList.get(i);
					QRCodeArray[3] = imageList.get(i);

					// A code is appended only if it is not yet in the file. A rescan therefore
					// adds no second line and shows no second toast.
					if(!checkQRScanned(content,con,trailStatusFilename)){
						addNewQRScanned(content,con,trailStatusFilename);
					}
					// The first matching index wins.
					return QRCodeArray;
				}
			}
		}
		return QRCodeArray;
	}
	
	// method - writes all the given codes, each with the current timestamp, into the trail status file.
	public static Boolean addAllQrCode(Context con, ArrayList<String> codeList, String trailStatusFilename){
		Boolean isDone;
		
		try {
			FileOutputStream fos = con.openFileOutput(trailStatusFilename, Context.MODE_APPEND);
			// 12-hour clock with an AM/PM marker. Locale.US keeps the marker in English whatever
			// the device language.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
			// The file is opened in append mode, so calling this twice writes every code twice. On
			// IOException it returns false, and lines already written stay in the file.
			for(String code : codeList){
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				String date = code + "," + sdf.format(new Date()) + "\n";
				fos.write(date.getBytes());
			}
			fos.close();
			isDone =true;
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
			isDone = false;
		}
		return isDone;
	}
	
	// method - loads the details of a QR code without recording it as scanned
	public static String[] getQRDetails(String content,ArrayList<String> codeList, ArrayList<String> titleList,ArrayList<String> descList,ArrayList<String> imageList,Context con) throws IOException{
		String[] QRCodeArray = new String[4];
		QRCodeArray[0] = "invalid";

		// Unlike getQRCode, the loop does not stop at a match, so with duplicate codes the last
		// match wins. The trail file is never touched.
		if(content!=null && !content.isEmpty() && codeList !=null && codeList.size()>0 && codeList.size()==titleList.size() && titleList.size()==descList.size()){
			for(int i=0;i<codeList.size();i++){
				if(content.equals(codeList.get(i))){
					QRCodeArray[0] = titleList.get(i);
					QRCodeArray[1] = descList.get(i);
					QRCodeArray[2] = codeList.get(i);
					QRCodeArray[3] = imageList.get(i);
				}
			}
		}
		return QRCodeArray;
	}
		
	// method - to check whether all the QR Code has been scanned or not
	// trailStatusContent : contents of the trail status file
	// codeArray : The list of Code Array
	public static boolean checkIfAllCodesAreScanned(Context con,String trailStatusContent, ArrayList<String> codeArray) throws IOException {
		Boolean isAllScanned = false;
		int scannedCount =0;
		// Null or "" gives false. An empty codeArray gives true, since 0 matches equals size 0.
		if (trailStatusContent != null && !trailStatusContent.equals("") && codeArray != null) {
			for (int x = 0; x < codeArray.size(); x++) {
				// Duplicate entries in codeArray each count.
				if (isCodeScanned(trailStatusContent, codeArray.get(x))) {
					scannedCount++;
				}
			}
			if (scannedCount == codeArray.size()) {
				isAllScanned = true;
			}
		}
		return isAllScanned;
	}

	// method - whether the trail status content records the code: a line starts with it and its comma
	public static boolean isCodeScanned(String trailStatusContent, String code) {
		return ("\n" + trailStatusContent).contains("\n" + code + ",");
	}

	// method - check if the current QRCode has already been recorded as scanned
	// content : QRCode
	// con: context
	// trailStatusFilename : file recording which codes have been scanned.
	private static boolean checkQRScanned(String content,Context con,String trailStatusFilename) throws IOException {

		boolean isScanned=false;

		// On first use an empty file is created and the code is reported as not scanned.
		if(!con.getFileStreamPath(trailStatusFilename).exists()){
			FileOutputStream fos = con.openFileOutput(trailStatusFilename, Context.MODE_PRIVATE);
			fos.close();
		}
		else{
			FileInputStream fis=con.openFileInput(trailStatusFilename);
			StringBuffer fileContent = new StringBuffer("");
			int n;
			byte[] buffer = new byte[1024];
			while ((n = fis.read(buffer)) != -1)
			{
				fileContent.append(new String(buffer, 0, n));
			}
			String fileText = fileContent.toString();
			isScanned = isCodeScanned(fileText, content);
			fis.close();
		}
		return isScanned;
	}	

	// method - whenever user scan an QR Code, record it with a timestamp
	// content : QR Code
	// con: context
	// trailStatusFilename : file recording which codes have been scanned.
	private static void addNewQRScanned(String content,Context con,String trailStatusFilename) throws IOException { 

		FileOutputStream fos = con.openFileOutput(trailStatusFilename, Context.MODE_APPEND);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String date = content + "," + sdf.format(new Date()) + "\n";

		fos.write(date.getBytes());
		fos.close();
		Toast.makeText(con, con.getString(R.string.toast_new_qr_scanned), Toast.LENGTH_SHORT).show();
	}

	// method - to get all the scanned codes - code + timestamp
	// con: context
	// trailStatusFilename : file recording which codes have been scanned.
	public static String getAllScannedQR(Context con, String trailStatusFilename) throws IOException{
		// Creating an empty file first keeps openFileInput from throwing FileNotFoundException. A
		// new trail then yields "".
		if(!con.getFileStreamPath(trailStatusFilename).exists()){
			FileOutputStream fos = con.openFileOutput(trailStatusFilename, Context.MODE_APPEND);
			fos.close();
		}
		FileInputStream fis=con.openFileInput(trailStatusFilename);
		StringBuffer fileContent = new StringBuffer("");
		int n;
		byte[] buffer = new byte[1024];
		while ((n = fis.read(buffer)) != -1)
		{
			fileContent.append(new String(buffer, 0, n));
		}
		fis.close();
		return fileContent.toString();
	}
	
	// method - to check if the QR Code is one of the valid codes
	// content : QRCode
	// codeList : The list of valid codes
	public static Boolean checkIsValidQrCode(String content, ArrayList<String> codeList){
		if(content!=null && !content.isEmpty() && codeList !=null && codeList.size()>0){
			for(int i=0; i<codeList.size();i++){
				if(content.equals(codeList.get(i))){
					return true;
				}
			}
		}
		return false;
	}

	// method - to check whether the particular trail has been redeemed or not
	// con: context
	// title : trail name
	public static boolean checkQRRedeemed(Context con, String title) throws IOException {
		boolean _isRedeemed = false;

		// An empty file is created so the read below always succeeds.
		if(!con.getFileStreamPath("redeemed.txt").exists()){
			FileOutputStream fos = con.openFileOutput("redeemed.txt", Context.MODE_PRIVATE);
			fos.close();
		}

		FileInputStream fis=con.openFileInput("redeemed.txt");
		StringBuffer fileContent = new StringBuffer("");
		int n;
		byte[] buffer = new byte[1024];
		while ((n = fis.read(buffer)) != -1)
		{
			fileContent.append(new String(buffer, 0, n));
		}

		String fileText = fileContent.toString();
		// A match is a whole line equal to the title. String.valueOf turns a null title into
		// "null".
		if(("\n" + fileText).contains("\n" + String.valueOf(title) + "\n")){
			_isRedeemed = true;
		}

		fis.close();
		return _isRedeemed;
	}

	// method - to record the redeemed item, followed by the redeem timestamp on the next line
	// title : trail name
	public static void addQRRedeemed(Context con, String title) throws IOException {
		FileOutputStream fos = con.openFileOutput("redeemed.txt", Context.MODE_APPEND);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a",Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String date = sdf.format(new Date()) +"\n";
		String txtTitle = title + "\n";

		// The title must come before its timestamp, because getRedeemedTimestamp reads the line
		// after the title.
		fos.write(txtTitle.getBytes());
		fos.write(date.getBytes());
		fos.close();
	}

	// method - returns the redeemed timestamp stored on the line after the item
	// title : trail name
	public static String getRedeemedTimestamp(Context con, String title) throws IOException {
		// openFileInput throws FileNotFoundException if "redeemed.txt" was never created.
		FileInputStream fis = con.openFileInput("redeemed.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(fis)); 
		String lineString="", date="";
		while(true) {
			lineString = br.readLine();
			if(lineString==null) break;
			// This is an exact line match, as in checkQRRedeemed. If there is no match, or the
			// title is the last line, "" is returned.
			if(lineString.equals(title)){
				lineString = br.readLine();
				if(lineString!=null){
					date = lineString;
					break;
				}
			}
		}
		br.close();
		fis.close();
		return date;
	}
	
	// method - deletes the given file to reset the scanned codes
	// context : context value
	// trailStatusFilename : file recording which codes have been scanned.
	public static void resetQrCodes(Context context, String trailStatusFilename) throws FileNotFoundException, IOException {
		// Once the file is gone, the next checkQRScanned recreates it empty.
		context.deleteFile(trailStatusFilename);
	}

}
