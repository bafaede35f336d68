package com.obtanex.resources;

/**
 * 空的占位类
 */
public final class ReservedPlaceholder{
	
}
