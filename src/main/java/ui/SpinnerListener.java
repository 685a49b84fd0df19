package ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import app.freestyle2.PreferencesStore;

/**
 * Saves the beat spinner's position, but only for a selection that follows a touch, so that
 * selections made by the code are not saved.
 */
public class SpinnerListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {
    private final PreferencesStore settings;
    private boolean touched = false;

    public SpinnerListener(PreferencesStore settings) {
        this.settings = settings;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touched = true;
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (touched) {
            settings.setBeatSpinnerIndex(position);
            touched = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
