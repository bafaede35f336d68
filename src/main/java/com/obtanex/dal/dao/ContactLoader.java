/*
 * Builds two contact lists from Android content providers. getFrequentContacts scans the call log
 * and scores each 11-digit mobile number by recency within the last week and by call duration. It
 * sums the scores per number in a map, and sortEntries returns the map entries by descending
 * score. getPhoneContacts reads phone rows, builds ContactEntry items with initials or pinyin sort
 * keys and keeps one per normalized number. It then converts them to contactinfo and sorts them
 * with ContactNameComparator.
 */
package com.obtanex.dal.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import com.obtanex.common.contact.PinyinHelper;
import com.obtanex.dal.model.LocationInfo;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ContactLoader
{
	/**
	 * Elements are Map.Entry objects from phone to LocationInfo, with the highest summed score
	 * first.
	 */
	private List sortEntries( Map map )
	{
		ArrayList list = new ArrayList(map.entrySet());
		Collections.sort(list, new CallWeightComparator());

		return list;
	}

	public List getFrequentContacts( Context context )
	{
		// Selects rows whose type is not "0" and whose duration is above 0.
		Cursor query = context.getContentResolver()
				.query(Calls.CONTENT_URI, null, Calls.TYPE + "!=? and " + Calls.DURATION + ">?", new String[]
				{ "0", "0" }, null);
		if (query == null)
		{
			// With no cursor the result is null, not an empty list.
			return null;
		}
		// Keyed by the raw number string as read from the log.
		Map readLocations = new HashMap();
		long currDate, weekConfig, dayConfig;
		// One week in milliseconds: 7 * 24 * 3600 * 1000.
		weekConfig = 604800000;
		LocationInfo info;
		while (query.moveToNext())
		{
			String phone = query.getString(query.getColumnIndex(Calls.NUMBER));
			if (!CommonUtils.isMobile11(phone)) continue;
			currDate = System.currentTimeMillis();
			long date = query.getLong(query.getColumnIndex(Calls.DATE));
			double delta = currDate - date;
			// Calls a week old or older are skipped. A call 3.5 days old gives (604800000 -
			// 302400000) / 604800000 = 0.5, which scales to 50000.
			if (delta < weekConfig)
			{
				delta = (weekConfig - delta) / weekConfig;		// 插近率，归一化
				delta *= 100000;
			} else {
				continue;
			}

			long duration = query.getLong(query.getColumnIndex(Calls.DURATION));
			dayConfig = 60 * 10;
			// The cap keeps the duration share at 100000 or less, so one long call cannot outweigh
			// recency. A duration of 300 seconds adds 50000.
			if (duration > dayConfig) duration = dayConfig;
			// weighted recency plus capped call duration share
			delta = delta * 0.7f + (double)duration / dayConfig * 100000;
			// Repeat calls to one number add their scores. The call above, lasting 300 seconds,
			// adds about 35000 + 50000 = 85000.
			if (readLocations.containsKey(phone))
			{
				info = (LocationInfo)readLocations.get(phone);
				info.distance += delta;
				continue;
			}

			info = new LocationInfo();
			// The name comes from the first counted row for the number; later rows only raise its
			// distance.
			info.name = query.getString(query.getColumnIndex(Calls.CACHED_NAME));
			info.address = phone;
			info.distance = delta;
			readLocations.put(phone, info);
		}
		query.close();
		System.out.println("数据加载完毕");
		return sortEntries(readLocations);
	}

	public List getPhoneContacts(Context context) {
		ContentResolver coReplver = context.getContentResolver();
		// The TreeSet orders entries by ContactEntry.compareTo, and equal phones compare 0, so it
		// holds one item per number.
		Set set = new TreeSet();
		// allready records added numbers, and itemMpas maps each number to the entry currently in
		// the set so that entry can be replaced.
		ArrayList allready = new ArrayList();
		Map itemMpas = new HashMap();
		try
		{
			Uri PHONE_Uri = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			Cursor mCursor = coReplver.query(
					PHONE_Uri,
					null,
					null,
					null,
					android.provider.ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
			// A null cursor throws here, is caught below, and leaves an empty list as the result.
			Logger.info("contactsColumnNames", java.util.Arrays.toString(mCursor.getColumnNames()));

			while(mCursor.moveToNext())
			{
				// A failure in one row is printed, and the loop moves on to the next row.
				try
				{
					ContactEntry entry = new ContactEntry();

					int colSortKey = mCursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					if (colSortKey != -1)
					{
						entry.name = mCursor.getString(colSortKey);
					}

					String photoUri = "";
					colSortKey = mCursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
					if (colSortKey > 0)
					{
						photoUri = mCursor.getString(colSortKey);
					}

					String strFirstPY = null;
					colSortKey = mCursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
					if (colSortKey != -1)
					{
						try
						{
							strFirstPY = mCursor.getString(colSortKey);
							// Words split on spaces contribute their first character each, so
							// "zhang san" yields "zs".
							String names[] = CommonUtils.removeChinese(strFirstPY).split(" ");

							String f = "";
							for (int i = 0; i < names.length; i++)
							{
								String name = names[i];
								if (name.length() > 0)
								{
									f += name.charAt(0);
								}
							}

							strFirstPY = f;
						} catch (Exception e)
						{
							// A null here makes the pinyin fallback below build the sort key.
							strFirstPY = null;
							e.printStackTrace();
						}
					}

					// Rows with an empty number are skipped.
					String phoneNum = mCursor.getString(mCursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (CommonUtils.isNotEmpty(phoneNum))
					{
						phoneNum = CommonUtils.normalizePhone(phoneNum);
					}
					else
					{
						continue;
					}

					entry.phone = phoneNum;

					if (CommonUtils.isMobileNumber(entry.phone) || CommonUtils.isPhoneNumber(entry.phone))
					{
						ContactEntry item = new ContactEntry();
						item.name = entry.name;
						item.photoUri = photoUri;
						item.phone = entry.phone.replace(" ", "").trim();
						if (strFirstPY != null)
						{
							item.sortKey = strFirstPY.toLowerCase();
							// Initials made only of digits are replaced by the pinyin of the
							// display name, unless that name is just the number.
							if ((!(item.name.equals(item.phone))) && (CommonUtils.isInteger(strFirstPY)))
							{
								item.sortKey = PinyinHelper.toPinyin(entry.name);
								item.sortKey = item.sortKey.toLowerCase();
							}
						}
						else
						{
							item.sortKey = PinyinHelper.toPinyin(entry.name);
							item.sortKey = item.sortKey.toLowerCase();
						}

						if (!(allready.contains(item.phone)))
						{
							set.add(item);
							itemMpas.put(item.phone, item);

							allready.add(item.phone);
						}
						else
						{
							// replace an entry named only by its number with a named one
							ContactEntry org = (ContactEntry) itemMpas.get(item.phone);
							// The stored entry stays unless it is named by its own number and the
							// new one is not.
							if ((org == null) || (!(org.phone.equals(org.name)))
									|| (item.phone.equals(item.name)))
							{
								continue;
							}
							// The removal must come first, because the new item compares 0 to the
							// old one and the TreeSet would reject it.
							set.remove(org);
							set.add(item);

							itemMpas.put(item.phone, item);
						}

					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			mCursor.close();

		} catch (Exception e)
		{
			Logger.error("GetContactByContactID", new StringBuilder()
					.append("").append(e.toString()).toString());
			e.printStackTrace();
		}
		List ItemList = new ArrayList();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			ContactEntry item = (ContactEntry) iterator.next();
			ItemList.add(item.toContactInfo());
		}

		// Set order is discarded here; the final order comes from the name comparison.
		Collections.sort(ItemList, new ContactNameComparator());

		for( contactinfo item : (List<contactinfo>) ItemList )
		{
			System.out.println(item.name);
		}
		return ItemList;
	}

}
