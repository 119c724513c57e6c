/*
 * Shows a received message: the title and body come from the launching intent's "title" and
 * "message" extras, and the send button opens MainActivity and closes this screen.
 */
package com.priterio.taxiweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Mail_s extends Activity {

    private Button buttonSend;
    private TextView textMessage;
    private TextView titleMessage;
    Context mainContext;
    
   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail);

        mainContext = this;

        Intent myIntent = getIntent(); 
        
         // получение параметров
        String title = myIntent.getStringExtra("title");
        // A missing extra gives null, which setText shows as empty text.
        String message = myIntent.getStringExtra("message");
        
        buttonSend = (Button) findViewById(R.id.buttonSend);
        textMessage =  (TextView) findViewById(R.id.editTextMessage);
        titleMessage =  (TextView) findViewById(R.id.textViewMessage);

        titleMessage.setText(title);
        textMessage.setText(message);
        
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(myIntent);
                // finish takes this screen off the back stack, so Back from MainActivity does not
                // return to the message.
                finish();
            }
        });

    }
}
