/*
 * Prompts for a camera video password in two stages, tracked per srcId by boolean flags in the
 * "userinfo" shared preferences. Until "camera_lock_init_is_input_"+srcId is true, the OK button
 * accepts only a fixed eight-character initial value. A match saves that flag and switches the
 * title and message to the modify prompt without closing the dialog. In the second stage, an
 * eight-character entry accepted by StringUtils.isNumberAndZimu sets
 * "camera_lock_init_is_set_pd_"+srcId, calls onClickFinish.onFinish() and dismisses.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.util.KeyboardUtil
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil
import com.seojin.uiot.R
import kotlinx.android.synthetic.main.dialog_input.*

class InputDialog : Dialog{
    private val srcId: String
    private val onClickFinish: OnClickFinish
    constructor(context: Context, srcId: String, onClickFinish: OnClickFinish) : super(context, R.style.HalfTranslucentDialog) {
        this.srcId = srcId
        this.onClickFinish = onClickFinish
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input)

        // Reading the stage flag at creation lets a dialog opened after stage one start directly
        // on the modify prompt.
        var isSetPd = SharedPreferencesUtil.readBoolean(context,"userinfo","camera_lock_init_is_input_"+srcId)
        if (isSetPd){
            titleView.setText(context.getString(R.string.modify_video_pd))
            messageView.setText(context.getString(R.string.camera_set_video_pd_tips))
        }

        cancelBtn.setOnClickListener {
            KeyboardUtil.hideKeyboard(it)
            if (isShowing) {
                dismiss()
            }
        }

        clearBtn.setOnClickListener {
            inputPd.setText("")
        }

        okBtn.setOnClickListener {
            KeyboardUtil.hideKeyboard(it)
            // Read again on every click instead of reusing isSetPd, because a successful
            // first-stage entry flips the flag while the dialog stays open.
            var isSet = SharedPreferencesUtil.readBoolean(context,"userinfo","camera_lock_init_is_input_"+srcId)
            // Empty input shows the not-null message, under 8 characters shows a stage-specific
            // error, and exactly 8 proceeds; an entry longer than 8 matches no branch, so
            // errorMsgView keeps its previous text.
            if (TextUtils.isEmpty(inputPd.text.toString())) {
                errorMsgView.setText(context.getString(R.string.camera_video_pd_not_null))
            }else if (inputPd.text.toString().length < 8) {
                if (!isSet){
                    errorMsgView.setText(context.getString(R.string.camera_video_pd_error))
                }else{
                    errorMsgView.setText(context.getString(R.string.camera_video_incorrect_pd))
                }

            }else if (inputPd.text.toString().length == 8) {
                if (!isSet){
                    // The initial password has to be confirmed before a new one can be set
                    if ("12345678" == inputPd.text.toString()){
                        // Clearing the field also fires onTextChanged with empty text, which hides
                        // clearBtn before the user types the new password.
                        inputPd.setText("")
                        errorMsgView.setText("")
                        SharedPreferencesUtil.saveBoolean(context,"userinfo","camera_lock_init_is_input_"+srcId,true)
                        titleView.setText(context.getString(R.string.modify_video_pd))
                        messageView.setText(context.getString(R.string.camera_set_video_pd_tips))
                    }else{
                        errorMsgView.setText(context.getString(R.string.camera_video_pd_error))
                    }
                }else{
                    // Only input that StringUtils.isNumberAndZimu accepts completes the flow; the
                    // callback runs before dismiss, while the dialog is still showing.
                    if (StringUtils.isNumberAndZimu(inputPd.text.toString())) {
                        SharedPreferencesUtil.saveBoolean(context, "userinfo", "camera_lock_init_is_set_pd_" + srcId, true)
                        onClickFinish.onFinish()
                        dismiss()
                    }else{
                        errorMsgView.setText(context.getString(R.string.camera_video_incorrect_pd))
                    }
                }

            }
        }

        inputPd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Empty text wipes any error and hides the clear button; any non-empty text shows
                // it, so clearBtn is visible only while there is something to clear.
                if (p0 != null && p0.toString().length == 0) {
                    errorMsgView.setText("")
                    clearBtn.visibility = View.GONE
                } else if (p0 != null) {
                    clearBtn.visibility = View.VISIBLE
                }
            }

        })
    }

    // Implemented by the caller to learn that the second stage succeeded; it is called once per
    // successful OK press, just before the dialog closes.
    interface OnClickFinish{
        fun onFinish()
    }
}
