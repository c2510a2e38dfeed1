// Stand-in for the Facebook app-links SDK (an ad-attribution service, not rebuilt), written from the app's calls.
package com.facebook.applinks;

import android.content.Context;

/**
 * The deferred app link that an ad install would carry. This stand-in has no ad service behind it,
 * so there is never one: the handler is told so at once.
 */
public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
