/*
 * Callback pair for adding or removing a selected contact keyed by its number.
 */
package com.obtanex.ui.callmeeting;

interface ContactSelectListener {
	
	public boolean addContact(String number);
	
	public boolean removeContact(String number);

}
