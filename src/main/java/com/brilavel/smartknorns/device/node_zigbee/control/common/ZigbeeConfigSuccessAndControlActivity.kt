/*
 * Shows a Zigbee device page in one of two modes. The first is right after the device is added,
 * when the is_from_config extra is true. The second is when the device is edited later. The page
 * hosts a device-specific control view and lets the user pick an icon, rename the device, choose a
 * room or delete it. onCreate runs initData first: it loads the ZigBeeDeviceShortCutVO, gets the
 * edit strategy and builds the control view. initView then wires clicks and fills the horizontal
 * icon list from that strategy. The VO, mIconId, mRoomId and mRoomName are shared state that the
 * adapter, the name dialog and the room picker read or update. onResume sets the title and which
 * sections are visible.
 */
package com.brilavel.smartknorns.device.node_zigbee.control.common

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.dialog.DialogUtils
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.home.house.room_management.RoomListActivity
import com.brilavel.smartknorns.home.model.ShortCutManager
import com.brilavel.smartknorns.home.model.vo.RoomVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.status.PlugStatus
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.seojin.uiot.R
import kotlinx.android.synthetic.main.activity_zigbee_config_success_and_edit_wall_switch.*

/**
 * 内涵4个部分
 * 1 RecyclerView adapter与数据设置
 * 2 初始化界面 如果添加或者编辑设备view的初始化
 * 3 部分的点击与对应操作(编辑部分)
 * 4 各种初始化
 */
class ZigbeeConfigSuccessAndControlActivity : ZigBeeDeviceRootActivity() {

    // Comes from the device's static description and supplies both the control view and the icon
    // list. When it is null, no control view is added and initView treats the icon list as
    // missing.
    private var iEditDeviceInfoStrategy: IEditDeviceInfoStrategy? = null


    lateinit var mAdapter: BaseAdapter<SceneIconListBean>
    // Read from the is_from_config extra. True means the page was reached from the add flow, which
    // changes the title, the visible sections and how the device name is filled in.
    var mIsFromConfigSuccess = false
    // Assigned in initData from the intent or from ShortCutManager, and read by nearly every later
    // step, so it must be set before initView runs.
    lateinit var mZigBeeDeviceShortCutVO: ZigBeeDeviceShortCutVO
    // The adapter compares each item's icon with this to decide which item gets the highlight. It
    // starts as the light bulb icon and is replaced from the VO in initData.
    var mIconId = R.mipmap.ic_common_light_bulb
    val mRoomVO = RoomVO()

