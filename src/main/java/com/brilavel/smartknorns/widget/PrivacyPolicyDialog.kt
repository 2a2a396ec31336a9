/*
 * A non-cancelable dialog asking the user to accept or decline the privacy policy and service
 * agreement. Two underlined links open their URLs through DataUtil.openWeb, and the sure and no
 * buttons each dismiss the dialog and then notify onClickListener. Because of
 * setCancelable(false), back press and outside taps do not close it; only those two buttons do.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle

import com.brilavel.smartknorns.commonutil.DataUtil
import com.seojin.uiot.R

import kotlinx.android.synthetic.main.dialog_privacy_policy.*

class PrivacyPolicyDialog(context: Context) : Dialog(context, R.style.HalfTranslucentDialog) {

    interface OnClickListener {
        fun onClickSure()
        fun onClickNo()
    }

    // Optional; when null, both buttons still dismiss the dialog.
    var onClickListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_policy)
        setCancelable(false)

        // Assigning flags replaces every paint flag, including anti-aliasing, which the next line
        // turns back on.
        privacyPolicyBtn.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacyPolicyBtn.paint.isAntiAlias = true
        privacyPolicyBtn.setOnClickListener {
            DataUtil.openWeb(context, context.resources.getString(R.string.url_register_private_policy))
        }
        serviceAgreementView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        serviceAgreementView.paint.isAntiAlias = true
        serviceAgreementView.setOnClickListener {
            DataUtil.openWeb(context, context.resources.getString(R.string.url_register_agreement))
        }

        sureBtn.setOnClickListener {
            // Dismissed before the callback, so the listener runs with the dialog already closing.
            dismiss()
            onClickListener?.onClickSure()
        }
        noBtn.setOnClickListener {
            dismiss()
            onClickListener?.onClickNo()
        }
    }

}
