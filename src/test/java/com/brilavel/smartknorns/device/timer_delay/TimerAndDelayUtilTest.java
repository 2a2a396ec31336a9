/*
 * Checks how TimerAndDelayUtil takes the timer list and the delay out of a gateway reply split by
 * '%', and how it turns them into display text with the app's strings.
 */
package com.brilavel.smartknorns.device.timer_delay;

import static org.junit.Assert.assertEquals;

import com.brilavel.smartknorns.AppTestCase;

import org.junit.Test;

public class TimerAndDelayUtilTest extends AppTestCase {

    @Test
    public void parsesAndFormatsTheGatewaysTimerAndDelayText() {
        String reply = "wan_phone%00158D0001A2B3C4%123456%check#zigbee%08:15-0000000-off-0,06:45-1111111-on-1%90-on%tack";
        assertEquals("08:15-0000000-off-0,06:45-1111111-on-1", TimerAndDelayUtil.getTimerFromMinaRes(reply));
        assertEquals("90-on", TimerAndDelayUtil.getDelayFromMinaRes(reply));
        // A reply with no timer or delay field gives an empty timer string; it does not throw.
        assertEquals("", TimerAndDelayUtil.getTimerFromMinaRes("wan_phone%x%y%check#zigbee%tack"));

        assertEquals("06:45 On", TimerAndDelayUtil.getCurrentExecuteTimer(app, TimerAndDelayUtil.getTimerFromMinaRes(reply)));
        // Only an enabled timer, one ending in 1, is reported as the next to run. So a list
        // holding just a disabled entry gives empty text, and so does an empty list.
        assertEquals("", TimerAndDelayUtil.getCurrentExecuteTimer(app, "08:15-0000000-off-0"));
        assertEquals("", TimerAndDelayUtil.getCurrentExecuteTimer(app, ""));
        assertEquals("On in 90 min", TimerAndDelayUtil.getCurrentExecuteDelay(app, "90-on"));
        assertEquals("08:15  Once  Off (disabled)", TimerAndDelayUtil.formatTimer(app, "08:15-0000000-off-0"));
        // The assertions show that an all-zero seven-digit mask prints as "Once", while "0000011"
        // prints as "Sat Sun".
        assertEquals("18:00  Sat Sun  On", TimerAndDelayUtil.formatTimer(app, "18:00-0000011-on-1"));
    }
}
