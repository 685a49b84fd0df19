package com.quarotix.freestyle.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle inst) {
        super.onCreate(inst);

        // Opens MainActivity without finishing this activity, so it stays on the back stack.
        startActivity(new Intent(this, MainActivity.class));
    }
}
