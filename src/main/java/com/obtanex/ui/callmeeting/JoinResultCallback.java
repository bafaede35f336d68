/*
 * Reads the JSONObject result of a meeting request for the overview fragment. When st equals 1,
 * the host MeetingDetailActivity switches to fragment 0. Error id -705 opens the fragment's
 * overview popup with msg, and any other failure shows msg as a toast.
 */
package com.obtanex.ui.callmeeting;

import android.widget.Toast;

import com.obtanex.util.ResultCallback;

import org.json.JSONObject;

/**
 * Handles the JSON result of a meeting request
 */
final class JoinResultCallback implements ResultCallback {
    final MeetingOverviewFragment fragment;

    JoinResultCallback(MeetingOverviewFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onResult(Object result) {
        try {
            // A result that is not a JSONObject, or one that lacks the st, msg or eid key it
            // needs, throws into the catch, which toasts the exception message.
            JSONObject jObj = (JSONObject) result;
            if (jObj.getInt("st") == 1) {
                // st = 1, success
                int planId = jObj.getInt("meetplaceID");
                MeetingDetailActivity act = (MeetingDetailActivity) fragment.getActivity();
                act.showFragment(0);
            } else {
                String msg = jObj.getString("msg");

                if (jObj.getInt("eid") == -705) {
                    fragment.showOverviewPopup(msg);
                } else {
                    Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
