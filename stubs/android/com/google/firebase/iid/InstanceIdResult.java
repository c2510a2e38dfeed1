// Stand-in for the unserved Firebase Instance ID SDK, written from the app's calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
