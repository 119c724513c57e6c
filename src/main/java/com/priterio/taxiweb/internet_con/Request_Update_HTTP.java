/*
 * Downloads an APK from a given URL on a background thread, saves it as app.apk in the external
 * storage download folder and asks the system to install it. sendGet_ does the copy and starts the
 * install intent, then reports a short text through publishProgress, which onProgressUpdate shows
 * as a toast. onPostExecute uses the returned string only for an attempt to parse it as JSON.
 */
package com.priterio.taxiweb.internet_con;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.priterio.taxiweb.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Request_Update_HTTP extends AsyncTask<String, String, String>{

	 ProgressDialog progressDialog;
	    ProgressBar progressBar1;

	    static final String USER_AGENT = "Mozilla/5.0";
	    private String command_;
	    
	@Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(String... urIP) {
        try {
        	
        	// Only the first argument, the full download URL, is used.
        	return sendGet_(urIP[0]);
            	
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
      
    }

    @Override
    protected void onProgressUpdate(String... text) {
        // A toast needs the UI thread, so sendGet_ hands its texts on to here.
        Toast.makeText(Tools.activ_.getApplicationContext(), text[0], Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        
        // sendGet_ returns an empty string both on success and on I/O errors, so parsing here
        // fails and the exception is only printed; nothing further happens.
        if(result != null) {
        	
        	JSONObject json  = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
			
        }
        }
    
    /**
     * Runs pm install -r on the file through su -c and waits for the process; a missing file skips
     * it, and any error is only printed.
     */
    private void installApk(String path){
        File file = new File(path);
        if(file.exists()){
            try {
                String command ="pm install -r "+file.getAbsolutePath();

                Process proc = Runtime.getRuntime().exec(new String[]{"su","-c",command});
                proc.waitFor();

            }catch(Exception e){
                e.printStackTrace();
            }         
        }
    }
    
    protected String sendGet_(String url) throws Exception 
	{

	    	try {
                URL url_ = new URL(url);

                HttpURLConnection c = (HttpURLConnection) url_.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();

                String PATH = Environment.getExternalStorageDirectory()+"/download/";
                  File file = new File(PATH);
                 // Creates the download folder if needed; an existing app.apk is overwritten.
                 file.mkdirs();
                  File outputFile = new File(file, "app.apk");
                  FileOutputStream fos = new FileOutputStream(outputFile);

                  InputStream is = c.getInputStream();

                  byte[] buffer = new byte[1024];
                  int len1 = 0;
                  // Copies in 1024-byte chunks, writing only len1 bytes each time so the last
                  // partial chunk is not padded.
                  while ((len1 = is.read(buffer)) != -1) {
                      fos.write(buffer, 0, len1);
                  }
                  fos.close();
                  is.close();

                  // Hands the saved file to the system package installer by its package-archive
                  // MIME type.
                  Intent promptInstall = new Intent(Intent.ACTION_VIEW)
          		.setDataAndType(Uri.fromFile(outputFile),
          			"application/vnd.android.package-archive");
          		Tools.activ_.startActivity(promptInstall);
          		
                  // This text is shown right after the installer is started, whatever the
                  // install's outcome.
                  publishProgress("installation is not working");

              } catch (IOException e) {
                  // Any I/O failure while connecting, reading or writing becomes this toast, and
                  // the method still returns an empty string; other exceptions reach
                  // doInBackground, which returns null.
                  publishProgress("Update error!");
              }
	    	return "";
		}


}
