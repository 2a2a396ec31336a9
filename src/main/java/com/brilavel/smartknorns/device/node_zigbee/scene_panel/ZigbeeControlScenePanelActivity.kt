/*
 * Shows a Zigbee scene panel with three or four buttons and lets the user run, add, edit or delete
 * the scene bound to each button's trigger type id. The device shortcut returns the panel's
 * bindings to ScenePanelDataCallback, which refills mScenePanelButtonBeans and repaints each
 * button through resetUI and setIconAndNameByTriggerTypeId. Those two methods map trigger ids to
 * views according to mScenePanelType. A button's isActivated flag marks a bound scene. In onClick,
 * that flag and the edit toggle's isActivated state decide whether a tap runs the scene, opens the
 * edit/delete dialog or opens AddOrEditSceneActivity. initData must run before initView, because
 * initView reads the panel type that initData sets.
 */
package com.brilavel.smartknorns.device.node_zigbee.scene_panel

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.activity.scene.model.SceneManager
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity
import com.brilavel.smartknorns.base.interfaces.DeviceCore
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.util.CommonUtil
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.ListDialog
import com.seojin.uiot.R
import kotlinx.android.synthetic.main.activity_zigbee_control_scene_panel.*

class ZigbeeControlScenePanelActivity : ZigBeeDeviceRootActivity(), View.OnClickListener, ListDialog.OnItemClickListener {
    // Two-entry list dialog (edit, delete); a tap on an entry comes back to onItemClick with that
    // entry's position.
    private lateinit var mEditDialog: ListDialog
    // Created in initView with a long timeout; dismissed when the panel fetch succeeds or fails,
    // and again in onDestroy.
    lateinit var mLoadingDialog: SuperProgressDialog

    // Trigger id of the bound button last tapped in edit mode. onClick sets it before the dialog
    // opens, and onItemClick and RemoveSceneCallback read it afterwards.
    var mTriggerTypeId = 0

    // One bean per bound button from the latest fetch. It is emptied and refilled on each
    // successful fetch, and trimmed after a delete. Lookups by triggerId take the first match.
    val mScenePanelButtonBeans = ArrayList<ScenePanelButtonBean>()

