/*
 * Downloads one received file in the background and shows its progress in the text view passed in,
 * whose tag must be the topic. Before the download starts, the view shows a loading prompt, stops
 * taking clicks and marks the topic as downloading in the activity's downloadStates. When it ends,
 * the view takes clicks again, the flag is cleared, and the view shows success, which also stores
 * the local path on the topic, or failure.
 */
package com.obtanex.ui.group;

import android.os.AsyncTask;
import android.widget.TextView;

import com.obtanex.dal.model.topicinfo;
import com.obtanex.quameeting.R;
import com.obtanex.util.TextFormatter;

import java.io.File;

class FileDownloadTask extends AsyncTask<Void, Void, File> {

    final GroupChatroomActivity activity;

    private TextView textView;

    private String dirPath;

    private String fileName;

    private String fileUrl;

    private topicinfo topic;

    /**
     * The file is fetched from fileUrl and saved as dirPath/fileName by the conference call
     * service.
     */
    public FileDownloadTask(GroupChatroomActivity activity, TextView textView, String dirPath, String fileName, String fileUrl) {
        this.activity = activity;
        this.textView = textView;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    protected File loadFile(Void... arg0) {
        return activity.userManager.conferenceCallService.downloadFile(fileUrl, dirPath, fileName);
    }

    protected void showFileResult(File file) {
        super.onPostExecute(file);
        // The topic is read from the view's tag again here rather than from the field set in
        // onPreExecute.
        topicinfo topic = (topicinfo) textView.getTag();
        textView.setClickable(true);
        activity.downloadStates.put(topic.id, false);
        // A null file from the service counts as a failed download.
        if (file != null) {
            textView.setText(TextFormatter.format(activity.getString(
                    R.string.send_file_receive_file_prompt_success, topic.userName)));
            topic.fileLocalPath = file.getAbsolutePath();
        } else {
            textView.setText(TextFormatter.format(activity.getString(
                    R.string.send_file_receive_file_prompt_fail, topic.userName)));
        }
    }

    @Override
    protected File doInBackground(Void... arg0) {
        return loadFile(arg0);
    }

    @Override
    protected void onPostExecute(File result) {
        showFileResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        topic = (topicinfo) textView.getTag();
        textView.setText(TextFormatter.format(activity.getString(
                R.string.send_file_receive_file_prompt_loading, topic.userName)));
        // Blocking clicks while loading stops the same row from starting a second download.
        textView.setClickable(false);
        activity.downloadStates.put(topic.id, true);
    }

}
