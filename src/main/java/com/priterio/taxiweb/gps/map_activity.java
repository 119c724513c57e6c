/*
 * Shows a Yandex map screen whose state lives in static fields, so static handlers and methods can
 * reach the map from other classes. onCreate fills mapView, mMapController, mOverlayManager,
 * overlay and the marker drawables, and registers the activity in con_ and Tools.map_activ_. The
 * handlers below use those fields, so onCreate must have run before a message is sent. Tapping the
 * my-location toggle posts to Message_set_Car_Coordinate, which draws a marker at
 * car_point_x/car_point_y and centers the map on it. While the activity is resumed, a runnable
 * polls the main tab host once a second.
 */
package com.priterio.taxiweb.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;

import java.util.Timer;
import java.util.TimerTask;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

@SuppressLint("NewApi")
public class map_activity extends Activity {

	static MapView mapView;
	static MapController mMapController;  
	static OverlayManager mOverlayManager;  
	static Overlay overlay;
	static boolean followLocation = true;
	/**
	 * One task instance, reused by start_timer_setCenter and replaced each time onCreate runs.
	 */
	private static MyTimerTask  mMyTimerTask;
	static Activity con_; 
	/**
	 * Public flag other classes can read: true after onCreate or onResume, false after onStop.
	 */
	public static boolean bool_activ ;
	static Drawable marker_im, marker_a, marker_b, marker_client;
	static OverlayItem order_point;
	static Boolean fist = false;
	public static int zoom_def = 16;
	ImageButton btn_road;
	ToggleButton buttonMyLocation;
	static Timer timer1;
	/**
	 * Read and reset by MyTimerTask; both start at 0.
	 */
	public static double icon_client_lat =0, icon_client_lon = 0;
	/**
	 * Coordinates for the marker drawn by Message_set_Car_Coordinate, passed as the first and
	 * second GeoPoint arguments.
	 */
	public static float car_point_x = 0, car_point_y = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maps2);
				
		con_ = this;
		Tools.map_activ_ = this;
		
		mMyTimerTask = new MyTimerTask();
		mapView = (MapView) this.findViewById(R.id.mapview_ya);
		mapView.showBuiltInScreenButtons(true);
		
		mMapController = mapView.getMapController();  
		mOverlayManager = mMapController.getOverlayManager();  
		mOverlayManager.getMyLocation().setEnabled(true);  	  
		 overlay = new Overlay(mMapController);  
		 mapView.showFindMeButton(true);
		 mapView.showZoomButtons(true);
		 mapView.showJamsButton(false);
		
		Resources res = getResources();
		marker_im = res.getDrawable(R.drawable.person_); 
		marker_a = res.getDrawable(R.drawable.map_pin_a_);
		marker_b = res.getDrawable(R.drawable.map_pin_b_);		
		marker_client = res.getDrawable(R.drawable.user_client);		
		
		buttonMyLocation = (ToggleButton)findViewById(R.id.myLoc);
		buttonMyLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends an empty message; the handler only reads the static car_point fields, so
				// the message carries no data.
				map_activity.Message_set_Car_Coordinate.sendMessage(map_activity.Message_set_Car_Coordinate.obtainMessage());
			}
		});
		
		
		buttonMyLocation.setChecked(true);
		// Set after setChecked, so the toggle starts checked while following is off; onStop sets
		// it back to true.
		followLocation = false;
		
		bool_activ = true;
		
	}
	
	 /**
	  * Created when the class loads and given no looper, so it runs on the looper of the thread
	  * that first touches map_activity. Each message clears the overlay before adding its one
	  * marker.
	  */
	 public static Handler Message_set_Car_Coordinate = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				overlay.clearOverlayItems();
					
				Drawable myDrawable = Tools.activ_.getResources().getDrawable(R.drawable.order_point);
				order_point = new OverlayItem(new GeoPoint(car_point_x, car_point_y), myDrawable);				
				overlay.addOverlayItem(order_point);
				mOverlayManager.addOverlay(overlay);
				mMapController.notifyRepaint();
		
				mMapController.setPositionNoAnimationTo(new GeoPoint(car_point_x, car_point_y));
				// Zoom 14 is used here, not zoom_def (16).
				mMapController.setZoomCurrent(14);
			} 
		};
	
	// сообщение от GPS приемника
	public static Handler Message_set_map = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Only sets fist on the first message that arrives while followLocation is false;
			// later messages change nothing.
			if (followLocation == false) {
				
						if(fist == false )
						{
							fist = true;
							}
				}
			
				}
	};	
	
	/**
	 * Left empty so that a back press reaching it does not finish the activity.
	 */
	@Override
	public void onBackPressed() 
	{
		return;
	}
	
	@Override
	public void onResume()
	{
		 super.onResume(); 
		 bool_activ = true;
		 startSet_im();
	}
	
	private Handler handler_ = new Handler();   
    
  	/**
  	 * Reposts itself every 1000 ms only while the main tab host shows the tab tagged tag4; once
  	 * another tab is current it stops until startSet_im posts it again.
  	 */
  	Runnable runnable_ = new Runnable() {
		public void run() {
			
			if( MainActivity.tabHost.getCurrentTabTag().toString().equals("tag4") ){				
				handler_.postDelayed(this, 1000);
			}
			}
	};
	
    protected void onPause() {
        super.onPause();
        // Stops the polling loop so it doesn't outlive the visible activity.
        handler_.removeCallbacks(runnable_);
    }
    
	public void startSet_im (){
   	 
    	// Removing first keeps at most one copy of the runnable queued when onResume runs
    	// repeatedly.
    	handler_.removeCallbacks(runnable_);
        handler_.post(runnable_);
    }

	public static void setLocation_Client(double x, double y)
	{
	}
	
	public static void setLocation_im_(Location location, boolean set_im) {
	}
	
	/**
	 * The first call creates timer1 and schedules mMyTimerTask after 3000 ms; later calls run the
	 * task at once on the caller's thread, and the task then posts its work to the UI thread.
	 */
	public static void start_timer_setCenter () {
		
		if(timer1 == null)
		{
			timer1 = new Timer();	
			timer1.schedule(mMyTimerTask, 3000); 
		}
		else
		{
			mMyTimerTask.run();
		}			
	}
	
	class MyTimerTask extends TimerTask {
		@Override
	    public void run() {
	    	runOnUiThread(new Runnable() {

	    		@Override
	    		public void run() {	    			
	    			
	    			// Resets both to 0 when they differ, e.g. 55.7 and 37.6 become 0 and 0; equal
	    			// values, such as both 0, are left as they are.
	    			if(icon_client_lat != icon_client_lon){
	    				icon_client_lat = 0;
	    				icon_client_lon = 0;
	    			}    		
	    			// Cancels timer1 but leaves it non-null, so start_timer_setCenter keeps taking
	    			// its direct-run branch afterwards.
	    			timer1.cancel();
	    			}
	    		});
	    		}
	    	}
	
	protected void onStop()
	{
		super.onStop();
		bool_activ = false;
		followLocation = true;
		// Unchecks the toggle that onCreate checked, in step with followLocation returning to
		// true.
		buttonMyLocation.setChecked(false);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    switch (keyCode) {  
	    // Back switches the main tab host to tag1 and the key is reported as handled, so the
	    // activity is not finished; other keys go to the default handling.
	    case KeyEvent.KEYCODE_BACK:  
	    	MainActivity.tabHost.setCurrentTabByTag("tag1");
	        break;
	    }
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}  
}
