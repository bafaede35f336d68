/*
 * Records visits to known screen class names in SharedPreferences and uploads them in batches.
 * Known names map to ids loaded from a stored JSON list. track appends an "id_seconds" entry under
 * a running counter, and once 20 entries are stored they are sent and cleared. A Timer drives
 * FlushHandler, which calls track with KEY_TIMER to send pending entries at most every ten
 * minutes. Uploads run on new threads through UploadRunnable, which reads userManager and
 * failCount from here.
 */
package com.obtanex.common.count;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obtanex.bll.meeting.UserManager;
import com.obtanex.common.AppContext;
import com.obtanex.ui.LingxiApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ClassNameStats {
    final UserManager userManager = LingxiApplication.getInstance().getUserManager();
    /**
     * Epoch seconds of the last timer flush; it stays 0 until FlushHandler handles its first
     * message.
     */
    int lastFlushTime = 0;
    int failCount = 0;
    /**
     * The lock is static, so track calls from every instance are serialized.
     */
    private static final byte[] LOCK = new byte[0];
    static final int KEY_TIMER = 1;
    public static final int KEY_CLASSNAME = 0;
    private final TimerTask flushTask = new FlushTimerTask(this);
    /**
     * Handler() binds to the looper of the thread that builds this object, so timer flushes run on
     * that thread.
     */
    final Handler flushHandler = new FlushHandler(this);
    private final Context context = AppContext.getInstance().getContext();
    private final Map classIds = new HashMap();

    public ClassNameStats() {
        loadClassIds();
        // The first tick comes after one second, then one every five minutes.
        new Timer().schedule(flushTask, 1000, 1000 * 60 * 5);
    }

    void loadClassIds() {
        SharedPreferences sharedClassNameFormat = context.getSharedPreferences("sharedClassNameFormat", Context.MODE_PRIVATE);
        // Expected shape is {"list":[{"name":...,"id":...}]}; a missing key leaves the map empty.
        String classNames = sharedClassNameFormat.getString("classNames", "");

        if (!classNames.equals("")) {
            try {
                JSONObject cns = new JSONObject(classNames);
                JSONArray list = cns.getJSONArray("list");
                int length = list.length();
                JSONObject json;

                for (int i = 0; i < length; i++) {
                    json = list.getJSONObject(i);
                    String className = json.getString("name");
                    String classId = json.getString("id");
                    classIds.put(className, classId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void uploadSavedNames(int number) {
        SharedPreferences sharedClassName = context.getSharedPreferences("sharedClassName", Context.MODE_PRIVATE);
        SharedPreferences.Editor nameEditor = sharedClassName.edit();
        Map names = sharedClassName.getAll();

        JSONArray array = new JSONArray();
        // Entries are read from 1 to number in order, so index 0 is never sent.
        for (int i = 1; i <= number; i++) {
            array.put(names.get("classNames_" + i));
        }

        upload(array);
        // Clearing removes every pending entry, so the next batch starts empty.
        nameEditor.clear();
        nameEditor.commit();
    }

    void saveClassName(int number, String className) {
        int current_time = (int) (System.currentTimeMillis() / 1000);
        SharedPreferences sharedClassNameNumber = context.getSharedPreferences("sharedClassNameNumber", Context.MODE_PRIVATE);
        SharedPreferences sharedClassName = context.getSharedPreferences("sharedClassName", Context.MODE_PRIVATE);
        SharedPreferences.Editor numberEditor = sharedClassNameNumber.edit();
        SharedPreferences.Editor nameEditor = sharedClassName.edit();

        numberEditor.putInt("num", number);
        numberEditor.commit();

        // The value is the class id, an underscore and epoch seconds; for example, id 7 at second
        // 1000 gives 7_1000.
        nameEditor.putString("classNames_" + number, ((String) classIds.get(className)) + "_" + current_time);
        nameEditor.commit();
    }

    public void track(String className, int key) {
        synchronized (LOCK) {
            SharedPreferences sharedClassNameNumber = context.getSharedPreferences("sharedClassNameNumber", Context.MODE_PRIVATE);
            int number = sharedClassNameNumber.getInt("num", 0);

            switch (key) {
                case KEY_CLASSNAME:
                    // Names without a loaded id are ignored.
                    if (classIds.containsKey(className)) {
                        // With 20 entries stored, those 20 are uploaded and the new visit becomes
                        // entry 1, so at most 20 are kept.
                        if (number >= 20) {
                            uploadSavedNames(number);
                            number = 1;
                        } else {
                            number++;
                        }

                        saveClassName(number, className);
                    }

                    break;

                case KEY_TIMER:
                    // Sends whatever is pending and writes the counter back to 0, so the next
                    // visit is stored as entry 1.
                    if (number > 0) {
                        uploadSavedNames(number);
                        saveClassName(0, className);
                    }

                    break;
            }
        }
    }

    void upload(JSONArray data) {
        new Thread(new UploadRunnable(this, data)).start();
    }
}
