package com.garlavio.model;

/**
 * The course categories; their names are the keys of the stored video lists.
 */
public enum VideoCategories {
    NEUROPLASTICITY, CAREER_SKILL, IMPRESS_INTERVIEWER, ENGLISH, MEMORY, CALENDAR, TIME_MANAGEMENT,
    VIDEO_EDITING
}
