package com.google.android.gms.tasks;

/** Stand-in for Google Play services' listener (stubs/, see README). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
