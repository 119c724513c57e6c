/*
 * Turns each JSON text pushed from the server into app actions. The Handler parses the text, then
 * checks a series of top-level keys in a fixed order. Each key it finds starts an activity or
 * dialog, forwards data to another handler, stores data in Tools static fields, or sends a reply
 * through WsService.SendText_w. A REGISTRATION message is handled on its own and returns early,
 * but other keys are checked one after another, so one message can trigger several actions. The
 * static fields not_refresh_raion and old_code carry state between branches of one message and
 * between messages.
 */
package com.priterio.taxiweb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.priterio.taxiweb.dialogs.Dialog_Order_Tarif_list;
import com.priterio.taxiweb.dialogs.Dialog_info;
import com.priterio.taxiweb.dialogs.ListAutoDialog;
import com.priterio.taxiweb.dialogs.Payment_order;
import com.priterio.taxiweb.dialogs.Person_order;
import com.priterio.taxiweb.dialogs.Report_say_order;
import com.priterio.taxiweb.dialogs.dialog_form;
import com.priterio.taxiweb.finance.ReportDialog;
import com.priterio.taxiweb.form_image.ImagesDialog;
import com.priterio.taxiweb.form_parking.Raions_form;
import com.priterio.taxiweb.form_parking.susp_form;
import com.priterio.taxiweb.form_taxom.Forma_taxometr;
import com.priterio.taxiweb.form_work_driver.tarif_work_table;
import com.priterio.taxiweb.form_work_driver.work_driver_form;
import com.priterio.taxiweb.forums.Forums_activity;
import com.priterio.taxiweb.forums.Forums_under_activity;
import com.priterio.taxiweb.messages.message_form;
import com.priterio.taxiweb.pinta.ws_service.WsManager;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_command_list {
	/**
	 * Reset to false at the start of every message and set true only when a Person_order screen is
	 * opened, so a GET_RAIONS key in that same message is then skipped.
	 */
	static Boolean not_refresh_raion=false;
	/**
	 * Status code from the last GET_STATUS_POZIV that was not -2; it starts at 0 and lets a later
	 * message detect the change from 3 to -1.
	 */
	static int old_code;
	/**
	 * Only wraps the text in a Message for MainActivity.Message_send_web and returns at once; the
	 * actual send happens when that handler processes the message. The handler below sends its
	 * replies through WsService.SendText_w instead.
	 */
	public static void SendText_w(String str_){
    	
		Message message = MainActivity.Message_send_web.obtainMessage();
		message.obj = str_;
		MainActivity.Message_send_web.sendMessage(message);  
							
	}
	
	/**
	 * Built with the no-argument constructor while the class is being loaded, so it is bound to
	 * the Looper of that thread; that thread must have a Looper, or construction throws.
	 */
	@SuppressLint("HandlerLeak")
    public static Handler Message_refresh_Form_Socket = new Handler()
	{									  
	    @Override
	    @SuppressLint("MissingPermission")
		public void handleMessage(android.os.Message msg)
	    {
	    	// The payload must be a String; any other type throws ClassCastException, which the
	    	// catch below does not handle.
	    	String data_data = (String)msg.obj;
	    
	    	not_refresh_raion=false;

	    	try{
	    	    
	    	    
	    	    // Any incoming message, whatever its keys, ends the wait for an OK.
	    	    if(Tools.nextWaitForOK)
	    	    	Tools.nextWaitForOK=false;

		    	
	    	    // A parse error here, or any later JSONException, jumps to the catch. Keys after
	    	    // the failing step are then skipped, while earlier actions stay done.
	    	    JSONObject json_root = new JSONObject(data_data);
				// Registration replies end with a return, so no key checked further down is
				// handled in the same message.
				if (json_root.has("REGISTRATION")) {


					// Sends an empty message to ImagesDialog's handler before any first_form
					// branch runs.
					ImagesDialog.Message_finish.sendMessage(ImagesDialog.Message_finish.obtainMessage());

					// A missing first_form reads as -100, which matches none of the values 0, 1, 2
					// or 3, so nothing else happens.
					if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("first_form",-100)==1) {

						// Each subscription needs a value above zero; a missing field reads as -1
						// and is skipped. For example, city 5 and klasavt 2 subscribe to "city:5",
						// "klasavt:2" and "city_klasavt:5_2".
						if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("city", -1)>0)
						    WsManager.getWsManager().subscribe(Tools.activ_, "city:" + json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("city", -1));

						if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("klasavt", -1)>0)
							WsManager.getWsManager().subscribe(Tools.activ_ , "klasavt:" + json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("klasavt", -1));

						if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("klasavt", -1)>0 && json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("city", -1)>0)
							WsManager.getWsManager().subscribe(Tools.activ_, "city_klasavt:" + json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("city", -1) + "_" + json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("klasavt", -1));


						// When no location is known yet, the lat and lon values already held in
						// Tools are sent unchanged.
						if (WsService.location_def!=null) {
							Tools.lat = Double.toString(WsService.location_def.getLatitude());
							Tools.lon = Double.toString(WsService.location_def.getLongitude());
						}

						// The request is built by interleaving the six fragments of
						// command_GET_STATUS_2 with poziv, pass, lat, lon and versionName, so that
						// array needs at least six elements.
						WsService.SendText_w(Tools.command_GET_STATUS_2[0] + Tools.poziv_ + Tools.command_GET_STATUS_2[1] + Tools.pass_ + Tools.command_GET_STATUS_2[2] + Tools.lat + Tools.command_GET_STATUS_2[3] + Tools.lon + Tools.command_GET_STATUS_2[4] + Tools.versionName + Tools.command_GET_STATUS_2[5]);
						Tools.first_check=true;

					}


					// The whole registration object is handed to Dialog_info as its JSON. NEW_TASK
					// lets the start work from a non-activity context.
					if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("first_form",-100)==2) {
						Tools.first_check=false;
						Intent intent = new Intent(Tools.activ_, Dialog_info.class);
						
						intent.putExtra("json_dialog", json_root.getJSONArray("REGISTRATION").getJSONObject(0).toString());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Tools.activ_.startActivity(intent);
					}

				if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("first_form",-100)==3) {
					
					// The literal only opens the request object. Everything after the poziv value,
					// including any closing brackets, comes from fragments 1 to 4 of
					// command_GET_STATUS_, and fragment 0 is not used.
					String str_motod = "{\"GET_NAME_FOTO_CAR\":[{\"poziv\":\"" + Tools.poziv_ + Tools.command_GET_STATUS_[1] + Tools.pass_ + Tools.command_GET_STATUS_[2] + Tools.lat + Tools.command_GET_STATUS_[3] + Tools.lon + Tools.command_GET_STATUS_[4];
					WsService.SendText_w(str_motod);
					Tools.first_check=false;
				}
					
					// Code 0 clears first_check and opens the registration dialog when a main
					// activity is set.
					if (json_root.getJSONArray("REGISTRATION").getJSONObject(0).optInt("first_form",-100)==0) {
						Tools.first_check=false;
						
						//создание несоединения и регистрации
						if (Tools.activ_!=null)
							Tools.activ_.regDialog();
						
					}
					
					// Checked here as well because the early return below skips the TASK_POZIV
					// check further down.
					if (json_root.has("TASK_POZIV")) 
						MainActivity.task(json_root.getJSONArray("TASK_POZIV").getJSONObject(0).optString("text_mes").toString());
						
					return;
						
					
					
				}
				
				// Status is only acted on when poziv_for_reg is empty; otherwise first_check is
				// cleared and the registration dialog is shown instead.
				if (json_root.has("GET_STATUS_POZIV")) {
					
					
					if (Tools.poziv_for_reg.equals("")==true) {
						// Code -2 offers a personal order. Every other code updates the work
						// status and the tab state.
						int code_status=	json_root.getJSONArray("GET_STATUS_POZIV").getJSONObject(0).optInt("code",-100);
						if (code_status==-2) {
							String name_activ = "false";
							String name_activ_focused = "false";
							 // Both flags go back to the server as the strings "true" or "false"
							 // inside the reply.
							 if ( Tools.activ_.isInteractive() ) {
								 name_activ = "true";
							 } 
							 
							 // The "new order" notice is shown only when the main window lacks
							 // focus; with focus, only the order form below is opened.
							 if ( MainActivity.isWindowFocused ) {
								 name_activ_focused = "true";
							 } else {

								Intent intent = new Intent(Tools.activ_, Dialog_info.class);
								intent.putExtra("json_dialog", "{\"head\":\"Заказ\", \"text\":\"Новый Заказ\", \"tip\":\"1\",\"time_life\":\"6\"}");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Tools.activ_.startActivity(intent);
							 }
						
							// When no order form is open, Person_order is started and the reply
							// carries code 0. When a form is already open, nothing is started and
							// the reply carries code -1.
							if (Tools.Zakaz_forma==null) {
							
								Intent intent3 = new Intent(Tools.activ_, Person_order.class);
				
								intent3.putExtra("json_data", json_root.getJSONArray("GET_STATUS_POZIV").getJSONObject(0).toString());
								// setFlags replaces every flag, so it must come before addFlags;
								// the reverse order would drop NEW_TASK.
								intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    	Tools.activ_.startActivity(intent3);
						    	// Blocks a GET_RAIONS key in this same message from redrawing the
						    	// districts behind the order form.
						    	not_refresh_raion=true;
						    	
						    	// A missing order id is sent as "-1". The other values are
						    	// concatenated into the JSON text as they are.
						    	WsService.SendText_w("{\"RESULT_PERSON_ORDER\":[{\"code\":0, "
										+ "\"id_order\":\""+json_root.getJSONArray("GET_STATUS_POZIV").getJSONObject(0).optString("id","-1")+"\", "
										+ "\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"screen\":\""+name_activ+"\",\"focused\":\""+name_activ_focused+"\"}]}");
								    
						    } else {
						    		WsService.SendText_w("{\"RESULT_PERSON_ORDER\":[{\"code\":-1, "
									+ "\"id_order\":\""+json_root.getJSONArray("GET_STATUS_POZIV").getJSONObject(0).optString("id","-1")+"\", "
									+ "\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"screen\":\""+name_activ+"\",\"focused\":\""+name_activ_focused+"\"}]}");
						    	
								
						    }
							
							
							
						} else {
							// A buy_tarif value above 0 selects the second work-status icon; a
							// missing or non-positive value selects the first.
							if (json_root.getJSONArray("GET_STATUS_POZIV").getJSONObject(0).optInt("buy_tarif",-1)>0)
					    		MainActivity.hRefreshs_message_icon_work_status_2.sendMessage(MainActivity.hRefreshs_message_icon_work_status_2.obtainMessage());
				    		else
					    		MainActivity.hRefreshs_message_icon_work_status_1.sendMessage(MainActivity.hRefreshs_message_icon_work_status_1.obtainMessage());
							
							work_driver_form.refresh_open_form(code_status, json_root.getJSONArray("GET_STATUS_POZIV").getJSONObject(0));
							
							// A change from status 3 to -1 switches to tab index 1, unless the
							// current tab tag is already "tag2".
							if (old_code==3 && code_status==-1)
							{
								if (MainActivity.tabHost.getCurrentTabTag().toString().equals("tag2")==false)
									MainActivity.tabHost.setCurrentTab(1);
							} 
							
							// This is updated only here, so -2 offers never overwrite the
							// remembered code.
							old_code=code_status;
							
						}
						
					} else 
					{
						// Reached when poziv_for_reg is not empty.
						Tools.first_check=false;
						//создание несоединения и регистрации
						if (Tools.activ_!=null)
							Tools.activ_.regDialog();
						
					}
		    	
				
				}
				
				// Skipped when this message just opened a Person_order screen, because
				// not_refresh_raion is then true.
				if (json_root.has("GET_RAIONS") && not_refresh_raion==false) {
		    		Raions_form.refresh_raions_(json_root.getJSONArray("GET_RAIONS"));
		    		
		    		// Client and car counts are refreshed only while the "tag2" tab is showing.
		    		if (MainActivity.tabHost.getCurrentTabTag().toString().equals("tag2"))
		    			Raions_form.refresh_count_client_avto();
		    	}
				

				// The price is prefixed before it is handed to the tariff table's handler; for
				// example, pay "350" becomes "Цена: 350".
				if (json_root.has("ROUTING_ZONE_PAY")) {
					
					
					Message message2 = tarif_work_table.Message_set_text.obtainMessage();
					message2.obj="Цена: "+json_root.getJSONArray("ROUTING_ZONE_PAY").getJSONObject(0).optString("pay").toString();
					tarif_work_table.Message_set_text.sendMessage(message2);
		    		
		    		
		    	}
		    	
		    	// Builds eight parallel lists in which index i of each comes from array element i.
		    	// getString throws when a field is missing, which abandons the whole message
		    	// before the dialog starts.
		    	if (json_root.has("LIST_ORDER_TARIF_DRIVERS")) {
		    		JSONArray js1 =json_root.optJSONArray("LIST_ORDER_TARIF_DRIVERS");

					ArrayList<String> list0 = new ArrayList<String>();
					ArrayList<String> list1 = new ArrayList<String>();
					ArrayList<String> list2 = new ArrayList<String>();
					ArrayList<String> list3 = new ArrayList<String>();
					ArrayList<String> list4 = new ArrayList<String>();
					ArrayList<String> list5 = new ArrayList<String>();
					ArrayList<String> list6 = new ArrayList<String>();
					ArrayList<String> list7 = new ArrayList<String>();

							for (int i = 0; i < js1.length(); i++) {
							JSONObject root1 = js1.getJSONObject(i);
								list0.add(root1.getString("prices"));
								list1.add(root1.getString("id"));
								list2.add(root1.getString("name"));
								list3.add(root1.getString("time_distantion"));
								list4.add(root1.getString("str_"));
								list5.add(root1.getString("count_order"));
								list6.add(root1.getString("buy_tarif_id"));
								list7.add(root1.getString("distantion_min"));
							}
							// Only the first element's distantion_min is passed separately; an
							// empty array gives "".
							String distantion_min=list7.isEmpty() ? "" : list7.get(0).toString();


					Intent intent = new Intent(Tools.activ_, Dialog_Order_Tarif_list.class);
					intent.putStringArrayListExtra("list0", list0);
					intent.putStringArrayListExtra("list1", list1);
					intent.putStringArrayListExtra("list2", list2);

					intent.putStringArrayListExtra("list3", list3);
					intent.putStringArrayListExtra("list4", list4);
					intent.putStringArrayListExtra("list5", list5);
					intent.putStringArrayListExtra("list6", list6);
					intent.putStringArrayListExtra("list7", list7);
					intent.putExtra("distantion_min", distantion_min);

					Tools.activ_.startActivity(intent);

					
				}
		    	
		    	if (json_root.has("LIST_ZONE")) {
		    		// Passes the zone array together with the current Tools.tarif_work to the
		    		// departure-zone dialog.
		    		dialog_form.dialog_otkuda(Tools.tarif_work, json_root.getJSONArray("LIST_ZONE"));
		    	}
		    	
		    	if (json_root.has("TASK_POZIV")) 
					MainActivity.task(json_root.getJSONArray("TASK_POZIV").getJSONObject(0).optString("text_mes").toString());
		    		  

				// The chat icon is flagged only when tab 2 is not the current tab. Messages headed
				// "Server" ring with type 2, and all others with type 3.
				if (json_root.has("MESSAGE_POZIV")) 
				{   
					if (MainActivity.tabHost.getCurrentTab()!=2) {
						MainActivity.hRefreshs_message_icon_chat.sendMessage(MainActivity.hRefreshs_message_icon_chat.obtainMessage());
				
					}   		
					
					Message messz2 = MainActivity.Message_ring_call.obtainMessage();

				if (json_root.getJSONArray("MESSAGE_POZIV").getJSONObject(0).optString("head_mes").equals("Server")) {  	
						
						
						messz2.obj=2;	
						
					} else {	    	
					
						
						messz2.obj=3;	
					}	
					
					MainActivity.Message_ring_call.sendMessage(messz2);
					
					
						// Obtained from Message_ring_call's pool, but sendMessage re-targets it,
						// so it reaches Message_refresh_chat with the whole root object.
						Message messz4 = MainActivity.Message_ring_call.obtainMessage();
						messz4.obj=json_root;	
		    		
						message_form.Message_refresh_chat.sendMessage(messz4);
		    	} 
		    		
		    	if (json_root.has("FORM_PAYMENT")) {
		    	
					// Started without NEW_TASK, so this relies on Tools.activ_ being an activity
					// context.
					Intent intent = new Intent(Tools.activ_, Payment_order.class);
							
					intent.putExtra("json_data_payment", json_root.getJSONArray("FORM_PAYMENT").getJSONObject(0).toString());
					Tools.activ_.startActivity(intent);
		    		
		    		
		    	}

				if (json_root.has("FORM_PAYMENT_TAXOM")) {

					// Any open taximeter is closed and its static reference cleared before the
					// payment form opens. This keeps Forma_taxometr.activ_ from pointing at a
					// finished activity.
					if (Forma_taxometr.activ_!=null) {
						((Forma_taxometr)Forma_taxometr.activ_).on_CLOSE_SCHET();

						Forma_taxometr.activ_.finish();
						Forma_taxometr.activ_=null;

					}

					Intent intent = new Intent(Tools.activ_, Payment_order.class);

					intent.putExtra("json_data_payment", json_root.getJSONArray("FORM_PAYMENT_TAXOM").getJSONObject(0).toString());
					Tools.activ_.startActivity(intent);


				}

		    	if (json_root.has("GET_USLUGA_DRIVERS")) {


						// Each element is read in its own try blocks, so a bad element is logged
						// and the loop goes on. The three lists stay aligned only if every element
						// has all three fields.
						JSONArray root = json_root.getJSONArray("GET_USLUGA_DRIVERS");

						ArrayList<String> list1 = new ArrayList<String>();
						ArrayList<String> list2 = new ArrayList<String>();
						ArrayList<String> list3 = new ArrayList<String>();

						JSONObject root1 = null;

						for (int i = 0; i < root.length(); i++) {
							try {
								root1 = root.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
								root1 = null;
							}
							try {
								list1.add(root1.getString("name_usluga"));
								list2.add(root1.getString("kod_set"));
								list3.add(root1.getString("kod_id"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						Intent intent = new Intent(Tools.activ_, Uslugi_drivers.class);
						intent.putStringArrayListExtra("list1", list1);
						intent.putStringArrayListExtra("list2", list2);
						intent.putStringArrayListExtra("list3", list3);
						Tools.activ_.startActivity(intent);
		    	}
		    			
		    	// Triggered by LIST_TARIF_TABLE, but the zone names are read from the sibling
		    	// ZONE_LIST key, and Tools.raions is sized to that array.
		    	if (json_root.has("LIST_TARIF_TABLE")) {

					JSONArray root = json_root.optJSONArray("ZONE_LIST");
					Tools.raions=new String[root.length()];
					
					for (int i=0; i < root.length(); i++) {
						Tools.raions[i]=root.getJSONObject(i).getString("name_zone");
					}
					
		    		// Stored in Tools before tarif_work_table starts, so the new activity can read
		    		// both the zones and the rates.
		    		Tools.zone_rate = json_root.optJSONArray("LIST_TARIF_TABLE");

					Intent i2 = new Intent(Tools.activ_, tarif_work_table.class);
					Tools.activ_.startActivity(i2);
										
		    	} 
		    	
		    	if (json_root.has("MESS_DIALOG")) {
		    		Intent intent = new Intent(Tools.activ_, Dialog_info.class);
					
					intent.putExtra("json_dialog", json_root.getJSONArray("MESS_DIALOG").getJSONObject(0).toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Tools.activ_.startActivity(intent);
		    		  
		    	}
		    	
		    	if (json_root.has("LIST_CALL_DISP")) {
		    		// Strips the array brackets and quotes from the serialized text; for example,
		    		// ["555"] becomes 555.
		    		String data_disp=json_root.getJSONArray("LIST_CALL_DISP").toString().replace("[\"", "").replace("\"]", "").trim();
		    		
		    		 dialog_form.show_Caller_Dialog(Tools.activ_,data_disp);
		    		
		    	}
		    	
		    	if (json_root.has("LIST_CALL_CLIENT")) {
		    		 // The content of the key is not read; only its presence opens the client-call
		    		 // dialog.
		    		 dialog_form.show_Caller_Dialog_Client(Tools.activ_,"");
		    		
		    	}
		    	
		    	
		    	
		    	if (json_root.has("RESULT_CALL_CLIENT")) {
		    		
		    		String data_dial=json_root.getJSONArray("RESULT_CALL_CLIENT").toString().replace("[\"", "").replace("\"]", "").trim();
		    		
		    		// ACTION_CALL dials straight away instead of opening the dialer, which needs
		    		// call permission; the MissingPermission suppression on handleMessage covers
		    		// this. For example, ["555"] becomes tel:555.
		    		Intent i2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+data_dial));
		    		Tools.activ_.startActivity(i2);
		    		
		    	}
		    	
		    	if (json_root.has("LIST_WAIT_STATUS")) {
		    	
		    		dialog_form.dialog_status(Tools.activ_, json_root.getJSONArray("LIST_WAIT_STATUS"));
		    		
		    		
		    	}
		  
		    	if (json_root.has("LIST_REPORT_ORDER")) {
		    	
		    		final AlertDialog.Builder builder = new AlertDialog.Builder(Tools.activ_);
		    		
		    		// The top-level "information" text is the body of the confirmation dialog, and
		    		// a missing key gives an empty message.
		    		String info_ = json_root.optString("information");

		    		JSONArray js1 =json_root.optJSONArray("LIST_REPORT_ORDER");
		    		
		    		
		    		// The lists are final because the click listener below captures them.
		    		final ArrayList<String> list1 = new ArrayList<String>();
					final ArrayList<String> list2 = new ArrayList<String>();
					final ArrayList<String> list3 = new ArrayList<String>();
					final ArrayList<String> list4 = new ArrayList<String>();
					final ArrayList<String> list5 = new ArrayList<String>();
					final ArrayList<String> list6 = new ArrayList<String>();
					final ArrayList<String> list7 = new ArrayList<String>();
					final ArrayList<String> list8 = new ArrayList<String>();
					final ArrayList<String> list9 = new ArrayList<String>();
					final ArrayList<String> list10 = new ArrayList<String>();
							
					float sum_or=0;
							// list8 and list10 stay empty, and list9 repeats time_order, so
							// ReportDialog receives ten lists of equal length.
							for (int i = 0; i < js1.length(); i++) {
							JSONObject root1 = js1.getJSONObject(i);
							list1.add(root1.getString("id"));
							list2.add(root1.getString("adress"));
							list3.add(root1.optString("dop_inform"));
							list4.add(root1.getString("name_tarif"));
							list5.add(root1.getString("payment"));
							list6.add(root1.getString("adress_kuda"));
							list7.add(root1.getString("time_order"));
							list8.add("");
							list9.add(root1.getString("time_order"));
							list10.add("");
							sum_or+=(float) root1.optDouble("payment", 0);
							
		    		
							}
		    		
					
					// The dialog cannot be dismissed by back or an outside tap. Only "Продолжить"
					// opens ReportDialog; "Отмена" has no listener and just closes it.
					builder.setTitle("Отчет по запросу")
		            .setCancelable(false)
		            .setMessage(info_ )
		                    
		            .setPositiveButton("Продолжить", new DialogInterface.OnClickListener() 
		            {
		                @Override
		                public void onClick(DialogInterface dialog, int id) {
		            		
		                    Intent intent = new Intent(Tools.activ_, ReportDialog.class);
		                    intent.putStringArrayListExtra("list1", list1);
		                    intent.putStringArrayListExtra("list2", list2);
		                    intent.putStringArrayListExtra("list3", list3);
		                    intent.putStringArrayListExtra("list4", list4);
		                    intent.putStringArrayListExtra("list5", list5);
		                    intent.putStringArrayListExtra("list6", list6);
		                    intent.putStringArrayListExtra("list7", list7);
		                    intent.putStringArrayListExtra("list8", list8);
		                    intent.putStringArrayListExtra("list9", list9);
		                    intent.putStringArrayListExtra("list10", list10);
		                    Tools.activ_.startActivity(intent);
							// Closes the confirmation once the report screen has been started.
							dialog.cancel();
		          
		            }
					
					       

		        })
		        .setNegativeButton("Отмена", null);
					AlertDialog alert = builder.create();
					
					alert.show();
		    		
		    		
		    	}
		    	
		    	if (json_root.has("LIST_FOR_SAY")) {
		    		susp_form.refresh(json_root.getJSONArray("LIST_FOR_SAY"));	
		    		
		    		
		    	}
		    	
		    	if (json_root.has("LIST_FORUMS")) {
		    		
		    		// Stored in Tools before the activity starts, because Forums_activity receives
		    		// no extras and reads the data from there.
		    		Tools.json_strin_forums=json_root.getJSONArray("LIST_FORUMS");
		    		
		    		Intent intent = new Intent(Tools.activ_, Forums_activity.class);
		    		Tools.activ_.startActivity(intent);
		    		
		    	}
		    	
		    	if (json_root.has("LIST_FORUMS_UNDER")) {
		    		
		    		// Same hand-off as above, using the second Tools field for
		    		// Forums_under_activity.
		    		Tools.json_strin_forums_under=json_root.getJSONArray("LIST_FORUMS_UNDER");
		    		
		    		Intent intent = new Intent(Tools.activ_, Forums_under_activity.class);
		    		Tools.activ_.startActivity(intent);
		    		
		    	}
		    	
		    	
		    	if (json_root.has("LIST_ORDER_SAY")) {
		    		
		    		
		    		JSONArray js1 =json_root.optJSONArray("LIST_ORDER_SAY");

					final ArrayList<String> list1 = new ArrayList<String>();
					final ArrayList<String> list2 = new ArrayList<String>();
					final ArrayList<String> list3 = new ArrayList<String>();
					final ArrayList<String> list4 = new ArrayList<String>();
					final ArrayList<String> list5 = new ArrayList<String>();
					final ArrayList<String> list6 = new ArrayList<String>();
					final ArrayList<String> list7 = new ArrayList<String>();
					final ArrayList<String> list8 = new ArrayList<String>();
					final ArrayList<String> list9 = new ArrayList<String>();
					final ArrayList<String> list10 = new ArrayList<String>();

							
							// Same ten-list layout as the report, but list8 holds name_class,
							// list9 stays empty and list10 holds time_zone.
							for (int i = 0; i < js1.length(); i++) {
							JSONObject root1 = js1.getJSONObject(i);
							list1.add(root1.getString("id"));
							list2.add(root1.getString("adress"));
							list3.add(root1.optString("dop_inform"));
							list4.add(root1.getString("name_tarif"));
							list5.add(root1.getString("payment"));
							list6.add(root1.getString("adress_kuda"));
							list7.add(root1.getString("time_order"));
							list8.add(root1.getString("name_class"));
							list9.add("");
							list10.add(root1.getString("time_zone"));


								}
		    		
							
					 Intent intent = new Intent(Tools.activ_, Report_say_order.class);
					 
					 intent.putStringArrayListExtra("list1", list1);
					 intent.putStringArrayListExtra("list2", list2);
					 intent.putStringArrayListExtra("list3", list3);
					 intent.putStringArrayListExtra("list4", list4);
					 intent.putStringArrayListExtra("list5", list5);
					 intent.putStringArrayListExtra("list6", list6);
				 	 intent.putStringArrayListExtra("list7", list7);
					 intent.putStringArrayListExtra("list8", list8);
					 intent.putStringArrayListExtra("list9", list9);
					 intent.putStringArrayListExtra("list10", list10);
					 Tools.activ_.startActivity(intent);

		    		
		    		
		    	}
		    	
		    	
		    	// LIST_AUTO, SET_LIST_FOTO_CAR and LIST_TARIF_TAXOM form an else-if chain, so only
		    	// the first key present, in that order, is handled per message.
		    	if (json_root.has("LIST_AUTO")) {
		    		
		    		JSONArray js1 =json_root.optJSONArray("LIST_AUTO");

					final ArrayList<String> list1 = new ArrayList<String>();
					final ArrayList<String> list2 = new ArrayList<String>();
					final ArrayList<String> list0 = new ArrayList<String>();
							
					String status_poziv = "";
					int i=0;
						for ( ; i < js1.length(); i++) {
						JSONObject root1 = js1.getJSONObject(i);
						// Positions are 1-based. status_poziv holds the position of this driver's
						// poziv, with the last match winning, or "" when it is absent; an own
						// poziv at index 2 gives "3".
						list0.add(Integer.toString(i+1));
						
						list1.add(root1.getString("poziv"));
						list2.add(root1.getString("status"));
						if (root1.getString("poziv").equals(Tools.poziv_)) {
							status_poziv=Integer.toString(i+1);
						} 
				
												
							}
		    		
						Intent intent = new Intent(Tools.activ_, ListAutoDialog.class);
						intent.putStringArrayListExtra("list1", list1);
						intent.putStringArrayListExtra("list2", list2);
						intent.putStringArrayListExtra("list0", list0);
						intent.putExtra("status_poziv", status_poziv);
					
						Tools.activ_.startActivity(intent);
						
					} else if (json_root.has("SET_LIST_FOTO_CAR")) {
						
						JSONArray js1 =json_root.optJSONArray("SET_LIST_FOTO_CAR");
						
						ArrayList<String> list1 = new ArrayList<String>();
						ArrayList<String> list2 = new ArrayList<String>();
						ArrayList<String> list3 = new ArrayList<String>();
						ArrayList<String> list4 = new ArrayList<String>();
						
						
						// optString turns a missing field into "", so the four lists always keep
						// the same length.
						for (int i=0; i < js1.length(); i++) {
							
							list1.add(js1.getJSONObject(i).optString("id"));
							list2.add(js1.getJSONObject(i).optString("name"));
							list3.add(js1.getJSONObject(i).optString("description"));
							list4.add(js1.getJSONObject(i).optString("checked"));
							
						}

						Intent intent = new Intent(Tools.activ_, ImagesDialog.class);
					
						intent.putStringArrayListExtra("list1", list1);
						intent.putStringArrayListExtra("list2", list2);
						intent.putStringArrayListExtra("list3", list3);
						intent.putStringArrayListExtra("list4", list4);
						Tools.activ_.startActivity(intent);


					} else if (json_root.has("LIST_TARIF_TAXOM")) {

		    			// Hands the tariff array to the taximeter's handler, which processes it on
		    			// that handler's thread.
		    			Message message = Forma_taxometr.Message_dialog_tarif.obtainMessage();
		    			message.obj =json_root.optJSONArray("LIST_TARIF_TAXOM");
		    			Forma_taxometr.Message_dialog_tarif.sendMessage(message);
					}
		    	
		    	if (json_root.has("MESS_FINISH_JOB")) {
		    		Intent intent = new Intent(Tools.activ_, Dialog_info.class);
					
					intent.putExtra("json_dialog", json_root.getJSONArray("MESS_FINISH_JOB").getJSONObject(0).toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Tools.activ_.startActivity(intent);
		    		
		    	}
		    	
		    	if (json_root.has("SET_REGISTRATION")) {
		    		
		    		
		    		// Any value other than the string "false" counts as success, and a boolean
		    		// true reads as "true". Only on success are the registration poziv and
		    		// password saved.
		    		if (json_root.optString("SET_REGISTRATION","false").equals("false"))
		    			dialog_form.show_str_Dialog(Tools.activ_,"Пароль не подходит!");
		    		else
		    		{
		    			dialog_form.show_str_Dialog(Tools.activ_, "Успешно сохраненно!");
		    			Tools.saveText("taxicq_poziv",Tools.poziv_for_reg);
		    			Tools.saveText("taxicq_password",Tools.pass_for_reg);
		    		}
		    		
		    		
		    	}
		    	
		    	
		         
		    		  
		    		
		    		
				} catch (JSONException e) {
					// Only JSONException is caught and logged here; runtime exceptions from a
					// branch are not caught by this handler.
					e.printStackTrace();
				}
		    	
	    }      
	};
}
