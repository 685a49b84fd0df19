/*
 * Main screen where the user picks a language, beat, playback speed and whether to record, and
 * then starts a freestyle or opens other screens. Views are bound in onCreate, and every control
 * is set up again in onResume from the values kept in PreferencesStore, so a returning screen
 * shows the stored choices. Each control's listener writes its change back to that store. The
 * record checkbox asks for the audio permission and keeps the result in the same store. The
 * advertising id is fetched in the background only while InterstitialAds holds none.
 */
package com.quarotix.freestyle.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarotix.freestyle.R;

import java.util.Locale;

import app.ads.AdIdListener;
import app.ads.AdIdTask;
import app.ads.InterstitialAds;
import playback.BeatOption;
import playback.PlaybackController;
import playback.PlaybackSettings;
import ui.SpinnerListener;
import app.freestyle2.ActivityNavigator;
import app.freestyle2.LanguageCodes;
import app.freestyle2.PreferencesStore;
import app.freestyle2.ToolbarHelper;

public class MainActivity extends AppCompatActivity implements AdIdListener {
    /**
     * Points to this same activity and is set in onCreate, for the handlers that pass it on.
     */
    private AppCompatActivity activity;
    private FirebaseAnalytics analytics;
    private AdIdTask adIdTask;
    private Toolbar toolbar;
    private AppCompatSpinner languageSpinner;
    private AppCompatSpinner beatSpinner;
    private AppCompatSpinner speedSpinner;
    private PreferencesStore settings;
    private AppCompatCheckBox recordCheckbox;
    private LinearLayout freestylesLibraryButton;
    private AppCompatImageView playButton;
    private AppCompatImageView infoButton;
    private AppCompatImageView shareButton;
    /**
     * Only audio recording is requested, and the result is read from index 0 of the grant results.
     */
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO};

    private void openFreestylesLibrary(View view) {
        ActivityNavigator.startActivity(analytics, activity, FreestylesLibraryActivity.class);
    }

    private void startFreestyle(View view) {
        // The beat is passed as a spinner position, which lines up with BeatOption order because
        // the beat spinner lists BeatOption.getNames().
        ActivityNavigator.startPlay(
            analytics,
            this, 
            LanguageCodes.getSelectedLocale(languageSpinner).toString(),
            beatSpinner.getSelectedItemPosition(),
            PlaybackSettings.fromIndex(speedSpinner.getSelectedItemPosition()),
            recordCheckbox.isChecked()
        );
    }

    private void openMoreInformation(View view) {
        ActivityNavigator.startActivity(analytics, activity, MoreInformationActivity.class);
    }

    private void shareApp(View view) {
        ActivityNavigator.shareApp(activity);
    }

    private void toggleRecording(View view) {
        if (recordCheckbox.isChecked()) {
            // Request code 200 must match the check in onRequestPermissionsResult, which stores
            // the outcome and sets the checkbox.
            ActivityCompat.requestPermissions(this, permissions, 200);
        } else {
            // Unchecking needs no permission and is stored at once.
            settings.setRecordIndex(false);
        }
    }

    private void setupBeatSpinner() {
        String[] beatNames = BeatOption.getNames();
        ArrayAdapter<String> beatOptionsAdapter = new ArrayAdapter<String>(this, R.layout.spinner_option, beatNames);

        beatSpinner.setAdapter(beatOptionsAdapter);
        // Restores the stored beat, or position 0 if none is stored, and the false argument skips
        // the selection animation.
        beatSpinner.setSelection(settings.getBeatSpinnerIndex(0), false);

        // One SpinnerListener serves as both touch and item-selected listener, so both events
        // share one instance and one settings store.
        SpinnerListener listener = new SpinnerListener(settings);
        beatSpinner.setOnTouchListener(listener);
        beatSpinner.setOnItemSelectedListener(listener);
    }

    private void setupLanguageSpinner() {
        String[] languageNames = LanguageCodes.getDisplayNames();
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(this, R.layout.spinner_option, languageNames);

        languageSpinner.setAdapter(languageAdapter);

        // The initial selection comes from the current language code, not from any value saved by
        // the listener below.
        Locale locale = LanguageCodes.parseLocale(LanguageCodes.getCurrentLanguageCode());
        LanguageCodes.selectLocale(languageSpinner, locale);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The spinner position is mapped back to a language code before it is saved, so
                // the stored value does not depend on list order.
                settings.setLanguageSpinnerCode(LanguageCodes.getLanguageCode(index));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    private void setupRecordCheckbox() {
        recordCheckbox.setChecked(settings.isRecordIndex());
        recordCheckbox.setOnClickListener(view -> toggleRecording(view));
    }

    private void setupSpeedSpinner() {
        // Labels are built in the order fromIndex(i) gives, so spinner position i and
        // PlaybackSettings.fromIndex(i) always mean the same speed.
        String[] speedNames = new String[PlaybackSettings.values().length];
        for (int i = 0; i < PlaybackSettings.values().length; i++) {
            speedNames[i] = getString(PlaybackSettings.fromIndex(i).getLabelResId());
        }

        ArrayAdapter<String> speedOptionsAdapter = new ArrayAdapter<>(this, R.layout.spinner_option, speedNames);

        speedSpinner.setAdapter(speedOptionsAdapter);
        // Falls back to NORMAL when no speed is stored.
        speedSpinner.setSelection(settings.getSpeedSpinnerIndex(PlaybackSettings.NORMAL), false);
        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                settings.setSpeedSpinnerIndex(PlaybackSettings.fromIndex(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }


    private void onRecordPermissionGranted() {
    }

    @Override
    public void onAdIdReceived(String adId) {
        // Stored in a static field, so the id outlives this activity and stops a new fetch when
        // onCreate runs again.
        InterstitialAds.advertisingId = adId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRecordPermissionGranted();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseApp.initializeApp(this);

        activity = this;
        settings = new PreferencesStore(this);
        analytics = FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar_action_bar);
        languageSpinner = findViewById(R.id.language_option_spinner);
        beatSpinner = findViewById(R.id.beat_option_spinner);
        speedSpinner = findViewById(R.id.speed_option_spinner);
        recordCheckbox = findViewById(R.id.record_checkbox);
        freestylesLibraryButton = findViewById(R.id.main_freestyles_library_button);
        playButton = findViewById(R.id.main_play_button);
        infoButton = findViewById(R.id.main_info_button);
        shareButton = findViewById(R.id.main_share_button);

        // The background fetch starts only while the shared id is still null, and its result
        // arrives through onAdIdReceived.
        if (InterstitialAds.advertisingId == null) {
            adIdTask = new AdIdTask(this);
            adIdTask.callback = this;
            adIdTask.execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Here playback is released after the superclass pause.
        PlaybackController.releasePlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 200 is the request code used for the audio recording permission
        if (requestCode == 200) {
            // An empty result array, as happens when the request is cancelled, counts as denied,
            // so the checkbox falls back to unchecked.
            boolean recordingAllowed = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            settings.setRecordIndex(recordingAllowed);
            recordCheckbox.setChecked(recordingAllowed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolbarHelper.setupToolbar(this, toolbar, R.string.main_toolbar_title, false);
        // All setup runs on each resume, so adapters, stored selections and click listeners are
        // applied again every time the screen returns.
        setupLanguageSpinner();
        setupBeatSpinner();
        setupSpeedSpinner();
        setupRecordCheckbox();
        freestylesLibraryButton.setOnClickListener(view -> openFreestylesLibrary(view));
        playButton.setOnClickListener(view -> startFreestyle(view));
        infoButton.setOnClickListener(view -> openMoreInformation(view));
        shareButton.setOnClickListener(view -> shareApp(view));
    }
}
