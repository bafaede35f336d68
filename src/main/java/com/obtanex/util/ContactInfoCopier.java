package com.obtanex.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies every field of a fetched record into the record on screen, so that holders of the
 * object see the new values. isBusy is true while a copy runs.
 */
public class ContactInfoCopier {
	private static volatile boolean busy;

	public static boolean isBusy() {
		return busy;
	}

	public static void copy(Object target, Object source) {
		busy = true;
		try {
			for (Field field : source.getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.set(target, field.get(source));
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			busy = false;
		}
	}
}
