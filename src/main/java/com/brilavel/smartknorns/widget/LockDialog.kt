/*
 * A bottom-anchored numeric keypad dialog that collects a passcode, shows it masked as asterisks
 * and passes it to a listener once confirmed. onCreate inflates the layout and wires all twelve
 * keys to onClick, which adds a digit, removes the last one or checks the entry. The digits live
 * only in mLockPd, capped at 10 characters, and confirming needs at least 6 or an error tip
 * appears. The dialog neither dismisses itself nor clears the entry after a confirm, and with no
 * listener set a confirm does nothing.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.seojin.uiot.R

import kotlinx.android.synthetic.main.dialog_lock.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockDialog(context: Context) : Dialog(context, R.style.TranslucentDialog),
    View.OnClickListener {

    /**
     * Digits typed so far, 0 to 10 characters; lockPdView always shows one asterisk per character.
     */
    private var mLockPd = ""
    private var mListener: OnSureClickListener? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_lock)
		// Window attributes are set after setContentView: anchored to the bottom, full width,
		// height fitted to the content.
		window?.setGravity(Gravity.BOTTOM)
		window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
		window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
		window?.setWindowAnimations(R.style.dialog_bottom_in_out)
        // Must run after setContentView, since the synthetic button references resolve against the
        // inflated layout.
        setListener()
	}

    fun setOnSureClickListener(listener: OnSureClickListener) {
        mListener = listener
    }

    private fun setListener() {
        oneBtn.setOnClickListener(this)
        twoBtn.setOnClickListener(this)
        threeBtn.setOnClickListener(this)
        fourBtn.setOnClickListener(this)
        fiveBtn.setOnClickListener(this)
        sixBtn.setOnClickListener(this)
        sevenBtn.setOnClickListener(this)
        eightBtn.setOnClickListener(this)
        nineBtn.setOnClickListener(this)
        zeroBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        sureBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
		// A null view is ignored.
		val id = v?.id ?: return
		when (id) {
            oneBtn.id -> setUserLockPd("1")
            twoBtn.id -> setUserLockPd("2")
            threeBtn.id -> setUserLockPd("3")
            fourBtn.id -> setUserLockPd("4")
            fiveBtn.id -> setUserLockPd("5")
            sixBtn.id -> setUserLockPd("6")
            sevenBtn.id -> setUserLockPd("7")
            eightBtn.id -> setUserLockPd("8")
            nineBtn.id -> setUserLockPd("9")
            zeroBtn.id -> setUserLockPd("0")
            backBtn.id -> {
                deleteUserLockPd()
            }
            sureBtn.id -> {
                // Example: with 5 digits the tip is shown and nothing is sent; with 6 to 10 digits
                // the whole string goes to the listener.
                if (mLockPd.length < 6) {
                    errorTipsView.visibility = View.VISIBLE
                } else {
                    mListener?.onClicked(mLockPd)
                }
            }
        }
	}

    private fun setUserLockPd(number: String) {
        // At 10 digits a further tap is dropped, but the mask is still redrawn and the error tip
        // hidden.
        if (mLockPd.length < 10) {
            mLockPd += number
        }
        // The mask is rebuilt from scratch, so "123" gives "***".
        lockPdView.text = ""
        errorTipsView.visibility = View.INVISIBLE
        for (i in 0 until mLockPd.length) {
            lockPdView.append("*")
        }
    }

    private fun deleteUserLockPd() {
        // On the main thread, like the digit taps, so a tap never races the removal.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // An empty or one-digit entry both become "", so backspace on an empty entry changes
            // nothing.
            if (mLockPd.length <= 1) {
                mLockPd = ""
            } else {
                mLockPd = mLockPd.substring(0, mLockPd.length - 1)
            }
            // the masked input is redrawn on the main thread
            withContext(Dispatchers.Main) {
                lockPdView.text = ""
                for (i in 0 until mLockPd.length) {
                    lockPdView.append("*")
                }
            }
        }
    }

    /**
     * Receives the full digit string, 6 to 10 characters long.
     */
    interface OnSureClickListener {
        fun onClicked(pwd: String)
    }

}
