/*
 * Gson target for the get-topic reply: a success flag and the user's subjects, each with an
 * integer id, its name and a user id kept as a string. MyPlan.Data embeds one Topic.Data as a
 * plan's subject.
 */
package com.garlavio.model;

import java.util.List;

/**
 * The get-topic reply: the user's subjects, read with Gson.
 */
public class Topic {

    private boolean status;
    private List<Data> data;

    public boolean isStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private int id;
        private String topic;
        private String user_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
