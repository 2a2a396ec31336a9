/*
 * Shows a half-translucent dialog with two number wheels running 0..59; initAsDelay fills in the
 * title and the wheels from a seconds string and wires the OK button.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.widget.NumberPicker
import android.widget.TextView
import com.seojin.uiot.R

/** Picks a time as minute and second wheels (0..59 each). */
class WheelDialog(context: Context) : Dialog(context, R.style.HalfTranslucentDialog) {

    interface DelaySelectListener {
        fun onDelaySelectChanged(minute: Int, second: Int)
    }

    init {
        setContentView(R.layout.dialog_wheel)
        listOf(R.id.minuteWheel, R.id.secondWheel).forEach {
            findViewById<NumberPicker>(it).apply { minValue = 0; maxValue = 59 }
        }
        // Cancel closes the dialog without calling the listener.
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { dismiss() }
    }

    /** Starts the wheels at currentSeconds; OK hands the choice to the listener. */
    fun initAsDelay(title: String, currentSeconds: String, listener: DelaySelectListener) {
        // The string must hold an integer; anything else makes toInt throw NumberFormatException.
        val seconds = currentSeconds.toInt()
        findViewById<TextView>(R.id.titleView).text = title
        // Splits the total, so "125" sets minute 2 and second 5.
        val minute = findViewById<NumberPicker>(R.id.minuteWheel).apply { value = seconds / 60 }
        val second = findViewById<NumberPicker>(R.id.secondWheel).apply { value = seconds % 60 }
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            // The listener gets the wheels' values at the moment OK is pressed, not the starting
            // ones.
            listener.onDelaySelectChanged(minute.value, second.value)
            dismiss()
        }
    }
}
