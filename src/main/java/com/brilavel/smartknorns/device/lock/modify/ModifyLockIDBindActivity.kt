/*
 * Lets the user pick a name for a door lock's ID, either from a three-column grid of recommended
 * names or by typing one. The lock id and current name arrive as intent extras, and the current
 * name prefills the text field. The field and NickListAdapter stay in sync both ways: each edit
 * re-marks the matching grid item, and tapping an item writes its text into the field. Saving
 * checks the trimmed text, shows a progress dialog and sends the name through
 * UserOperation.doorLockBindId. Success closes the screen; failure shows a network error toast.
 */
package com.brilavel.smartknorns.device.lock.modify

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.util.KeyboardUtil
import com.konke.model.network.NetworkCallback
import com.konke.model.network.api_operation.UserOperation
import com.seojin.uiot.R

import kotlinx.android.synthetic.main.activity_modify_lock_id_bind.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ModifyLockIDBindActivity : AppCompatActivity(), NickListAdapter.OnListItemClickListener, TextWatcher {

    /**
     * Read from the "lockId" extra, staying 0 when the extra is absent; it is sent unchanged with
     * the rename request.
     */
    private var mLockId: Int = 0
    private lateinit var mAdapter: NickListAdapter
    /**
     * Assigned only once a save passes all checks, just before the request; both network callbacks
     * dismiss it.
     */
    private lateinit var mLoading: SuperProgressDialog
    /**
     * Name the screen was opened with; saving the same name closes the screen without any request.
     */
    private var mLockName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_lock_id_bind)

        commonheadertitle.text = getString(R.string.doorlock_bind_id)
        commonheadertitle.setTextColor(Color.parseColor("#333333"))

        mAdapter = NickListAdapter(this, this)
        nickListView.layoutManager = GridLayoutManager(this, 3)
        nickListView.adapter = mAdapter

        commonheaderleftbtn.setOnClickListener {
            finish()
        }

        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save)
        commonheaderrightbtn.isSelected = true
        commonheaderrightbtn.setOnClickListener {
            modifyIdRemark()
        }

        // Registered before initData, so the prefill done through onListItemClicked also passes
        // through onTextChanged and sets the adapter's selection.
        nicknameView.addTextChangedListener(this)

        initData()
    }

    private fun initData() {
        mLockId = intent.getIntExtra("lockId", 0)
        mLockName = intent.getStringExtra("lockName") ?: ""
        // Reuses the tap handler to prefill the field and put the cursor at the end, so the
        // prefill takes the same path as a tapped recommendation.
        onListItemClicked(mLockName)
        // Builds the nine recommended names off the main thread, then hands them to the adapter on
        // the main thread. The selection is taken from the field's text at that moment rather than
        // from mLockName, so anything typed in between is kept highlighted.
        GlobalScope.launch(Dispatchers.IO) {
            val recommendData = ArrayList<String>()
            recommendData.add(getString(R.string.doorlock_recommend_father))
            recommendData.add(getString(R.string.doorlock_recommend_mom))
            recommendData.add(getString(R.string.doorlock_recommend_grandfather))
            recommendData.add(getString(R.string.doorlock_recommend_grandmother))
            recommendData.add(getString(R.string.doorlock_recommend_wife))
            recommendData.add(getString(R.string.doorlock_recommend_husband))
            recommendData.add(getString(R.string.doorlock_recommend_son))
            recommendData.add(getString(R.string.doorlock_recommend_daughter))
            recommendData.add(getString(R.string.doorlock_recommend_baby))
            GlobalScope.launch(Dispatchers.Main) {
                mAdapter.setListData(recommendData, nicknameView.text.toString())
            }
        }
    }

    override fun onListItemClicked(bean: String) {
        nicknameView.setText(bean)
        nicknameView.setSelection(bean.length)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        // Runs on every keystroke. Only an exact match is highlighted, so a recommendation
        // followed by a trailing space highlights nothing, even though saving would trim that
        // space.
        mAdapter.setDefaultSelect(s.toString())
    }

    /**
     * 修改昵称
     */
    private fun modifyIdRemark() {
        // Checks run in order: empty, unchanged, emoji or special characters, then over 24
        // characters. The first failing check shows a toast and stops, so a 25-character name is
        // rejected while 24 passes. The unchanged check compares the trimmed text with the
        // untrimmed mLockName.
        val deviceNickName = nicknameView.text.toString().trim()
        if (deviceNickName == "") {
            ToastUtils.show(this, resources.getString(R.string.nick_no_empty_1430), 0)
            return
        }
        if (deviceNickName == mLockName) {
            finish()
            return
        }
        //检查特殊符号
        if (StringUtils.containsEmoji(deviceNickName) || StringUtils.containsSpecial(deviceNickName)) {
            ToastUtils.show(this, resources.getString(R.string.dialog_error_input_format), 0)
            return
        }
        //检查字符长度
        if (deviceNickName.length > 24) {
            ToastUtils.show(this, getString(R.string.dh_rename_rule_limit, "24"), 0)
            return
        }
        KeyboardUtil.hideKeyboard(commonheaderrightbtn)
        // The timeout listener only shows a toast and does not cancel the request, so a late
        // callback can still dismiss the dialog and finish the screen.
        mLoading = ShowDialogUtil.showSuperProgressDiaglog(this, "", "", 5000, object : SuperProgressDialog.OnTimeOutListener {
            override fun onTimeOut(dialog: SuperProgressDialog?) {
                ToastUtils.showNetworkFailedToast(this@ModifyLockIDBindActivity)
            }
        })
        //调借口修改昵称
        UserOperation.doorLockBindId(this, mLockId, deviceNickName, object : NetworkCallback<Any>() {
            override fun onSuccess(data: Any?) {
                mLoading.dismiss()
                // Keeps the field in step with the name now saved on the lock before the screen
                // closes.
                mLockName = deviceNickName
                finish()
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                mLoading.dismiss()
                ToastUtils.showNetworkFailedToast(this@ModifyLockIDBindActivity)
            }
        })
    }
}
