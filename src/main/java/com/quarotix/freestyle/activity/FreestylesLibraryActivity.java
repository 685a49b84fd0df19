/*
 * Lists saved freestyles in a RecyclerView under a toolbar that has the title and the true flag
 * set. Views are looked up once in onCreate, while the toolbar, layout manager and adapter are
 * rebuilt on every onResume. Any playback still running is released when the screen pauses.
 */
package com.quarotix.freestyle.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotix.freestyle.R;

import app.freestyle.FreestyleLibraryAdapter;
import playback.PlaybackController;
import app.freestyle2.ToolbarHelper;

public class FreestylesLibraryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FreestyleLibraryAdapter freestylesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freestyles_library);

        toolbar = findViewById(R.id.toolbar_action_bar);

        recyclerView = findViewById(R.id.freestyles_library_freestyles_list);
    }

    @Override
    public void onPause() {
        // Playback is stopped before the superclass pause.
        PlaybackController.releasePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolbarHelper.setupToolbar(this, toolbar, R.string.freestyles_library_title, true);

        // A fresh adapter on each resume means the list is rebuilt every time the screen returns
        // to the front.
        layoutManager = new LinearLayoutManager(this);
        freestylesAdapter = new FreestyleLibraryAdapter(this);

        recyclerView.setAdapter(freestylesAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }
}
