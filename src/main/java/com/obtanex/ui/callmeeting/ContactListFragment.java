/*
 * Shows one tab of contacts for the picker, chosen by a type string ("used", "sys", "firend",
 * "comp"). It reads the type in onAttach, then builds the adapter and views in onActivityCreated
 * and starts ContactLoadTask. The task fills the adapter, the key maps and the letter index. A
 * LetterSearchView sends letters back through onQueryChanged to jump the list. Row clicks are
 * passed to the picker.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.widget.LetterSearchView;
import com.obtanex.common.widget.QueryCallback;
import com.obtanex.dal.model.contactinfo;
import com.obtanex.quameeting.R;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;
import com.obtanex.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactListFragment extends Fragment implements QueryCallback  {

    ListView listView;
    UserManager userManager;
    ContactListAdapter adapter;
    View loadingView;

    public LetterSearchView letterSearch;
    private String[] letters;
    /**
     * Maps an uppercase letter or "#" to the adapter position of the first contact under it; it
     * stays null until the first load finishes.
     */
    private HashMap letterIndex;
    SelectContactFragment picker;

    /**
     * ContactLoadTask fills both fields with keys of the form name-mobile-sid.
     */
    Map contactsByKey = new HashMap();
    List contactKeys = new ArrayList();

    private Map selectedKeys = new HashMap();

    com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    DisplayImageOptions defaultImage = ImageOptions.createOptions(R.drawable.qm_comp_defalut);

    String type;
    /**
     * Phone numbers from the activity intent that must not appear; it may be null.
     */
    ArrayList filterList;

    /**
     * The picker goes straight into a field, but the type goes into the arguments so onAttach can
     * read it.
     */
    public static ContactListFragment newInstance(String type, SelectContactFragment picker) {
        ContactListFragment fragment = new ContactListFragment();
        fragment.picker = picker;

        Bundle args = new Bundle();
        args.putString("type_key", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Records only the first position for each letter. For example, pinyin "zhang" at 0, "li" at 1
     * and "liu" at 2 give Z→0 and L→1. The sorted keys ["L","Z"] then become the bar's letters;
     * "#" sorts ahead of letters.
     */
    final void buildLetterIndex() {
        letterIndex = new HashMap();
        for (int j=0; j<adapter.getCount(); j++) {
            String letter = letterOf(adapter.getContact(j).pinyin);
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, j);
            }
        }

        Set keys = letterIndex.keySet();
        ArrayList keysArray = new ArrayList(keys);
        Collections.sort(keysArray);
        letters = new String[keysArray.size()];
        keysArray.toArray(letters);

        if (letterSearch != null) {
            letterSearch.setLetterStrs(letters);
            letterSearch.postInvalidate();
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryChanged(String result) {
        // Letter taps before the first load has finished are ignored.
        if (letterIndex == null)
            return;
        if (letterIndex.containsKey(result)) {
            listView.setSelection((Integer)letterIndex.get(result));
            listView.postInvalidate();
        }
    }

    public void setContacts(List contacts) {
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entries with an empty mobile are always dropped. When numbers is given, entries whose mobile
     * appears in it are dropped too. Matches are gathered first and removed in one call, so the
     * list is not changed while it is walked.
     */
    public void removeExcluded(List contacts, List numbers) {
        int i,l;
        List removeList;
        contactinfo contact;

        removeList = new ArrayList();
        if(numbers == null)
        {
            l = contacts.size();
            for( i=0; i<l; i++ )
            {
                contact = (contactinfo)contacts.get(i);

                if(CommonUtils.isEmpty(contact.mobile))
                    removeList.add(contact);
            }
        }
        else
        {
            l = contacts.size();
            for( i=0; i<l; i++ )
            {
                contact = (contactinfo)contacts.get(i);

                if(numbers.contains(contact.mobile))
                    removeList.add(contact);
                else if(CommonUtils.isEmpty(contact.mobile))
                    removeList.add(contact);
            }
        }

        contacts.removeAll(removeList);
    }

    /**
     * Takes the first non-space character: "li" gives "L", " 3g" gives "#", and null or blank
     * gives "#".
     */
    public String letterOf(String letter) {
        String result;

        if (letter == null)
            return "#";

        if (letter.trim().length() == 0)
            return "#";

        char c = letter.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            result = (c + "").toUpperCase();
        } else {
            result = "#";
        }

        return result;
    }

    public void loadContacts() {
        ContactLoadTask task = new ContactLoadTask(this);
        task.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapter, list view and loading view must all be assigned before the task runs, because
        // onPreExecute and showContacts use them.
        userManager = ((LingxiApplication)getActivity().getApplication()).getUserManager();
        adapter = new ContactListAdapter(getActivity());
        adapter.setOwner(picker);

        listView = (ListView)getView().findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickForwarder(this));

        letterSearch = (LetterSearchView)getView().findViewById(R.id.letter_search);
        letterSearch.setOnLetterChangedListener(this);

        // The frequent-contacts tab has no letter bar; showContacts also skips building its index.
        if (type.equals("used"))
            letterSearch.setVisibility(View.GONE);

        this.loadingView = getView().findViewById(R.id.pro_bar_layout);

        // When this extra is absent, removeExcluded only strips contacts without a mobile.
        filterList = (ArrayList)getActivity().getIntent().getSerializableExtra("filter_num_key");

        ContactLoadTask task = new ContactLoadTask(this);
        task.execute();
    }

    @Override
    public void onAttach(Activity activity) {
        Bundle args = getArguments();
        // The type is read here because onAttach runs before onActivityCreated, which needs it.
        type = args.getString("type_key");
        // Only the company tab registers itself with AddContactActivity.
        if (activity instanceof AddContactActivity) {
            if (type.equals("comp")) {
                ((AddContactActivity)activity).setContactFragment(this);
            }
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_add_contact_list, null);
    }

    @Override
    public void onDestroy() {
        if (letterSearch != null) {
            letterSearch.removeOverlay();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Rows are drawn again on return so their checkboxes reflect selections made elsewhere.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
