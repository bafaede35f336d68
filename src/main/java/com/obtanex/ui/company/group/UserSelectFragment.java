/*
 * Lets the user tick members of one company, with a letter bar for jumping through the list. Once
 * the host activity is created it loads the members for the "compId" argument, hands them to
 * UserSelectAdapter, and maps each first letter of the members' pinyin to the first row with that
 * letter. Ticks are kept as uids in selectedIds, and getSelectedUsers turns them back into members
 * in list order for the host activity. onQueryChanged scrolls to the row mapped to the letter
 * picked in LetterSearchView.
 */
package com.obtanex.ui.company.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.QueryCallback;
import com.obtanex.dal.model.CompanyMember;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.ui.StatsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class UserSelectFragment extends StatsFragment implements AdapterView.OnItemClickListener, QueryCallback {

	int compId;
	UserSelectAdapter adapter;
	ListView listView;
	LetterSearchView letterSearchView;
	/**
	 * Keys are one uppercase letter or "#", and values are the first row with that key; e.g. rows
	 * with pinyin "an", "bo", "ba" give A→0 and B→1.
	 */
	HashMap letterIndex;
	/**
	 * Sorted keys of letterIndex; "#" sorts before the letters because its character code is
	 * lower.
	 */
	private String[] letters;
	
	/**
	 * Uids of ticked members; a uid appears at most once because onItemClick removes it when
	 * present.
	 */
	List<Integer> selectedIds = new ArrayList<Integer>();
	
	/**
	 * The company id travels in the arguments bundle so it is still there when the fragment is
	 * recreated.
	 */
	public static UserSelectFragment newInstance(int compId) {
		UserSelectFragment fragment = new UserSelectFragment();
		Bundle args = new Bundle();
		args.putInt("compId", compId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without arguments compId stays 0, and the members for 0 are listed.
		if (getArguments() != null) {
			compId = getArguments().getInt("compId");
		}
		UserManager userManager = LingxiApplication.getInstance().getUserManager();
		List<CompanyMember> list = userManager.companyManager.listCompanyUsers(compId);
		
		// getView is non-null here because onCreateView has already returned the inflated layout.
		listView = (ListView)getView().findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		adapter = new UserSelectAdapter(this, list);
		listView.setAdapter(adapter);
		
		letterSearchView = (LetterSearchView) getView().findViewById(R.id.letter_search);
		letterSearchView.setOnLetterChangedListener(this);
		
		buildLetterIndex();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.comp_group_list_fragment, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (letterSearchView != null) {
			letterSearchView.removeOverlay();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CompanyMember user = adapter.getUser(position);
		// Only the tapped row changes, so its check box is flipped directly without
		// notifyDataSetChanged.
		CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
		
		if (selectedIds.contains(user.uid)) {
			// Boxing the uid makes remove(Object) drop that value instead of treating the uid as
			// an index.
			selectedIds.remove(new Integer(user.uid));
			cb.setChecked(false);
		} else {
			selectedIds.add(user.uid);
			cb.setChecked(true);
		}
		
	}

	/**
	 * Walks the adapter rather than selectedIds, so the result follows list order and holds only
	 * members in this list; each call builds a new list.
	 */
	public ArrayList<CompanyMember> getSelectedUsers() {
		ArrayList<CompanyMember> list = new ArrayList<CompanyMember>();
		
		for (int i=0; i<adapter.getCount(); i++) {
			CompanyMember user = adapter.getUser(i);
			if (selectedIds.contains(user.uid)) {
				list.add(user);
			}
		}
		
		return list;
	}
	
	@Override
	public void onQueryChanged(String txt) {
		// Letters with no member are ignored; setSelection scrolls so the mapped row comes to the
		// top.
		if (letterIndex != null && letterIndex.containsKey(txt)) {
			listView.setSelection((Integer)letterIndex.get(txt));
			listView.postInvalidate();
		}
	}
	
	/**
	 * Returns the first non-blank character in upper case when it is an ASCII letter, else "#";
	 * null or blank input also gives "#", e.g. " zhang" gives "Z" and "3d" gives "#".
	 */
	public String getLetter(String str) {
    	if(str == null) {
    		return "#";
    	}
    	if(str.trim().length() == 0) {
    		return "#";
    	}
    	char c = str.trim().substring(0, 1).charAt(0);
    	Pattern pattern = Pattern.compile("^[A-Za-z]+$");
    	if(pattern.matcher(c + "").matches()) {
    		return (c + "").toUpperCase();
    	} else {
    		return "#";
    	}
    }
	
	private void buildLetterIndex() {
		letterIndex = new HashMap();
		for (int i=0; i<adapter.getCount(); i++) {
			String name = adapter.getUser(i).pinyin;
			String letter = getLetter(name);
			
			// Only the first row with each letter is kept as that letter's jump target.
			if (!letterIndex.containsKey(letter)) {
				letterIndex.put(letter, i);
			}
		}
		
		Set<String> keys = letterIndex.keySet();
		ArrayList<String> keyList = new ArrayList<String>(keys);
		Collections.sort(keyList);
		
		letters = new String[keyList.size()];
		keyList.toArray(letters);
		
		if (letterSearchView != null) {
			letterSearchView.setLetterStrs(letters);
			letterSearchView.postInvalidate();
		}
	}
}
