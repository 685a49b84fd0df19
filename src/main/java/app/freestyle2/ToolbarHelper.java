/*
 * Installs a Toolbar as the activity's action bar, optionally adding a back arrow that closes the
 * activity, then sets the bar's title from a string resource.
 */
package app.freestyle2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarotix.freestyle.R;

public abstract class ToolbarHelper {
    private static void onNavigationClicked(AppCompatActivity activity, View view) {
        activity.finish();
    }

    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, int titleRes, boolean showBack) {
        // This must run first: getSupportActionBar below returns the bar installed here, and
        // without it the null checks would skip the setup.
        activity.setSupportActionBar(toolbar);
        if (showBack) {
            // A navigation tap just finishes the activity rather than navigating up; the view
            // argument is not used.
            toolbar.setNavigationOnClickListener(view -> onNavigationClicked(activity, view));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            }
        }
        // The title is set whether or not the back arrow was requested.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(titleRes);
        }
    }
}
