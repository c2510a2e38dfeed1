// Stand-in for the unserved Google Play services Tasks API, written from the app's calls.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
