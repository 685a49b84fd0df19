package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Looks the advertising id up off the main thread and hands it to the callback on it. */
public class AdIdTask {
    public AdIdListener callback;
    private final Context context;

    public AdIdTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            mainThread.post(() -> callback.onAdIdReceived(adId));
        }).start();
    }
}
