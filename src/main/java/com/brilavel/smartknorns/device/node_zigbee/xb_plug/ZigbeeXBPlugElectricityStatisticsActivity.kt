/*
 * Shows electricity statistics for one Zigbee plug node. The current power comes first from the
 * launching intent and is then replaced by each RealTimePowerEvent. Day, month and year bar charts
 * are built from three shared lists, and the selected tab index picks which list is drawn.
 * Statistics loading starts once from init, and the loader callbacks and delayed tasks are given
 * this activity. Reset runs in order: a confirm dialog, then a progress dialog with a timeout,
 * then a clear command to the gateway, and the lists are zeroed only when the gateway reports
 * success.
 */
package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean
import com.brilavel.smartknorns.base.interfaces.IMenu
import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.event.RealTimePowerEvent
import com.brilavel.smartknorns.event.XmppConnectionEvent
import com.brilavel.smartknorns.widget.NewBarChartView
import com.seojin.uiot.R

import kotlinx.android.synthetic.main.activity_zigbee_xbplug_electricity_statistics.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZigbeeXBPlugElectricityStatisticsActivity : ZigBeeDeviceRootActivity(), View.OnClickListener {
    private lateinit var barChartView: NewBarChartView
    /**
     * Read by onClick to skip redundant tab switches and by clearData to choose which list to
     * redraw after a reset.
     */
    internal var mCurrentSelected: Int = 0//0=当天，1=这个月，2=这一年
    /**
     * Falls back to an empty string when the intent has no "real_time_power" extra, so the label
     * shows only the formatted unit text.
     */
    private var defaultRealTimePower = ""//默认功率值(实时功率值未收到之前显示的值)

    //今天24小时耗电量的数据
    internal val m24HourDataList = ArrayList<NewBarChartView.DataBean>()
    //本月30天耗电量的数据
    internal val m30DayDataList = ArrayList<NewBarChartView.DataBean>()
    //今年12月耗电量的数据
    internal val m12MonthDataList = ArrayList<NewBarChartView.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zigbee_xbplug_electricity_statistics)

        initCommonHeader(-1)

        init()
    }


    /**
     * Overridden with empty bodies, so this screen does nothing for these base-class hooks.
     */
    override fun initHongMiHeader() {}

    override fun hideXMPPDisconnectDialog() {}

    override fun initMenu(iMenu: IMenu) {}

    override fun onResume() {
        super.onResume()
        // Set here rather than in onCreate, so the title is rewritten every time the screen
        // resumes.
        commonheadertitle.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_title)
    }

    private fun init() {
        //获取实时功率
        defaultRealTimePower = intent.getStringExtra("real_time_power") ?: ""
        realTimePowerView.text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, defaultRealTimePower)

        commonheaderrightbtn.setImageResource(R.mipmap.mmon_reset_black)//重置图标
        commonheaderrightbtn.setOnClickListener(this)
        commonheaderleftbtn.setOnClickListener(this)
        yearView.setOnClickListener(this)
        monthView.setOnClickListener(this)
        dayView.setOnClickListener(this)

        //本月和今天耗电量数据
        showTodayAndThisMonthData("--", "--")

        //设置电量统计图表标题
        switchPowerTextView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_title)

        //加载年、月、日统计数据
        loadYearMonthDayData()
        // On a shared device the reset button is hidden, so the clear command can only be sent
        // from the owner's view.
        if (mIsShare) {
            commonheaderrightbtn.visibility = View.GONE
        }
    }


    //----year-month-day chartView click------------
    //---点击事件
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        val clickId = v.id
        when (clickId) {
            // Reset flow: the progress dialog is created before the command is sent, and both
            // callbacks check it before acting.
            commonheaderrightbtn.id -> {

                //重置图标
                val dialog = AlertDialog.Builder(this)
                        .setTitle(getString(R.string.zigbee_xb_plug_electricity_statistics_clear_title))
                        .setMessage(getString(R.string.zigbee_xb_plug_electricity_statistics_clear_message))
                        .setNegativeButton(resources.getString(R.string.common_cancel), null)
                        .setPositiveButton(resources.getString(R.string.zigbee_xb_plug_electricity_statistics_clear), DialogInterface.OnClickListener { di, i ->

                            val dialog = ShowDialogUtil.showSuperProgressDiaglog(
                                    this@ZigbeeXBPlugElectricityStatisticsActivity,
                                    resources.getString(R.string.common_tips),
                                    resources.getString(R.string.common_loading),
                                    50000,
                                    object : SuperProgressDialog.OnTimeOutListener {
                                        // If the timeout is reached, only a toast is shown here.
                                        // The chart data is left untouched.
                                        override fun onTimeOut(progressDialog: SuperProgressDialog) {
                                            ToastUtils.showToast(this@ZigbeeXBPlugElectricityStatisticsActivity, resources.getString(R.string.common_timeout))
                                        }
                                    })
                            /*清除gateway那边数据
                           * operate#NodeType#Address#clear_electric*/
                            AccountInfo.getInstance().doAction(this@ZigbeeXBPlugElectricityStatisticsActivity,
                                    "$mDeviceMac#$mLongAddress",
                                    getClearCMDAction(), "zigbee", false, null, true, object : AccountInfo.CallBack {
                                // Replies can come off the main thread, so the dialog and views
                                // are only touched inside runOnUiThread.
                                override fun onBackSuccess(resp: Any?) {
                                    runOnUiThread {
                                        // The check makes the code act only while the progress
                                        // dialog is still showing. A reply that arrives after the
                                        // dialog has closed neither clears the data nor shows a
                                        // toast.
                                        if (dialog.isShowing) {
                                            dialog.dismissDialogDelay()
                                            clearData()
                                        }
                                    }
                                }

                                // A failure reply shows the same timeout text as the dialog's own
                                // timeout, and the data is kept.
                                override fun onBackFail(msg: String?) {
                                    runOnUiThread {
                                        if (dialog.isShowing) {
                                            dialog.dismissDialogDelay()
                                            ToastUtils.showToast(this@ZigbeeXBPlugElectricityStatisticsActivity, resources.getString(R.string.common_timeout))
                                        }
                                    }
                                }
                            })
                        })
                        .create()
                // Prevents a stray touch from closing the confirm dialog; only its buttons do.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            commonheaderleftbtn.id ->
                //返回图标
                finish()
            // The return leaves onClick at once when the year tab is already selected, so the
            // chart is not rebuilt for nothing.
            yearView.id ->

                if (mCurrentSelected == 2) {
                    return
                } else {
                    mCurrentSelected = 2
                    changeSelectedView(2)//更改年-月-日统计按钮状态
                }

            monthView.id ->

                if (mCurrentSelected == 1) {
                    return
                } else {
                    mCurrentSelected = 1
                    changeSelectedView(1)
                }
            // The day tab works the same way with index 0. Every tab stores the index before
            // changeSelectedView redraws the chart.
            dayView.id ->

                if (mCurrentSelected == 0) {
                    return
                } else {
                    mCurrentSelected = 0
                    changeSelectedView(0)
                }
        }
    }

    //---初始化BarChartView  0=当天，1=这个月，2=这一年
    internal fun changeSelectedView(select: Int) {
        //年-月-日度量状态
        when (select) {
            // The chosen label turns bamboo green at full opacity and the other two are dimmed to
            // black at alpha 0.2. A value outside 0..2 changes no labels.
            0
            -> {
                yearView.setTextColor(Color.BLACK)
                yearView.alpha = 0.2f
                monthView.setTextColor(Color.BLACK)
                monthView.alpha = 0.2f
                dayView.setTextColor(resources.getColor(R.color.bamboo_green))
                dayView.alpha = 1f
                //设置电量统计图表标题---耗电量 x(单位w)
                currentDataTipsView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_this_24_hour_tips) + "(" + resources.getString(R.string.zigbee_control_xb_plug_power_unit) + ")"
            }
            1
            -> {
                yearView.setTextColor(Color.BLACK)
                yearView.alpha = 0.2f
                monthView.setTextColor(resources.getColor(R.color.bamboo_green))
                monthView.alpha = 1f
                dayView.setTextColor(Color.BLACK)
                dayView.alpha = 0.2f
                //设置电量统计图表标题---耗电量 x(单位w)
                currentDataTipsView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_this_30_day_tips) + "(" + resources.getString(R.string.zigbee_control_xb_plug_power_unit) + ")"

            }
            2
            -> {
                yearView.setTextColor(resources.getColor(R.color.bamboo_green))
                yearView.alpha = 1f
                monthView.setTextColor(Color.BLACK)
                monthView.alpha = 0.2f
                dayView.setTextColor(Color.BLACK)
                dayView.alpha = 0.2f
                //设置电量统计图表标题---耗电量 x(单位w)
                currentDataTipsView.text = resources.getString(R.string.zigbee_xb_plug_electricity_statistics_this_12_month_tips) + "(" + resources.getString(R.string.zigbee_control_xb_plug_power_unit) + ")"
            }
        }

        // Runs for any value, so an index outside 0..2 still replaces the chart, with an empty
        // list.
        changeBarChartView(select)
    }

    /**
     * Builds a new chart from a copy of the selected list. The copy is a new ArrayList, but it
     * holds the same DataBean objects, so later edits to those beans (as in clearData) affect what
     * a rebuilt chart shows.
     */
    private fun changeBarChartView(select: Int) {
        barChartView = NewBarChartView(this)
        val dataList = ArrayList<NewBarChartView.DataBean>()
        when (select) {
            1 -> dataList.addAll(m30DayDataList)
            2 -> dataList.addAll(m12MonthDataList)
            0 -> dataList.addAll(m24HourDataList)
        }
        barChartView.setDataList(dataList)
        // The old chart is removed before the new one is added, so the parent only ever holds one
        // chart.
        barChartParentView.removeAllViews()
        barChartParentView.addView(barChartView)
        // Posted so the scroll runs after the new chart has been added. It moves the scroll
        // container 5000 px horizontally.
        barChartRootView.post { barChartRootView.scrollTo(5000, 0) }

    }

    //---接收当前功率
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealTimePowerEvent(event: RealTimePowerEvent) {
        // Runs on the main thread (ThreadMode.MAIN) and overwrites the value taken from the
        // intent.
        val power = event.power
        realTimePowerView.text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, power)
    }

    internal fun showTodayAndThisMonthData(todayData: String, thisMonthData: String) {
            todayPowerView.text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_xx, todayData+"\b")
            thisMonthPowerView.text = resources.getString(R.string.zigbee_control_xb_plug_power_unit_xx, thisMonthData+"\b")
    }

    /**
     * Zeroes the beans of all three lists in place, not only the one on screen. Example: a reset
     * while on the month tab redraws m30DayDataList as all zeros, and switching to the day tab
     * later also shows zeros, because changeBarChartView reads the same beans.
     */
    internal fun clearData() {
        /*清除数据：
        * 1.本月、今天数据归零
        2.年-月-日统计图数据归零*/

        showTodayAndThisMonthData("0.0", "0.0")

        // As in changeBarChartView, a new chart replaces the old one rather than the existing
        // chart being updated.
        barChartView = NewBarChartView(this)
        val dataList = ArrayList<NewBarChartView.DataBean>()
        for (data in m24HourDataList) {
            data.data = 0.0f
        }
        for (data in m30DayDataList) {
            data.data = 0.0f
        }
        for (data in m12MonthDataList) {
            data.data = 0.0f
        }
        when (mCurrentSelected) {
            1 -> dataList.addAll(m30DayDataList)
            2 -> dataList.addAll(m12MonthDataList)
            0 -> dataList.addAll(m24HourDataList)
        }
        barChartView.setDataList(dataList)
        barChartParentView.removeAllViews()
        barChartParentView.addView(barChartView)
        // Unlike changeBarChartView, this scroll is smooth and waits 200 ms instead of the next
        // frame.
        barChartRootView.postDelayed({ barChartRootView.smoothScrollTo(5000, 0) }, 200)


    }

    internal fun getClearCMDAction(): String {
        // Example: nodeType 5 and mLongAddress ABCD give "operate#5#ABCD#clear_electric". This is
        // the operate#NodeType#Address#clear_electric form noted at the call site.
        return "operate#" + mDeviceNodeModel.nodeType + "#" + mLongAddress + "#" + "clear_electric"
    }


    /**
     * These base-class callbacks are overridden as no-ops, so status checks, XMPP and offline
     * dialogs, version checks and broadcasts have no effect on this screen.
     */
    override fun getCheckZigBeeStatusResponse(deviceNodeBean: DeviceNodeBean?) {}

    override fun showXMPPDisconnectDialog() {

    }

    override fun doReceive(intent: Intent) {}

    override fun hasNewVersion(hasNew: Boolean) {}

    override fun showOfflineDialog() {}

    override fun hideOfflineDialog() {}

    override fun XmppConnectionEvent(event: XmppConnectionEvent) {}

    //---加载年月日统计数据
    private fun loadYearMonthDayData() {
        // The request identifies the node as "mac#longAddress", matching the clear command's
        // target. Its results go to LoadYearMonthDayCallBack, which receives this activity.
        AccountInfo.getInstance().getStataLog(this, 10046,
                "$mDeviceMac#$mLongAddress",
                "0", "#0.0", mShareId, LoadYearMonthDayCallBack(this))


        // The two follow-up tasks run 500 ms and 1000 ms later, so the three loads start in a
        // fixed, staggered order. The Handler uses the main thread's looper, because init runs
        // from onCreate.
        Handler().postDelayed(LoadMonthDaysTask(this), 500)

        Handler().postDelayed(LoadYearMonthsTask(this), 1000)
    }

}
