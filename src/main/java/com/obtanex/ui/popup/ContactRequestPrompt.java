/*
 * Activity that shows an incoming contact request. It parses the "userinfo" object from the "json"
 * intent extra, shows the username, and keeps the uid for the yes and no buttons. Both buttons
 * share one ContactPromptClickListener, which starts the network task.
 */
package com.obtanex.ui.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtanex.quameeting.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactRequestPrompt extends Activity {

    private View.OnClickListener clickListener = new ContactPromptClickListener(this);
    int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_request_prompt);
        // If the extra is not valid JSON or lacks "userinfo", JSONException is thrown and only
        // logged. The name stays blank, the buttons get no listener, and uid stays 0.
        String str = getIntent().getStringExtra("json");
        try {
            JSONObject jsonobject = (new JSONObject(str)).getJSONObject("userinfo");
            uid = jsonobject.getInt("uid");
            // These values are discarded, but getString throws JSONException for a missing key. So
            // every key must exist, or the button wiring below is skipped.
            jsonobject.getString("email");
            String username = jsonobject.getString("username");
            jsonobject.getString("avatar");
            jsonobject.getString("intro");
            jsonobject.getString("userphone");
            ((TextView)findViewById(R.id.tvUserName)).setText(username);
            findViewById(R.id.btnYes).setOnClickListener(clickListener);
            findViewById(R.id.btnNo).setOnClickListener(clickListener);
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }

    }

}
