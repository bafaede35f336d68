/*
 * Posts one batch of class-name entries to the URL configured as postclassname, as
 * f=saveStat&p=<json>&t=json with a 10 s timeout. The JSON carries uid, which is 0 unless the user
 * id is positive, and the data array.
 */
package com.obtanex.common.count;

import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

final class UploadRunnable implements Runnable {
    final JSONArray data;
    final ClassNameStats owner;

    UploadRunnable(ClassNameStats owner, JSONArray data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", 0);
            if (this.owner.userManager.getUserId() > 0) {
                jsonObject.put("uid", this.owner.userManager.getUserId());
            }

            jsonObject.put("data", this.data);

            String jsonString = "f=saveStat&p=" + jsonObject.toString() + "&t=json";

            // failCount is shared by all batches. errorType 1 resets it, and any other result
            // increments it and re-sends the same data on a new thread. Once it reaches 3, nothing
            // is posted.
            if (this.owner.failCount < 3) {
                if (HttpClient.post(ConfigReader.getProperty("postclassname"), jsonString, 10000).errorType == 1) {
                    this.owner.failCount = 0;
                } else {
                    this.owner.failCount++;
                    this.owner.upload(this.data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
