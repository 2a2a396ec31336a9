package com.brilavel.smartknorns.device.node_zigbee.xb_plug

/** Loads this month's days of use. */
class LoadMonthDaysTask(private val activity: ZigbeeXBPlugElectricityStatisticsActivity) : Runnable {
    override fun run() = loadPeriod(activity, "1")
}
