/*
 * Shows a report list and an OK button that closes the screen. Ten string lists from the starting
 * intent are handed to listOrderAdapter with a fixed text size.
 */
package com.priterio.taxiweb.finance;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.priterio.taxiweb.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReportDialog extends Activity {
	
	int clickedPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.report_dialog);

	    ListView lv = (ListView) findViewById(R.id.report_list);
	    
	    // The adapter takes its row count from list1 and reads the other lists at the same index,
	    // so each list needs at least that many entries. 23 is the sp size used when no saved size
	    // is stored.
	    listOrderAdapter adapter = new listOrderAdapter(this,
	    		getIntent().getStringArrayListExtra("list1"),
	    		getIntent().getStringArrayListExtra("list2"),
	    		getIntent().getStringArrayListExtra("list3"),
	    		getIntent().getStringArrayListExtra("list4"),
	    		getIntent().getStringArrayListExtra("list5"),
	    		getIntent().getStringArrayListExtra("list6"),
	    		getIntent().getStringArrayListExtra("list7"),
	    		getIntent().getStringArrayListExtra("list8"),
	    		getIntent().getStringArrayListExtra("list9"),
	    		getIntent().getStringArrayListExtra("list10"),
	    		23);
	    
	    lv.setAdapter(adapter);
	    
	    Button buttonSave = (Button) findViewById(R.id.buttonOK_report);
		
		buttonSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});

	}

}
