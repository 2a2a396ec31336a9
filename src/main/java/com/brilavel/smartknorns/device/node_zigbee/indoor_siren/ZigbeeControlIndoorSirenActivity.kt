/*
 * Shows a scrollable report log for one Zigbee indoor siren node and lets the user silence the
 * siren or open its settings screen. onCreate wires the views and asks for log page 1 through
 * LogsCallBack. Silencing builds a percent-separated command and hands it to Smart2Thread. The
 * Settings menu item queries the siren's settings, and the reply comes back to mHandler, which
 * opens ZigbeeIndoorSirenSettingsActivity with the volume and timer values. Connection and offline
 * callbacks switch the warning banners and, while mIsNoData holds, the log list.
 */
package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.base.interfaces.OnOptionClickListener
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo
import com.brilavel.smartknorns.base.model.menu.items.ModifyName
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice
import com.brilavel.smartknorns.base.model.menu.items.Setting
import com.brilavel.smartknorns.commonutil.CommonMap
import com.brilavel.smartknorns.commonutil.DataUtil
import com.brilavel.smartknorns.commonutil.NetUtil
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.commonutil.Smart2Thread
import com.brilavel.smartknorns.database.dao.DeviceDao
import com.brilavel.smartknorns.device.logs.sensor.IndoorSirenLogsAdapter
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.seojin.uiot.R
import kotlinx.android.synthetic.main.activity_zigbee_control_indoor_siren.*

class ZigbeeControlIndoorSirenActivity : ZigBeeDeviceRootActivity(), View.OnClickListener {

