package com.obtanex.bll.meeting;

import com.obtanex.common.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized objects kept under a key in the app's cache folder, e.g. the first page of an album.
 */
public class FileCache {

	static File file(String key) {
		return new File(AppContext.getInstance().getContext().getCacheDir(), "filecache_" + key);
	}

	/** The object stored under key, or null when there is none or it can't be read. */
	public static Object readObject(String key) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeObject(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file(key).delete();
			return false;
		}
	}
}
