/*
 * Asked before voice input is used; a false answer makes the send bars show a toast and skip
 * recording.
 */
package com.obtanex.common.widget;

/**
 * 录音前检查
 */
public interface RecordGate {
	public boolean canRecord();
}
