package com.obtanex.common.count;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Events waiting to be sent; drain hands them all over and empties the queue.
 */
class EventQueue {
	private final List events = new ArrayList();

	synchronized void add(String name, Map params, int count, double value) {
		StatEvent event = new StatEvent();
		event.name = name;
		event.params = params;
		event.count = count;
		event.value = value;
		events.add(event);
	}

	synchronized int size() {
		return events.size();
	}

	synchronized List drain() {
		List drained = new ArrayList(events);
		events.clear();
		return drained;
	}
}
