package ixlaro.status.whatsappstatus.application;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application subclass that adds no behaviour beyond the default startup. It holds the one Volley
 * queue that every feed load shares.
 */
public class MyApplication extends Application {

    private static RequestQueue requestQueue;

    /**
     * Built on first use on the application context, so each load or refresh does not start more
     * dispatcher threads.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
