/*
 * Wraps one private SharedPreferences file, named by a string resource, that holds the record
 * toggle, the beat and speed spinner positions, and the chosen language code. Keys are read from
 * string resources on every call, so the stored context must stay valid for the store's whole
 * lifetime. Getters take the value to return when nothing was saved, and setters write with apply.
 */
package app.freestyle2;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarotix.freestyle.R;

import playback.PlaybackSettings;

public class PreferencesStore {
    private final Context context;
    private final SharedPreferences preferences;

    public PreferencesStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    public boolean isRecordIndex() {
        return preferences.getBoolean(context.getString(R.string.preference_record_index_key), false);
    }

    /**
     * beatNumberIndex is only the fallback, returned when no position has been saved yet.
     */
    public int getBeatSpinnerIndex(int beatNumberIndex) {
        return preferences.getInt(context.getString(R.string.preference_beat_spinner_index_key), beatNumberIndex);
    }

    /**
     * The settings object supplies the fallback index.
     */
    public int getSpeedSpinnerIndex(PlaybackSettings settings) {
        return preferences.getInt(context.getString(R.string.preference_speed_spinner_index_key), settings.getIndex());
    }

    public void setRecordIndex(boolean isRecord) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.preference_record_index_key), isRecord);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after already sees the new value.
        editor.apply();
    }

    public void setBeatSpinnerIndex(int position) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(context.getString(R.string.preference_beat_spinner_index_key), position);
        editor.apply();
    }

    public void setLanguageSpinnerCode(String code) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.preference_language_spinner_code_key), code);
        editor.apply();
    }

    public void setSpeedSpinnerIndex(PlaybackSettings settings) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(context.getString(R.string.preference_speed_spinner_index_key), settings.getIndex());
        editor.apply();
    }
}
