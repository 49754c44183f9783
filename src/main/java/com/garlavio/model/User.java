/*
 * Gson target for user replies: status says whether the request succeeded, message carries the
 * server's text, and data holds the profile. Data has getters only, so its values come from
 * deserialization rather than from setters.
 */
package com.garlavio.model;

/**
 * The server's reply for a user (login, update-profile, subscriptions), read with Gson.
 */
public class User {

    private boolean status;
    private String message;
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested, unlike the Data classes of MyPlan and Topic, so it can be created without a
     * User instance.
     */
    public static class Data {
        private int id;
        private String name;
        private String email;
        private String phone_no;
        private String city;
        private String course;
        private String profile_pic;
        private String exam_preparing;
        private String memory_mastery_trxn_id;
        /**
         * The purchase and course flags are held as ints, as the JSON sends them; nothing here
         * turns them into booleans.
         */
        private int vedic_maths;
        private int memory_mastery;
        private int is_english_buy;
        private int is_video_editing_buy;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getCity() {
            return city;
        }

        public String getCourse() {
            return course;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        public String getExam_preparing() {
            return exam_preparing;
        }

        public String getMemory_mastery_trxn_id() {
            return memory_mastery_trxn_id;
        }

        public int getVedic_maths() {
            return vedic_maths;
        }

        public int getMemory_mastery() {
            return memory_mastery;
        }

        public int getIs_english_buy() {
            return is_english_buy;
        }

        public int getIs_video_editing_buy() {
            return is_video_editing_buy;
        }
    }
}
