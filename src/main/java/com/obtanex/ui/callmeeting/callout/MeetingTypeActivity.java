/*
 * Shows a screen with two choices: one starts MeetingCreatePlaceActivity, the other opens
 * MeetingDetailActivity in create mode with "sys" as its open_add_contact extra. Each choice is
 * wired on both its layout and its inner view, so a tap on either runs the same case, and the back
 * views finish the activity.
 */
package com.obtanex.ui.callmeeting.callout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtanex.quameeting.R;
import com.obtanex.ui.BaseActivity;
import com.obtanex.ui.callmeeting.MeetingCreatePlaceActivity;
import com.obtanex.ui.callmeeting.MeetingDetailActivity;

public class MeetingTypeActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * The open_add_contact extra is added only for a non-null value, so null leaves it absent
     * rather than stored as null.
     */
    private void openDetail(boolean isCreate, String openAddContact) {
        Intent localIntent = new Intent(this, MeetingDetailActivity.class);
        localIntent.putExtra("is_create", isCreate);
        if (openAddContact != null) {
            localIntent.putExtra("open_add_contact", openAddContact);
        }
        startActivity(localIntent);
    }
    
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_text:
                finish();
                break;
            
            case R.id.create_meeting_layout:
            case R.id.create_meeting:
                startActivity(new Intent(this, MeetingCreatePlaceActivity.class));
                break;
            
            case R.id.create_callout_layout:
            case R.id.create_callout:
                openDetail(true, "sys");
                break;
        }
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_type);
        // The title layout gets this listener too, but its id matches no case in onClick, so taps
        // on it fall through the switch.
        findViewById(R.id.title_layout).setOnClickListener(this);
        findViewById(R.id.create_callout_layout).setOnClickListener(this);
        findViewById(R.id.create_meeting_layout).setOnClickListener(this);
        findViewById(R.id.create_callout).setOnClickListener(this);
        findViewById(R.id.create_meeting).setOnClickListener(this);
    }
}
