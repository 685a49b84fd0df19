/*
 * Draws random rhyme ids for a language, queries Firestore in chunks for the matching rhyme
 * documents, and merges each chunk's rhymes into a shared response. Each chunk raises the
 * activity's expectedResponses before its query starts. Each successful answer raises
 * responsesReceived and calls onResponseReceived, so the activity can tell when every chunk is in.
 * A failed chunk, unless paused, is reported, shown as a toast, and ends the activity.
 */
package app.freestyle2;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import com.quarotix.freestyle.R;
import com.quarotix.freestyle.activity.PlayActivity;
import com.quarotix.freestyle.network.FreestyleResponseDto;
import com.quarotix.freestyle.network.RhymeDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.util.ListUtils;

public abstract class RhymeLoader {

    /**
     * Runs once per chunk query. When isPaused is set, documents are skipped and failures are
     * ignored, but a successful query still counts as a response.
     */
    private static void handleRhymesResponse(boolean isPaused, FreestyleResponseDto responseDto, PlayActivity playActivity, int rhymesAskedCount, String languageCode, ArrayList<Integer> randomIDs, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            ArrayList<RhymeDto> rhymes = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                if (isPaused) continue;
                Log.d("PlayActivity", document.getId() + " => " + document.getData());
                rhymes.add(document.toObject(RhymeDto.class));
            }

            // The merge and the count happen even when the list is empty, so every successful
            // chunk is still counted.
            responseDto.addRhymes(rhymes);
            playActivity.responsesReceived++;
            playActivity.onResponseReceived(responseDto);
        } else if (!isPaused) {
            // The log includes every drawn id, not only this chunk's keys.
            CrashReporter.logErrorWithCause("PlayActivity", "Error getting " + rhymesAskedCount + " rhymes for lang=" + languageCode + ", randomIds=" + randomIDs, task.getException());
            Toast.makeText(playActivity, R.string.toast_error_getting_rhymes, Toast.LENGTH_SHORT).show();
            playActivity.finish();
        }
    }

    public static void loadRhymes(FirebaseFirestore db, PlayActivity playActivity, String languageCode, int rhymesAskedCount, boolean isPaused, FreestyleResponseDto responseDto) {
        Integer idBound = LanguageCodes.idByLanguage.get(languageCode);
        // Codes missing from the map still get a bound, so nextInt never sees null.
        if (idBound == null) {
            idBound = 1159;
        }

        ArrayList<Integer> randomIDs = new ArrayList<>();
        Random random = new Random();

        for (int i = 0; i < rhymesAskedCount; i++) {
            // Ids fall in [0, idBound) and may repeat, so fewer distinct documents than asked can
            // come back.
            int randomID = random.nextInt(idBound);
            randomIDs.add(randomID);
        }

        // Ids are queried in chunks of 10
        for (List<Integer> keys : ListUtils.partition(randomIDs, 10)) {
            // The increment runs synchronously for each chunk, before any completion listener can
            // fire, so the expected total is complete before responses are compared with it.
            playActivity.expectedResponses++;
            // limit caps the documents returned for this chunk, not the total across chunks.
            // isPaused is passed by value now, so a pause that happens later does not change these
            // callbacks.
            db.collection("freestyle-rhymes").limit(rhymesAskedCount).whereEqualTo("lang", languageCode).whereIn("id", keys).get()
                    .addOnCompleteListener(task -> handleRhymesResponse(isPaused, responseDto, playActivity, rhymesAskedCount, languageCode, randomIDs, task));
        }
    }
}
