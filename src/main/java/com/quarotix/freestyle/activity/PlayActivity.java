/*
 * Runs one freestyle session: it reads the beat, speed and record choices from the launching
 * intent, asks RhymeLoader and ImageLoader for enough rhymes and pictures for that beat, and
 * starts the beat with an intro countdown once the two public response counters match.
 * PlaybackController then calls onPlaybackProgress repeatedly, which maps the playback position
 * onto the beat's intro, rhyme and outro spans and shows one rhyme and picture per step. The
 * shared fields phase, rhymeIndex and response carry state between these callbacks. Leaving the
 * screen stops recording and playback and finishes the activity, while completion hands off to an
 * interstitial ad and then to PostPlayActivity or finish.
 */
package com.quarotix.freestyle.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.quarotix.freestyle.R;
import com.quarotix.freestyle.network.FreestyleResponseDto;
import com.quarotix.freestyle.network.RhymeDto;

import app.ads.InterstitialAds;
import media.RecordingFile;
import playback.BeatOption;
import playback.PlaybackController;
import playback.PlaybackListener;
import playback.PlaybackSettings;
import recording.AudioRecorder;
import state.PlayPhase;
import app.freestyle2.ActivityNavigator;
import app.freestyle2.CrashReporter;
import app.freestyle2.ImageLoader;
import app.freestyle2.RhymeLoader;
import app.freestyle2.ToolbarHelper;

public class PlayActivity extends AppCompatActivity implements PlaybackListener {

    // controller
    private PlayPhase phase;
    /**
     * Chosen beat; its intro, rhyme and total durations drive both the request size and the phase
     * timing.
     */
    private BeatOption beatTrack;

    private Toolbar toolbar;

    // firebase
    private FirebaseAnalytics analytics;
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final FirebaseStorage storage = FirebaseStorage.getInstance();
    // data
    private PlaybackSettings speed = PlaybackSettings.NORMAL;
    private boolean recordMode = false;
    /**
     * Set only in startIntro; showRhymeAt reads it on each rhyme step and treats null as a fetch
     * failure.
     */
    private FreestyleResponseDto response;
    /**
     * Index of the next rhyme to show; it also tells onPlaybackComplete whether more than one
     * rhyme was reached.
     */
    private int rhymeIndex = 0;

    // Gui
    private ConstraintLayout layout;
    private ProgressBar loadingGear;
    private AppCompatTextView countdownLabel;
    private AppCompatTextView countdownText;
    private ProgressBar progressBar;
    private AppCompatTextView word1View;
    private AppCompatTextView word2View;
    private AppCompatImageView imageView;
    private LinearLayout recordingNoticeContainer;
    private AppCompatTextView recordingNoticeDisk;

    public RecordingFile recordingFile;
    private AudioRecorder audioRecorder;

    private PlayActivity activity;

    /**
     * Set in onPause; while true, onResponseReceived never starts the intro.
     */
    private boolean isPaused = false;
    /**
     * Start gate: onResponseReceived starts only when this equals expectedResponses. This class
     * only resets it to zero, in loadFreestyle.
     */
    public int responsesReceived = 0;
    public int expectedResponses = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        audioRecorder = new AudioRecorder(getApplicationContext());
        recordMode = getIntent().getBooleanExtra("record", false);
        bindViews(recordMode);

        layout.setKeepScreenOn(true);
        ToolbarHelper.setupToolbar(this, toolbar, R.string.play_toolbar_title, true);

        String language = getIntent().getStringExtra("language");
        // The extra is an index into BeatOption.values(), so 0 picks the first beat when the extra
        // is absent.
        int selectedTrackFileId = getIntent().getIntExtra("beatFileName", 0);
        beatTrack = BeatOption.values()[selectedTrackFileId];
        speed = PlaybackSettings.fromValue(getIntent().getIntExtra("speed", PlaybackSettings.NORMAL.getValue()));
        InterstitialAds.loadInterstitial(activity);

