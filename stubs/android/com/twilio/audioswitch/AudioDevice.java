// Stand-in for the unserved Twilio audioswitch library, written from the app's calls.
package com.twilio.audioswitch;

import java.util.Objects;

/** Devices compare equal by type and name, like the library's data classes. */
public abstract class AudioDevice {
    private final String name;

    private AudioDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(((AudioDevice) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(name=" + name + ")";
    }

    public static final class BluetoothHeadset extends AudioDevice {
        public BluetoothHeadset(String name) {
            super(name);
        }
    }

    public static final class WiredHeadset extends AudioDevice {
        public WiredHeadset() {
            super("Wired Headset");
        }
    }

    public static final class Speakerphone extends AudioDevice {
        public Speakerphone() {
            super("Speakerphone");
        }
    }

    public static final class Earpiece extends AudioDevice {
        public Earpiece() {
            super("Earpiece");
        }
    }
}
