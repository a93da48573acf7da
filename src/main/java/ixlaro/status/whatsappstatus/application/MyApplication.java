package ixlaro.status.whatsappstatus.application;

import android.app.Application;

/**
 * Application subclass that adds no behaviour beyond the default startup.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
