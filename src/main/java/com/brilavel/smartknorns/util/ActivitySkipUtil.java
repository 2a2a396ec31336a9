package com.brilavel.smartknorns.util;

public class ActivitySkipUtil {

    /** What a scene selector picks. */
    public enum ConditionType {
        ACTION, TRIGGER
    }
}
