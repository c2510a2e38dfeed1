// Stand-in for the unserved OneSignal 3.x Android SDK, written from the app's calls.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
