/*
 * Sets up app-wide state when Android creates the process. onCreate stores this object in a static
 * field, gets four service objects from RestService or RestServiceIP, each built from one of the
 * base URLs, and registers one notification channel. Other classes reach those service objects
 * through getInstance() and the getters. Before onCreate runs, getInstance() returns null and
 * every service field is null. The context field is not set by onCreate; it holds whatever was
 * last passed to setContext.
 */
package com.nordalix.QueOpinas.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nordalix.QueOpinas.services.RestService;
import com.nordalix.QueOpinas.services.RestServiceIP;
import com.nordalix.QueOpinas.services.ServiceBridge;
import com.nordalix.QueOpinas.services.ServiceConfigIp;
import com.nordalix.QueOpinas.services.ServiceLocation;
import com.nordalix.QueOpinas.services.ServiceUser;

public class PanelAppApplication extends Application {


    /**
     * Base URL for the location service object built in createServices.
     */
    public static final String URL_LOCATION = "https://api.gigs.example/";

    public static final String URL = "https://sample.panel.example/api/";
    public static final String URL_BRIDGE = "https://sample.panel.example/api-bridge/" ;

    public static final String GET_IP = "http://www.ip-api.com/";


    private ServiceUser serviceUser;
    private ServiceConfigIp serviceIpConfig;
    private ServiceBridge serviceBridge;
    private ServiceLocation serviceLocation;



    private static PanelAppApplication instance;
    /**
     * Stays null until setContext is called, since no other shown line assigns it.
     */
    private Context context;
    /**
     * On Android O and later, notifications must name this id to be posted on the channel created
     * below.
     */
    public static final String CHANNEL_ID = "foregroundServiceChannel";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance() works for any code that runs later. Until this
        // line it returns null.
        instance = this;
        createServices();
        createNotificationChannel();

    }

    private void createServices(){

        RestService<ServiceUser> userRestService = new RestService<>(URL);
        serviceUser = userRestService.getService(ServiceUser.class);

        // The IP lookup and bridge services are built with RestServiceIP, while the user and
        // location services use RestService.
        RestServiceIP<ServiceConfigIp> restServiceIP = new RestServiceIP<>(GET_IP);
        serviceIpConfig = restServiceIP.getService(ServiceConfigIp.class);

        RestServiceIP<ServiceBridge> restServiceBridge = new RestServiceIP<>(URL_BRIDGE);
        serviceBridge = restServiceBridge.getService(ServiceBridge.class);

        RestService<ServiceLocation> restServiceLocation = new RestService<>(URL_LOCATION);
        serviceLocation = restServiceLocation.getService(ServiceLocation.class);

    }

    private void createNotificationChannel() {
        // NotificationChannel only exists from API 26 (O). Older devices skip the block because
        // they need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public static PanelAppApplication getInstance()
    {
        return instance;
    }

    public ServiceUser getServiceUser(){
        return serviceUser;
    }
    public ServiceConfigIp getServiceConfigIp(){
        return serviceIpConfig;
    }
    public ServiceBridge getServiceBridge(){return  serviceBridge;}

    public ServiceLocation getServiceLocation(){return serviceLocation;}

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }



}
