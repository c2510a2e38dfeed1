/*
 * Receives Custom Tabs service connect and disconnect events, with the client supplied on connect.
 */
package com.garmelin.singsys.dow.component.chrome;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {

    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();

}
