package com.obtanex.ui;

/**
 * Single-method contract for reporting a checked state.
 */
public interface Checkable2{

	boolean isChecked();
}
