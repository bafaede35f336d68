/*
 * Process-wide popup menu shown over a text message, offering copy and, for messages with a
 * positive meeting id, save. The first getInstance call creates the single instance, which keeps
 * that activity and user manager until release clears it. showMenu builds a new PopupWindow on
 * each call and stores it in popup, and copyText and SaveMessageTask dismiss it and set it to
 * null.
 */
package com.obtanex.ui.callmeeting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.dal.model.MeetingMessage;
import com.obtanex.quameeting.R;
import com.obtanex.util.DensityUtil;

import java.lang.reflect.Field;

public class MsgPopupMenu {
    /**
     * Later getInstance calls return this same object with the first call's activity and service,
     * whatever they pass.
     */
    private static MsgPopupMenu instance;

    Activity activity;

    UserManager service;

    PopupWindow popup;

    public static MsgPopupMenu getInstance(Activity activity, UserManager service) {
        synchronized (activity) {
            if (instance == null)
                instance = new MsgPopupMenu(activity, service);

            return instance;
        }
    }

    /**
     * Drops the shared instance and its references so the next getInstance call builds a new one
     * from its own arguments.
     */
    public static void release() {
        if (instance != null) {
            instance.popup = null;

            instance.activity = null;
            instance.service = null;
            instance = null;
            System.gc();
        }
    }

    private MsgPopupMenu(Activity activity, UserManager service) {
        this.activity = activity;
        this.service = service;
    }

    public void showMenu(View anchor, MeetingMessage message) {
        // Only text messages (recordType 0) get a menu; a null message does nothing.
        if (message == null || message.recordType != 0)
            return;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.meeting_msg_item_pw, null, false);
        Button btn_save = (Button) root.findViewById(R.id.btn_save_in_abstract);
        Button btn_copy = (Button) root.findViewById(R.id.btn_copy);
        View line = root.findViewById(R.id.line);

        int width = DensityUtil.dip2px(activity, 240);

        // Messages without a positive meeting id get no save button: it and the divider are
        // hidden, and the popup narrows to 100dp.
        if (message.meetingId <= 0) {
            btn_save.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
            width = DensityUtil.dip2px(activity, 100);
        }

        btn_save.setOnClickListener(new SaveClickListener(this, message));
        btn_copy.setOnClickListener(new CopyClickListener(this, message, anchor));

        this.popup = new PopupWindow(this.activity);
        this.popup.setContentView(root);
        this.popup.setWidth(width);
        this.popup.setHeight(DensityUtil.dip2px(activity, 50));
        this.popup.setFocusable(true);

        Drawable above = this.activity.getResources().getDrawable(R.drawable.qm_msg_item_pw_above_bg);
        Drawable below = this.activity.getResources().getDrawable(R.drawable.qm_msg_item_pw_below_bg);

        this.popup.setBackgroundDrawable(below);

        // Sets PopupWindow's private above-anchor and below-anchor background fields by reflection
        // so each side uses these drawables. If this fails, the error is only printed and the
        // below background set above stays in place.
        try {
            Field field = this.popup.getClass().getDeclaredField("mAboveAnchorBackgroundDrawable");
            field.setAccessible(true);
            field.set(this.popup, above);

            field = this.popup.getClass().getDeclaredField("mBelowAnchorBackgroundDrawable");
            field.setAccessible(true);
            field.set(this.popup, below);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the popup window when touch outside of it
        this.popup.setOutsideTouchable(true);
        // Centres the popup on the anchor: an anchor 300px wide with a 480px popup gives an xOff
        // of -90.
        int xOff = (anchor.getWidth() - width) / 2;
        this.popup.showAsDropDown(anchor, xOff, 0);
    }

    @SuppressWarnings("deprecation")
    public void copyText(CharSequence text) {
        // Uses the older text ClipboardManager API; after copying, a toast is shown and any open
        // popup is dismissed.
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(text);
        Toast.makeText(this.activity, R.string.INFO_COPY_CLIPBOARD, Toast.LENGTH_SHORT).show();

        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

}
