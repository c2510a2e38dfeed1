// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import java.util.Collections;
import java.util.List;

public class ConnectOptions {
    final String accessToken;
    final String roomName;

    private ConnectOptions(Builder b) {
        accessToken = b.accessToken;
        roomName = b.roomName;
    }

    public static class Builder {
        private final String accessToken;
        private String roomName;
        private List<LocalAudioTrack> audioTracks = Collections.emptyList();
        private List<LocalVideoTrack> videoTracks = Collections.emptyList();
        private List<AudioCodec> audioCodecs = Collections.emptyList();
        private List<VideoCodec> videoCodecs = Collections.emptyList();

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            this.audioTracks = audioTracks;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            this.videoTracks = videoTracks;
            return this;
        }

        public Builder preferAudioCodecs(List<AudioCodec> codecs) {
            this.audioCodecs = codecs;
            return this;
        }

        public Builder preferVideoCodecs(List<VideoCodec> codecs) {
            this.videoCodecs = codecs;
            return this;
        }

        /**
         * build() keeps only the token and room name, so the tracks and codec preferences set on
         * the builder are dropped in this stub; the SDK's ConnectOptions carries them into the
         * connection.
         */
        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
