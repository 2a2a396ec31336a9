/*
 * Shows the siren's volume and alarm duration on two seek bars, each echoed in a label. On save it
 * sends both values with the node's ids to DeviceNodeInfo.setIndoorSirenSettings and closes
 * without waiting for a reply.
 */
package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo
import com.brilavel.smartknorns.base.RootActivity
import com.seojin.uiot.R

/**
 * The indoor siren's volume and alarm duration ("vol", "timer" in seconds, as the siren reported
 * them; "deviceId" = "mac#long", "isShare", "shareId"); save sends a change through the gateway.
 */
class ZigbeeIndoorSirenSettingsActivity : RootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_indoor_siren_settings)
        initCommonHeader(R.string.common_settings, 1)
        val volume = findViewById<SeekBar>(R.id.volumeSeekBar)
        val duration = findViewById<SeekBar>(R.id.durationSeekBar)
        // The listeners are attached before the progress is set, so a change made by the
        // assignments below also reaches the labels through onProgressChanged.
        bind(volume, findViewById(R.id.volumeView), R.string.siren_volume_value)
        bind(duration, findViewById(R.id.durationView), R.string.siren_duration_value)
        // The extras are numeric strings; a missing or non-numeric one throws here.
        volume.progress = intent.getStringExtra("vol")!!.toInt()
        duration.progress = intent.getStringExtra("timer")!!.toInt()
        // Only the first two "#" parts are used; a deviceId with no "#" throws.
        val (mac, longAddress) = intent.getStringExtra("deviceId")!!.split("#")
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            // The share id is sent only for a shared siren and is 0 otherwise, so isShare false
            // with shareId 7 sends 0.
            DeviceNodeInfo.getInstance().setIndoorSirenSettings(this, mac, longAddress,
                    if (intent.getBooleanExtra("isShare", false)) intent.getIntExtra("shareId", 0) else 0, volume.progress, duration.progress)
            finish()
        }
    }

    /** Shows the bar's value in its label as it moves. */
    private fun bind(bar: SeekBar?, label: TextView?, format: Int) {
        bar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                label!!.text = getString(format, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun initHongMiHeader() {}

    override fun doReceive(intent: Intent) {}
}
