package com.obtanex.common.widget.pulltorefresh;

/**
 * Which ends of a pull-to-refresh view may be pulled.
 */
public enum PullMode {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean permitsStart() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean permitsEnd() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
