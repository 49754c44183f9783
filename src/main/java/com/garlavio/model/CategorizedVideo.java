package com.garlavio.model;

import java.util.HashMap;
import java.util.List;

/**
 * A category's videos as the maps that are written to the database.
 */
public class CategorizedVideo {

    private List<HashMap<String, String>> mapList;

    public void setMapList(List<HashMap<String, String>> mapList) {
        this.mapList = mapList;
    }
}
