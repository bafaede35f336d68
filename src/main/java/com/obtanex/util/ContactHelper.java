/*
 * Wraps Android's contacts provider to create raw contacts with name, phone and photo rows, to
 * read contact details and to write contact photos. Each creation runs as one applyBatch. Its
 * later inserts use a back reference to the raw contact id produced by the first insert.
 * createContact and createDialableContact then append the new id and normalized number to the
 * static contactRecords list. containsPhoneNumber and getContactsByPhoneNumber search only that
 * in-memory list, so updateContactPhoto finds only contacts this class created, and creates one
 * otherwise. Photo writes go through insertPhoto and updatePhoto, which fall back to each other
 * once, and then through savePhoto on the first raw contact.
 */
package com.obtanex.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;

import com.obtanex.dal.model.contactinfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactHelper {
	/**
	 * Raw contact ids and normalized numbers of contacts created by this class; every static
	 * method shares it, and the shown code only ever appends to it.
	 */
	private static List contactRecords = new ArrayList();

	// 写入或更新联系人头像,返回更新的行数或新插入的行ID
	private static int savePhoto(ContentResolver contentProvider, byte[] photo,
			long rawContactId, boolean isPrimary) {
		ContentValues values = new ContentValues();
		int photoRow = -1;
		Uri dataUri = Uri.parse("content://com.android.contacts/data");
		// Finds an existing photo row of this raw contact; if several exist, only the first one
		// returned is updated.
		String where = ContactsContract.Data.RAW_CONTACT_ID + " = "
				+ rawContactId + " AND " + ContactsContract.Data.MIMETYPE
				+ " ='"
				+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
				+ "'";
		Cursor cursor = contentProvider.query(dataUri, null, where, null, null);
		int idIdx = cursor
				.getColumnIndexOrThrow(ContactsContract.Data._ID);
		if (cursor.moveToFirst()) {
			photoRow = cursor.getInt(idIdx);
		}
		cursor.close();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
		values.put("data15", photo);
		values.put("mimetype",
				ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		// With a row found, photoRow becomes the count of updated rows, normally 1, not a row id;
		// with none found, it becomes the new row's id parsed from the insert URI.
		if (photoRow >= 0) {
			photoRow = contentProvider.update(dataUri, values, " _id= "
					+ photoRow, null);
		} else {
			Uri uri = contentProvider.insert(dataUri, values);
			photoRow = (int) ContentUris.parseId(uri);
		}
		// For a non-primary write the raw contact's dirty flag is reset to 0 after the photo
		// write; updateContactPhoto passes true, so it skips this step.
		if (false == isPrimary) {
			Uri rawContactUri = Uri.withAppendedPath(
					Uri.parse("content://com.android.contacts/raw_contacts"),
					String.valueOf(rawContactId));
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("dirty", Integer.valueOf(0));
			contentProvider.update(rawContactUri, contentvalues, null, null);
		}
		return photoRow;
	}

	/**
	 * 创建一个RawContact联系人
	 */
	public static synchronized long createContact(Context context,
			String phoneNumber, String userName) {
		// Stays null when applyBatch throws, which makes the method return 0.
		ContentProviderResult[] results = null;
		// 1.插入空值,得到联系人ID
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList();
		// A null account_name creates a raw contact with no account; its result is element 0 of
		// the batch results.
		ContentProviderOperation operation = ContentProviderOperation
				.newInsert(uri)
				.withValue("account_name", null).build();
		operations.add(operation);
		// 2.插入名字数据
		uri = Uri.parse("content://com.android.contacts/data");
		// Back reference 0 fills raw_contact_id with the id from the first operation's result, so
		// every row joins the same raw contact within one batch.
		operation = ContentProviderOperation
				.newInsert(uri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype",
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						userName).build();
		operations.add(operation);
		// 3.插入号码
		operation = ContentProviderOperation
				.newInsert(uri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype",
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
						phoneNumber).build();
		operations.add(operation);
		try {
			results = resolver.applyBatch(
					"com.android.contacts", operations);
			// Only a successful batch is recorded, which lets containsPhoneNumber and
			// getContactsByPhoneNumber find this contact later by its normalized number.
			ContactRecord mr = new ContactRecord();
			mr.rawContactId = ContentUris.parseId(results[0].uri);
			mr.phoneNumber = CommonUtils.normalizePhone(phoneNumber);
			contactRecords.add(mr);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		if (results == null || results.length <= 0) {
			return 0;
		} else {
			return ContentUris.parseId((results[0].uri));
		}
	}

	/**
	 * 创建一个帶有图片RawContact联系人
	 */
	public static synchronized long createContactWithPhoto(Context context,
			String userName, String phoneNumber, byte[] photo) {
		// Returns -1 without touching the provider when the name is empty; -1 also marks a failed
		// batch, whereas createContact returns 0 on failure.
		if (CommonUtils.isEmpty(userName)) {
			return -1;
		}
		// 1.插入空值,得到联系人ID
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList();
		ContentProviderOperation operation = ContentProviderOperation
				.newInsert(uri)
				.withValue("account_name", null).build();
		operations.add(operation);
		// 2.插入名字数据
		uri = Uri.parse("content://com.android.contacts/data");
		operation = ContentProviderOperation
				.newInsert(uri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype",
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
						userName).build();
		operations.add(operation);
		// 3.插入号码
		operation = ContentProviderOperation
				.newInsert(uri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype",
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
						phoneNumber)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, "2")
				.build();
		operations.add(operation);
		// 4.插入图片
		if (photo != null) {
			// The photo row is added only for non-null bytes and is marked primary; this method
			// does not record the contact in contactRecords.
			operation = ContentProviderOperation
					.newInsert(uri)
					.withValueBackReference("raw_contact_id", 0)
					.withValue("mimetype",
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
					.withValue(ContactsContract.CommonDataKinds.Photo.IS_PRIMARY, 1)
					.build();
			operations.add(operation);
		}

		try {
			ContentProviderResult[] results = resolver.applyBatch(
					"com.android.contacts", operations);
			return ContentUris.parseId((results[0].uri));
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		return -1;
	}

	// (name/phoneNumber) -- get contact info -- by contact ID.
	public static ContactEntry getContactByContactID(Context context,
			String contactID) {
		// This entry is returned even when nothing is found or a query fails, so its fields may
		// keep their default values.
		ContactEntry contact = new ContactEntry();
		ContentResolver cr = context.getContentResolver();
		try {
			Cursor nameid_cursor = cr.query(
					ContactsContract.Contacts.CONTENT_URI, new String[] {
							ContactsContract.Contacts._ID,
							ContactsContract.Contacts.DISPLAY_NAME }, ContactsContract.Contacts._ID + "=?",
					new String[] { "" + contactID }, null);
			// Only the first row is used, and every detail lookup below runs only when the contact
			// exists.
			if (nameid_cursor.moveToNext()) {
				contact.id = contactID;
				contact.name = nameid_cursor
						.getString(nameid_cursor
								.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.LABEL };
				// tmpId is read from the _id column of the contacts row, so it equals the contact
				// id and keys the address and email queries.
				String tmpId = nameid_cursor.getString(nameid_cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				// Only the first phone row is read; the contact id is passed as a bound argument.
				Cursor pp = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ "=?", new String[] { contactID }, null);
				if (pp.moveToNext()) {
					int type = pp.getInt(0);
					String number = pp.getString(2);
					if (!(number == null || number.equals(""))) {
						contact.phone = number; // 获取手机
					}
					String phonenumber = pp.getString(3);
					// The label is used only when the number column is empty; for example, number
					// "" with label "work" sets phone to "work".
					if ((number == null || number.equals("")) && !(phonenumber == null || phonenumber.equals(""))) {
						contact.phone = phonenumber; // 获取标签
					}
				}
				pp.close();
				// 调用ContactsContract.Data取得联系人的地址
				String[] projection1 = {
						ContactsContract.CommonDataKinds.StructuredPostal._ID,
						ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, // 含义较全
						ContactsContract.CommonDataKinds.StructuredPostal.TYPE,// 类型
						ContactsContract.CommonDataKinds.StructuredPostal.LABEL,// 标签
				};
				Cursor pp1 = cr
						.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
								projection1, ContactsContract.Data.CONTACT_ID
								+ "='" + tmpId + "'", null, null);
				// Unlike the phone, every postal row is appended to address with no separator;
				// type and label are appended only for rows that lack a formatted address.
				while (pp1.moveToNext()) {
					int type1 = pp1.getInt(0);
					String address1 = pp1.getString(1);
					if (!(address1 == null || address1.equals(""))) {
						contact.address += address1; // 获取地址
					}
					String address2 = pp1.getString(2);
					if ((address1 == null || address1.equals("")) && !(address2 == null || address2.equals(""))) {
						contact.address += address2; // 获取类型
					}
					String address3 = pp1.getString(3);
					if ((address1 == null || address1.equals("")) && !(address3 == null || address3.equals(""))) {
						contact.address += address3; // 获取标签
					}
				}
				pp1.close();
				// 调用ContactsContract.CommonDataKinds.Email取得联系人的Email
				String[] projection2 = {
						ContactsContract.CommonDataKinds.Email._ID,
						ContactsContract.CommonDataKinds.Email.DATA1,
						ContactsContract.CommonDataKinds.Email.TYPE,
						ContactsContract.CommonDataKinds.Email.LABEL, };
				Cursor pp2 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						projection2, ContactsContract.Data.CONTACT_ID + "='"
						+ tmpId + "'", null, null);
				// Each non-empty column overwrites contact.email (the type and label only when the
				// address is empty), so the value from the last row and column wins.
				while (pp2.moveToNext()) {
					int type1 = pp2.getInt(0);
					String email1 = pp2.getString(1);
					if (!(email1 == null || email1.equals(""))) {
						contact.email = email1; // 获取Email
					}
					String email2 = pp2.getString(2);
					if ((email1 == null || email1.equals("")) && !(email2 == null || email2.equals(""))) {
						contact.email = email2; // 获取类型
					}
					String email3 = pp2.getString(3);
					if ((email1 == null || email1.equals("")) && !(email3 == null || email3.equals(""))) {
						contact.email = email3; // 获取标签
					}
				}
				pp2.close();
			}
			nameid_cursor.close();
		} catch (Exception e) {
			// Any failure, such as a missing column, is logged, and the partly filled entry is
			// returned.
			Logger.error("GetContactByContactID", e.toString());
			return contact;
		}
		return contact;
	}

	public static synchronized String getContactName(Context context,
			long nRawContactId) {
		String[] columns = new String[] { StructuredName.DISPLAY_NAME };
		String selectionClause = String.format("%s=? and %s=?",
				Data.MIMETYPE, Data.RAW_CONTACT_ID);
		String[] selectionArgs = new String[] {
				StructuredName.CONTENT_ITEM_TYPE,
				String.valueOf(nRawContactId) };

		// Stays null when the id is not positive or the raw contact has no structured name row;
		// otherwise it takes the first row's display name.
		String strName = null;
		if (nRawContactId > 0) {

			ContentResolver cResolver = context.getContentResolver();
			Cursor c = null;
			try {
				c = cResolver.query(Data.CONTENT_URI, columns,
						selectionClause, selectionArgs, null);
				if (c.moveToFirst()) {
					strName = c.getString(0);
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}

		}
		return strName;
	}

	// 查出所有联系人号码,用于显示
	public static synchronized List getAllPhoneContacts(Context context) {
		// Holds one entry per phone data row, ordered by sort_key, so a contact with two numbers
		// yields two entries.
		List contacts = new ArrayList();
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, "sort_key");
			String contactName; // 联系人姓名
			String contactPhoto; // 联系人头像
			String pingyin; // 联系人拼音
			String numberStr; // 联系人电话号码
			while (cursor.moveToNext()) {
				contactName = cursor.getString(cursor
						.getColumnIndex("display_name"));
				contactPhoto = cursor.getString(cursor
						.getColumnIndex("photo_uri"));
				// 获取拼音
				pingyin = cursor.getString(cursor.getColumnIndex("sort_key"));
				// The sort key, with Chinese characters stripped, is stored as the entry's pinyin.
				pingyin = CommonUtils.removeChinese(pingyin);
				// 获取手机号
				numberStr = cursor.getString(cursor.getColumnIndex("data1"));

				contactinfo mContacts = new contactinfo();
				mContacts.name = contactName;
				mContacts.mobile = CommonUtils.normalizePhone(numberStr);
				mContacts.pinyin = pingyin;
				contacts.add(mContacts);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return contacts;
	}

	private static void insertPhoto(ContentResolver contentProvider,
			ContentValues values, Uri uri, boolean first) {
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// Mutates the caller's values by adding the photo mimetype; updatePhoto removes it again.
		values.put("mimetype",
				ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		operationList.add(ContentProviderOperation.newInsert(uri)
				.withValues(values).build());
		// A remote failure always throws. A failed insert on the first try falls back to
		// updatePhoto with first false, and a failure there throws instead of looping back.
		try {
			contentProvider.applyBatch(ContactsContract.AUTHORITY,
					operationList);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new IllegalStateException(
					"Problem querying raw_contacts/data", e);
		} catch (OperationApplicationException e) {
			// When first is false, the throw ends the method; otherwise the block below runs and
			// tries one update.
			if (first == false)
				throw new IllegalStateException(
						"Problem inserting photo into raw_contacts/data", e);
			{
				e.printStackTrace();
				updatePhoto(contentProvider, values, uri, false);
			}
		}
	}

	public static synchronized void addPhoneNumber(Context context,
			long rawContactId, String phoneNumber) {
		// Empty numbers are ignored. The duplicate check is an exact string match against this raw
		// contact's numbers, so two formats of one number are both added.
		if (!CommonUtils.isEmpty(phoneNumber)) {
			Uri uri = ContactsContract.Data.CONTENT_URI;
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri,
					new String[] { ContactsContract.Data._ID },
					ContactsContract.Data.RAW_CONTACT_ID + "=? and "
							+ ContactsContract.CommonDataKinds.Phone.NUMBER
							+ "=?", new String[] {
							String.valueOf(rawContactId), phoneNumber },
							null);
			try {
				// 号码已存在则不再添加
				if (cursor.moveToFirst()) {
					return;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// The phone row is inserted directly, outside a batch, and is not added to
			// contactRecords.
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			
			values.put(
					ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
					phoneNumber);
			
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE, "2");
			
			resolver.insert(uri, values);		
		}
	}

	public static void createContactWithDetails(Context context,
			String username, String mobile, String userid) {
		// Passes userid in the email position and no avatar.
		createDialableContact(context, username, mobile, userid, null);
	}
	
	public static synchronized void createDialableContact(Context context,String name, String mobile, String email, byte[] avatar){
		// Nothing is created when the dialnum property is missing or is already a recorded number;
		// the check uses dialnum, while the row written uses mobile.
		String dialnum = ConfigReader.getProperty("dialnum");
		if(dialnum != null){
			if(!containsPhoneNumber(dialnum)){
				Uri rawContactUri = Uri
				.parse("content://com.android.contacts/raw_contacts");
				ContentResolver resolver = context.getContentResolver();
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				ContentProviderOperation operation = ContentProviderOperation
				.newInsert(rawContactUri)
				.withValue("account_name", null).build();
				operations.add(operation);
				// 2.插入名字数据
				Uri dataUri = Uri.parse("content://com.android.contacts/data");
				operation = ContentProviderOperation
				.newInsert(dataUri)
				.withValueBackReference(
					ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
					0)
				.withValue(
					ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
				.build();
				operations.add(operation);
				// 3.插入号码
				operation = ContentProviderOperation
				.newInsert(dataUri)
				.withValueBackReference(
					ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
				.withValue(
					ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, "2")
				.build();
				operations.add(operation);
				//4. 插入图片
				if(avatar != null){
					operation = ContentProviderOperation
					.newInsert(dataUri)
					.withValueBackReference(
						ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID,
						0)
					.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
							avatar)
					.withValue(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1)
					.build();
					operations.add(operation);
				}
				try {
					ContentProviderResult[] results = resolver.applyBatch(
							"com.android.contacts", operations);
					// Records the new raw contact under the normalized mobile; a later call is
					// skipped only if some recorded number equals the normalized dialnum.
					ContactRecord mr = new ContactRecord();
					mr.rawContactId = ContentUris.parseId(results[0].uri);
					mr.phoneNumber = CommonUtils.normalizePhone(mobile);
					contactRecords.add(mr);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	public static boolean updateContactPhoto(Context context, String name,
			String phoneNumber, String userid, Bitmap bitmap) {
		boolean ret = false;		
		// Looks up only contacts recorded in contactRecords, comparing phoneNumber in the form
		// given.
		List cList = getContactsByPhoneNumber(context, phoneNumber);
		String contactId;
		if (cList.size() == 0) {		
			// With no recorded match, a contact is created and its raw contact id is mapped to a
			// contact id; if createContact returned 0 and no row matches, this yields the string
			// "0".
			contactId = getContactIdOfRawContact(context, createContact(context, phoneNumber, userid));
			cList = getContactsByPhoneNumber(context, phoneNumber);	
		} else {				
			contactId = ((ContactEntry) cList.get(0)).id;
		}
		// Every raw contact aggregated into the contact gets the photo; an empty list leads to a
		// false result.
		ArrayList mRawContactIds = RawContactIds.getRawContactIds(context.getContentResolver(), Long.parseLong(contactId));
		Long[] arrays = (Long[])mRawContactIds.toArray(new Long[mRawContactIds.size()]);
		if ((arrays != null) && (!mRawContactIds.isEmpty()) ) {
			// A null bitmap writes nothing and leaves ret false.
			if (bitmap != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The quality hint of 75 has no effect for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
				byte[] t = stream.toByteArray();
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// These values are shared across the loop: insertPhoto re-adds the mimetype on
				// each call, and updatePhoto removes it.
				ContentValues values = new ContentValues();
				values.put("data15", t);
				values.put("is_super_primary", 1);

				Uri rawContactUri;
				for (Long rawid : arrays) {
					rawContactUri = Uri.withAppendedPath(
							ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawid),"data");
					// Each raw contact first tries to insert a new photo row and falls back to
					// updating its single existing one.
					insertPhoto(context.getContentResolver(), values, rawContactUri, true);
					Logger.verbose("UpdateContactPhoto ", "insertPhoto in for");
				}
				try {
					// savePhoto then writes the same bytes to the first raw contact; isPrimary
					// true leaves the dirty flag untouched.
					int rawid  = savePhoto(context.getContentResolver(), t, arrays[0], true);
					// A non-positive result, such as 0 rows updated, creates another contact and
					// writes the photo to that contact's first raw contact; a lookup miss there
					// returns false.
					if (rawid <= 0) {
						contactId = String.valueOf(createContact(context, phoneNumber, userid));
						cList = getContactsByPhoneNumber(context, phoneNumber);
						if(cList.size() == 0){
							return false;
						} else {				
							ContactEntry contact = (ContactEntry) cList.get(0);
							contactId = contact.id;
						}
						rawid = savePhoto(context.getContentResolver(), t, (Long) RawContactIds.getRawContactIds(context.getContentResolver(), Long.parseLong(contactId)).get(0), true);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
		
				ret = true;
			}
		} else {
			Logger.verbose("UpdateContactPhoto ", "mRawContactIds is null");
			ret = false;
		}
		return ret;
	}
		
	public static boolean containsPhoneNumber(String phoneNumber){
		boolean ret = false;
		// Normalizing first lets the input match the normalized numbers that createContact and
		// createDialableContact store.
		phoneNumber = CommonUtils.normalizePhone(phoneNumber);
		// Searches only the in-memory records, so contacts added by any other means are not seen.
		for (int i = 0; i < contactRecords.size(); i++) {
			ContactRecord	mr = (ContactRecord) contactRecords.get(i);
			if (mr.phoneNumber.equals(phoneNumber)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static List getContactsByPhoneNumber(Context context, String phoneNumber){
		List cList = new ArrayList();
		for (int i = 0; i < contactRecords.size(); i++) {
			ContactRecord mr = (ContactRecord) contactRecords.get(i);
			// The argument is compared without normalizing it, while stored numbers are
			// normalized, so only an already-normalized number matches. Each match costs a
			// raw-contact query and a full contact lookup.
			if (mr.phoneNumber.equals(phoneNumber)) { // this phone belongs to the contact
				cList.add(getContactByContactID(context, getContactIdOfRawContact(context, mr.rawContactId)));
			}
		}
		return cList;
	}

	private static String getContactIdOfRawContact(Context context, long rawContactId) {
		// Starts as the raw contact id, so that value is returned unchanged when no row is found
		// or contact_id is null; for example, raw id 0 with no row yields "0".
		String contactId = String.valueOf(rawContactId);
		Cursor c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.CONTACT_ID },
				ContactsContract.RawContacts._ID + "=?", new String[] { contactId }, null);
		if (c != null) {
			try {
				if (c.moveToFirst() && !c.isNull(0)) {
					contactId = c.getString(0);
				}
			} finally {
				c.close();
			}
		}
		return contactId;
	}

	private static void updatePhoto(ContentResolver contentProvider,
			ContentValues values, Uri uri, boolean first) {
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// Removes the mimetype that insertPhoto added, since the selection already limits the
		// update to photo rows.
		values.remove(ContactsContract.Data.MIMETYPE);

		// This assert fails the batch unless exactly one photo row exists under uri, so zero or
		// several rows lead to the insert fallback.
		operationList.add(ContentProviderOperation.newAssertQuery(uri)
				.withSelection(
						ContactsContract.Data.MIMETYPE + "=?",
						new String[] { ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE })
				.withExpectedCount(1).build());
		operationList.add(ContentProviderOperation
				.newUpdate(uri)
				.withSelection(
						ContactsContract.Data.MIMETYPE + "=?",
						new String[] { ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE })
						.withValues(values).build());
		try {
			contentProvider.applyBatch(ContactsContract.AUTHORITY,
					operationList);
		} catch (RemoteException e) {
			throw new IllegalStateException(
					"Problem querying raw_contacts/data", e);
		} catch (OperationApplicationException e) {
			// With first false the failure is thrown; with first true an insert is tried with
			// first false. insertPhoto calls this method with false, so a failed update reached
			// from there throws.
			if (first == false)
				throw new IllegalStateException(
						"Problem inserting photo raw_contacts/data", e);
			insertPhoto(contentProvider, values, uri, false);
		}

	}

	public static synchronized byte[] getContactPhoto(Context context,
			long nRawContactId) {
		String[] columns = new String[] { Photo.PHOTO };
		String selectionClause = Data.MIMETYPE + "=? and "
				+ Data.RAW_CONTACT_ID + "=?";
		String[] selectionArgs = new String[] {
				Photo.CONTENT_ITEM_TYPE,
				String.valueOf(nRawContactId) };

		// Stays null for a non-positive id or when no photo row exists; otherwise it takes the
		// first row's blob.
		byte[] photo = null;
		if (nRawContactId > 0) {
			ContentResolver cResolver = context.getContentResolver();
			Cursor cursor = null;
			try {
				cursor = cResolver.query(Data.CONTENT_URI, columns,
						selectionClause, selectionArgs, null);
				if (cursor.moveToFirst()) {
					photo = cursor.getBlob(0);
					return photo;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return photo;
	}

	public static synchronized long getRawContactIdByName(Context context,
			String strContactName) {
		if (CommonUtils.isEmpty(strContactName)) {
			return -1;
		}

		long id = -1; // 如果联系人不存在

		Uri uri = ContactsContract.RawContacts.CONTENT_URI;
		ContentResolver cResolver = context.getContentResolver();
		// Matches display_name exactly and skips raw contacts marked deleted; the first match's id
		// is returned.
		Cursor cursor = cResolver.query(uri, new String[] {
				ContactsContract.RawContacts._ID },
				"display_name=? and deleted=0",
				new String[] { strContactName }, null);
		try {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return id;
	}

	public static synchronized long getRawContactIdByPhone(Context context,
			String strPhone) {
		// 0 doubles as the not-found result: it is returned for a null context, an empty phone, no
		// exact number match, or no raw contact that is not deleted.
		long id = 0;
		Uri dataUri;
		if (context == null || CommonUtils.isEmpty(strPhone)) {
			return id;
		}
		ContentResolver resolver = context.getContentResolver();
		dataUri = ContactsContract.Data.CONTENT_URI;
		// The number is matched by exact string comparison, so a differently formatted number is
		// missed.
		Cursor dataCursor = resolver.query(dataUri, new String[] {
				ContactsContract.Data.RAW_CONTACT_ID,
		}, ContactsContract.Data.MIMETYPE + "=? and "
		+ ContactsContract.CommonDataKinds.Phone.NUMBER
		+ "=?", new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				strPhone }, null);
		Cursor cursor = null;
		int rawContactId = 0;
		try {
			// 找到第一个未删除的RawContact
			while (dataCursor.moveToNext()) {
				dataUri = ContactsContract.RawContacts.CONTENT_URI;
				// Closes the previous iteration's cursor before querying again, so at most one
				// raw-contact cursor is open at a time.
				if (cursor != null) {
					cursor.close();
				}
				cursor = resolver.query(dataUri,
						new String[] { ContactsContract.RawContacts._ID },
						ContactsContract.RawContacts._ID
						+ "=? and deleted=0",
						new String[] { String.valueOf(dataCursor.getInt(0)) }, null);
				if (cursor.moveToFirst()) {
					rawContactId = cursor.getInt(0);
					break;
				}
			}
		} catch (Exception e) {
			// Errors are only printed, and whatever id was found before the error, usually 0, is
			// returned.
			e.printStackTrace();
		} finally {
			if (dataCursor != null) {
				dataCursor.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		if (rawContactId > 0) {
			id = rawContactId;
		}

		return id;
	}

	public synchronized static List getContactsByNumber(
			Context ct, String strNumber) {
		List lst = new ArrayList();
		Cursor cursor = null;
		try {
			ContentResolver resolver = ct.getContentResolver();
			// Scans every phone row, with no sort order, and normalizes each number before the
			// loose PhoneNumberUtils.compare.
			cursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);
			String aName; // 联系人姓名
			String num; // 联系人电话号码
			String py; // 联系人拼音
			while (cursor.moveToNext()) {
				aName = cursor.getString(cursor
						.getColumnIndex("display_name"));
				// 获取拼音
				py = cursor.getString(cursor.getColumnIndex("sort_key"));
				py = CommonUtils.removeChinese(py);
				// 获取手机号
				num = cursor.getString(cursor.getColumnIndex("data1"));
				num = CommonUtils.normalizePhone(num);
				// 当数据库的号码与当前来过的号码相同时
				if (PhoneNumberUtils.compare(num, strNumber)) {
					contactinfo mContactsBean = new contactinfo();
					mContactsBean.name = aName;
					mContactsBean.mobile = CommonUtils.normalizePhone(num);
					
					mContactsBean.pinyin = py;
					
					lst.add(mContactsBean);
					cursor.close();
					break;
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return lst;
	}

}
