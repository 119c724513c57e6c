/*
 * Turns each incoming Firebase data message into a system notification whose tap opens Mail_s with
 * the message's "title" and "message" values. onMessageReceived passes the data map to
 * notification, which creates a high-importance channel on Android O and later and posts under one
 * fixed id. createNotification builds a simpler variant under a random id.
 */
package com.priterio.taxiweb;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final int MESSAGE_NOTIFICATION_ID = 435345;

    public String title;
    @SuppressLint("NewApi")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String,String> notifi_mas=remoteMessage.getData();
        // Only the data payload is read; the message's notification payload fields are not used
        // here.
        notification(notifi_mas);
    }

    private void createNotification(Map<String,String> notifi_mas){

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //делаем intent для вызова вашей Activity, когда юзер кликнет на нотификейшн в тасбаре.
        Intent notificationIntent = new Intent(getApplicationContext(), Mail_s.class);
        notificationIntent.putExtra("title",notifi_mas.get("title"));
        notificationIntent.putExtra("message",notifi_mas.get("message"));
        // NEW_TASK is set because the activity is started from outside any activity's task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //собсна билдим нотификейшн.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setContentTitle(notifi_mas.get("title"))
                .setContentText(notifi_mas.get("message"))
                .setSound(uri)
                .setSmallIcon(R.drawable.chetai)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // The id is drawn from 65 to 80, so up to 16 of these notifications can be shown at once,
        // and a repeated id replaces the older one.
        nm.notify(new Random().nextInt(16)+65, notification);
    }

    public int createID(){
        // Because the id is constant, each new notification from notification() replaces the one
        // before it instead of stacking.
        return 10009;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notification(Map<String,String> notifi_mas)
    {

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notificationIntent = new Intent(getApplicationContext(), Mail_s.class);
        notificationIntent.putExtra("title",notifi_mas.get("title"));
        notificationIntent.putExtra("message",notifi_mas.get("message"));
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int notify_id=createID();

        String channelid="channel-id";

        // Channels exist only from Android O; creating a channel whose id already exists does not
        // add a second one, so this can run for every message.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-id";
            String CHANNEL_NAME = "Channel Name";

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(notificationChannel);
        }
        // channelid must stay equal to CHANNEL_ID so the notification lands in the channel created
        // above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelid)
                .setSmallIcon(R.drawable.sharanga)
                .setContentTitle(notifi_mas.get("title"))
                .setContentText(notifi_mas.get("message"))
                .setSound(uri)
                .setVibrate(new long[] { 100, 250})
                .setLights(Color.YELLOW, 500, 5000)
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setAutoCancel(true);

        builder.setColor(Color.RED);

        Notification notification = builder.build();

        nm.notify(notify_id, notification);
    }
}
