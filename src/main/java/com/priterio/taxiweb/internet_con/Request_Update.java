/*
 * Asks the service for the latest app version in the background and, on the UI thread, offers an
 * update when the installed version is lower. execute takes a path, a parameter and a command
 * name; only the command zapros_update with a VERSION_NAME field in the reply leads anywhere.
 * Failures at each step are printed or silently dropped, so the user sees nothing unless a newer
 * version is found.
 */
package com.priterio.taxiweb.internet_con;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.dialogs.dialog_form;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_Update extends AsyncTask<String, String, String>{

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
        	
        	// With fewer than three arguments this throws, the catch returns null, and
        	// onPostExecute does nothing.
        	command_ = urIP[2];
           	return sendGet_(urIP[0], urIP[1]);
            	
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
      
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        
        if(result != null) {
        	
        	JSONObject json  = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	try{
        		
        		// command_ is checked first; if JSON parsing failed, json is null and json.has
        		// throws, which the empty catch swallows.
        		if( command_.equals("zapros_update") && json.has("VERSION_NAME")) 
	        		{
		                String update_new = json.optString("VERSION_NAME").toString();
		                String link_new = json.optString("BUTTON_SITE").toString();
		   
		                try {
			                String version_ = Tools.activ_.getPackageManager()
			                .getPackageInfo(Tools.activ_.getPackageName(), 0).versionName;
			            
			                // Both versions are compared as decimal numbers: installed 1.4 against
			                // server 1.5 shows the update dialog with the BUTTON_SITE link. A
			                // version such as 1.2.3 is not a float, and the resulting
			                // NumberFormatException lands in the outer catch.
			                if(Float.valueOf(version_) < Float.valueOf(update_new) )
			                	dialog_form.show_Dialog_Box_update(Tools.activ_,link_new);

			            } catch (PackageManager.NameNotFoundException e) {
			                e.printStackTrace();
			            }
	        		}        		
        		}catch(Exception jee){
        			
        	}
        }
        }

    
    protected String sendGet_(String command , String param) throws Exception 
	{

		String url = "https://taxi-service.example/" + command + param;
		
			    
		    HttpGet request = new HttpGet(url);

		    //Задаем заголовки
		    request.addHeader("User-Agent", USER_AGENT); 

		    // No timeouts are set on this client, unlike the 5-second limits in RequestTask.
		    HttpClient client = new DefaultHttpClient();

		    HttpResponse response = client.execute(request);
		 
		    // Получаем ответ
		    System.out.println("\nSending 'GET' request to URL : " + url);
		    System.out.println("Response Code : " + 
		                            response.getStatusLine().getStatusCode()); 

		    BufferedReader rd = new BufferedReader(
		        new InputStreamReader(response.getEntity().getContent()));
		    StringBuffer result = new StringBuffer();
		    String line = "";
		    
		    // Lines are concatenated without separators before JSON parsing.
		    while ((line = rd.readLine()) != null) {
		        result.append(line);
		    }
		 
		    return result.toString(); 
	}


}
