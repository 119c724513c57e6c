/*
 * Runs a GET against the service's base URL on a background thread and, on the UI thread, applies
 * the JSON reply to stored organization settings. execute takes three strings: a path, a parameter
 * appended to it, and a command name kept in command_ for onPostExecute. For the command
 * zapros_ip, a reply with IP_NAME and PORT_ANDROID is saved through Tools.saveText. A null result,
 * a reply without IP_NAME and any exception while handling the reply all end in
 * MainActivity.load_tools.
 */
package com.priterio.taxiweb.internet_con;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.dialogs.dialog_form;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<String, String, String>{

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
        	// command_ is stored before the request so onPostExecute can read it; with fewer than
        	// three arguments the index error is caught here and null is returned, which leads to
        	// load_tools.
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
        	
        	// If parsing fails, json stays null and json.has below throws a NullPointerException,
        	// which the outer catch turns into a load_tools call.
        	JSONObject json  = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	try{
        		// A reply lacking IP_NAME reloads tools at once; one that has it but arrives for
        		// another command falls through to the empty branch.
        		if(json.has("IP_NAME") == false)
        			MainActivity.load_tools();
	        		else if( command_.equals("zapros_ip")) 
	        		{
		                String ip = json.optString("IP_NAME").toString();
		                String port_set = json.optString("PORT_ANDROID").toString();
		               
		                // Flags that the server reports an address different from the one in use.
		                if (Tools.ip_adres_base.equals(ip)== false)
		                	Tools.activ_zapros_ip ="true";
	                
		                // Both fields reading the text null is taken as an unknown organization
		                // login; the error dialog shows only when a login was entered.
		                if(ip.equals("null") && port_set.equals("null")){ 
		                	
		                	if(Tools.login_organization.equals("")== false)
		                		dialog_form.show_str_Dialog_Box(Tools.activ_,"Не верный Логин организации");
		                	
		                	}
		                else
		                {
			                // Saves the address, login and port, clears editer_ip, then reloads
			                // tools so they pick up the new values.
			                Tools.saveText("ip_adres_base", ip);
			                Tools.ip_adres_base = ip;
			           
			                Tools.saveText("login_organization", Tools.login_organization);
			            	Tools.saveText("port_organization", port_set);
			            	Tools.saveText("editer_ip","");
			            	MainActivity.load_tools();
	                	}
	        		}
        		else
        		{
        			
        		}
        		}catch(Exception jee){
        			MainActivity.load_tools();

        	}
        }
        else
        	MainActivity.load_tools();
        }

    
    protected String sendGet_(String command , String param) throws Exception 
	{

		// Path and parameter are joined without a separator, so command "a/" and param "?x=1" give
		// the base followed by "a/?x=1".
		String url = "https://taxi-service.example/" + command + param;
		
			    
		    HttpGet request = new HttpGet(url);

		    HttpParams httpParameters = new BasicHttpParams();

		    //Сообщаем по истечении 5 секунд что соединение не установлено
		    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		    //Ждем ответа в течение 5 секунд (если сервер не ответит, то вызовется SocketTimeoutExeption, которую можно поймать в блоке catch
		    HttpConnectionParams.setSoTimeout(httpParameters, 5000);


		    //Задаем заголовки
		    request.addHeader("User-Agent", USER_AGENT); 

		    HttpClient client = new DefaultHttpClient(httpParameters);
		    
		    // The status code is only printed; the body is read and returned whatever the status.
		    HttpResponse response = client.execute(request);
		 
		    // Получаем ответ
		    System.out.println("\nSending 'GET' request to URL : " + url);
		    System.out.println("Response Code : " + 
		                            response.getStatusLine().getStatusCode()); 

		    BufferedReader rd = new BufferedReader(
		        new InputStreamReader(response.getEntity().getContent()));
		    StringBuffer result = new StringBuffer();
		    String line = "";
		    
		    // readLine drops line breaks, so a reply spread over several lines comes back as one
		    // joined string before JSON parsing.
		    while ((line = rd.readLine()) != null) {
		        result.append(line);
		    }
		 
		    return result.toString(); 
	}


}
