/*
 * Downloads one topic's attached file off the UI thread and shows progress on the message label
 * that displays the topic. onPreExecute reads the topic from the label's tag, shows a loading
 * prompt, disables clicks and marks the topic id as downloading in the owner's downloadingMap.
 * doInBackground calls the conference call service. onPostExecute hands the result to
 * onFileDownloaded, which clears the mark, stores the local path on success and updates the label.
 * The label's tag must hold a topicinfo both when the task starts and when it ends.
 */
package com.obtanex.ui.dialog;

import android.os.AsyncTask;
import android.widget.TextView;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.TextFormatter;

import java.io.File;

class FileDownloadTask extends AsyncTask<Void, Void, File> {
        private TextView textView;

        private String remoteName;

        private String remotePath;

        private String localDir;

        private topicinfo topic;

        final DialogListAdapter owner;

        public FileDownloadTask(DialogListAdapter owner, TextView textView, String remoteName, String remotePath, String localDir) {
            super();
            this.owner = owner;
            this.textView = textView;
            this.remoteName = remoteName;
            this.remotePath = remotePath;
            this.localDir = localDir;
        }

        protected File downloadFile(Void... params) {
            // Runs on the worker thread; onFileDownloaded treats a null return as a failed
            // download.
            return this.owner.userManager.conferenceCallService.downloadFile(remoteName, remotePath, localDir);
        }

        protected void onFileDownloaded(File result) {
            super.onPostExecute(result);
            // The topic is the one captured before the download, or the label's own copy of it
            // (a refreshed row). The map is reset whether the download worked or not; the label is
            // only touched while it still shows that topic.
            topicinfo topic = (topicinfo) this.textView.getTag();
            // Rows reuse their labels, so the tag is compared by id with the topic captured at
            // start. For example, tag id 7 against captured id 7 means the row still shows that
            // topic.
            boolean shown = topic.id == this.topic.id;
            if (shown) {
                this.textView.setClickable(true);
            } else {
                topic = this.topic;
            }
            this.owner.downloadingMap.put(topic.id, false);
            if (result != null) {
                if (shown) {
                    this.textView.setText(TextFormatter.format(this.owner.activity.getString(R.string.send_file_receive_file_prompt_success, topic.createUser)));
                }
                topic.fileLocalPath = result.getAbsolutePath();
            } else if (shown) {
                this.textView.setText(TextFormatter.format(this.owner.activity.getString(R.string.send_file_receive_file_prompt_fail, topic.createUser)));
            }
        }

        @Override
        protected File doInBackground(Void... params) {
            return this.downloadFile(params);
        }

        @Override
        protected void onPostExecute(File result) {
            this.onFileDownloaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured on the UI thread before the download so that the finish step can tell
            // whether the label was rebound to another topic meanwhile.
            this.topic = (topicinfo) this.textView.getTag();
            this.textView.setText(TextFormatter.format(this.owner.activity.getString(R.string.send_file_receive_file_prompt_loading, this.topic.createUser)));
            this.textView.setClickable(false);
            // The flag is set to true for the whole download; onFileDownloaded puts false back
            // under the same id.
            this.owner.downloadingMap.put(this.topic.id, true);
        }
    }
