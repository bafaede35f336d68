package com.obtanex.common.contact;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.obtanex.dal.model.contactinfo;

import java.util.HashSet;

/**
 * A Contact object represents a person from an address book
 * 
 */
public class Contact {
	// properties
	// number - the phone number of the contact
	// name - the display name for the contact
	// nameAndNumber - the results of formatNameAndNumber
	// label - the label of the contact's phone number
	// loaded - whether the number has been set
	// personId - the address book id for this person
	// sourceType - the type of account the contact is in
	// hasAvatar - whether or not this contact has an avatar
	// avatar - the contact's permanent avatar
	// avatarBytes - byte array of the contact's avatar
	// visible - whether this should appear publicly in a list (true by default)

	String number;

	private String nameAndNumber;

	String label;

	String name = "";

	String sortKey;

	private boolean loaded;

	long personId;

	int sourceType;

	BitmapDrawable avatar;

	boolean hasAvatar;

	byte[] avatarBytes;

	boolean visible;

	private static ContactCache manager;

	private static final ContentObserver observer = new ContactObserver(
			new Handler());

	static final HashSet loadingSet = new HashSet();

	Contact(String n) {
		setNumber(n);
		loaded = false;
		label = "";
		personId = 0;
		sourceType = 0;
		visible = true;
	}

	public static Contact getContact(String number, boolean create) {
		return manager.get(number, create);
	}

	public synchronized void setNumber(String n) {
		number = n;
		updateNameAndNumber();
		loaded = true;
	}

	public synchronized String getNumber() {
		return number;
	}

	/**
	 * Returns the name, or the number if there is no name. Must not
	 * block.
	 */
	public synchronized String getDisplayName() {
		return TextUtils.isEmpty(name) ? number : name;
	}

	final void updateNameAndNumber() {
		nameAndNumber = formatNameAndNumber(name, number);
	}

	public static String formatNameAndNumber(String name, String number) {
		String formattedNumber = number;

		// Only phone numbers get phone number formatting
		if (!AddressUtils.isEmailAddress(number)) {
			formattedNumber = PhoneNumberUtils.formatNumber(formattedNumber);
		}

		// <NAME> <NUMBER>
		if (!TextUtils.isEmpty(name) && !name.equals(number)) {
			formattedNumber = name + " <" + formattedNumber + ">";
		}
		return formattedNumber;
	}

	@Override
	public String toString() {
		return String
				.format(
						"{ number=%s, name=%s, nameAndNumber=%s, label=%s, person_id=%d, hash=%d }",
						number != null ? number : "null",
						name != null ? name : "null",
						nameAndNumber != null ? nameAndNumber : "null",
						label != null ? label : "null", personId, hashCode());
	}

	public static void reloadAll() {
		manager.reload();
	}

	public static void init(Context context) {
		manager = new ContactCache(context);
		ContactDataCache.init(context);
	}

	public static synchronized void loadAvatarAsync(contactinfo contactInfo) {

		AvatarDownloadThread downloadThread = new AvatarDownloadThread(
				contactInfo);
		downloadThread.start();
	}

	static String emptyIfNull(String s) {
		return s != null ? s : "";
	}

}