    // Assigned in init() before being attached to logsView, so reading it before onCreate throws.
    lateinit var mAdapter: IndoorSirenLogsAdapter
    private var mCurrentPage = 1
    private var mIsLoadFinished = true
    // Read by the XMPP banner callbacks: while true, the log list hides when the network tip shows
    // and comes back when it hides.
    var mIsNoData = true
    private var mMaxPage = 2
    private val scrollListener = ScrollListener(this)
    // Handler() binds to the Looper of the thread that builds the activity, which is the main
    // thread, so startActivity below runs on the UI thread.
    private val mHandler = @SuppressLint("HandlerLeak") object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 160: reply to the indoor siren settings query
            if (msg.what == 160) {
                val reply = msg.obj as String
                // Example: "a%b%c%3&60%e" splits into five fields, and field 3 is "3&60". Any
                // other field count is silently ignored.
                val replyFields = reply.split("%")
                if (replyFields.size == 5) {
                    //  阶段2：解析状态
                    val infoArray = replyFields[3].split("&")
                    // "3&60" gives vol "3" and timer "60". Any count other than two opens nothing.
                    if (infoArray.size == 2) {
                        val intent = Intent(
                                this@ZigbeeControlIndoorSirenActivity, ZigbeeIndoorSirenSettingsActivity::class.java)
                        // Uses the same mac#longAddress key that loadLogs sends for the report
                        // log.
                        intent.putExtra("deviceId", mDeviceMac + "#" + mLongAddress)
                        intent.putExtra("isShare", mIsShare)
                        intent.putExtra("shareId", mShareId)
                        intent.putExtra("vol", infoArray[0])
                        intent.putExtra("timer", infoArray[1])
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_control_indoor_siren)
        initCommonHeader(-1)
        init()
    }

    private fun init() {
        muteView.setOnClickListener(this)
        commonheaderrightbtn.setOnClickListener(this)
        commonheaderleftbtn.setOnClickListener(this)
        refreshView.setColorSchemeColors(resources.getColor(R.color.bamboo_green))
        // The spinner stops 50 dp from the top, converted to pixels for the current screen
        // density.
        refreshView.setProgressViewEndTarget(true, ScreenUtil.dip2px(this, 50F))
        logsView.addOnScrollListener(scrollListener)
        logsView.layoutManager = LinearLayoutManager(this)
        mAdapter = IndoorSirenLogsAdapter(this)
        logsView.adapter = mAdapter
        refreshView.setOnRefreshListener(RefreshListener(this))

        notWorkTipsView.setOnClickListener {
            DataUtil.openWeb(this, "file:///android_asset/html/networkerror.html")
        }
        layout_zigbee_offline.setOnClickListener {
            DataUtil.openWeb(this, "file:///android_asset/html/deviceoffline.html")
        }

        // Only page 1 is requested here. Later pages go through the scroll and refresh listeners,
        // which receive this activity.
        loadLogs(1)
    }

    override fun onClick(v: View?) {
        // A null view has no id to match, so the click is dropped.
        if (v == null) return
        val id = v.id
        when {
            id == muteView.id -> setMute()
            id == commonheaderrightbtn.id -> iMenu.show(commonheaderrightbtn)
            id == commonheaderleftbtn.id -> finish()
        }
    }

    // Owners get ModifyName, Setting, DeviceInfo and RemoveZigBeeDevice in that order. Shared
    // users get only Setting and DeviceInfo.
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
        iMenu.addOption(Setting(object : OnOptionClickListener {
            override fun onOptionItemClick() {
                skipToSettings()
            }
        }))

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

    private fun skipToSettings() {
        // The reply arrives later at mHandler as message 160. Nothing opens here directly.
        DeviceNodeInfo.getInstance().checkIndoorSirenSettings(this, mDeviceMac, mLongAddress, mShareId, mHandler)
    }

    private fun setMute() {
        // The sender has the form mac@server.
        val from = "${mDeviceMac}@${CommonMap.XMPPSERVERADDRESS}"
        val mac = NetUtil.getMacAddress(this)
        // Example command: "wan_phone%<phone mac>%<password>%operate#indoorsiren_zigbee#<long
        // address>#silence%zigbee". A shared device takes its password from mShareModel and passes
        // an extra true flag. An owned device reads its record from DeviceDao by MAC.
        if (mIsShare) {
            val message = "wan_phone%${mac}%${mShareModel.devicePassword}%operate#indoorsiren_zigbee#${mLongAddress}#silence%zigbee"

            Smart2Thread(message, from, this@ZigbeeControlIndoorSirenActivity,
                    mac, null, mShareModel, "", null, true).start()
        } else {

            val device = DeviceDao.getDeviceByMac(this, mDeviceMac)
            val message = "wan_phone%${mac}%${device.password}%operate#indoorsiren_zigbee#${mLongAddress}#silence%zigbee"

            Smart2Thread(message, from, this, mac, null, device, "", null).start()
        }
    }

    internal fun loadLogs(page: Int) {

        // Requests 100 entries per page. The page number also goes to LogsCallBack so the reply
        // can be matched to its request.
        AccountInfo.getInstance().getReportLog(this, mShareId, null, "$mDeviceMac#${mLongAddress}", page, 100, LogsCallBack(this@ZigbeeControlIndoorSirenActivity, page))
    }

    // These base-class hooks do nothing on this screen.
    override fun hasNewVersion(hasnew: Boolean) {
    }

    override fun initHongMiHeader() {
    }

    public override fun XmppConnectionEvent(event: XmppConnectionEvent) {
    }

    override fun doReceive(intent: Intent?) {
    }

    override fun showXMPPDisconnectDialog() {
        // The network tip always shows. The list hides only while mIsNoData is true.
        notWorkTipsView.visibility = View.VISIBLE
        if (mIsNoData) {
            logsView.visibility = View.GONE
        }
    }

    override fun hideXMPPDisconnectDialog() {
        notWorkTipsView.visibility = View.GONE
        if (mIsNoData) {
            logsView.visibility = View.VISIBLE
        }
    }

    override fun hideOfflineDialog() {
        layout_zigbee_offline.visibility = View.GONE
    }

    override fun showOfflineDialog() {
        // While the network tip is visible, the offline banner stays hidden so the two banners
        // never show together.
        if (notWorkTipsView.visibility != View.VISIBLE) {
            layout_zigbee_offline.visibility = View.VISIBLE
        }
    }

    // The status response is ignored on this screen.
    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {

    }
}
