/*
 * Shows every beat option as a radio button and returns the picked option's index to the calling
 * activity. onCreate binds the confirm button's listener and then builds the radio group, and the
 * click handler reads that group only when tapped, so the group already exists. The result Intent
 * always carries the index as a URI, and the result code tells a real choice from none.
 */
package com.quarotix.freestyle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.quarotix.freestyle.R;

import playback.BeatOption;

public class BeatPickerActivity extends AppCompatActivity {
    private AppCompatButton beatButton;
    private RadioGroup radioGroup;

    private void setupButtonListener() {
        // The handler reads radioGroup at click time, so it may be set before populateRadioGroup
        // runs.
        beatButton.setOnClickListener(view -> returnSelectedBeat(view));
    }

    private void returnSelectedBeat(View view) {
        Intent data = new Intent();

        // Each radio button's id is the index of its beat option
        int beatIndex = radioGroup.getCheckedRadioButtonId();
        // The index travels as a bare URI string: picking the third option gives "2", and no
        // choice gives "-1".
        Uri uri = Uri.parse(beatIndex + "");
        data.setData(uri);

        // With no beat checked the id is -1, and the pick is cancelled.
        setResult(beatIndex == -1 ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    public void populateRadioGroup() {
        radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);

        // Button ids follow BeatOption.values() order, so the returned index maps straight back to
        // values()[index].
        for (int i = 0; i < BeatOption.values().length; i++) {
            BeatOption beatOption = BeatOption.values()[i];

            RadioButton button = new RadioButton(this);
            button.setId(i);
            button.setText(beatOption.getLabel());

            radioGroup.addView(button);
        }

        // The new group is added inside the layout's placeholder view, not set as the content
        // view.
        ViewGroup layout = findViewById(R.id.radiogroup);
        layout.addView(radioGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_picker);

        beatButton = findViewById(R.id.beat_picker_button);

        setupButtonListener();
        populateRadioGroup();
    }
}
