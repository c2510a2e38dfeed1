/*
 * Routes call audio between the speakerphone, a wired headset and a Bluetooth headset, switching
 * the audio manager to match what is connected. At construction it requests the Bluetooth headset
 * profile proxy so it can catch a headset that is already connected, and afterwards onReceive
 * handles headset-plug and Bluetooth connection-state broadcasts. Both paths share the
 * hasBluetooth and hasWiredHeadset flags, and the speaker is only turned on when neither output is
 * present. releaseBluetoothProfile closes the proxy when routing is no longer needed.
 */
package twilio.flutter.twilio_programmable_video

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

class BecomingNoisyReceiver(
    private val audioManager: AudioManager,
    private val applicationContext: Context,
) : BroadcastReceiver() {
    private val bluetoothManager: BluetoothManager
    /**
     * True while audio is routed to a Bluetooth headset over SCO, which guards against starting or
     * stopping SCO twice.
     */
    private var hasBluetooth = false
    private var hasWiredHeadset = false
    /**
     * Held from onServiceConnected until releaseBluetoothProfile closes it.
     */
    private var bluetoothProfile: BluetoothProfile? = null
    private val connectHandler = Handler(Looper.getMainLooper())
    /**
     * Set while a delayed connect is queued on connectHandler, so repeated connected broadcasts
     * queue no more than one.
     */
    private var bluetoothConnectPending = false

    init {
        bluetoothManager =
            applicationContext
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        
        val adapter = bluetoothManager.getAdapter()

        // Without a Bluetooth adapter no proxy is requested, and only wired-headset routing
        // applies.
        if(adapter != null) {
            adapter.getProfileProxy(
                applicationContext,
                object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                        if (profile == BluetoothProfile.HEADSET) {
                            bluetoothProfile = proxy

                            // Only a headset that is already connected when the proxy arrives
                            // switches routing here; later connects arrive through onReceive.
                            if (proxy!!.connectedDevices.size > 0) {
                                hasBluetooth = true
                                audioManager.setSpeakerphoneOn(false)
                                audioManager.startBluetoothSco()
                                audioManager.setBluetoothScoOn(true)

                                VideoLog.log("bluetoothManager.adapter.getProfileProxy => onServiceConnected - hasBluetooth:" + hasBluetooth + " - isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " - getMode:"+audioManager.getMode())
                            }
                        }
                    }

                    override fun onServiceDisconnected(profile: Int) {
                        // Acts only if Bluetooth routing was active, then falls back to the wired
                        // headset if one is present, otherwise to the speaker.
                        if (hasBluetooth && profile == BluetoothProfile.HEADSET) {
                            hasBluetooth = false
                            audioManager.stopBluetoothSco()
                            audioManager.setBluetoothScoOn(false)
                            audioManager.setSpeakerphoneOn(!hasWiredHeadset)
                            
                            VideoLog.log("bluetoothManager.adapter.getProfileProxy => onServiceDisconnected - hasBluetooth:" + hasBluetooth + " - isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " - getMode:"+audioManager.getMode())
                        }
                    }

                },
                BluetoothProfile.HEADSET
            )
        }
    }

    fun releaseBluetoothProfile() {
        val adapter = bluetoothManager.getAdapter()
        
        if(adapter != null) {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, this.bluetoothProfile)
        }
        this.bluetoothProfile = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        VideoLog.log("BecomingNoisyReceiver.onReceive => ${intent.action}")

        if (Intent.ACTION_HEADSET_PLUG == intent.action) {
            // The audio manager is queried again instead of reading the intent's extras, and an
            // active Bluetooth route keeps priority over the speaker.
            hasWiredHeadset = audioManager.isWiredHeadsetOn
            audioManager.setSpeakerphoneOn(!hasWiredHeadset && !hasBluetooth)

            VideoLog.log("hasWiredHeadset:" + hasWiredHeadset + " and hasBluetooth:" + hasBluetooth + " - getMode:"+audioManager.getMode())
        }

        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED == intent.action) {
            val extras = intent.extras!!
            val newState = extras.getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE)
            // Local values compared with the EXTRA_CONNECTION_STATE extra; any other state value
            // leaves routing unchanged.
            val disconnected = 0
            val connected = 2

            if (newState == disconnected) {
                // A disconnect cancels any queued connect, so SCO is not started for a headset
                // that is already gone.
                connectHandler.removeCallbacksAndMessages(null)
                bluetoothConnectPending = false
                if (hasBluetooth) {
                    hasBluetooth = false
                    audioManager.stopBluetoothSco()
                    audioManager.setBluetoothScoOn(false)
                    audioManager.setSpeakerphoneOn(!hasWiredHeadset)

                    VideoLog.log("STATE_DISCONNECTED => hasWiredHeadset:" + hasWiredHeadset + " and hasBluetooth:" + hasBluetooth + " - isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " - getMode:"+audioManager.getMode())
                }
            } else if (newState == connected && !hasBluetooth && !bluetoothConnectPending) {
                bluetoothConnectPending = true
                connectHandler.postDelayed({
                    bluetoothConnectPending = false
                    hasBluetooth = true
                    audioManager.setSpeakerphoneOn(false)
                    audioManager.startBluetoothSco()
                    audioManager.setBluetoothScoOn(true)

                    VideoLog.log("STATE_CONNECTED => hasWiredHeadset:" + hasWiredHeadset + " and hasBluetooth:" + hasBluetooth + " - isBluetoothScoOn:" + audioManager.isBluetoothScoOn() + " - getMode:"+audioManager.getMode())
                }, 1000)
            }
        }
    }
}
