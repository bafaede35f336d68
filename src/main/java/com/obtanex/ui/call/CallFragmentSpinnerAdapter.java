/*
 * Feeds the fragment's nationCodes list to a spinner. Each row is a String array, and only its
 * first element is shown as the row's text.
 */
package com.obtanex.ui.call;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtanex.quameeting.R;

final class CallFragmentSpinnerAdapter extends BaseAdapter {

    final CallFragment fragment;

    CallFragmentSpinnerAdapter(CallFragment fragment){
        this.fragment = fragment;
    }

    public String[] getRow(int position){
        return (String[]) fragment.nationCodes.get(position);
    }
    @Override
    public int getCount() {
        // A null nationCodes list shows as an empty spinner instead of failing.
        return fragment.nationCodes == null ? 0 : fragment.nationCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when none is recycled; on reuse only the text is set
            // again for the new position.
            convertView = LayoutInflater.from(fragment.activity).inflate(
                    R.layout.simple_spinner_item, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(getRow(position)[0]);

        return convertView;
    }
}
