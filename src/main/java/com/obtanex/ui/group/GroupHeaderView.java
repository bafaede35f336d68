/*
 * A group contact header that inflates its own layout and shows a group name, an optional count
 * badge and an optional icon. The count badge follows the same rule in the constructor and in
 * setNum: a positive number is shown as text, and zero or less hides it.
 */
package com.obtanex.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtanex.quameeting.R;

public class GroupHeaderView extends RelativeLayout {

    public GroupHeaderView(Context context, String groupName, int num,
            int groupIconResources) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.group_contact_header, this);

        TextView name = (TextView) findViewById(R.id.group_name);
        TextView numView = (TextView) findViewById(R.id.num);
        // Zero or a negative count hides the badge entirely, so no "0" is ever shown.
        if (num > 0) {
            numView.setVisibility(View.VISIBLE);
            numView.setText(num + "");
        } else {
            numView.setVisibility(View.GONE);
        }

        name.setText(groupName);

        ImageView groupIcon = (ImageView) findViewById(R.id.group_icon);
        // A resource id of 0 or less leaves the layout's default icon in place.
        if (groupIconResources > 0) {
            groupIcon.setImageResource(groupIconResources);
        }

    }
    
    /**
     * Can be called again after construction to update the badge, because findViewById looks up
     * the inflated count view each time.
     */
    public void setNum(int num){
        TextView numView = (TextView) findViewById(R.id.num);
        if (num > 0) {
            numView.setVisibility(View.VISIBLE);
            numView.setText(num + "");
        } else {
            numView.setVisibility(View.GONE);
        }
    }

}
