/*
 * Exposes two XML resource ids from R, assigned in a static initializer.
 */
package com.obtanex.quameeting.alarm;

import com.obtanex.quameeting.R;

public final class AlarmXmlResources {
        public static final int alarm_prefs;
        public static final int settings;
        
        static {
        	alarm_prefs = R.xml.alarm_prefs;
        	settings = R.xml.settings;
		}
}
