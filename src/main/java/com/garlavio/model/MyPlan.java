/*
 * Models the get-plan reply as Gson reads and stores it: a list of plans, each with its subject,
 * start and end times, strategy, revision type and a revision status that holds timed steps and
 * reminders. Field names follow the JSON keys, except Reminder.mili, which maps to "milli".
 * Data.isShowMarkComplete reads the revision status against the current clock to decide whether a
 * row still has a step to complete. Data.getName joins the subtopic with the embedded subject's
 * name for display.
 */
package com.garlavio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The get-plan reply: the user's study plans and daily tasks with their revision state, read and
 * stored with Gson.
 */
public class MyPlan {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private int id;
        private int topic_id;
        private String sub_topic_name;
        private String strategy_type;
        private String revision_type;
        private String start_date_time;
        private String end_date_time;
        private RevisionStatus revision_status;
        private Topic.Data topic;
        /**
         * transient, so Gson neither reads nor writes it: the open or closed state of a row lives
         * only in memory and is false after each load.
         */
        private transient boolean clicked;

        public int getId() {
            return id;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public String getSub_topic_name() {
            return sub_topic_name;
        }

        public void setSub_topic_name(String sub_topic_name) {
            this.sub_topic_name = sub_topic_name;
        }

        public String getStrategy_type() {
            return strategy_type;
        }

        public void setStrategy_type(String strategy_type) {
            this.strategy_type = strategy_type;
        }

        public String getRevision_type() {
            return revision_type;
        }

        public void setRevision_type(String revision_type) {
            this.revision_type = revision_type;
        }

        public String getStart_date_time() {
            return start_date_time;
        }

        public void setStart_date_time(String start_date_time) {
            this.start_date_time = start_date_time;
        }

        public String getEnd_date_time() {
            return end_date_time;
        }

        public void setEnd_date_time(String end_date_time) {
            this.end_date_time = end_date_time;
        }

        public RevisionStatus getRevision_status() {
            return revision_status;
        }

        public void setRevision_status(RevisionStatus revision_status) {
            this.revision_status = revision_status;
        }

        public Topic.Data getTopic() {
            return topic;
        }

        public void setTopic(Topic.Data topic) {
            this.topic = topic;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

        /** The row title: "sub_topic_name (topic)". */
        public String getName() {
            // Needs topic to be set; a null topic throws NullPointerException, while a null
            // sub_topic_name prints as "null". Example: "Optics" with topic "Physics" gives
            // "Optics (Physics)".
            return sub_topic_name + " (" + topic.getTopic() + ")";
        }

        /**
         * True while a revision is due and not Completed: the before-start step, or a value whose
         * time has come.
         */
        public boolean isShowMarkComplete() {
            // A plan without a status has nothing to mark.
            if (revision_status == null) {
                return false;
            }
            // Any beforeStart other than exactly "Completed", null included, means the
            // before-start step is still open, and that wins over the timed values.
            if (!"Completed".equals(revision_status.getBeforeStart())) {
                return true;
            }
            // With the before-start step done, a revision type of "no" or a missing value list
            // leaves nothing further to complete.
            if ("no".equals(revision_type) || revision_status.getValue() == null) {
                return false;
            }
            // Returns true at the first value whose time is now or past and whose status isn't
            // "Completed". Example: values at yesterday (Completed) and an hour ago (Not
            // Completed) give true; a single value due tomorrow gives false.
            for (StatusValue value : revision_status.getValue()) {
                if (value.getMilli() <= System.currentTimeMillis() && !"Completed".equals(value.getStatus())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Per-plan progress; beforeStart and each StatusValue status are compared with the exact
     * string "Completed".
     */
    public class RevisionStatus {
        private String status;
        private String beforeStart;
        private String note;
        private String notificationTime;
        private List<StatusValue> value;
        private List<Reminder> reminders;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBeforeStart() {
            return beforeStart;
        }

        public void setBeforeStart(String beforeStart) {
            this.beforeStart = beforeStart;
        }

        public String getNote() {
            return note;
        }

        public String getNotificationTime() {
            return notificationTime;
        }

        public void setNotificationTime(String notificationTime) {
            this.notificationTime = notificationTime;
        }

        public List<StatusValue> getValue() {
            return value;
        }

        public void setValue(List<StatusValue> value) {
            this.value = value;
        }

        public List<Reminder> getReminders() {
            return reminders;
        }
    }

    public class StatusValue {
        /**
         * Epoch milliseconds, compared directly with System.currentTimeMillis().
         */
        private long milli;
        private String status;

        public long getMilli() {
            return milli;
        }

        public void setMilli(long milli) {
            this.milli = milli;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public class Reminder {
        private String time;
        /**
         * Gson fills this field from the JSON key "milli", the same key StatusValue uses.
         */
        @SerializedName("milli")
        private long mili;

        public String getTime() {
            return time;
        }

        public long getMili() {
            return mili;
        }
    }
}
