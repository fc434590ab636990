/*
 * Runs as a foreground service that keeps a notification posted while an audio recognition session
 * is active. onCreate loads the stored user, the "queopinas" preferences, and a Listener taken
 * from the application. onStartCommand posts the notification and then starts recognition with the
 * panelist id. When recognition reports back, the listener is told, an analytics event is logged,
 * and on success the panelist id and a meter id are sent to the server. Any failure of that upload
 * is saved to the preferences under "failedPME" and "PMEObj", and onDestroy stops recognition and
 * removes the notification.
 */
package com.nordalix.QueOpinas.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.auditsa.audiomatching.AM;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.app.PanelAppApplication;
import com.nordalix.QueOpinas.model.AudioMatchingObject;
import com.nordalix.QueOpinas.model.HttpCode;
import com.nordalix.QueOpinas.model.Locales;
import com.nordalix.QueOpinas.model.User;
import com.nordalix.QueOpinas.services.Listener;
import com.nordalix.QueOpinas.services.libs.Recognation;
import com.nordalix.QueOpinas.ui.activities.NavigationActivity;

import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForegroundService extends Service{

    Notification notification;
    SharedPreferences sharedPreferences;
    Listener listener;
    /**
     * There is one Recognation per service instance: it is started from onStartCommand and stopped
     * in onDestroy.
     */
    Recognation recognationStart = new Recognation();
    LocationManager locationManager;
    boolean isGPSEnable = false;
    private Timer mTimer = null;
    User user;
    Locales localesObj;
    String token ;
    Boolean running = false;

    @Override
    public void onCreate() {
        super.onCreate();

        localesObj = new Locales();
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The user is read once here and reused by every later recognition start.
        user = User.getDados(this);
        // This same preference file is where the recognition callback records upload failures.
        sharedPreferences = getSharedPreferences("queopinas",MODE_PRIVATE);
        token = sharedPreferences.getString("token_firebase", null);

        // The application's context must implement Listener; otherwise this cast throws
        // ClassCastException and the service fails in onCreate.
        listener = (Listener) PanelAppApplication.getInstance().getContext();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind to this service; it can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        String content;

        Intent notificationIntent = new Intent(this, NavigationActivity.class);
        // Apps targeting Android 12 or later must state a PendingIntent's mutability, and
        // FLAG_IMMUTABLE does that here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        content = getString(R.string.Service_running);

        initShowNotification(pendingIntent,content);

        // This runs on every start request, not only the first one.
        startrRecognation();

        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service until something starts it again.
        return START_NOT_STICKY;
    }

    public void startrRecognation(){

        try {

            // The outer try catches only what start throws synchronously, such as a failure while
            // reading the panelist id. The callback runs later and handles its own errors.
            recognationStart.start(this,user.getPanelist().getId(), new Recognation.RecognationCallBack() {
                @Override
                public void onReturn(Context context,Boolean response) {

                    if(response){

                        // Both outcomes report true to the listener, so the splash goes on to the
                        // surveys either way; only the analytics event names differ.
                        listener.ServiceCallBack(ForegroundService.this,true);

                        FirebaseAnalytics mFirebaseAnalytics;
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ForegroundService.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("method", "Service");
                        bundle.putString("cp1", "started");
                        bundle.putString("source", "ANDROID");
                        mFirebaseAnalytics.logEvent("service_started", bundle);

                        try {

                            final AudioMatchingObject obj = new AudioMatchingObject();
                            // A panelist id that isn't a decimal integer makes parseInt throw; the
                            // catch below then records the error in the preferences and nothing is
                            // sent.
                            obj.setPanelist_id(Integer.parseInt(user.getPanelist().getId()));

                            // The meter id is read from the audio-matching library's
                            // configuration.
                            obj.setAudio_id(AM.GetConfig("gen_meterid"));

                            PanelAppApplication.getInstance().getServiceBridge().sendPMEID(obj).enqueue(new Callback<HttpCode>() {
                                @Override
                                public void onResponse(Call<HttpCode> call, Response<HttpCode> response) {
                                    // Only HTTP 200 counts as success; any other code, including
                                    // 201 or 204, is stored as a failure.
                                    if(response.code() != 200) {
                                        Gson gson = new Gson();
                                        String jsonInString = gson.toJson(obj);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("failedPME", true);
                                        // Each failure overwrites the previous one, since the flag
                                        // and details use fixed keys. The stored text is the
                                        // request JSON followed by the status code and message.
                                        editor.putString("PMEObj", jsonInString + "\n\nCode:" + response.code()+"\n\nMessage:"+response.message());
                                        editor.apply();
                                    }
                                }

                                @Override
                                public void onFailure(Call<HttpCode> call, Throwable t) {
                                    Gson gson = new Gson();
                                    String jsonInString = gson.toJson(obj);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("failedPME", true);
                                    editor.putString("PMEObj", jsonInString + "\n\nMessage:"+t.getMessage());
                                    editor.apply();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("failedPME", true);
                            // No JSON is stored here because the object may be only partly filled
                            // when the exception is thrown.
                            editor.putString("PMEObj", "Exception trying to get PMEID" + e.getMessage());
                            editor.apply();
                        }

                    }else {

                        listener.ServiceCallBack(ForegroundService.this,true);
                        FirebaseAnalytics mFirebaseAnalytics;
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ForegroundService.this);
                        Bundle bundle = new Bundle();
                        bundle.putString("method", "Service");
                        bundle.putString("cp1", "failed");
                        bundle.putString("source", "ANDROID");
                        mFirebaseAnalytics.logEvent("service_failed", bundle);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {
        //stop recognation
        recognationStart.stop();
        // Passing true removes the notification posted by startForeground as the service stops.
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    private void initShowNotification(PendingIntent pendingIntent, String text){

        // The builder below must use this same id. On Android 8 and later, a notification posted
        // to a channel that doesn't exist is not shown, and startForeground fails.
        String NOTIFICATION_CHANNEL_ID = "com.Nordalix.QueOpinas.Service";
        String channelName = "Background Service";

        // Channels exist only from API 26; older versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(NOTIFICATION_CHANNEL_ID, channelName);
        }

        notification =
                new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.logo)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();

        // The id must not be zero. Passing 1 each time replaces the same notification rather than
        // adding another.
        startForeground(1,notification);
    }

    /**
     * On Android 8 and later this only creates a channel with id "service" and posts nothing.
     * Below 8 it posts an ongoing notification with id 101 as the foreground notification.
     */
    private void initNoShowNotification(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "service";
            String channel_name = "Background Service";
            createNotificationChannel(channel_id, channel_name );

        } else {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "foregroundServiceChannel");
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);

            int FOREGROUND_ID = 101;
            startForeground(FOREGROUND_ID, builder.build());
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName){

        // IMPORTANCE_NONE keeps this channel's notifications from showing. Once a channel exists,
        // calling createNotificationChannel again with the same id does not change its importance,
        // so a new value here applies only where the channel hasn't been created yet.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);

        int notificationColor = Color.RED;

        chan.setLightColor(notificationColor );
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        return channelId;
    }

}
