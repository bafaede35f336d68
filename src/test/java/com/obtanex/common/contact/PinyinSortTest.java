package com.obtanex.common.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obtanex.dal.dao.ContactEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinSortTest {

	@Test
	public void chineseNamesSortUnderTheirPinyinInitials() {
		assertEquals("zs", PinyinHelper.toPinyin("张三"));
		assertEquals("ls", PinyinHelper.toPinyin("李四"));
		assertEquals("Tom", PinyinHelper.toPinyin("Tom"));

		// Sort keys as the company contacts keep them (CompanyManager: lower-case pinyin), ordered
		// by the phone contacts' comparator.
		TreeSet sorted = new TreeSet();
		String[] names = { "王五", "Tom", "李四", "张三", "陈一" };
		for (int i = 0; i < names.length; i++) {
			ContactEntry entry = new ContactEntry();
			entry.name = names[i];
			entry.phone = "1380000000" + i;
			entry.sortKey = PinyinHelper.toPinyin(names[i]).toLowerCase();
			sorted.add(entry);
		}
		List order = new ArrayList();
		for (Object o : sorted) {
			order.add(((ContactEntry) o).name);
		}
		assertArrayEquals(new Object[] { "陈一", "李四", "Tom", "王五", "张三" }, order.toArray());
	}

	@Test
	public void sideBarJumpsToTheTouchedLetter() {
		Application app = RuntimeEnvironment.getApplication();
		final String[] initials = { "C", "L", "T", "W", "Z" };
		ListView listView = new ListView(app);
		listView.setAdapter(new IndexedAdapter(app, initials));
		TextView letterView = new TextView(app);
		SideBar sideBar = new SideBar(app, null);
		sideBar.setListView(listView);
		sideBar.setTextView(letterView);

		// Rows are 20 px high from the top: '#' first, then A..Z, so 'W' is row 23.
		long t = SystemClock.uptimeMillis();
		sideBar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 23 * 20 + 10, 0));
		assertEquals("W", letterView.getText().toString());
		assertEquals(View.VISIBLE, letterView.getVisibility());
		assertEquals('W', ((IndexedAdapter) listView.getAdapter()).askedLetter);
		assertEquals(3, ((IndexedAdapter) listView.getAdapter()).asked);

		sideBar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 23 * 20 + 10, 0));
		assertEquals(View.INVISIBLE, letterView.getVisibility());
	}

	static class IndexedAdapter extends ArrayAdapter<String> implements SectionIndexer {
		final String[] initials;
		int asked = -1;
		char askedLetter;

		IndexedAdapter(Application app, String[] initials) {
			super(app, android.R.layout.simple_list_item_1, initials);
			this.initials = initials;
		}

		public int getPositionForSection(int section) {
			askedLetter = (char) section;
			for (int i = 0; i < initials.length; i++) {
				if (initials[i].charAt(0) == section) {
					return asked = i;
				}
			}
			return -1;
		}

		public int getSectionForPosition(int position) {
			return initials[position].charAt(0);
		}

		public Object[] getSections() {
			return initials;
		}
	}
}
