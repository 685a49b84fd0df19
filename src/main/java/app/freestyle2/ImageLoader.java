/*
 * Picks rhymesAskedCount random image numbers, looks up each one's download URL in Firebase
 * Storage, and preloads the image with Glide. Each URL is added to the response's picture list as
 * soon as it arrives. When Glide has the image, the activity's response counter goes up and
 * onResponseReceived runs, so the activity gets one callback per loaded image. A failed URL lookup
 * is only reported, while a failed Glide load finishes the activity.
 */
package app.freestyle2;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.quarotix.freestyle.activity.PlayActivity;
import com.quarotix.freestyle.network.FreestyleResponseDto;

import java.util.ArrayList;
import java.util.Random;

public abstract class ImageLoader {

    private static void handleImageUri(FreestyleResponseDto responseDto, PlayActivity playActivity, Uri uri) {
        Log.d("PlayActivity", "Retrieved URIs: " + uri.toString());
        responseDto.getPics().add(uri);

        // Glide.with rejects a destroyed activity, so the preload is skipped in that case. The URI
        // has still been added to the list.
        if (!playActivity.isDestroyed()) {
            preloadImage(playActivity, uri, responseDto);
        }
    }

    /**
     * The message lists every drawn number, not just the one whose lookup failed.
     */
    private static void logImageError(ArrayList<Integer> randomIDs, Exception e) {
        CrashReporter.logErrorWithCause("PlayActivity", "Error getting images for randomIDs=" + randomIDs, e);
    }

    private static void preloadImage(PlayActivity playActivity, Uri uri, FreestyleResponseDto responseDto) {
        Glide.with(playActivity).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning true tells Glide that the failure is handled, so it does not pass it
                // on to the target.
                playActivity.finish();
                return true;
            }

            public boolean onImageReady(Drawable d, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The counter goes up before the callback, so onResponseReceived already counts
                // this image.
                playActivity.responsesReceived++;
                Log.d("PlayActivity", "Image preloaded by Glide: " + uri);
                playActivity.onResponseReceived(responseDto);
                return true;
            }
        }).preload();
    }

    public static void loadImages(FirebaseStorage storage, PlayActivity playActivity, int rhymesAskedCount, FreestyleResponseDto responseDto) {
        Random random = new Random();
        ArrayList<Integer> randomIDs = new ArrayList<>();

        for (int i = 0; i < rhymesAskedCount; i++) {
            // Numbers fall in [0, 196) and can repeat. For example, two draws of 42 request
            // 42.jpeg twice and add its URI twice.
            int randomID = random.nextInt(196);
            randomIDs.add(randomID);
        }

        StorageReference store = storage.getReference();

        for (Integer key : randomIDs) {
            String imageName = key.toString();
            // Lookups finish asynchronously, so URIs are appended in completion order rather than
            // in draw order.
            store.child("freestyle-images/" + imageName + ".jpeg").getDownloadUrl()
                    .addOnSuccessListener(uri -> handleImageUri(responseDto, playActivity, uri))
                    .addOnFailureListener(e -> logImageError(randomIDs, e));
        }
    }

}
