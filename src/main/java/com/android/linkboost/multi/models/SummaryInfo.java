/*
 * Collects one acceleration's start time, duration, failure details, exception code and a list of
 * events, which Gson writes under snake_case names. Most fields have only setters, and events are
 * added by changing the list that getEvents returns.
 */
package com.android.linkboost.multi.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What happened during one acceleration: start, failure, exception and the events recorded.
 * Reported as JSON by SummaryInfoController.
 */
public class SummaryInfo {
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("duration")
    private long duration;
    @SerializedName("fail_reason")
    private int failReason;
    @SerializedName("fail_time")
    private long failTime;
    @SerializedName("fail_msg")
    private String failMsg;
    /**
     * Stored separately from failMsg, so callers set it alongside; nothing here derives it from
     * whether failMsg is null.
     */
    @SerializedName("has_fail_msg")
    private boolean hasFailMsg;
    @SerializedName("fail_msg_time")
    private long failMsgTime;
    @SerializedName("exception_code")
    private int exceptionCode;
    /**
     * Final and created here, so the list is never null and getEvents hands out this same list
     * rather than a copy.
     */
    @SerializedName("events")
    private final List<EventInfo> events = new ArrayList<>();

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    public void setFailTime(long failTime) {
        this.failTime = failTime;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setHasFailMsg(boolean hasFailMsg) {
        this.hasFailMsg = hasFailMsg;
    }

    public void setFailMsgTime(long failMsgTime) {
        this.failMsgTime = failMsgTime;
    }

    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public List<EventInfo> getEvents() {
        return events;
    }

    /**
     * One event: a code and its text. setEventType/setEventInfo are the names the public API
     * uses for the same two fields.
     */
    public static class EventInfo {
        @SerializedName("code")
        private int code;
        @SerializedName("msg")
        private String msg;
        /**
         * Stamped when the EventInfo is constructed, not when its code or message is set, and it
         * cannot change afterwards.
         */
        @SerializedName("time")
        private final long time = System.currentTimeMillis();

        public void setCode(int code) {
            this.code = code;
        }

        public void setEventType(int eventType) {
            setCode(eventType);
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setEventInfo(String eventInfo) {
            setMsg(eventInfo);
        }
    }
}
