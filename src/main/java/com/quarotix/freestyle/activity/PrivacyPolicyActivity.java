package com.quarotix.freestyle.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.quarotix.freestyle.R;

import app.freestyle2.ToolbarHelper;

/**
 * Shows the privacy policy, stored as an HTML string resource, with clickable links under a
 * toolbar whose home action closes the screen.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private AppCompatTextView privacyPolicyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        toolbar = findViewById(R.id.toolbar_action_bar);

        privacyPolicyContent = findViewById(R.id.privacy_policy_content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ToolbarHelper.setupToolbar(this, toolbar, R.string.privacy_policy_toolbar_title, true);

        // Android N and later need the flag overload; the single-argument form is kept for older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyPolicyContent.setText(Html.fromHtml(getString(R.string.privacy_policy_content), Html.FROM_HTML_MODE_COMPACT));
        } else {
            privacyPolicyContent.setText(Html.fromHtml(getString(R.string.privacy_policy_content)));
        }
        // Without LinkMovementMethod the links parsed from the HTML would show but not respond to
        // taps.
        privacyPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
