/*
 * Static helpers that build and show the app's dialogs: yes/no confirmations, list pickers filled
 * from JSON arrays, a phone-call prompt and several boxes on custom layouts. Most button handlers
 * do one of three things: send a hand-built JSON command through WsService.SendText_w, start an
 * activity through the shared Tools.activ_, or end the app with MainActivity.close_aplication. The
 * handlers read shared static values such as Tools.poziv_, Tools.pass_, Tools.versionName,
 * Tools.lon, Tools.lat and Tools.tarif_work when the button is tapped, not when the dialog is
 * built. So the values current at the tap are the ones sent. As with any Android dialog, these
 * must be called on the UI thread with a context that can host a window.
 */
package com.priterio.taxiweb.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.form_taxom.Forma_taxometr;
import com.priterio.taxiweb.internet_con.RequestTask;
import com.priterio.taxiweb.internet_con.Request_Update_HTTP;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import org.json.JSONArray;
import org.json.JSONException;

public class dialog_form {
	
	/**
	 * The dialog is returned without being shown, so the caller decides when to show it. Only the
	 * positive button has a listener, and it ends the whole application. The negative button has a
	 * null listener, so it just closes the box.
	 */
	public static Dialog createDialog_exit(Context context){  
	    	return new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setView(new LinearLayout(context)).setTitle("Основное меню").
	    		    setMessage("Вы действительно хотите закрыть программу?").
	    		    setPositiveButton("Да", new DialogInterface.OnClickListener()
	    		    { 
	    		            @Override 
	    		            public void onClick(DialogInterface dialog, int which) {	    		               	                                        	    		               
	    		                MainActivity.close_aplication();
	    		            }
	    		    }).
	    		    setNegativeButton("Нет", null).create();	        	    
	    }				
		/**
		 * The amount opl is captured by the listener and sent later as price_order. Like
		 * createDialog_exit, the dialog is returned unshown.
		 */
		public static Dialog createDialog_taxom_next_oplata(Context context, final  String opl){  
	    	return new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info).setView(new LinearLayout(context)).setTitle("Основное меню").
	    		    setMessage("Существует не законченая оплата, Хотите завершить оплату?").
	    		    setPositiveButton("Да", new DialogInterface.OnClickListener()
	    		    { 
	    		            @Override 
	    		            public void onClick(DialogInterface dialog, int which) {	    		               	                                        	    		               
	    		            	// The positive button continues the unfinished payment by sending
	    		            	// GET_PAYMENT_TAXOM with the captured amount and the coordinates
	    		            	// current at the tap. For example, opl "150" is sent as
	    		            	// "price_order":"150".
	    		            	WsService.SendText_w("{\"GET_PAYMENT_TAXOM\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"price_order\":\""+opl+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"gps_lon\":\""+Tools.lon+"\",\"gps_lat\":\""+Tools.lat+"\",\"status_mes\":\"0\"}]}");	
	    		            	dialog.cancel();
	    		            }
	    		    }).
	    		    setNegativeButton("Нет", new DialogInterface.OnClickListener()
	  		    { 
	  		            @Override 
	  		            public void onClick(DialogInterface dialog, int which) {	    		               	                                        	    		               
	  		                // The negative button opens Forma_taxometr through Tools.activ_ rather
	  		                // than through the dialog's context, so that shared activity must
	  		                // already be set when this button is tapped.
	  		                Intent intent = new Intent(Tools.activ_, Forma_taxometr.class);
				    		Tools.activ_.startActivity(intent);	    		               
	  		                dialog.cancel();
	  		            }
	  		    }).create();	        	    
	    }	
		/**
		 * Zone picker for one end of a route. Each element of tag_Array is read as an object with
		 * id and name_zone. The two arrays are filled in parallel, so the tapped index "which"
		 * maps a displayed name back to its id. For example, [{"id":"5","name_zone":"Center"}]
		 * shows Center, and tapping it yields id 5. A JSONException on an element is only printed,
		 * and that slot stays unfilled.
		 */
		public static void dialog_otkuda(final Context context, final JSONArray tag_Array) {
       // устанавливаем пункты меню
    final	String[] list_name_raion=new String[tag_Array.length()];  
    final	String[] list_name_id=new String[tag_Array.length()]; 
       if(tag_Array != null) {  
    	   for(int i=0; i<tag_Array.length(); i++){  
            try {
				list_name_id[i] = tag_Array.getJSONObject(i).get("id").toString();
				list_name_raion[i] = tag_Array.getJSONObject(i).get("name_zone").toString(); 
			} catch (JSONException e) {
				e.printStackTrace();
			}  
          }    
       }  
       ArrayAdapter<String> adapter= new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, list_name_raion);	       
       //устанавливаем заголовок
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setIcon(android.R.drawable.ic_dialog_info).setView(new LinearLayout(context)).setTitle("Выбрать направление").setCancelable(false).setAdapter(adapter, new DialogInterface.OnClickListener() {  
               @Override  
               public void onClick(DialogInterface dialog, int which) 
               {    
      	   // get_bool_pole tells which route field opened the picker. A value of 1 sets the start
      	   // zone (pole_1 and button_ot_t). A value of 2 sets the destination (pole_2 and
      	   // button_kud_t). Any other value changes neither field, but the check below still runs.
      	   int pole = Tools.tarif_work.get_bool_pole();
       	        if(pole==1){    	    	       		        	
       	        	Tools.tarif_work.pole_1=Integer.parseInt(list_name_id[which].toString());
       	        	Tools.tarif_work.button_ot_t.setText(list_name_raion[which].toString()); 
       	        }
       	        if(pole==2){
       	        	Tools.tarif_work.pole_2=Integer.parseInt(list_name_id[which].toString());
       	        	Tools.tarif_work.button_kud_t.setText(list_name_raion[which].toString());
       	        }
       	       // The route request is sent only when neither pole_1 nor pole_2 is -1. For example,
       	       // pole_1=5 and pole_2=8 sends in_id 5 and out_id 8. Picking either zone again later
       	       // resends the request with the new pair.
       	       if((Tools.tarif_work.pole_1!=-1)&&(Tools.tarif_work.pole_2!=-1)){
       	           // запрос расчета стоимости доставки по направлениям
    				   WsService.SendText_w("{\"GET_ROUTING_ZONE\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\", \"in_id\":\""+Tools.tarif_work.pole_1+"\",\"out_id\":\""+Tools.tarif_work.pole_2+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"gps_lon\":\""+Tools.lon+"\",\"gps_lat\":\""+Tools.lat+"\",\"status_mes\":\"0\"}]}"); // запрос  
       	         }
       	        dialog.cancel(); 
       	          }  
               });
       builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener()  
       { 
               @Override
               public void onClick(DialogInterface dialog, int which) {
              	 
                   dialog.cancel();
               }
       }); 
       // создаем диалоговое окно
       AlertDialog dialog = builder.create();
       // Together with setCancelable(false) on the builder, this leaves a list item or the cancel
       // button as the only ways to close the picker.
       dialog.setCanceledOnTouchOutside(false);
       dialog.show();
		}
		/**
		 * Wait-status picker. Here tag_Array is read as a plain array of strings, and the tapped
		 * string itself, not its index, is sent as select_wait_status in SET_WAIT_STATUS.
		 */
		public static void dialog_status(final Context context, final JSONArray tag_Array) {
			// устанавливаем пункты меню
	final		String[] list_status = new String[tag_Array.length()];  
	    if (tag_Array != null) {  
	    	   for(int i=0; i<tag_Array.length(); i++){  
	            try {
					list_status[i] = tag_Array.getString(i); 
				} catch (JSONException e) {
					e.printStackTrace();
				}  
	          }    
	       }  
	       ArrayAdapter<String> adapter= new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, list_status);	       
	       //устанавливаем заголовок
	       AlertDialog.Builder builder = new AlertDialog.Builder(context);
	       builder.setIcon(android.R.drawable.ic_dialog_info).setView(new LinearLayout(context)).setTitle("Выбрать состояние").setCancelable(false).setAdapter(adapter, new DialogInterface.OnClickListener() {  
	               @Override  
	               public void onClick(DialogInterface dialog, int which) 
	               {    
	      	        // Unlike the other commands in this class, this message carries no gps_lon,
	      	        // gps_lat or status_mes fields.
	      	        WsService.SendText_w("{\"SET_WAIT_STATUS\":[{\"select_wait_status\":\"" + list_status[which].toString() + "\",  \"poziv\":\""+Tools.poziv_+"\", \"pass\":\""+Tools.pass_+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\"}]}"); // запрос    
	      	        dialog.cancel(); 
	       	          }  
	               });
	       builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener()  
	       {     @Override
	               public void onClick(DialogInterface dialog, int which) {           	 
	                   dialog.cancel();
	               }
	       });    
		    AlertDialog dialog = builder.create();
		    dialog.show();
		}
	    //показать окно для вызова 
	 public static void show_Caller_Dialog(Context context, String Tel){
		 AlertDialog.Builder builder = new AlertDialog.Builder(context); 
	    builder.setMessage("Вызвать номер: "+Tel).
	    	         setNegativeButton("Вызов", new DialogInterface.OnClickListener() {
	    	      @SuppressLint("MissingPermission")
				@Override
	    	             public void onClick(DialogInterface dialog, int id) {  
	    	               	// ACTION_CALL places the call at once instead of opening the dialer.
	    	               	// It needs the CALL_PHONE permission to be granted at run time; the
	    	               	// annotation only silences the lint check. Tel is appended after
	    	               	// "tel:" unchanged, so "123" becomes tel:123.
	    	               	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+Tel));
	    	                Tools.activ_.startActivity(intent);
	    	                dialog.cancel();
	    	             }
	    	         });
	        //создаем диалоговое окно
	    	         AlertDialog dialog = builder.create();
	    	     //отображаем содержимое! 
	    	         dialog.show();
	    } 
	 /**
	  * No dialing intent is started on this device. The only button sends SET_CALL_CLIENT with the
	  * credentials and current coordinates, and then closes the box.
	  */
	 public static void show_Caller_Dialog_Client(Context context, String s){
		 AlertDialog.Builder builder = new AlertDialog.Builder(context); 
	    builder.setMessage("Набор номера клиента.").
	    	         setNegativeButton("Отправить Вызов?", new DialogInterface.OnClickListener() {
	    	     @Override
	    	             public void onClick(DialogInterface dialog, int id) { 
	                              // запрос на установку звонка к клиенту 
	    	     				WsService.SendText_w("{\"SET_CALL_CLIENT\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"gps_lon\":\""+Tools.lon+"\",\"gps_lat\":\""+Tools.lat+"\",\"status_mes\":\"0\"}]}");
	    	                dialog.cancel();
	    	             } 
	    	         });
	        //создаем диалоговое окно
	    	         AlertDialog dialog = builder.create();
	    	     //отображаем содержимое! 
	    	         dialog.show(); 
	    }
	    //показать окно обычное 
	    public static void show_str_Dialog(Context context, final String Str){
	   		    AlertDialog.Builder builder = new AlertDialog.Builder(context);	    		     
	   			builder.setMessage(Str).
	   				setCancelable(false).
	   				setNegativeButton("OK", new DialogInterface.OnClickListener() {
	 			    @Override
	    		    public void onClick(DialogInterface dialog, int id) { 
	 			    dialog.cancel();
	 			    // The message text also works as a signal. Only when Str is exactly the
	 			    // saved-successfully text does OK also close the application. If a caller
	 			    // changes that text by even one character, the app no longer exits after
	 			    // saving.
	 			    if(Str.toString().equals("Успешно сохраненно!")){
	 			    	MainActivity.close_aplication(); // выйти из программы
	 			    }
	    		    }
	 			});
	 			//создаем диалоговое окно
	 			AlertDialog dialog = builder.create();
	 			//отображаем содержимое! 
	 			dialog.show();
	   	    }
  //окно обновления
	public static void show_Dialog_Box_update(Context context, final String Str2){
		// Update prompt on a custom layout without a title bar. The first button goes to the app
		// store. The second button downloads from the source in Str2.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_dialog_box_update );
		 TextView title =  (TextView) dialog.findViewById(R.id.txtDiaTitle_up);
		 TextView text =  (TextView) dialog.findViewById(R.id.txtDiaMsg_up);
         Button dialogButton = (Button) dialog.findViewById(R.id.btnOk_up1);
         Button dialogButton2 = (Button) dialog.findViewById(R.id.btnOk_up2);
         // An empty Str2 means there is no direct download source, so the second button is hidden
         // and only the store route remains.
         if(Str2.equals("")){
        	 dialogButton2.setVisibility(Button.GONE);
         }
     	dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {  
				// The app is closed after this try block whether or not starting the store
				// activity succeeded. A failure only shows a toast before the exit.
				try {
		    	    Uri uri = Uri.parse(getGooglePlayStoreUrl());
		    	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    		Tools.activ_.startActivity(intent);
			        getGooglePlayStoreUrl();
			    } catch (Exception anfe) {
			        Toast.makeText(Tools.activ_.getApplicationContext(), "Error...", Toast.LENGTH_LONG).show();
			    }
            dialog.cancel();
            MainActivity.close_aplication(); // выйти из программы
				}
        });
         dialogButton2.setOnClickListener(new View.OnClickListener() {
 			@Override 
 			public void onClick(View v) {  
 				// Unlike the first button, this one does not close the app. It hands Str2 to
 				// Request_Update_HTTP, which runs as its own task after the dialog is gone.
 				dialog.dismiss();
 				// получить обновление офф сервера
 				new Request_Update_HTTP().execute(Str2);
 				}
         });
		 dialog.show();		
	} 
	/**
	 * Prefers the market: scheme when some installed app can handle it, which is when
	 * resolveActivity returns non-null. Otherwise it falls back to the web page for the same
	 * package id. This way the store button still opens something on a device without a store app.
	 */
	private static String getGooglePlayStoreUrl() {
		final String appPackageName = Tools.activ_.getApplicationInfo().packageName;
		    final PackageManager packageManager = Tools.activ_.getApplicationContext().getPackageManager();
		    final Uri uri = Uri.parse("market://details?id=" + appPackageName);
		    if (new Intent(Intent.ACTION_VIEW).setData(uri).resolveActivity(packageManager) != null) {
		        return "market://details?id=" + appPackageName;
		    } else {
		        return "https://play.google.com/store/apps/details?id=" + appPackageName;
		    }
		 }

	    //окно обычное
		public static void show_str_Dialog_Box(Context context, String Str){
			     // Message box whose single button always dismisses the box and then exits the
			     // application.
			     final 		Dialog dialog = new Dialog(context);
				 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				 dialog.setContentView(R.layout.view_dialog_box);
				 TextView title =  (TextView) dialog.findViewById(R.id.txtDiaTitle);
				 TextView text =  (TextView) dialog.findViewById(R.id.txtDiaMsg);
				 // if button is clicked, close the custom dialog
                 Button dialogButton = (Button) dialog.findViewById(R.id.btnOk_CONECT);
                 text.setText(Str);
                	dialogButton.setOnClickListener(new View.OnClickListener() {
        				@Override 
        				public void onClick(View v) {  
        					dialog.dismiss(); 
        					 MainActivity.close_aplication(); // выйти из программы
        				}
                     });
				  	 dialog.show();	 	
			    }	
		//окно обычное 
		 public static void show_Editer_IP_Dialog_Box(Context context){
			   // Form for the server address and port, prefilled from the values saved under
			   // ip_adres_base and port_organization.
			   final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.view_dialog_box_editer_ip);
				final EditText text_edit =  (EditText) dialog.findViewById(R.id.editer_ip);
	    		final EditText editer_port =  (EditText) dialog.findViewById(R.id.editer_port);
				Button btn_save_ip = (Button) dialog.findViewById(R.id.btn_save_ip);
				Button btn_propustit = (Button) dialog.findViewById(R.id.btn_propustit); 
				 // установить IP адрес
				text_edit.setText(Tools.loadText("ip_adres_base")); 
				editer_port.setText(Tools.loadText("port_organization")); 
				btn_save_ip.setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v) {	
						dialog.dismiss();	
						Tools.saveText("ip_adres_base",text_edit.getText().toString().trim());
						Tools.saveText("port_organization",editer_port.getText().toString().trim());
						Tools.saveText("editer_ip","");
						// сохраняем обслуживаемую организцию
						Tools.saveText("login_organization", Tools.login_organization);
						// проверяем
						MainActivity.load_tools();
					}
				});  
				// Skipping does not keep the old address. It asks for one over HTTP instead,
				// passing a path, a query built from the trimmed login, and the command tag
				// zapros_ip. For example, a login of "abc " gives the query "logi=abc".
				btn_propustit.setOnClickListener(new View.OnClickListener() {
					@Override 
					public void onClick(View v) {
						dialog.dismiss();
	    				// запрос IP   
						// делаем прямой запрос на пхп и получаем ip адрес для соеденения с сервером
						new RequestTask().execute("zapros_ip_json.php?",  // адрес пути
    							"logi="+Tools.login_organization.trim(), // параметры
	    						"zapros_ip"); // спецкомманда
					}
				});
 
			    dialog.show();
			} 
		//окно обычное  
		public static void show_str_Dialog_Box_conect(Context context, String Str){
			     // Uses the same dialog_conect_box layout as the payment box below. Here the first
			     // button requests the server address the same way show_Editer_IP_Dialog_Box does,
			     // and the other button only closes the box.
			     final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_conect_box);
					TextView title =  (TextView) dialog.findViewById(R.id.txtDiaTitle_ip);
					TextView text =  (TextView) dialog.findViewById(R.id.txtDiaMsg_ip);
					Button btn_zapros_ip = (Button) dialog.findViewById(R.id.btn_zapros_ip);
					// кнопка запроса ip адреса оффис серверэ
					btn_zapros_ip.setOnClickListener(new View.OnClickListener() {
        				@Override 
        				public void onClick(View v) {
        					dialog.dismiss();
	        				// запрос IP   
							// делаем прямой запрос на пхп и получаем ip адрес для соеденения с сервером
							new RequestTask().execute("zapros_ip_json.php?",  // адрес пути
	    							"logi="+Tools.login_organization.trim(), // параметры
		    						"zapros_ip"); // спецкомманда
        				}
                     });
					 Button btn_propustit = (Button) dialog.findViewById(R.id.btn_propustit);
                     btn_propustit.setOnClickListener(new View.OnClickListener() {
        				@Override 
        				public void onClick(View v) { dialog.dismiss(); 
        				}
                      });  
			    	 dialog.show();
			    }		
		//окно обычное  
		public static void show_str_Dialog_Box_order_pay(Context context, String Str0, String Str, final int sek){
			  // Both buttons close the box and send GET_PAYMENT; they differ only in kol_sec_wait.
			  // The first button sends the captured sek, so sek=30 gives "kol_sec_wait":"30". The
			  // other button always sends 0.
			  final Dialog dialog = new Dialog(context);
			  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  dialog.setContentView(R.layout.dialog_conect_box);
		   	  TextView title =  (TextView) dialog.findViewById(R.id.txtDiaTitle_ip);
		   	  TextView text =  (TextView) dialog.findViewById(R.id.txtDiaMsg_ip);
		   	  Button btn_zapros_ip = (Button) dialog.findViewById(R.id.btn_zapros_ip);
		   	  title.setText(Str0);
		   	  text.setText(Str);
		   	  btn_zapros_ip.setOnClickListener(new View.OnClickListener() {
       				@Override 
       				public void onClick(View v) {
       					dialog.dismiss();
       					//  запрос на оплату заказа комманда заказа оплаты
       					WsService.SendText_w("{\"GET_PAYMENT\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"gps_lon\":\""+Tools.lon+"\",\"gps_lat\":\""+Tools.lat+"\",\"status_mes\":\"0\",\"kol_sec_wait\":\""+String.valueOf(sek)+"\"}]}");
       				} 
                    });
				 Button btn_propustit = (Button) dialog.findViewById(R.id.btn_propustit);
                 btn_propustit.setOnClickListener(new View.OnClickListener() {
       				@Override 
       				public void onClick(View v) { dialog.dismiss(); // закрыть окно
       					 //  запрос на оплату заказа комманда заказа оплаты
              					WsService.SendText_w("{\"GET_PAYMENT\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"gps_lon\":\""+Tools.lon+"\",\"gps_lat\":\""+Tools.lat+"\",\"status_mes\":\"0\",\"kol_sec_wait\":\""+String.valueOf(0)+"\"}]}");
       				}
                 });
			   	 dialog.show();
			    }		
		
