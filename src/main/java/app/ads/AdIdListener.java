package app.ads;

public interface AdIdListener {
    void onAdIdReceived(String adId);
}
