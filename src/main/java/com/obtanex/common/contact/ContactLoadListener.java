package com.obtanex.common.contact;

/**
 * Interface for listening to contact load events.
 * 
 */
public interface ContactLoadListener {
	/**
	 * called when a contact has been loaded
	 * 
	 * @param c
	 *            the loaded contact
	 */
	public void onContactLoaded(Contact c);
}