        loadFreestyle(language, speed);
    }

    // Loads data needed to start freestyle, based on user selections.
    private void loadFreestyle(String language, PlaybackSettings speed) {
        // A faster multiplier asks for fewer rhymes over the same span, e.g. rhyme duration 40
        // with multiplier 2 gives round(20.0) = 20 rhymes, matching the pace used in
        // onPlaybackProgress.
        int requestedAmountOfRhymes = (int)Math.round(beatTrack.getRhymeDuration() / speed.getMultiplier());
        expectedResponses = requestedAmountOfRhymes;
        responsesReceived = 0;
        FreestyleResponseDto response = new FreestyleResponseDto();
        RhymeLoader.loadRhymes(firestore, this, language, requestedAmountOfRhymes, isPaused, response);
        ImageLoader.loadImages(storage, this, requestedAmountOfRhymes, response);
    }


    /**
     * Acts only when the ad did not show; when the ad shows, this method does nothing.
     */
    private void handleRecordingResult(boolean adShowedSuccessfully) {
        if (!adShowedSuccessfully) {
            if (recordMode) {
                ActivityNavigator.startPostPlay(analytics, activity);
            } else {
                finish();
            }
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so the hidden views give up their layout space and only the
     * loading gear remains.
     */
    private void showLoadingOnly() {
        loadingGear.setVisibility(View.VISIBLE);
        countdownLabel.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        word1View.setVisibility(View.GONE);
        word2View.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    private void showWordsAndImage() {
        word1View.setVisibility(View.VISIBLE);
        word2View.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    private void showContentOnUi() {
        runOnUiThread(this::showWordsAndImage);
    }

    private void bindViews(boolean recordMode) {
        toolbar = findViewById(R.id.toolbar_action_bar);

        // loading
        loadingGear = findViewById(R.id.play_loading_gear);

        // playhead/scrubber elements
        countdownLabel = findViewById(R.id.play_countdown_label);
        countdownText = findViewById(R.id.play_countdown);
        progressBar = findViewById(R.id.play_progress_bar);

        // rhyme content
        imageView = findViewById(R.id.play_image);
        word1View = findViewById(R.id.play_word1);
        word2View = findViewById(R.id.play_word2);
        recordingNoticeContainer = findViewById(R.id.recording_notice_container);

        // In record mode the notice disk blinks forever: alpha fades 0 to 1 over 1000 ms, then
        // reverses.
        if (recordMode) {
            recordingNoticeContainer.setVisibility(View.VISIBLE);
            recordingNoticeDisk = findViewById(R.id.recording_notice_disk);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1000);
            animation.setStartOffset(0);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            recordingNoticeDisk.startAnimation(animation);
        } else {
            recordingNoticeContainer.setVisibility(View.INVISIBLE);
        }

        layout = findViewById(R.id.play_layout);
        // Starts in the loading state; INVISIBLE keeps each view's space so the layout does not
        // jump when startIntro and showWordsAndImage reveal them.
        loadingGear.setVisibility(View.VISIBLE);
        countdownLabel.setVisibility(View.INVISIBLE);
        countdownText.setVisibility(View.INVISIBLE);
        word1View.setVisibility(View.INVISIBLE);
        word2View.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }

    // Update elements

    private void updateProgressBar(int total, int elapsed) {
        // Guards the division; e.g. elapsed 30000 of total 120000 gives (30000*100)/120000 = 25
        // percent.
        if (total == 0) return;
        progressBar.setProgress((elapsed * 100) / total);
    }

    private void setCountdownText(int sec) {
        countdownText.setText(String.valueOf(sec));
    }

    private void setCountdownVisibility(int visibility) {
        // Changes the views only when the visibility differs, and the label always follows the
        // number.
        if (countdownText.getVisibility() != visibility) {
            countdownText.setVisibility(visibility);
            countdownLabel.setVisibility(visibility);
        }
    }

    private void showFetchError() {
        Toast.makeText(activity, R.string.toast_error_getting_rhymes, Toast.LENGTH_SHORT).show();
    }

    private void showNotEnoughImagesError() {
        Toast.makeText(activity, R.string.toast_error_getting_rhymes, Toast.LENGTH_SHORT).show();
    }

    private void showNotEnoughRhymesError() {
        Toast.makeText(activity, R.string.toast_error_getting_rhymes, Toast.LENGTH_SHORT).show();
    }

    private void showRhymeAndImage(RhymeDto rhyme, Uri imageUri) {
        word1View.setText(rhyme.getA());
        word2View.setText(rhyme.getB());

        Glide.with(this).load(imageUri).into(imageView);
    }

    private void showRhymeAt(FreestyleResponseDto response, int index) {

        // Each failure shows a toast on the UI thread and returns to MainActivity; the image list
        // is checked before the rhyme list, so a response short of both reports missing images.
        if (response == null || response.getPics() == null || response.getRhymes() == null) {
            runOnUiThread(this::showFetchError);
            ActivityNavigator.startActivity(analytics, this, MainActivity.class);
        } else if (response.getPics().size() <= index) {
            runOnUiThread(this::showNotEnoughImagesError);
            CrashReporter.logError("PlayActivity", "Not enough images, only got " + response.getPics().size());
            ActivityNavigator.startActivity(analytics, this, MainActivity.class);
        } else if (response.getRhymes().size() <= index) {
            runOnUiThread(this::showNotEnoughRhymesError);
            CrashReporter.logError("PlayActivity", "Not enough rhymes, only got " + response.getRhymes().size());
            ActivityNavigator.startActivity(analytics, this, MainActivity.class);
        } else {
            Uri imageUri = response.getPics().get(index);
            RhymeDto rhyme = response.getRhymes().get(index);
            runOnUiThread(() -> showRhymeAndImage(rhyme, imageUri));
        }
    }

    public void onResponseReceived(FreestyleResponseDto response) {
        if (!isPaused) {
            // Equal counters mean every expected response has arrived; any call before that does
            // nothing.
            boolean freestyleReadyToStart = responsesReceived == expectedResponses;
            if (freestyleReadyToStart) {
                startIntro(response);
            }
        }
    }


    private void startIntro(FreestyleResponseDto response) {
        // Keeps the response for the later showRhymeAt calls made from onPlaybackProgress.
        this.response = response;

        progressBar.setVisibility(View.VISIBLE);
        loadingGear.setVisibility(View.GONE);

        phase = PlayPhase.INTRO;

        countdownLabel.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(beatTrack.getIntroDuration()));

        // Recording starts just before the beat, so the capture covers the intro.
        if (recordMode) {
            audioRecorder.startRecording();
        }

        PlaybackController.start(this, beatTrack, this);
        PlaybackController.play();

        // Resets the rhyme step so the first step after the intro shows index 0.
        rhymeIndex = 0;
    }

    private void setIntroCountdown(int remaining) {
        runOnUiThread(() -> setCountdownText(remaining));
    }

    private void setCountdownVisibilityOnUi(int visibility) {
        runOnUiThread(() -> setCountdownVisibility(visibility));
    }

    // PlaybackController callbacks

    @Override
    public void onPlaybackProgress(int position, int duration) {
        int introDuration = beatTrack.getIntroDuration();
        int rhymeDuration = beatTrack.getRhymeDuration();

        // The playback fraction is scaled onto the beat's own total duration, e.g. position 15000
        // of 60000 with total 60 gives 0.25 and delta 15.
        double scale = (double) position / duration;
        int delta = (int)(beatTrack.getTotalDuration() * scale);

        // Update phase
        if (phase == PlayPhase.INTRO && delta >= introDuration) {
            phase = PlayPhase.ITERATE_RHYMES;
            setCountdownVisibilityOnUi(View.GONE);
        }

        if (phase == PlayPhase.ITERATE_RHYMES && delta >= introDuration + rhymeDuration) {
            phase = PlayPhase.OUTRO;
        }

        switch (phase) {
            case INTRO:
                // With intro 10 and delta 4 the countdown shows 6.
                setIntroCountdown(introDuration - delta);
                break;

            case ITERATE_RHYMES:
                // With intro 10, delta 15 and multiplier 1 this is 5, so rhymes 0 to 5 are due.
                // Only one is shown per callback because this is an if, not a loop.
                double progressSinceFreestyleBegin = (delta - introDuration) / speed.getMultiplier();
                if (progressSinceFreestyleBegin >= rhymeIndex) {
                    showRhymeAt(response, rhymeIndex);
                    if (rhymeIndex == 0) {
                        // The word and picture views are revealed only with the first rhyme, so
                        // earlier steps show nothing.
                        showContentOnUi();
                    }
                    rhymeIndex++;
                }
                break;

            default:
                break;
        }

        runOnUiThread(() -> updateProgressBar(duration, position));
    }

    @Override
    public void onPlaybackComplete() {
        // Runs the end steps only if more than one rhyme was reached; otherwise completion does
        // nothing here.
        if (rhymeIndex > 1) {
            showLoadingOnly();
            layout.setKeepScreenOn(false);
            // The loading view and the screen-on release come before the ad call so the screen is
            // cleared while the ad shows.
            boolean adShowedSuccessfully = InterstitialAds.showInterstitial(activity, recordingFile);

            if (recordMode) {
                audioRecorder.stopRecording();
            }

            handleRecordingResult(adShowedSuccessfully);
        }
    }

    @Override
    public void onBackPressed() {
        if (recordMode && audioRecorder != null) {
            audioRecorder.stopRecording();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before stopping anything, so a response that arrives later cannot restart the intro.
        isPaused = true;

        if (recordMode && audioRecorder != null) {
            audioRecorder.stopRecording();
        }

        if (PlaybackController.isPlaying()) {
            PlaybackController.stop();
        }
        // The session is not resumable: leaving the screen ends it rather than waiting for
        // onResume.
        finish();
    }

    public void finishSession() {
        if (recordMode) {
            ActivityNavigator.startPostPlay(analytics, this);
        } else {
            finish();
        }
    }
}