    private var mRoomName = ""     //定义房间名称
    // Starts as the kk01 id. initData replaces it with the VO's room, and onActivityResult
    // replaces it with the picked room.
    var mRoomId = "kk01"//定义房间id
    /**
     * RecyclerView adapter与数据设置
     */
    private val mAdapterDataAndViewManagerListener = object : BaseAdapter.AdapterDataAndViewManagerListener<SceneIconListBean> {
        override fun getItemViewLayout(): Int {
            return R.layout.adapter_selector_icon_item
        }

        // Shows the icon name as text with its drawable on top. Only the item whose icon equals
        // mIconId gets the highlight background, and door lock nodes (nodeType doorlockym_zigbee)
        // never get it. Both other branches reset the background to 0 so a reused item view does
        // not keep an old highlight.
        override fun populateDataIntoItemView(holder: BaseAdapter.ViewHolder, viewType: Int, position: Int, d: SceneIconListBean) {
            val textView = holder.itemView.findViewById(R.id.sceneView) as TextView
            textView.text = d.iconName
            textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this@ZigbeeConfigSuccessAndControlActivity, d.icon), null, null)
            //门锁设备的当前图标不显示选中背景
            val isDoorLockDevice = mZigBeeDeviceShortCutVO.zigBeeDevice?.nodeType == "doorlockym_zigbee"
            if (mIconId == d.icon) {
                if (!isDoorLockDevice) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#F0F0F0"))
                } else {
                    holder.itemView.setBackgroundResource(0)
                }
            } else {
                holder.itemView.setBackgroundResource(0)
            }
            // A new listener, built from this listener object and the item's data, is attached on
            // every bind.
            holder.itemView.setOnClickListener(IconItemClickListener(this, d))
        }

    }


    /**
     * 初始界面 如果添加或者编辑设备先从这里进行设置view的初始化 ^__^
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_config_success_and_edit_wall_switch)
        initCommonHeader(-1)
        // Must run before initView, because initView needs iEditDeviceInfoStrategy, mIconId and
        // the VO that initData sets.
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        //is_from_config标识 {判断是否从添加流程中跳转过来的!!!!!!!!!!!!!}
        if (mIsFromConfigSuccess) {
            //用来显示标题
            commonheadertitle.text = getString(R.string.add_success)
        } else {
            //用来显示标题
            commonheadertitle.text = getString(R.string.edit_device)
        }

        // In the add flow only the control view shows, and device info plus the divider line are
        // hidden. In edit mode device info and control both show, and the divider keeps whatever
        // visibility the layout gives it.
        if (mIsFromConfigSuccess) {

            mControlRootView.visibility = View.VISIBLE
            mDeviceInfoRootView.visibility = View.GONE
            mDevLineView.visibility = View.GONE

        } else {

            mDeviceInfoRootView.visibility = View.VISIBLE
            mControlRootView.visibility = View.VISIBLE
        }
    }

    override fun initHongMiHeader() {

    }


    private fun initData() {
        //is_from_config: 是否从设备配置流程跳转过来的
        mIsFromConfigSuccess = intent.getBooleanExtra("is_from_config", false)
        // If reading the device throws, for example because an extra is missing or the cast fails,
        // initData returns before any later step runs.
        try {
            if (mIsFromConfigSuccess) {
                //从配置界面跳转过来,不用判断是否是分享设备
                mZigBeeDeviceShortCutVO = intent.getSerializableExtra("device") as ZigBeeDeviceShortCutVO
            } else {
                val deviceId = intent.getSerializableExtra("deviceId") as String
                // In edit mode only the device id is passed, and the VO is looked up by that id
                // together with the share flag.
                mZigBeeDeviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, mIsShare) as ZigBeeDeviceShortCutVO
            }
        } catch (e: Exception) {
            return
        }

        mRoomId = mZigBeeDeviceShortCutVO.roomId
        // This icon decides which list item is highlighted and, in the add flow, which item's name
        // becomes the device name.
        mIconId = mZigBeeDeviceShortCutVO.getDeviceIcon(this@ZigbeeConfigSuccessAndControlActivity)

        //获取编辑策略
        iEditDeviceInfoStrategy = (mZigBeeDeviceShortCutVO.deviceCore.getiDeviceStatic() as IZigBeeDeviceStatic).deviceEditViewStrategy

        var controlView: View? = null
        if (iEditDeviceInfoStrategy != null) {
            controlView = iEditDeviceInfoStrategy!!.getDeviceViewControlView(this, mZigBeeDeviceShortCutVO)
        }

        // The current on/off state is painted into the control view only in edit mode. Every
        // branch paints the same way: ON or OFF text, green or gray switch text, and testView
        // activated with white text when on.
        if (!mIsFromConfigSuccess) {
            if (mIsShare) {
                // For shared devices the type comes from mShareModel.plugType. A
                // dimmerswitch_zigbee takes its state from the is_open extra, which defaults to
                // false. Other devices take it from the VO's PlugStatus.
                if (mShareModel.plugType == "dimmerswitch_zigbee") {
                    //墙壁开关
                    val isOpen = intent.getBooleanExtra("is_open", false)
                    val testView = controlView!!.findViewById(R.id.testView) as TextView
                    val switchView = controlView.findViewById(R.id.switchView) as TextView
                    switchView.text = if (isOpen) getString(R.string.common_on_upcase) else getString(R.string.common_off_upcase)
                    switchView.setTextColor(if (isOpen) ContextCompat.getColor(this, R.color.green_3fb9b7) else ContextCompat.getColor(this, R.color.gray_38))
                    testView.setTextColor(if (isOpen) ContextCompat.getColor(this, R.color.white) else ContextCompat.getColor(this, R.color.gray_38))
                    testView.isActivated = isOpen
                } else {
                    // A device whose status is not a PlugStatus is left as the strategy built it.
                    if (mZigBeeDeviceShortCutVO.deviceStatus is PlugStatus) {
                        val zigBeeDeviceStatus = mZigBeeDeviceShortCutVO.deviceStatus as PlugStatus


                        val switchStatus = zigBeeDeviceStatus.switchStatus
                        val testView = controlView!!.findViewById(R.id.testView) as TextView
                        val switchView = controlView.findViewById(R.id.switchView) as TextView
                        switchView.text = if (switchStatus) getString(R.string.common_on_upcase) else getString(R.string.common_off_upcase)
                        switchView.setTextColor(if (switchStatus) ContextCompat.getColor(this, R.color.green_3fb9b7) else ContextCompat.getColor(this, R.color.gray_38))
                        testView.setTextColor(if (switchStatus) ContextCompat.getColor(this, R.color.white) else ContextCompat.getColor(this, R.color.gray_38))
                        testView.isActivated = switchStatus
                    }
                }

            } else {
                //非分享情况
                try {
                    // For devices that are not shared, the type comes from
                    // mDeviceNodeModel.nodeType. Any exception here is printed and ends initData
                    // before the control view is attached.
                    if (mDeviceNodeModel.nodeType == "dimmerswitch_zigbee") {
                        //墙壁开关
                        val isOpen = intent.getBooleanExtra("is_open", false)
                        val testView = controlView!!.findViewById(R.id.testView) as TextView
                        val switchView = controlView.findViewById(R.id.switchView) as TextView
                        switchView.text = if (isOpen) getString(R.string.common_on_upcase) else getString(R.string.common_off_upcase)
                        switchView.setTextColor(if (isOpen) ContextCompat.getColor(this, R.color.green_3fb9b7) else ContextCompat.getColor(this, R.color.gray_38))
                        testView.setTextColor(if (isOpen) ContextCompat.getColor(this, R.color.white) else ContextCompat.getColor(this, R.color.gray_38))
                        testView.isActivated = isOpen
                    } else {
                        //PlugStatus 类型的设备
                        if (mZigBeeDeviceShortCutVO.deviceStatus is PlugStatus) {
                            val zigBeeDeviceStatus = mZigBeeDeviceShortCutVO.deviceStatus as PlugStatus


                            val switchStatus = zigBeeDeviceStatus.switchStatus
                            val testView = controlView!!.findViewById(R.id.testView) as TextView
                            val switchView = controlView.findViewById(R.id.switchView) as TextView

                            switchView.text = if (switchStatus) getString(R.string.common_on_upcase) else getString(R.string.common_off_upcase)
                            switchView.setTextColor(if (switchStatus) ContextCompat.getColor(this, R.color.green_3fb9b7) else ContextCompat.getColor(this, R.color.gray_38))
                            testView.setTextColor(if (switchStatus) ContextCompat.getColor(this, R.color.white) else ContextCompat.getColor(this, R.color.gray_38))
                            testView.isActivated = switchStatus
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }


            }

        }

        //将controlView显示到mControlRootView上
        if (controlView != null) {
            // The strategy's view is placed under mControlRootView. When there is no view,
            // mTestView is hidden instead.
            mControlRootView.addView(controlView)
        } else {
            //没有控制视图时隐藏mTestView
            mTestView.visibility = View.GONE
        }


    }

    /**
     * 3 部分的点击与对应操作(编辑部分)^__^
     */
    private fun initView() {
        commonheaderleftbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        // Turns the right header button into a save button, selected from the start, whose click
        // goes to SaveClickListener with this activity.
        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save)
        commonheaderrightbtn.isSelected = true
        commonheaderrightbtn.setOnClickListener(SaveClickListener(this))

        mDeviceInfoRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showZigBeeDeviceInfo()
            }
        })
        deviceNameRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                modifyDeviceName()
            }
        })
        deviceRoomRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ZigbeeConfigSuccessAndControlActivity, RoomListActivity::class.java)
                intent.putExtra("default", mRoomName)
                // Opens the room list with the current room name passed as the default. The picked
                // room comes back in onActivityResult.
                startActivityForResult(intent, 1000)
            }

        })
        deleteDeviceView.setOnClickListener(DeleteClickListener(this@ZigbeeConfigSuccessAndControlActivity))

        mAdapter = BaseAdapter(this, mAdapterDataAndViewManagerListener)

        iconListView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        iconListView.adapter = mAdapter

        // Null when there is no strategy or when the strategy returns null.
        val deviceIconList = iEditDeviceInfoStrategy?.getDeviceIconList(this@ZigbeeConfigSuccessAndControlActivity)

        // A null icon list means the device could not be read or no longer exists. The page shows
        // a toast and closes instead of rendering.
        if (deviceIconList == null) {
            //能进入这个页面说明设备是存在的, 如果设备没了, 那么提示设备被删除
            ToastUtils.toastDeviceHasDelete(this@ZigbeeConfigSuccessAndControlActivity)
            finish()
        } else {
            // The list is cast to ArrayList before it is handed to the adapter.
            mAdapter.addDatas(deviceIconList as ArrayList<SceneIconListBean>)
            var initPositioin = -1
            // In the add flow initPositioin stays -1, so no scroll happens. The name of the item
            // matching mIconId goes into both the label and the VO, and if several items match,
            // the last match wins.
            if (mIsFromConfigSuccess) {
                //从添加成功跳转时, 用当前图标的名称作为设备名称
                for (item in deviceIconList) {
                    if (item.icon == mIconId) {
                        deviceNameView.text = item.iconName
                        mZigBeeDeviceShortCutVO.setDeviceName(item.iconName)
                    }
                }
            } else {
                //找到当前图标的位置
                val size = deviceIconList.size
                // Keeps the index of the last item whose icon matches. With no match it stays -1.
                for (i in 0..size-1) {
                    val item = deviceIconList.get(i)
                    if (item.icon == mIconId) {
                        initPositioin = i
                    }
                }
                deviceNameView.text = mZigBeeDeviceShortCutVO.deviceName
            }

            // A room missing from the database, or one whose id is kk01, shows the default room
            // name string. Any other room shows its own name.
            val roomByRoomId = RoomDao.findRoomByRoomId(this@ZigbeeConfigSuccessAndControlActivity, mZigBeeDeviceShortCutVO.roomId)
            if (roomByRoomId != null) {
                if (roomByRoomId.roomId == "kk01"){
                    mRoomName = resources.getString(R.string.room_management_room_name_default)
                    deviceRoomNameView.text = mRoomName
                }else{
                    deviceRoomNameView.text = roomByRoomId.name
                    mRoomName = roomByRoomId.name
                }
            } else {
                mRoomName = resources.getString(R.string.room_management_room_name_default)
                deviceRoomNameView.text = mRoomName
            }

            // Scrolls only when the current icon is past index 4. For example, index 7 scrolls the
            // list, index 3 stays in place, and -1 never scrolls.
            if (initPositioin > 4) {
                iconListView.smoothScrollToPosition(initPositioin)
            }

            // For shared devices the page becomes view-only: the icon picker, room row, delete
            // row, name row, their dividers and the save button are all hidden.
            if (mIsShare) {
                iconSelectRootView.visibility = View.GONE
                deviceRoomRootView.visibility = View.GONE
                mDeleteRootView.visibility = View.GONE
                mDevLineView.visibility = View.GONE
                deviceNameRootView.visibility = View.GONE
                deviceNameLineView.visibility = View.GONE
                commonheaderrightbtn.visibility = View.GONE
            }
        }

    }

    // Only the result code and the data are checked, so any OK result carrying data is read as a
    // room pick. A non-empty room_id selects that room. A null or empty one falls back to the room
    // of type 98, shown with the default room name.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("room_id")
            if (result != null && result != "") {
                val roomByRoomId = RoomDao.findRoomByRoomId(this@ZigbeeConfigSuccessAndControlActivity, result)
                deviceRoomNameView.text = roomByRoomId.name
                mRoomName = roomByRoomId.name
                mRoomId = result
            } else {
                //没有选择房间时使用默认房间
                val findRoomByRoomType = RoomDao.findRoomByRoomType(this@ZigbeeConfigSuccessAndControlActivity, 98)
                mRoomId = findRoomByRoomType.roomId
                mRoomName = resources.getString(R.string.room_management_room_name_default)
                deviceRoomNameView.text = mRoomName
            }
        }
    }


    // Opens an edit dialog seeded with the VO's current name.
    private fun modifyDeviceName() {
        val dialog = DeviceNameEditDialog()
        dialog.setTitle(resources.getString(R.string.modify_device_name))
        dialog.setEditText(mZigBeeDeviceShortCutVO.deviceName)
        DialogUtils.showEditTextDialog(this, dialog, object : DialogUtils.EditTextDialogCallback {
            // Clearing the input also clears the passed text view. Non-empty input changes nothing
            // here.
            override fun onInput(input: String, textView: TextView, btn_save: TextView) {
                if (input.isEmpty()) {
                    textView.text = ""
                }
            }

            // Saving writes the input into the VO and the name label, then dismisses the dialog
            // only if it is still showing.
            override fun onSave(dialog: Dialog, input: String) {
                mZigBeeDeviceShortCutVO.setDeviceName(input)
                deviceNameView.text = input
                //dismiss dialog
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }

        })
    }

    // Broadcast intents and the menu are not handled on this page.
    override fun doReceive(intent: Intent) {}

    override fun initMenu(iMenu: IMenu) {}

    // Connection events are only logged, under the ControlOrConfig tag.
    override fun XmppConnectionEvent(event: XmppConnectionEvent?) {
        if (event != null) {
            Log.d("ControlOrConfig", event.msg)
        }
    }

    // The mPointView dot shows only when newer firmware exists and the update is not marked as
    // ignored. Otherwise it is hidden.
    override fun hasNewVersion(hasNew: Boolean) {
        if (hasNew && !isIgnoreFirmwareUpdate){
            mPointView.visibility = View.VISIBLE
        }else{
            mPointView.visibility = View.GONE
        }
    }

    // These callbacks from ZigBeeDeviceRootActivity are left empty, so status responses and the
    // disconnect and offline dialogs do nothing on this page.
    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean) {}


    override fun showXMPPDisconnectDialog() {

    }

    override fun hideXMPPDisconnectDialog() {

    }

    override fun showOfflineDialog() {

    }

    override fun hideOfflineDialog() {

    }
}
