package com.garlavio.model;

/**
 * The quotes shown on the course list.
 */
public class Quotes {

    public static class Data {
        private String quote;

        public String getQuote() {
            return quote;
        }
    }
}