    // 230 means the three-button layout and 231 the four-button layout; any nodeType not matched
    // in initData keeps the default of 231.
    private var mScenePanelType = 231

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_control_scene_panel)
        // -1 is passed through to the base header setup unchanged.
        initCommonHeader(-1)
        initData()
        initView()
    }

    // Leaving the screen always exits edit mode: the toggle is deactivated, the grey edit icon and
    // tint come back and the per-button edit markers are hidden, so the screen reopens in run
    // mode.
    override fun onPause() {
        super.onPause()
        mEditView.isActivated = false
        mEditView.setImageResource(R.mipmap.img_common_edit_grey)
        mEditView.setColorFilter(Color.parseColor("#595959"))
        setEditModeUI(false)
    }

    // The loading dialog closes with the screen if the panel data has not come yet.
    override fun onDestroy() {
        super.onDestroy()
        mLoadingDialog.dismiss()
    }

    // Fetches the panel bindings and the scene list again, so changes saved in
    // AddOrEditSceneActivity show once this screen comes back.
    override fun onRestart() {
        super.onRestart()
        getScenePanelData()

        SceneManager.getInstance(this).downloadAllScenes(null)
    }

    private fun initData() {
        getScenePanelData()

        SceneManager.getInstance(this).downloadAllScenes(null)

        // Only the two known node types pick a layout: "scenepanel3g_zigbee" gives 230 and
        // "scenepanel4g_zigbee" gives 231.
        when (mDeviceNodeModel.nodeType) {
            "scenepanel3g_zigbee" -> {
                mScenePanelType = 230
            }
            "scenepanel4g_zigbee" -> {
                mScenePanelType = 231
            }
        }
    }

    private fun initView() {
        // Shared users cannot enter edit mode, so the toggle is hidden for them.
        if (mIsShare) {
            mEditView.visibility = View.GONE
        }

        commen_top_bar.setPadding(0, 0, 0, 0)

        // The dialog stays up until ScenePanelDataCallback reports success or failure.
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON_LONG)

        commonheaderrightbtn.setOnClickListener {
            iMenu.show(commonheaderrightbtn)
        }

        commonheaderleftbtn.setOnClickListener {
            finish()
        }

        mEditView.setColorFilter(Color.parseColor("#595959"))

        // Each tap flips the toggle. When it is on, it shows the green save icon and reveals edit
        // markers on bound buttons; when it is off, both are reverted.
        mEditView.setOnClickListener {
            mEditView.isActivated = !mEditView.isActivated

            if (mEditView.isActivated) {
                mEditView.setImageResource(R.mipmap.img_common_save_green)
                mEditView.setColorFilter(ContextCompat.getColor(this, R.color.bamboo_green))

                setEditModeUI(true)
            } else {
                mEditView.setImageResource(R.mipmap.img_common_edit_grey)
                mEditView.setColorFilter(Color.parseColor("#595959"))

                setEditModeUI(false)
            }
        }

        val nodeType = mDeviceNodeModel.nodeType
        Log.d(TAG, nodeType)

        // On the three-button panel, the third slot is hidden and the fourth button takes trigger
        // 30. A bean with triggerId 30 then paints mSceneFourBtn, and a tap there parses "30" in
        // onClick.
        if (mScenePanelType == 230) {
            //3个场景按钮
            mSceneThreeRootView.visibility = View.GONE
            //最后一个按钮的ContentDescription设置为30
            mSceneFourBtn.contentDescription = "30"
        }

        mSceneOneBtn.setOnClickListener(this)
        mSceneTwoBtn.setOnClickListener(this)
        mSceneThreeBtn.setOnClickListener(this)
        mSceneFourBtn.setOnClickListener(this)

        mEditDialog = ListDialog(this, this)
    }

    // Position 0 opens the editor; any other position deletes. sceneId is -1 when no bean carries
    // mTriggerTypeId.
    override fun onItemClick(dialog: ListDialog, position: Int) {
        dialog.dismiss()
        val sceneId: Int = findSceneIdByTriggerTypeId(mTriggerTypeId)

        when (position) {
            //编辑
            0 -> {
                skipAddOrEditSceneActivity(sceneId, mTriggerTypeId)
            }
            //删除
            else -> {
                // The delete request is built like an execute request: device MAC plus trigger id,
                // with the bound sceneId set before sending.
                val bindDeviceTrigger = SceneFactory.createDeviceBindSceneVO(this,
                        shortCutVO.shortcutMac,
                        mTriggerTypeId)
                bindDeviceTrigger.sceneId = sceneId

                SceneManager.getInstance(this)
                        .removeScene(bindDeviceTrigger, RemoveSceneCallback(this, sceneId))
            }
        }
    }

    // Three cases, in this order: a bound button in edit mode opens the edit/delete dialog; a
    // bound button outside edit mode runs its scene; an unbound button opens the add-scene screen,
    // unless the user is a shared user.
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        // Every scene button's contentDescription must parse as an integer trigger id; a
        // non-numeric value makes toInt throw NumberFormatException.
        val triggerTypeId = v.contentDescription.toString().toInt()

        if (mEditView.isActivated && v.isActivated) {
            mTriggerTypeId = triggerTypeId
            mEditDialog.show(arrayOf(getString(R.string.common_edit), getString(R.string.common_delete)), 1)
        } else if (v.isActivated) {
            // Only the first bean with this trigger runs. If none matches (for example, the list
            // was cleared by a refetch), the tap does nothing.
            for (scenePanelButtonBean in mScenePanelButtonBeans) {
                if (scenePanelButtonBean.triggerId == triggerTypeId) {
                    val bindDeviceTrigger = SceneFactory.createDeviceBindSceneVO(this,
                            shortCutVO.shortcutMac,
                            triggerTypeId)
                    bindDeviceTrigger.sceneId = scenePanelButtonBean.sceneId

                    SceneManager.getInstance(this).executeManualScene(bindDeviceTrigger, mShareId)
                    break
                }
            }
        } else {
            if (mIsShare) {
                ToastUtils.toastNoAuthOperation(this)
                return
            }
            // Passing -1 leaves out the sceneId extra, so the editor opens with no existing scene.
            skipAddOrEditSceneActivity(-1, triggerTypeId)
        }
    }

    private fun skipAddOrEditSceneActivity(sceneId: Int, sceneTriggerTypeId: Int) {
        val addOrEditSceneIntent = Intent(this, AddOrEditSceneActivity::class.java)
        // Negative ids, including the -1 from findSceneIdByTriggerTypeId, add no "sceneId" extra.
        if (sceneId >= 0) {
            addOrEditSceneIntent.putExtra("sceneId", sceneId)
        }
        // The value 2 is sent as the scene type, together with the trigger id and the device MAC,
        // so the new scene is tied to this button.
        addOrEditSceneIntent.putExtra("sceneTypeId", 2)
        addOrEditSceneIntent.putExtra("sceneTriggerTypeId", sceneTriggerTypeId)
        addOrEditSceneIntent.putExtra("deviceId", shortCutVO.shortcutMac)
        startActivity(addOrEditSceneIntent)
    }

    // First clears all four buttons, then repaints one per bean, so a button whose binding is gone
    // falls back to its "add" look.
    private fun setEditModeUI(isEditMode: Boolean) {
        resetUI(-1)

        for (scenePanelButtonBean in mScenePanelButtonBeans) {
            setIconAndNameByTriggerTypeId(scenePanelButtonBean, isEditMode)
        }
    }

    // Paints one bound button from its bean: icon looked up by name, round ripple background,
    // activated flag, name text and an edit marker whose visibility follows isEditMode.
    fun setIconAndNameByTriggerTypeId(scenePanelButtonBean: ScenePanelButtonBean,
                                      isEditMode: Boolean) {
        // The work is posted to the UI thread because fetch callbacks call this method directly.
        runOnUiThread {
            // Three-button mapping: 28 paints the first button, 29 the second and 30 the fourth;
            // any other trigger id is ignored.
            if (mScenePanelType == 230) {
                when (scenePanelButtonBean.triggerId) {
                    28 -> {
                        mSceneOneBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneOneBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneOneBtn.isActivated = true
                        mSceneOneView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneOneEditView.visibility = View.VISIBLE
                        } else {
                            mSceneOneEditView.visibility = View.GONE
                        }
                    }
                    29 -> {
                        mSceneTwoBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneTwoBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneTwoBtn.isActivated = true
                        mSceneTwoView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneTwoEditView.visibility = View.VISIBLE
                        } else {
                            mSceneTwoEditView.visibility = View.GONE
                        }
                    }
                    30 -> {
                        mSceneFourBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneFourBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneFourBtn.isActivated = true
                        mSceneFourView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneFourEditView.visibility = View.VISIBLE
                        } else {
                            mSceneFourEditView.visibility = View.GONE
                        }
                    }
                }
            } else if (mScenePanelType == 231) {
                // Four-button mapping: 28, 29, 30 and 31 paint the first through fourth buttons;
                // other trigger ids are ignored.
                when (scenePanelButtonBean.triggerId) {
                    28 -> {
                        mSceneOneBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneOneBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneOneBtn.isActivated = true
                        mSceneOneView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneOneEditView.visibility = View.VISIBLE
                        } else {
                            mSceneOneEditView.visibility = View.GONE
                        }
                    }
                    29 -> {
                        mSceneTwoBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneTwoBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneTwoBtn.isActivated = true
                        mSceneTwoView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneTwoEditView.visibility = View.VISIBLE
                        } else {
                            mSceneTwoEditView.visibility = View.GONE
                        }
                    }
                    30 -> {
                        mSceneThreeBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneThreeBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneThreeBtn.isActivated = true
                        mSceneThreeView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneThreeEditView.visibility = View.VISIBLE
                        } else {
                            mSceneThreeEditView.visibility = View.GONE
                        }
                    }
                    31 -> {
                        mSceneFourBtn.setImageResource(
                                CommonUtil.getMipmapResourceByName(this, scenePanelButtonBean.icon))
                        mSceneFourBtn.setBackgroundResource(R.drawable.ripple_round_bg_default)
                        mSceneFourBtn.isActivated = true
                        mSceneFourView.text = scenePanelButtonBean.buttonName

                        if (isEditMode) {
                            mSceneFourEditView.visibility = View.VISIBLE
                        } else {
                            mSceneFourEditView.visibility = View.GONE
                        }
                    }
                }
            }

            // Runs after every bean, so the edit toggle becomes usable as soon as one button is
            // bound.
            refreshEditEnable()
        }
    }

    // The edit toggle is enabled only while at least one button is bound (activated). With no
    // bindings, edit mode cannot be entered.
    fun refreshEditEnable() {
        val isEnable = mSceneOneBtn.isActivated
                || mSceneTwoBtn.isActivated
                || mSceneThreeBtn.isActivated
                || mSceneFourBtn.isActivated

        mEditView.isEnabled = isEnable
    }

    // Returns buttons to the unbound "add" look on the UI thread. A trigger id of 28 to 31 clears
    // one button; -1 or any other value clears all four.
    fun resetUI(triggerTypeId: Int) {
        runOnUiThread {
            when (triggerTypeId) {
                28 -> {
                    mSceneOneBtn.isActivated = false
                    mSceneOneBtn.setBackgroundResource(0)
                    mSceneOneBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneOneEditView.visibility = View.GONE
                    mSceneOneView.text = getString(R.string.common_add)
                }
                29 -> {
                    mSceneTwoBtn.isActivated = false
                    mSceneTwoBtn.setBackgroundResource(0)
                    mSceneTwoBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneTwoEditView.visibility = View.GONE
                    mSceneTwoView.text = getString(R.string.common_add)
                }
                // Trigger 30 lives on the fourth button of the three-button panel but on the third
                // button of the four-button panel, so the layout type picks which one is cleared.
                30 -> {
                    if (mScenePanelType == 230) {
                        mSceneFourBtn.isActivated = false
                        mSceneFourBtn.setBackgroundResource(0)
                        mSceneFourBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                        mSceneFourEditView.visibility = View.GONE
                        mSceneFourView.text = getString(R.string.common_add)
                    } else {
                        mSceneThreeBtn.isActivated = false
                        mSceneThreeBtn.setBackgroundResource(0)
                        mSceneThreeBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                        mSceneThreeEditView.visibility = View.GONE
                        mSceneThreeView.text = getString(R.string.common_add)
                    }
                }
                31 -> {
                    mSceneFourBtn.isActivated = false
                    mSceneFourBtn.setBackgroundResource(0)
                    mSceneFourBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneFourEditView.visibility = View.GONE
                    mSceneFourView.text = getString(R.string.common_add)
                }
                else -> {
                    mSceneOneBtn.isActivated = false
                    mSceneOneBtn.setBackgroundResource(0)
                    mSceneOneBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneOneView.text = getString(R.string.common_add)

                    mSceneTwoBtn.isActivated = false
                    mSceneTwoBtn.setBackgroundResource(0)
                    mSceneTwoBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneTwoView.text = getString(R.string.common_add)

                    mSceneThreeBtn.isActivated = false
                    mSceneThreeBtn.setBackgroundResource(0)
                    mSceneThreeBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneThreeView.text = getString(R.string.common_add)

                    mSceneFourBtn.isActivated = false
                    mSceneFourBtn.setBackgroundResource(0)
                    mSceneFourBtn.setImageResource(R.drawable.selector_scene_panel_btn_bg)
                    mSceneFourView.text = getString(R.string.common_add)
                }
            }
        }
    }

    // Linear search over the current beans; returns the first matching sceneId, or -1 when the
    // trigger has no binding.
    private fun findSceneIdByTriggerTypeId(triggerTypeId: Int): Int {
        for (scenePanelButtonBean in mScenePanelButtonBeans) {
            if (scenePanelButtonBean.triggerId == triggerTypeId) {
                return scenePanelButtonBean.sceneId
            }
        }

        return -1
    }

    // Only a ZigBeeDeviceShortCutVO can list panel bindings; for any other shortcut type nothing
    // is fetched and neither callback runs.
    private fun getScenePanelData() {
        val deviceShortCutVO = shortCutVO
        if (deviceShortCutVO is ZigBeeDeviceShortCutVO) {
            deviceShortCutVO.getScenePanelList(this, ScenePanelDataCallback(this))
        }
    }

    // Receives the result of getScenePanelList and applies it to the activity it was created for.
    private class ScenePanelDataCallback(private val activity: ZigbeeControlScenePanelActivity) : DeviceCore.IDeviceManagerCallback {
        override fun onSuccess(scenePanelButtonBeans: List<ScenePanelButtonBean>) {
            activity.mLoadingDialog.dismiss()
            // The list and the buttons are replaced wholesale, so a repeated fetch from onRestart
            // leaves no duplicate beans and no button of a scene moved or removed elsewhere.
            activity.mScenePanelButtonBeans.clear()
            activity.resetUI(-1)

            for (scenePanelButtonBean in scenePanelButtonBeans) {
                activity.mScenePanelButtonBeans.add(scenePanelButtonBean)

                // Edit markers follow the toggle's current state, so a refetch during edit mode
                // keeps the markers on bound buttons.
                activity.setIconAndNameByTriggerTypeId(scenePanelButtonBean, activity.mEditView.isActivated)
            }
        }

        /**
         * On failure, the current list and button states stay as they were; only the loading
         * dialog closes and a network toast is shown.
         */
        override fun onError(throwable: Throwable) {
            activity.mLoadingDialog.dismiss()
            ToastUtils.showNetworkFailedToast(activity)
        }
    }

    // Drops the deleted scene's button binding and restores the button to its "add" state
    private class RemoveSceneCallback(private val activity: ZigbeeControlScenePanelActivity,
                                      private val sceneId: Int) : SceneManager.OnWebResponse {
        override fun onSuccess(response: String?) {
            // Removes every bean carrying the deleted sceneId, so a later tap on that button takes
            // the unbound path.
            activity.mScenePanelButtonBeans.removeAll { it.sceneId == sceneId }
            // The button cleared is the one named by mTriggerTypeId when the response arrives.
            activity.resetUI(activity.mTriggerTypeId)
        }

        /**
         * On failure, the bean and the button stay bound.
         */
        override fun onError(throwable: Throwable) {
            ToastUtils.showNetworkFailedToast(activity)
        }
    }

    // Option order decides menu indexes. Owners get ModifyName at 0, DeviceInfo at 1 and
    // RemoveZigBeeDevice at 2; shared users get DeviceInfo alone at 0.
    override fun initMenu(iMenu: IMenu?) {
        if (iMenu == null) {
            return
        }

        if (!mIsShare) {
            iMenu.addOption(ModifyName(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    modifyNodeName()
                }
            }))
        }

        iMenu.addOption(DeviceInfo(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                showZigBeeDeviceInfo()
            }
        }))

        if (!mIsShare) {
            iMenu.addOption(RemoveZigBeeDevice(object : OnOptionClickListener {
                override fun onOptionItemClick() {
                    deleteDevice()
                }
            }))
        }
    }

    override fun initHongMiHeader() {}

    // The new-version badge goes on DeviceInfo, which is index 0 for shared users and 1 for
    // owners, per initMenu. The header button turns red only when an update exists and is not
    // being ignored.
    override fun hasNewVersion(hasNewVersion: Boolean) {
        if (hasNewVersion && !isIgnoreFirmwareUpdate()) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red)
            if (mIsShare) {
                iMenu.switchOptionIcon(0, hasNewVersion)
            } else {
                iMenu.switchOptionIcon(1, hasNewVersion)
            }
        } else {
            commonheaderrightbtn.setImageResource(R.mipmap.common_more_black)
            if (mIsShare) {
                iMenu.switchOptionIcon(0, false)
            } else {
                iMenu.switchOptionIcon(1, false)
            }
        }
    }

    // Does nothing, so a status response passed in here leaves this screen unchanged.
    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {

    }

    // Does nothing; XMPP connection events do not affect this screen.
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
    }

    // Does nothing; no disconnect dialog is shown here.
    override fun showXMPPDisconnectDialog() {

    }

    // Does nothing, matching the empty showXMPPDisconnectDialog.
    override fun hideXMPPDisconnectDialog() {

    }

    // Does nothing; no offline dialog is shown here.
    override fun showOfflineDialog() {
    }

    // Does nothing, matching the empty showOfflineDialog.
    override fun hideOfflineDialog() {
    }

    // Does nothing with received intents.
    override fun doReceive(intent: Intent?) {

    }

    companion object {
        /**
         * Tag for the node-type log line in initView.
         */
        private val TAG = "ZigbeeControlScenePanelActivity"
    }
}
