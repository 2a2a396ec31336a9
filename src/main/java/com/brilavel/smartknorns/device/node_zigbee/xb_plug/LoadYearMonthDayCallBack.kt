package com.brilavel.smartknorns.device.node_zigbee.xb_plug

import com.brilavel.smartknorns.activity.account.model.AccountInfo
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.widget.NewBarChartView
import org.json.JSONObject
import java.util.Locale

/**
 * Puts one period of the plug's use (AccountInfo.getStataLog: "0" today's hours, "1" this month's
 * days, "2" this year's months) into the statistics screen, with today's and this month's totals.
 */
class LoadYearMonthDayCallBack(private val activity: ZigbeeXBPlugElectricityStatisticsActivity) : AccountInfo.CallBack {

    override fun onBackSuccess(resp: Any?) {
        val data = resp as JSONObject
        val values = data.getJSONArray("values")
        val (list, firstLabel) = when (data.getString("period")) {
            "0" -> activity.m24HourDataList to 0
            "1" -> activity.m30DayDataList to 1
            else -> activity.m12MonthDataList to 1
        }
        list.clear()
        for (i in 0 until values.length()) {
            list.add(NewBarChartView.DataBean(values.getString(i).toFloat(), (i + firstLabel).toString()))
        }
        activity.showTodayAndThisMonthData(total(activity.m24HourDataList), total(activity.m30DayDataList))
        activity.changeSelectedView(activity.mCurrentSelected)
    }

    override fun onBackFail(msg: String?) {
        ToastUtils.showNetworkFailedToast(activity)
    }

    private fun total(list: List<NewBarChartView.DataBean>) =
            if (list.isEmpty()) "--" else String.format(Locale.ENGLISH, "%.1f", list.sumOf { it.data.toDouble() })
}

/** The period's load: the plug is "deviceId" ("mac#long") of the screen's intent. */
internal fun loadPeriod(activity: ZigbeeXBPlugElectricityStatisticsActivity, period: String) {
    AccountInfo.getInstance().getStataLog(activity, 10046, activity.intent.getStringExtra("deviceId"), period, "#0.0",
            activity.intent.getIntExtra("shareId", 0), LoadYearMonthDayCallBack(activity))
}
