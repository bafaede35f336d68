/*
 * Singleton that collects custom events and session duration and hands both to SessionReporter.
 * init supplies the context, app key and channel, and start and stop bracket a session. Only while
 * the session is running does the 30-second DurationTimerTask call tick, which reports whole
 * elapsed seconds and sends queued events. Events are also uploaded as soon as five are queued,
 * and on stop. trackEvent builds standard parameters and a numbered event name for callers.
 */
package com.obtanex.common.count;

import android.content.Context;

import com.obtanex.common.config.MeetingConfig;
import com.obtanex.common.count.OpenUDID.OpenUDID_manager;
import com.obtanex.ui.LingxiApplication;
import com.obtanex.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 统计api管理类
 * 支持事件统计和时长统计
 */
public class StatAgent {
    private static StatAgent instance;
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private SessionReporter reporter = null;
    private EventQueue eventQueue = null;
    private Timer timer = null;
    private boolean running = false;
    /**
     * Epoch time, in fractional seconds, of the last start or tick.
     */
    private double lastTimestamp = 0.0;
    /**
     * Sub-second remainder carried between reports.
     */
    private double accumulatedSeconds = 0.0;

    private StatAgent() {
        reporter = new SessionReporter();
        eventQueue = new EventQueue();

        timer = new Timer();
        // Ticks start 30 s after creation whether or not start was called; tick ignores them until
        // running is set.
        timer.schedule(new DurationTimerTask(this), 30000, 30000);

        running = false;
        accumulatedSeconds = 0.0;
    }

    /**
     * Synchronized with start, stop and addEvent, so the timestamp and remainder are updated
     * together.
     */
    final synchronized void tick() {
        if (this.running) {
            double now = System.currentTimeMillis() / 1000.0;
            double dt = now - this.lastTimestamp;

            this.accumulatedSeconds += dt;
            this.lastTimestamp = now;

            // whole seconds are reported, the fraction is carried over
            int intervalSeconds = (int) accumulatedSeconds;
            // For example, a remainder of 0.4 plus dt of 30.2 gives 30.6: 30 is reported and 0.6
            // is kept.
            this.reporter.accumulate(intervalSeconds);
            this.accumulatedSeconds -= (double) intervalSeconds;

            if (eventQueue.size() > 0) {
                this.reporter.upload(eventQueue.drain());
            }
        }
    }

    public void init(Context ctx, String appKey, String channel) {
        OpenUDID_manager.sync(ctx);
        this.reporter.setContext(ctx);
        this.reporter.setAppKey(appKey);
        this.reporter.setChannel(channel);
    }

    public synchronized void addEvent(String name, Map params, int count, double value) {
        this.eventQueue.add(name, params, count, value);
        // A fifth queued event triggers an immediate upload of the whole queue.
        if (this.eventQueue.size() >= 5) {
            this.reporter.upload(eventQueue.drain());
        }
    }

    public synchronized void start() {
        // Resetting the timestamp keeps time spent stopped out of the next tick.
        this.lastTimestamp = System.currentTimeMillis() / 1000.0;
        this.reporter.start();
        this.running = true;
    }

    public synchronized void stop() {
        this.running = false;
        // Queued events are sent before the final duration flush.
        if (eventQueue.size() > 0) {
            this.reporter.upload(eventQueue.drain());
        }
        double now = System.currentTimeMillis() / 1000.0;
        double dt = now - this.lastTimestamp;
        this.accumulatedSeconds += dt;
        int intervalSeconds = (int) accumulatedSeconds;
        // The whole seconds since the last tick go to flush; the fraction stays for the next
        // session.
        this.reporter.flush(intervalSeconds);
        this.accumulatedSeconds -= (double) intervalSeconds;
    }


    public static StatAgent getInstance() {
        // Lazy creation; the first call also starts the duration timer.
        if (instance == null) {
            instance = new StatAgent();
        }

        return instance;
    }

    /**
     * 统计一次事件，上传动作、手机串号、手机号、App版本号和时间。
     *
     * @param msg 自定义的事件码，作为action上传
     * @param obj 事件位置，映射为事件编号
     */
    public static void trackEvent(String msg, String obj) {
        // Nothing is recorded unless both msg and obj are non-empty.
        if (CommonUtils.isNotEmpty(msg) && CommonUtils.isNotEmpty(obj)) {
            HashMap params = new HashMap();
            params.put("action", msg);
            // IMEI is added only when known, and mobileNo only when non-empty; the version and
            // minute-precision time are always added.
            if (LingxiApplication.deviceId != null) {
                params.put("IMEI", LingxiApplication.deviceId);
            }
            if (CommonUtils.isNotEmpty(LingxiApplication.sessionKey)) {
                params.put("mobileNo", LingxiApplication.sessionKey);
            }
            params.put("app_version", LingxiApplication.versionName);
            params.put("time", sdf.format(new Date()));

            // Positions map to codes 1001 to 1014; any other text keeps 0.
            int objInt = 0;
            if ("群组微信".equals(obj)) {
                objInt = 1001;
            } else if ("从手机通讯录列表添加".equals(obj)) {
                objInt = 1002;
            } else if ("企业群组".equals(obj)) {
                objInt = 1003;
            } else if ("注册".equals(obj)) {
                objInt = 1004;
            } else if ("注册界面".equals(obj)) {
                objInt = 1005;
            } else if ("登录".equals(obj)) {
                objInt = 1006;
            } else if ("登录界面".equals(obj)) {
                objInt = 1007;
            } else if ("直接添加手机号".equals(obj)) {
                objInt = 1008;
            } else if ("设置".equals(obj)) {
                objInt = 1009;
            } else if ("通讯录".equals(obj)) {
                objInt = 1010;
            } else if ("多方通话".equals(obj)) {
                objInt = 1011;
            } else if ("多方通话成功".equals(obj)) {
                objInt = 1012;
            } else if ("多方通话失败".equals(obj)) {
                objInt = 1013;
            } else if ("多方通话关闭".equals(obj)) {
                objInt = 1014;
            }

            // For example, obj "设置" yields the event appTag_1009 with count 1 and value 1.0.
            getInstance().addEvent(MeetingConfig.appTag + "_" + objInt, params, 1, 1.0);
        }
    }
}
