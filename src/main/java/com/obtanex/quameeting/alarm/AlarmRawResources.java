/*
 * Exposes three raw resource ids from R, assigned in the static initializer, so they are not
 * compile-time constants.
 */
package com.obtanex.quameeting.alarm;

import com.obtanex.quameeting.R;

public final class AlarmRawResources {
    public static final int alarm_ring;
    public static final int fallbackring;
    public static final int in_call_alarm;

    static {
        alarm_ring = R.raw.alarm_ring;
        fallbackring = R.raw.fallbackring;
        in_call_alarm = R.raw.in_call_alarm;
    }
}
