// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

public abstract class VideoCodec {
}
