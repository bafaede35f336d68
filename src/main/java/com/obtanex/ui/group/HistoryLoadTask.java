/*
 * Loads older chat topics in pages for pull-to-refresh. The background step queries the topic
 * service, and the UI step puts the results at the front of the shared topics list. It then keeps
 * the view where it was and turns pulling off once every stored topic is shown.
 */
package com.obtanex.ui.group;

import android.os.AsyncTask;
import android.widget.ListView;

import com.obtanex.common.widget.pulltorefresh.PullMode;
import com.obtanex.dal.model.topicinfo;

import java.util.ArrayList;
import java.util.List;

class HistoryLoadTask extends AsyncTask<Void, Void, List<topicinfo>> {
    final GroupChatroomActivity activity;

    HistoryLoadTask(GroupChatroomActivity activity) {
        this.activity = activity;
    }

    /**
     * Queries only while the store holds more topics than are shown, otherwise returns an empty
     * list. With 25 shown, it asks for the next 10 topics at offset 25 (mode 1), so none shown repeats.
     */
    protected List<topicinfo> queryHistory(Void... arg0) {
        List<topicinfo> list = new ArrayList<topicinfo>();
        int total = activity.userManager.topicService.countTopicItems(activity.roomId);
        if (total > activity.topics.size()) {
            list = activity.userManager.topicService.queryTopics(activity.roomId, 1,
                    activity.topics.size(), 10);
        }
        return list;
    }

    protected void showHistory(List<topicinfo> list) {
        if (list != null && list.size() > 0) {
            // A null topics list takes the page as the whole list; otherwise the page is put in
            // front of the existing entries, oldest first.
            if (activity.topics == null) {
                activity.topics = list;
            } else {
                activity.topics.addAll(0, list);
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();
        ListView listView = activity.listView.getRefreshableView();
        // Selecting index list.size() keeps the row that was on top in view: after 10 are put in
        // front, the old first row sits at index 10.
        listView.setSelection(list.size());
        int total = activity.userManager.topicService.countTopicItems(activity.roomId);
        // Pulling is turned off once shown topics reach the stored count; for example, 35 shown of
        // 35 stored stops further history loads.
        if (activity.topics.size() >= total) {
            activity.listView.setMode(PullMode.DISABLED);
        }
        super.onPostExecute(list);
    }

    @Override
    protected List<topicinfo> doInBackground(Void... arg0) {
        return queryHistory(arg0);
    }

    @Override
    protected void onPostExecute(List<topicinfo> result) {
        showHistory(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
