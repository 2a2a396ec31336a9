/*
 * Shows and controls one Zigbee plug node. At start it reads the plug's on/off and key-enable
 * flags from the device model, then a background loop sends a timer/delay query, a power query
 * (only while the plug is on) and a node-status query every 5 s. Replies arrive in receiveMsg and
 * power updates in XmppConnectionEvent, and they update the screen and the stored share or
 * shortcut record. Taps on the switch and the key-enable toggle send "operate" messages at once
 * and set local state before any reply. mPlugIsOpen, mPlugKeyIsEnable and mIsClickSwitch are
 * shared by the loop thread, UI callbacks and reply handlers.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.base.model.zigbee.XBPlug10A
import com.brilavel.smartknorns.base.model.zigbee.XBPlug16A
import com.brilavel.smartknorns.commonutil.AlertUtil
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.commonutil.mina.MinaHandler
import com.brilavel.smartknorns.commonutil.mina.MinaListener
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity
import com.brilavel.smartknorns.event.RealTimePowerEvent
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.util.Log
import com.konke.utils.room_dao.RoomDatabaseOperation
import com.seojin.uiot.R

import java.io.Serializable

import org.apache.mina.core.session.IoSession
import org.greenrobot.eventbus.EventBus

/**
 * The activity passes itself as both arguments of every MinaHandler it creates, and implements
 * both Mina listener interfaces for that purpose.
 */
