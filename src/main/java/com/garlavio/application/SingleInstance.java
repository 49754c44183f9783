/*
 * Keeps app-wide mutable state in one eagerly created instance, reached through getInstance. Its
 * constructor is private, so no other instance can be made. AllCoursesFragment hands a course's
 * video list to the next screen by calling setCurrentVideoList before starting it. The fields are
 * plain references with no synchronisation, and each setter stores the given object rather than a
 * copy.
 */
package com.garlavio.application;

import com.garlavio.model.MyPlan;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.List;

public class SingleInstance {

    private List<Integer> imagesList = new ArrayList<>();

    public List<Integer> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<Integer> imagesList) {
        this.imagesList = imagesList;
    }

    /**
     * Created when the class is initialised, so getInstance never returns null.
     */
    private static final SingleInstance ourInstance = new SingleInstance();

    public static SingleInstance getInstance() {
        return ourInstance;
    }

    private MyPlan.Data currentPlan = null;
    private MyPlan.Data currentEditNote = null;

    public MyPlan.Data getCurrentEditNote() {
        return currentEditNote;
    }

    public void setCurrentEditNote(MyPlan.Data currentEditNote) {
        this.currentEditNote = currentEditNote;
    }

    private List<VideoWrapper> currentVideoList = new ArrayList<>();

    public List<VideoWrapper> getCurrentVideoList() {
        return currentVideoList;
    }

    public void setCurrentVideoList(List<VideoWrapper> currentVideoList) {
        this.currentVideoList = currentVideoList;
    }

    public MyPlan.Data getCurrentPlan() {
        return currentPlan;
    }

    public void setCurrentPlan(MyPlan.Data currentPlan) {
        this.currentPlan = currentPlan;
    }

    private SingleInstance() {

    }
}
