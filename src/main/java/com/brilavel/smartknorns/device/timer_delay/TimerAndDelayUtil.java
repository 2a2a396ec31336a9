package com.brilavel.smartknorns.device.timer_delay;

import android.content.Context;
import android.text.TextUtils;

import com.seojin.uiot.R;

import java.util.Calendar;

/**
 * A plug's timers and delay as its gateway reports them:
 * "wan_phone%&lt;long&gt;%&lt;password&gt;%check#zigbee%&lt;timers&gt;%&lt;delay&gt;%tack". Timers are
 * "HH:MM-&lt;days&gt;-on|off-&lt;1 enabled|0&gt;" joined by ",", days seven 0/1 flags from Monday
 * ("0000000": once); the delay is "&lt;minutes&gt;-on|off", or "" when none is set.
 */
public class TimerAndDelayUtil {

    public static String getTimerFromMinaRes(String res) {
        String[] fields = res.split("%", -1);
        return fields.length > 6 ? fields[4] : "";
    }

    public static String getDelayFromMinaRes(String res) {
        String[] fields = res.split("%", -1);
        return fields.length > 6 ? fields[5] : "";
    }

    /** "07:30 On": the enabled timer that runs next, or "" when none is enabled. */
    public static String getCurrentExecuteTimer(Context context, String timerData) {
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
        String next = "";
        int soonest = Integer.MAX_VALUE;
        for (String entry : TextUtils.isEmpty(timerData) ? new String[0] : timerData.split(",")) {
            String[] parts = entry.split("-");
            if (parts.length != 4 || !parts[3].equals("1")) {
                continue;
            }
            String[] time = parts[0].split(":");
            int minutes = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
            for (int day = 0; day < 8; day++) {
                boolean runsThatDay = parts[1].equals("0000000") || parts[1].charAt((today + day) % 7) == '1';
                int until = day * 1440 + minutes - nowMinutes;
                if (runsThatDay && until > 0) {
                    if (until < soonest) {
                        soonest = until;
                        next = parts[0] + " " + action(context, parts[2]);
                    }
                    break;
                }
            }
        }
        return next;
    }

    /** "Off in 45 min". */
    public static String getCurrentExecuteDelay(Context context, String delayData) {
        String[] parts = delayData.split("-");
        return context.getString(R.string.delay_execute, Integer.parseInt(parts[0]), action(context, parts[1]));
    }

    /** One timer as a list shows it: "07:30  Mon Tue Wed Thu Fri  On", with "(disabled)" when it is off. */
    public static String formatTimer(Context context, String entry) {
        String[] parts = entry.split("-");
        String[] weekDays = context.getResources().getStringArray(R.array.week_days);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (parts[1].charAt(i) == '1') {
                days.append(days.length() == 0 ? "" : " ").append(weekDays[i]);
            }
        }
        String text = parts[0] + "  " + (days.length() == 0 ? context.getString(R.string.timer_once) : days) + "  "
                + action(context, parts[2]);
        return parts[3].equals("1") ? text : text + " " + context.getString(R.string.timer_disabled);
    }

    private static String action(Context context, String onOff) {
        return context.getString(onOff.equals("on") ? R.string.common_on : R.string.common_off);
    }
}