class ZigbeeControlXBPlugActivity : ZigBeeDeviceRootActivity(), View.OnClickListener, MinaListener ,
        MinaResponseTimeOutListener {
    /**
     * Raw delay and timer strings taken by TimerAndDelayUtil from the last timer reply. They stay
     * empty until that reply arrives and are copied onto shortCutVO for the timer and delay
     * screens.
     */
    private var mDelayData: String = ""
    private var mTimerData: String = ""
    /**
     * True for 5 s after a tap on the switch. While it is true, receiveMsg drops node-status
     * replies so that a reply sent before the command cannot flip the switch back.
     */
    private var mIsClickSwitch: Boolean = false
    /**
     * Last power reading as text. It is forced to "0" whenever the plug is off and is handed to
     * the statistics screen.
     */
    private var mRealTimePower: String = "0"
    private var mPlugIsOpen = false     //是否开启
    private var mPlugKeyIsEnable = false    //按键是否有效
    /**
     * Set by the first timer/delay reply. Until then, the timer and delay buttons only show a wait
     * alert.
     */
    private var mIsGetTimerAndDelayData: Boolean = false
    /**
     * Message 1 is the only one handled. It ends the post-tap window. Returning true marks every
     * message as handled.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            mIsClickSwitch = false
        }
        true
    })

    /**
     * setContentView must run before init, because init looks up all of its views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_control_xbplug)
        initCommonHeader(-1)
        init()
    }

    /**
     * Wires click targets, loads the initial plug state, syncs the toggle and starts the polling
     * loop. It finishes the activity instead if the device model cannot be read.
     */
    private fun init() {
        commonheaderleftbtn.setOnClickListener(this)
        commonheaderrightbtn.setOnClickListener(this)
        findViewById<View>(com.kankunitus.smartplugcronus.R.id.switchView).setOnClickListener(this)
        findViewById<View>(com.kankunitus.smartplugcronus.R.id.timerView).setOnClickListener(this)
        findViewById<View>(com.kankunitus.smartplugcronus.R.id.delayView).setOnClickListener(this)
        findViewById<View>(com.kankunitus.smartplugcronus.R.id.realTimePowerView).setOnClickListener(this)
        findViewById<ImageView>(com.kankunitus.smartplugcronus.R.id.logView).visibility = View.VISIBLE
        findViewById<View>(com.kankunitus.smartplugcronus.R.id.logView).setOnClickListener(this)

        // Each tip banner opens a bundled help page when tapped: one for lost network, one for an
        // offline node.
        findViewById<LinearLayout>(com.kankunitus.smartplugcronus.R.id.notWorkTipsView).setOnClickListener {
            DataUtil.openWeb(this@ZigbeeControlXBPlugActivity, "file:///android_asset/html/networkerror.html")
        }
        findViewById<RelativeLayout>(com.kankunitus.smartplugcronus.R.id.layout_zigbee_offline).setOnClickListener {
            DataUtil.openWeb(this@ZigbeeControlXBPlugActivity, "file:///android_asset/html/deviceoffline.html")
        }

        val iDevice: IDeviceStatic
        // If reading iDeviceStatic throws, the activity closes before the loop thread is started,
        // so no queries are ever sent.
        try {
            iDevice = shortCutVO.iDeviceStatic
        }catch (e:Exception) {
            e.printStackTrace()
            finish()
            return
        }
        // Both plug models read the same two flags, keyed by "mac#long#short". For example, mac
        // AA, long L1 and short S1 give "AA#L1#S1". Any other IDeviceStatic leaves both flags
        // false, so the screen starts off with the key disabled.
        if (iDevice is XBPlug10A) {
            mPlugIsOpen = iDevice.getPlugIsOpen(this, "$mDeviceMac#$mLongAddress#$mShortAddress")
            mPlugKeyIsEnable = iDevice.getSwitchIsEnable(this, "$mDeviceMac#$mLongAddress#$mShortAddress")
        }else if (iDevice is XBPlug16A) {
            mPlugIsOpen = iDevice.getPlugIsOpen(this, "$mDeviceMac#$mLongAddress#$mShortAddress")
            mPlugKeyIsEnable = iDevice.getSwitchIsEnable(this, "$mDeviceMac#$mLongAddress#$mShortAddress")
        }

        // The toggle is checked before its listener is attached, so loading the initial value
        // sends nothing.
        findViewById<Switch>(com.kankunitus.smartplugcronus.R.id.testEnableView).setChecked(mPlugKeyIsEnable)
        // Only a change the screen does not know of yet is sent, so an ack that sets the switch
        // sends nothing.
        findViewById<Switch>(com.kankunitus.smartplugcronus.R.id.testEnableView).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != mPlugKeyIsEnable) {
                mPlugKeyIsEnable = isChecked
                setPlugKeyEnable(isChecked)
            }
        }

        showSwitchStatus(mPlugIsOpen)
        // Started only here, so it runs once per activity instance.
        mTimerThread.start()

        // The key-enable toggle is shown only when the configured server address equals the
        // url_test resource string.
        if (CommonMap.XMPPSERVERADDRESS == resources.getString(R.string.url_test)) {
            findViewById<Switch>(com.kankunitus.smartplugcronus.R.id.testEnableView).visibility = View.VISIBLE
        }
    }

    /**
     * Set by onDestroy. The loop reads it only at the top of each pass, so after destroy it can
     * still finish the current pass and its 5 s sleep before it stops.
     */
    private var mIsStopTimerThread: Boolean = false
    /**
     * Each pass runs the timer query, then either the power query or a zero reading, then the
     * status query, then sleeps 5 s. The query methods move their work to the UI thread through
     * runOnUiThread.
     */
    private val mTimerThread = Thread {
        while (!mIsStopTimerThread) {
            checkDeviceTimer()
            if (mPlugIsOpen) {
                checkDevicePower()
            }else {
                // While the plug is off, no power request goes out. Zero is shown and posted on
                // EventBus so that other RealTimePowerEvent subscribers also drop to 0.
                mRealTimePower = "0"
                showCurrentPower(mRealTimePower)
                EventBus.getDefault().post(RealTimePowerEvent(mRealTimePower))
            }
            checkDeviceSwitchStatus()
            SystemClock.sleep(5000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mIsStopTimerThread = true
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        // Optimistic toggle: local state and UI flip first, then the command is sent, then the
        // suppress window opens. removeMessages restarts the window on repeated taps. Taps at 0 s
        // and 3 s clear the flag at 8 s, not 5 s.
        if (v.id == findViewById<ImageButton>(com.kankunitus.smartplugcronus.R.id.switchView).id) {
            mPlugIsOpen = !mPlugIsOpen
            showSwitchStatus(mPlugIsOpen)
            setPlugSwitchStatus(mPlugIsOpen)
            mIsClickSwitch = true
            mHandler.removeMessages(1)
            mHandler.sendEmptyMessageDelayed(1,5000) //等待数据发送完成后一个小时间再将mIsClickSwitch改为false
        } else if (v.id == findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.timerView).id) {
            // This reuses the activity's own launch intent with the target class swapped, so its
            // original extras go along with the "device" extra.
            if (mIsGetTimerAndDelayData) {
                intent.setClass(this@ZigbeeControlXBPlugActivity, TimerListActivity::class.java)
                intent.putExtra("device", shortCutVO as Serializable)
                startActivity(intent)
            } else {
                AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@ZigbeeControlXBPlugActivity)
            }
        } else if (v.id == findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.delayView).id) {
            if (mIsGetTimerAndDelayData) {
                intent.setClass(this@ZigbeeControlXBPlugActivity, DelayDetailActivity::class.java)
                intent.putExtra("device", shortCutVO as Serializable)
                startActivity(intent)
            } else {
                AlertUtil.nomalAlert(resources.getString(R.string.title_alert), resources.getString(R.string.ddinfo_get_wait), this@ZigbeeControlXBPlugActivity)
            }
        } else if (v.id == findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.realTimePowerView).id) {
            // deviceId here is "mac#long", without the short address. Power is sent as "0"
            // whenever the plug is off.
            var intent = Intent(this , ZigbeeXBPlugElectricityStatisticsActivity::class.java)
            intent.putExtra("deviceId","$mDeviceMac#$mLongAddress")

            if (mPlugIsOpen) {
                intent.putExtra("real_time_power",mRealTimePower)
            }else {
                intent.putExtra("real_time_power","0")
            }

            intent.putExtra("shareId",mShareId)
            intent.putExtra("isShare",mIsShare)

            startActivity(intent)
        } else if (v.id == commonheaderleftbtn.id) {
            finish()
        } else if (v.id == commonheaderrightbtn.id) {
            iMenu.show(commonheaderrightbtn)
        } else if (v.id == findViewById<ImageView>(com.kankunitus.smartplugcronus.R.id.logView).id) {
            // The log screen gets the same "mac#long" id and the share id, but not the isShare
            // flag.
            var intent = Intent(this , ZigbeeLogXBPlugActivity::class.java)
            intent.putExtra("deviceId","$mDeviceMac#$mLongAddress")
            intent.putExtra("shareId",mShareId)

            startActivity(intent)
        }
    }

    /**
     * Touches views directly, so it must run on the UI thread. Callers are init, onClick and the
     * runOnUiThread block in receiveMsg.
     */
    private fun showSwitchStatus(status: Boolean) {
        if (status) {
            findViewById<ImageButton>(com.kankunitus.smartplugcronus.R.id.switchView).setImageResource(R.drawable.ic_power_on)
            findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.switchStatusTextView).text = resources.getString(R.string.plug_power_on)
            findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.switchStatusTextView).setTextColor(resources.getColor(R.color.bamboo_green))
        } else {
            findViewById<ImageButton>(com.kankunitus.smartplugcronus.R.id.switchView).setImageResource(R.drawable.ic_power_off)
            findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.switchStatusTextView).text = resources.getString(R.string.plug_power_off)
            findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.switchStatusTextView).setTextColor(resources.getColor(R.color.gray_38))
        }
    }

    override fun initHongMiHeader() {
    }

    /**
     * Shared devices get only DeviceInfo. Owned devices get ModifyName, DeviceInfo and
     * RemoveZigBeeDevice in that order. This puts DeviceInfo at index 0 or 1, which hasNewVersion
     * relies on.
     */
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

    override fun showXMPPDisconnectDialog() {
        val tipsView = findViewById<LinearLayout>(com.kankunitus.smartplugcronus.R.id.notWorkTipsView)
        tipsView.visibility = View.VISIBLE
    }

    override fun hideXMPPDisconnectDialog() {
        val tipsView = findViewById<LinearLayout>(com.kankunitus.smartplugcronus.R.id.notWorkTipsView)
        tipsView.visibility = View.GONE
    }

    /**
     * Power updates come through here. The message must contain "%check#" plus the node type,
     * split on "%" into at least 6 fields. Field 3, split on "#", holds the power at index 4. For
     * example, "a%b%c%check#T#L#power#42%zigbee%x" gives "42".
     */
    override fun XmppConnectionEvent(xmppConnectionEvent: XmppConnectionEvent?) {
        if (xmppConnectionEvent == null) {
            return
        }
        Log.d(TAG, "XmppConnectionEvent : " + xmppConnectionEvent.msg)
        if (xmppConnectionEvent.msg.contains("%check#" + mDeviceNodeModel.nodeType)) {
            val items = xmppConnectionEvent.msg.split("%")
            if (items.size < 6) {
                return
            }
            val powerArray = items[3].split("#")
            if (powerArray.size >= 5) {
                var power = powerArray[4]
                // An off plug always reports 0, whatever the device sent.
                if (!mPlugIsOpen) {
                    power = "0"
                }
                mRealTimePower = power
                showCurrentPower(power)
                EventBus.getDefault().post(RealTimePowerEvent(mRealTimePower))
            }
        }
    }

    /**
     * The offline banner is shown only while the network-lost tip is hidden, so the network tip
     * takes precedence.
     */
    override fun showOfflineDialog() {
        val tipsView = findViewById<LinearLayout>(com.kankunitus.smartplugcronus.R.id.notWorkTipsView)
        if (tipsView.visibility != View.VISIBLE) {
            findViewById<RelativeLayout>(com.kankunitus.smartplugcronus.R.id.layout_zigbee_offline).visibility = View.VISIBLE
        }
    }

    override fun hideOfflineDialog() {
        val tipsView = findViewById<RelativeLayout>(com.kankunitus.smartplugcronus.R.id.layout_zigbee_offline)
        tipsView.visibility = View.GONE
    }

    /**
     * Index 0 for shared devices and index 1 for owned devices is the DeviceInfo option's position
     * as built in initMenu. The header menu icon gets a dot when a firmware update exists and is
     * not ignored.
     */
    override fun hasNewVersion(hasNew: Boolean) {
        if (mIsShare) {
            if (hasNew && !isIgnoreFirmwareUpdate) {
                iMenu.switchOptionIcon(0, true)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_black)
            } else {
                iMenu.switchOptionIcon(0, false)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_black)
            }
        } else {
            if (hasNew && !isIgnoreFirmwareUpdate) {
                iMenu.switchOptionIcon(1, true)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_dot_black)
            } else {
                iMenu.switchOptionIcon(1, false)
                commonheaderrightbtn.setImageResource(R.mipmap.img_common_menu_black)
            }
        }
    }

    /**
     * Tells the two reply kinds apart by substring: timer/delay replies contain both "check#" and
     * "%tack", and status replies contain "%zigbee_node_status_ack". Any other message is only
     * logged.
     */
    override fun receiveMsg(msg: Any?) {
        if (msg == null) {
            return
        }

        Log.d(TAG, "receiveMsg : " + msg.toString())

        if (msg.toString().contains("check#") && msg.toString().contains("%tack")) {
            mIsGetTimerAndDelayData = true

            mDelayData = TimerAndDelayUtil.getDelayFromMinaRes(msg.toString())
            mTimerData = TimerAndDelayUtil.getTimerFromMinaRes(msg.toString())

            Log.d(TAG, "延时：" + mDelayData + " \t定时：" + mTimerData)

            runOnUiThread {
                val timerTV = findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.timerTextView)
                timerTV.text = TimerAndDelayUtil.getCurrentExecuteTimer(this@ZigbeeControlXBPlugActivity, mTimerData)
                val delayTV = findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.delayTextView)
                // An empty delay string is shown as empty without being passed to
                // getCurrentExecuteDelay. The timer string is always passed through
                // getCurrentExecuteTimer.
                var currentDelay = if (mDelayData == "") mDelayData else TimerAndDelayUtil.getCurrentExecuteDelay(this@ZigbeeControlXBPlugActivity, mDelayData)
                delayTV.text = currentDelay

                // A button turns green with its "on" icon only when its summary text is non-empty.
                if (timerTV.text.toString() != "") {
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.timerView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_timing_setting_on), null, null)
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.timerView).setTextColor(resources.getColor(R.color.bamboo_green))
                } else {
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.timerView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_timing_setting_off), null, null)
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.timerView).setTextColor(Color.parseColor("#484848"))
                }
                if (delayTV.text.toString() != "") {
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.delayView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_delay_setting_on), null, null)
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.delayView).setTextColor(resources.getColor(R.color.bamboo_green))
                } else {
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.delayView).setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.plug_delay_setting_off), null, null)
                    findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.delayView).setTextColor(Color.parseColor("#484848"))
                }
            }
            // These fields are written outside the UI block, and shortCutVO is what the timer and
            // delay screens receive.
            shortCutVO.delay = mDelayData
            shortCutVO.timer = mTimerData
        } else if (msg.toString().contains("%" + "zigbee_node_status_ack")) {
            // Status replies inside the 5 s post-tap window are dropped entirely, including the
            // key-enable flag they carry.
            if (mIsClickSwitch) {
                return
            }
            val msgArray = msg.toString().split("%")
            // Needs at least 4 "%" fields, with the status in field 3. "on,1" gives open with the
            // key enabled. "off,0" gives closed with the key disabled. Any status without "on"
            // counts as closed.
            if (msgArray.size > 3) {
                val status = msgArray[3]

                runOnUiThread {
                    if (status.contains("on")) {
                        mPlugIsOpen = true
                        showSwitchStatus(true)
                        // Writes the same "open"/"closed" values as setPlugSwitchStatus, to the
                        // share record for shared devices or to the shortcut otherwise.
                        if (mIsShare) {
                            var sharModel = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                            if (sharModel != null) {
                                sharModel.setSwitchStatus("open")
                                RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().addOrUpdate(sharModel)
                            }
                        }else {
                            val shortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
                            if (shortcutModel != null) {
                                shortcutModel.setIsOn("open")
                                ShortcutDao.updateShortcut(this@ZigbeeControlXBPlugActivity, shortcutModel)
                            }
                        }
                    } else {
                        mPlugIsOpen = false
                        showSwitchStatus(false)
                        if (mIsShare) {
                            var sharModel = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                            if (sharModel != null) {
                                sharModel.setSwitchStatus("closed")
                                RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().addOrUpdate(sharModel)
                            }
                        }else {
                            val shortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
                            if (shortcutModel != null) {
                                shortcutModel.setIsOn("closed")
                                ShortcutDao.updateShortcut(this@ZigbeeControlXBPlugActivity, shortcutModel)
                            }
                        }
                    }

                    // mPlugKeyIsEnable is assigned before setChecked, so the toggle listener sees
                    // no change and sends no command back.
                    if (status.contains(",1")) {
                        mPlugKeyIsEnable = true
                        findViewById<Switch>(com.kankunitus.smartplugcronus.R.id.testEnableView).setChecked(true)
                    }else {
                        mPlugKeyIsEnable = false
                        findViewById<Switch>(com.kankunitus.smartplugcronus.R.id.testEnableView).setChecked(false)
                    }
                }
            }
        }
    }

    override fun doReceive(intent: Intent?) {

    }

    override fun doWhenTimeOut(session: IoSession?) {
    }

    private fun checkDeviceTimer() {
        runOnUiThread {
            if (mIsShare) {
                val sharedM = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId)
                if (sharedM == null) return@runOnUiThread

                val message = "wan_phone%$mLongAddress%" + sharedM.getDevicePassword() + "%check#zigbee%timer"
                val to = mDeviceMac + "@timetask." + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, sharedM, "timetask", MinaHandler(this, this), true).start()
            } else {
                val deviceM = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac) ?: return@runOnUiThread
                var message = "wan_phone%$mLongAddress%" + deviceM.password + "%check#zigbee%timer"
                var to = mDeviceMac + "@timetask." + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, deviceM, "timetask",MinaHandler(this, this)).start()
            }
        }
    }

    /**
     * Unlike the timer query, field 1 holds phoneMac. The node type comes from the share record's
     * plug type for shared devices, or from mDeviceNodeModel otherwise. The message is addressed
     * to the gateway's mac, and replies are read in XmppConnectionEvent.
     */
    private fun checkDevicePower() {
        runOnUiThread {
            if (mIsShare) {
                var sharedM = RoomDatabaseOperation.getInstance(this@ZigbeeControlXBPlugActivity).shareDao().getById(mShareId)
                if (sharedM == null) return@runOnUiThread

                var message = "wan_phone%$phoneMac%" + sharedM.getDevicePassword() + "%check#${sharedM.getPlugType()}#$mLongAddress#power%zigbee"
                var to = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, sharedM, null, MinaHandler(this, this), true).start()
            } else {
                var deviceM = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac) ?: return@runOnUiThread
                var message = "wan_phone%$phoneMac%" + deviceM.password + "%check#${mDeviceNodeModel.nodeType}#$mLongAddress#power%zigbee"
                var to = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, deviceM, null,MinaHandler(this, this)).start()
            }
        }
    }

    /**
     * Skipped once the activity is finishing. It posts to the UI thread, so the loop thread can
     * call it.
     */
    private fun showCurrentPower(power: String) {
        if (!isFinishing) {
            runOnUiThread {
                findViewById<TextView>(com.kankunitus.smartplugcronus.R.id.currentPowerTextView).text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, power)
            }
        }
    }

    /**
     * Sends "operate#<type>#<long>#on" or "off" and stores the new state right away, without
     * waiting for a reply. For a shared device, a missing share record means nothing is sent or
     * stored.
     */
    private fun setPlugSwitchStatus(open: Boolean) {
        if (mIsShare) {
            var sharedM = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId) ?: return
            runOnUiThread {
                var message = "wan_phone%" + phoneMac + "%" + sharedM.getDevicePassword() + "%operate#${sharedM.getPlugType()}#$mLongAddress#${if (open) "on" else "off"}%zigbee"
                var to = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, sharedM, null,MinaHandler(this, this), true).start()
            }
            sharedM.setSwitchStatus(if (open) "open" else "closed")
            RoomDatabaseOperation.getInstance(this).shareDao().addOrUpdate(sharedM)
        }else {
            // Called from onClick on the UI thread, so runOnUiThread runs this block at once,
            // before the shortcut write below.
            runOnUiThread {
                val deviceM = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac)
                if (deviceM != null) {
                    val message = "wan_phone%" + phoneMac + "%" + deviceM.password + "%operate#${mDeviceNodeModel.nodeType}#$mLongAddress#${if (open) "on" else "off"}%zigbee"
                    val to = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                    Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, deviceM, null,MinaHandler(this, this)).start()
                }
            }
            val shortcutModel = ShortcutDao.getShortCutModelByDeviceId(this@ZigbeeControlXBPlugActivity, "$mDeviceMac#$mLongAddress#$mShortAddress")
            if (shortcutModel != null) {
                shortcutModel.setIsOn(if (open) "open" else "closed")
                ShortcutDao.updateShortcut(this@ZigbeeControlXBPlugActivity, shortcutModel)
            }
        }
    }

    /**
     * Sends "switch_enable#1" or "#0" directly on the caller's thread; the toggle listener is its
     * only caller. If the share or device record is missing, nothing is sent.
     */
    private fun setPlugKeyEnable(enable: Boolean) {
        if (mIsShare) {
            var sharedM = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId) ?: return
            var message = "wan_phone%" + phoneMac + "%" + sharedM.getDevicePassword() + "%operate#${sharedM.getPlugType()}#$mLongAddress#switch_enable#${if (enable) "1" else "0"}%zigbee"
            var to = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
            Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, sharedM, null,MinaHandler(this, this), true).start()
        }else {
            val deviceM = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac)
            if (deviceM != null) {
                val message = "wan_phone%" + phoneMac + "%" + deviceM.password + "%operate#${mDeviceNodeModel.nodeType}#$mLongAddress#switch_enable#${if (enable) "1" else "0"}%zigbee"
                val to = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, deviceM, null,MinaHandler(this, this)).start()
            }
        }
    }

    /**
     * This query is addressed to the queryZigbeeNodeStatus service rather than the gateway mac,
     * with the node type in field 3. Its reply is read in the status branch of receiveMsg.
     */
    private fun checkDeviceSwitchStatus() {
        runOnUiThread {
            if (mIsShare) {
                var sharedM = RoomDatabaseOperation.getInstance(this).shareDao().getById(mShareId) ?: return@runOnUiThread
                var message = "wan_phone%$mLongAddress%" + sharedM.getDevicePassword() + "%" + sharedM.getPlugType() + "%zigbee_node_status_req"
                var to = "xx@queryZigbeeNodeStatus." + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, sharedM, "queryZigbeeNodeStatus",MinaHandler(this, this), true).start()
            }else {
                var deviceM = DeviceDao.getDeviceByMac(this@ZigbeeControlXBPlugActivity, mDeviceMac) ?: return@runOnUiThread
                var message = "wan_phone%$mLongAddress%" + deviceM.password + "%" + mDeviceNodeModel.nodeType + "%zigbee_node_status_req"
                var to = "xx@queryZigbeeNodeStatus." + CommonMap.XMPPSERVERADDRESS
                Smart2Thread(message, to, this@ZigbeeControlXBPlugActivity, phoneMac, null, deviceM, "queryZigbeeNodeStatus",MinaHandler(this, this)).start()
            }
        }
    }

    companion object {
        private const val TAG = "ZigbeeControlXBPlugActivity"
    }

    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {
    }
}
