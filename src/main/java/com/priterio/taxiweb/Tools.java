/*
 * Holds the app's process-wide state as static fields. These include connection timeouts, display
 * and behaviour settings stored as "true"/"false" strings, login and call-sign credentials, the
 * last location, references to the running activity, map screen and service, and the raions
 * table's names. It also offers string preference helpers and JSON fragments for the GET_STATUS
 * request. Other classes read and write these fields directly.
 */
package com.priterio.taxiweb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priterio.taxiweb.form_work_driver.tarif_work_table;
import com.priterio.taxiweb.form_work_driver.work_driver_form;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import org.json.JSONArray;

public class Tools    
{
	public static int code_sostoynie=-3;
	public static int tim_out=60; // время не соединения с сервером
	public static int tim_out_reconect=15; // после длительного разрыва соединения
	
	
	
	public static String fixeds="";
	public static String raiony_name="";
	public static String raiony_name_old="";
	public static int check_update=0;
	public static String shrift_say="false";
	public static String shrift_raion="false";
	public static String shrift_menu="false";
	public static String teme_nigth="false";
	
	public static boolean nextWaitForOK;
	public static boolean first_check;
	
	public static String activ_zapros_ip="false";
	
	public static int sorting_say=0;
	
	public static final String http_adres_site="http://taxi.example/";
	
	/* Адрес базы IP или название сервиса */
	public static String ip_adres_base="";
	
	public static String versionName="";// Версия программы
	/* Название организации */
	public static String login_organization="org_demo";
	/* Пароль */
	public static String pass_="";
	/* Позывной */
	public static String poziv_="";	
	
	/* Пароль */
	public static String pass_for_reg="";
	/* Позывной */
	public static String poziv_for_reg="";	
	
	public static String port_organization="";
	public static String select_name_forum;
	public static int rec_say=-1;
	public static JSONArray zone_rate=null;
	public static JSONArray json_strin_forums=null;
	public static JSONArray json_strin_forums_under=null;
	
	public static work_driver_form work_form_act;
	
	public static Intent Zakaz_forma=null;
	
	public static String lat=""; // Широта
	public static String lon=""; // Долгота
	public static String km="";
	public static String location_time="";
	public static String curses="";
	
	public static String morganie_raion="false";
	public static String tel="";
	
	public static int status_conecting;
	public static String status_internet;
	
	public static final String wakelockName = "TAXI_cab_wakelock";
	public static final String wifilockName = "TAXI_cab_wifilock";
	
	static SharedPreferences sCab_taxi;
	
	/**
	 * Writes synchronously with commit into the default shared preferences of activ_, so activ_
	 * must be set first.
	 */
	public static void saveText(String key, String text) {
		SharedPreferences sPref = PreferenceManager
				     .getDefaultSharedPreferences(Tools.activ_) ;
	    SharedPreferences.Editor ed = sPref.edit();
	    ed.putString(key, text);
	    ed.commit();
	  }

	  public static String loadText(String key) {
		SharedPreferences sPref = PreferenceManager
			     .getDefaultSharedPreferences(Tools.activ_) ;
	    // An absent key reads as an empty string.
	    return sPref.getString(key, "");
	  }	
	
	
	public static double speed=0;
	
	public static long endTime_reconect=0;
	public static long endTime=0;
		
    public static tarif_work_table tarif_work;
	
	public static final String table = "messages";
		
	/**
	 * activ_ must be assigned before saveText, loadText or a SoundNotif is used, since all of them
	 * read preferences through it.
	 */
	public static MainActivity activ_;
	public static com.priterio.taxiweb.gps.map_activity map_activ_;
	public static WsService service_;
	
	public static String[] raions;
    public static final String raionsTable = "raions";
    /**
     * The headers and items filters split the table: rows with sost_raion 0 or 1 are items, and
     * every other status is a header.
     */
    public static final String raionsTable_headers = "sost_raion<>0 and sost_raion<>1";
    static String raionsTable_id1="id";
    public static final String raionsTable_items="sost_raion=0 or sost_raion=1";
    public static final String raionsTable_status="sost_raion";
    static String raionsTable_pr="pr";
    static String raionsTable_name="raiony";
    static String raionsTable_allcars="vsego_poz";
    static String raionsTable_orders="say_order";
    
    /**
     * Five fragments joined around poziv, pass, gps_lat and gps_lon in that order; for example,
     * poziv 12 gives {"GET_STATUS":[{"poziv":"12","pass":"… The version is concatenated at class
     * initialization, so later changes to versionName do not reach it.
     */
    public static final String[] command_GET_STATUS_={"{\"GET_STATUS\":[{\"poziv\":\"","\",\"pass\":\"",
    													"\",\"gps_lat\":\"",
    													"\",\"gps_lon\":\"",
    													"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\"}]}"
    													};
    
    /**
     * Same request with a gap after "version" so the caller inserts the version itself; its six
     * fragments take five values.
     */
    public static final String[] command_GET_STATUS_2={"{\"GET_STATUS\":[{\"poziv\":\"","\",\"pass\":\"",
													"\",\"gps_lat\":\"","\",\"gps_lon\":\"",
													"\",\"version\":\"","\",\"name\":\"android\"}]}"
													};
}
