// Stand-in for the unserved Phrase over-the-air translations Android SDK, written from the app's one
// call. The app calls it under the obfuscated name com.phrase.android.sdk.d.m() (most likely
// Phrase.updateTranslations()); this class keeps that name. It fetches nothing.
package com.phrase.android.sdk;

public final class d {
    private d() {
    }

    public static void m() {
    }
}
