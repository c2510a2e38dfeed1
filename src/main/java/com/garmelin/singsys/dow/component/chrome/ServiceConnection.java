/*
 * Adapts Custom Tabs service connection events to a ServiceConnectionCallback, passing on the
 * connected client or the disconnect. Events reach the callback only while it is still reachable.
 */
package com.garmelin.singsys.dow.component.chrome;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {
    // Held weakly so the connection does not keep the callback alive
    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<ServiceConnectionCallback>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
        // If the callback has already been garbage collected, get() returns null and the event is
        // dropped without notice; the disconnect path below works the same way.
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if(connectionCallback != null) {
            connectionCallback.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(@NonNull ComponentName name) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if(connectionCallback != null) {
            connectionCallback.onServiceDisconnected();
        }
    }
}
