package com.brilavel.smartknorns.device.node_zigbee.xb_plug

/** Loads this year's months of use. */
class LoadYearMonthsTask(private val activity: ZigbeeXBPlugElectricityStatisticsActivity) : Runnable {
    override fun run() = loadPeriod(activity, "2")
}