/**
 * Only id 1 is handled. Any other id falls through the switch, and no dialog is shown.
 */
public static void showCustomDialog(int id) {
        final Dialog dialog;

        //Creating custom Dialog.
        switch (id) {
        case 1:
            dialog = new Dialog(Tools.activ_);
            // The dialog is created on Tools.activ_, not on a passed context, so that activity
            // must be alive when this method is called.
            dialog.setContentView(R.layout.dialog_organization);

            //Adding title for popup.
            dialog.setTitle("Настройки организации");
            final TextView Text_org =  (TextView) dialog.findViewById(R.id.name_organization);
    		// The text color is forced to black in code, whatever the layout or theme sets.
    		Text_org.setTextColor(Color.BLACK);
            //Adding button for clickListener
            Button button = (Button) dialog.findViewById(R.id.button_save_org);
 
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //closing dialog box...
                	// сохранить организацию
                	Tools.saveText("login_organization", Text_org.getText().toString());
    				// Order on save: the typed name is stored first, then the dialog is dismissed,
    				// then MainActivity.load_tools runs, and MainActivity.bool_s is reset to 0
    				// last.
    				dialog.dismiss();
    				MainActivity.load_tools(); 
    				MainActivity.bool_s=0;
                }
            });
              dialog.show();
            break;

        }
    }
	}
