/*
 * Plain holder for one event's name, parameters, count, value and duration.
 */
package com.obtanex.common.count;

import java.util.Map;

class StatEvent {
    public String name = null;
    public Map params = null;
    public int count = 0;
    public double value = 0.0;
    public double duration = 0.0;
}
