package com.google.android.gms.tasks;

/** Stand-in for Google Play services' listener (stubs/, see README). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
