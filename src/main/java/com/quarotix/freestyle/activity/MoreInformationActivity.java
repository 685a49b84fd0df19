/*
 * Information screen that shows the beat sources, the app's version name, and buttons to open the
 * privacy policy or the store page. Views are found once in onCreate, while the texts and click
 * listeners are filled in on every onResume. The toolbar's home item closes the screen.
 */
package com.quarotix.freestyle.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarotix.freestyle.R;

import playback.BeatOption;
import app.freestyle2.ActivityNavigator;
import app.freestyle2.CrashReporter;
import app.freestyle2.ToolbarHelper;

public class MoreInformationActivity extends AppCompatActivity {

    private FirebaseAnalytics analytics;
    private Toolbar toolbar;
    private AppCompatTextView sourcesText;
    private AppCompatTextView versionText;
    private LinearLayout privacyPolicyButton;
    private LinearLayout rateUsButton;

    private void openPrivacyPolicy(View view) {
        ActivityNavigator.startActivity(analytics, this, PrivacyPolicyActivity.class);
    }
    private void rateApp(View view) {
        ActivityNavigator.openStore(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_information);

        analytics = FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar_action_bar);
        sourcesText = findViewById(R.id.more_information_sources);
        versionText = findViewById(R.id.more_information_version_number);
        privacyPolicyButton = findViewById(R.id.privacy_policy_button);
        rateUsButton = findViewById(R.id.rate_us_on_google_play_button);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here, and any other item goes to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolbarHelper.setupToolbar(this, toolbar, R.string.more_information_toolbar_title, true);
        // The list from BeatOption.getSources() is put into the localized template through its
        // format placeholder.
        sourcesText.setText(String.format(getString(R.string.more_information_sources_content), BeatOption.getSources()));

        String versionName;
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.logErrorWithCause(MoreInformationActivity.class.getSimpleName(), "Error while getting package name", e);
            // If the lookup fails, the error is logged and "?" is shown, so the screen still
            // loads.
            versionName = "?";
        }
        versionText.setText(versionName);

        privacyPolicyButton.setOnClickListener(view -> openPrivacyPolicy(view));
        rateUsButton.setOnClickListener(view -> rateApp(view));
    }
}
