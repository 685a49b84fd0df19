package com.quarotix.freestyle.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle inst) {
        super.onCreate(inst);

        // Opens MainActivity and finishes, so back on the main screen leaves the app.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
