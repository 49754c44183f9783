/*
 * Lists the user's study plan entries, leaving out those of strategy type DailyTask, in a
 * RecyclerView whose contents follow three spinners: a status filter, a sort order and a subject
 * picker. Any selection other than the prompt at position 0 either rebuilds the adapter through
 * setupData or asks the current adapter to re-sort. setupData reads the plan from MyApp and
 * filters it by subject or by status; status filters other than All go through getFilteredData,
 * which reads the plan again and classifies entries by revision status and by revision dates
 * counted from the end date. A one-time explanatory popup appears on first open.
 */
package com.garlavio;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.adapter.TrackingChartAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.garlavio.model.Topic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrackingChartActivity extends CustomActivity {

    private Spinner spinner_show;
    private Spinner spinner_topics;
    private RecyclerView rv_data;
    /**
     * Replaced on every setupData call; the sort spinner acts on whichever instance is current at
     * the time.
     */
    private TrackingChartAdapter adapter;
    private Spinner spinner_sorting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_chart);
        setupViews();

        // The flag is set before the popup, so later checks of firstTrack skip it and the
        // explanation is a first-visit message.
        if (!MyApp.getStatus("firstTrack")) {
            MyApp.setStatus("firstTrack", true);
            MyApp.popMessage("GarlaVio", "Tracking chart is used to track your revisions. As you go on revising tracking chart will show that with green color.", this);
        }
    }
    private void setupViews() {
        spinner_show = findViewById(R.id.spinner_show);
        rv_data = findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(this));
        spinner_sorting = findViewById(R.id.spinner_sorting);
        spinner_topics = findViewById(R.id.spinner_topics);
        setTouchNClick(R.id.btn_back);
        // Position 0 of each spinner list is a prompt that the listeners ignore; the other labels
        // are passed unchanged as the type string that setupData compares against.
        List<String> listSpinner = new ArrayList<String>();
        listSpinner.add("Show");
        listSpinner.add("All");
        listSpinner.add("Completed");
        listSpinner.add("Ongoing");
        listSpinner.add("Pending");
        listSpinner.add("Upcoming");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,R.layout.item_spinner_topics,listSpinner);
        spinner_show.setAdapter(spinnerAdapter);
        List<String> listSorting = new ArrayList<String>();
        listSorting.add("Sort By");
        listSorting.add("Subjects");
        listSorting.add("Date");
        ArrayAdapter<String> spinnerSortingAdapter = new ArrayAdapter<String>(this,R.layout.item_spinner_topics,listSorting);
        spinner_sorting.setAdapter(spinnerSortingAdapter);
        spinner_show.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a status passes an empty subject, so the list covers all subjects
                // filtered by that status.
                if(position!=0)
                    setupData(spinner_show.getSelectedItem().toString(),"","");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_sorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 (Subjects) sorts alphabetically and any other position (Date) by
                // date; adapter is non-null by then because setupData, which assigns it in every
                // branch, runs at the end of setupViews.
                if(position!=0) {
                    if(position==1){
                        adapter.sortListAlphabetically();
                    }else{
                        adapter.sortListDate();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Topics without a name are left out, so spinner positions don't match indexes of
        // listTopics; the listener passes the selected label instead of the position.
        List<Topic.Data> listTopics = MyApp.getApplication().readTopics();
        List<String> listData = new ArrayList<String>();
        listData.add("Select Subject");
        for(int i=0;i<listTopics.size();i++){
            if(listTopics.get(i).getTopic()!=null){
                listData.add(listTopics.get(i).getTopic());
            }
        }
        ArrayAdapter<String> topicsAdapter = new ArrayAdapter<String>(this,R.layout.item_spinner_topics,listData);
        spinner_topics.setAdapter(topicsAdapter);
        spinner_topics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An empty type lets the subject branch of setupData take over, so the status
                // spinner's choice is not applied.
                if(position!=0)
                    setupData("","",spinner_topics.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Initial fill: empty type and subject fall through to the last else, showing every
        // non-DailyTask entry with an empty label.
        setupData("","","");
    }
    /**
     * Builds a fresh adapter each call. A non-empty subject takes priority over type and keeps
     * only entries whose topic name equals it; otherwise All and any unrecognised type show the
     * whole list, while the four status names go through getFilteredData and are also passed to
     * the adapter as its label.
     */
    private void setupData(String type,String sort,String subject){
        List<MyPlan.Data> listData = MyApp.getApplication().readMyPlan();
        // Removing by index shifts later items left, so i is stepped back to examine the element
        // that moved into slot i; without it, of two adjacent DailyTask entries the second would
        // stay in the list.
        for(int i=0;i<listData.size();i++){
            if(listData.get(i).getStrategy_type().equals("DailyTask")){
                listData.remove(i);
                i--;
            }
        }
        if(!subject.isEmpty()){
            List<MyPlan.Data> listDataNew = new ArrayList<MyPlan.Data>();
            for(int i=0;i<listData.size();i++){
                if(!listData.get(i).getStrategy_type().equals("DailyTask")){
                    // Entries without a topic can never match a subject and are dropped here.
                    if(listData.get(i).getTopic()!=null) {
                        if (subject.equals(listData.get(i).getTopic().getTopic())) {
                            listDataNew.add(listData.get(i));
                        }
                    }
                }
            }
            adapter = new TrackingChartAdapter(this,listDataNew,"");
            rv_data.setAdapter(adapter);
        }else {
            if (type.equals("All")) {
                adapter = new TrackingChartAdapter(this, listData,"");
                rv_data.setAdapter(adapter);
            } else if (type.equals("Completed")) {
                adapter = new TrackingChartAdapter(this, getFilteredData(type),type);
                rv_data.setAdapter(adapter);
            } else if (type.equals("Ongoing")) {
                adapter = new TrackingChartAdapter(this, getFilteredData(type),type);
                rv_data.setAdapter(adapter);
            } else if (type.equals("Pending")) {
                adapter = new TrackingChartAdapter(this, getFilteredData(type),type);
                rv_data.setAdapter(adapter);
            } else if (type.equals("Upcoming")) {
                adapter = new TrackingChartAdapter(this, getFilteredData(type),type);
                rv_data.setAdapter(adapter);
            } else {
                adapter = new TrackingChartAdapter(this, listData,"");
                rv_data.setAdapter(adapter);
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.btn_back){
            finish();
        }
    }
    /**
     * Reads the plan again and returns only the entries matching one of four status names; any
     * other type returns an empty list. currentTime is taken once at the start, so every date
     * comparison uses the same instant.
     */
    private List<MyPlan.Data> getFilteredData(String type){
        Calendar currentTime = Calendar.getInstance();
        List<MyPlan.Data> listDataFiltered = new ArrayList<MyPlan.Data>();
        List<MyPlan.Data> listData = MyApp.getApplication().readMyPlan();
        for(int i=0;i<listData.size();i++){
            // Same in-place DailyTask removal as in setupData, applied to the list just read.
            if(listData.get(i).getStrategy_type().equals("DailyTask")){
                listData.remove(i);
                i--;
            }
        }
        if(type.equals("Completed")) {
            for (int i = 0; i < listData.size(); i++) {
                // Entries with no topic are skipped; a failure reading the status, such as a null
                // revision status, also skips the entry.
                try {
                    if (listData.get(i).getTopic() != null) {
                        if (listData.get(i).getRevision_status().getStatus().equals("Completed")) {
                            listDataFiltered.add(listData.get(i));
                        }
                    }
                }catch (Exception e){

                }
            }
        }else if(type.equals("Pending")){
            for (int i = 0; i < listData.size(); i++) {
                try {
                    if (listData.get(i).getTopic() != null) {
                        if (listData.get(i).getRevision_status().getStatus().equals("Not Completed")) {
                            listDataFiltered.add(listData.get(i));
                        }
                    }
                }catch (Exception e){
                    // Unlike Completed, an entry whose revision status can't be read is counted as
                    // pending and added to the result.
                    listDataFiltered.add(listData.get(i));
                }
            }
        }else if(type.equals("Upcoming")){
            // Keyed by entry id, so an entry is added once even if several of its revision dates
            // qualify; results come out in HashMap order, not plan order.
            Map<Integer,MyPlan.Data> map = new HashMap<Integer,MyPlan.Data>();
            for (int j = 0; j < listData.size(); j++) {
                if(listData.get(j).getTopic()!=null) {
                    try {
                        // Only entries whose overall status is neither Completed nor Not Completed
                        // are examined for upcoming revisions.
                        if (!listData.get(j).getRevision_status().getStatus().equals("Completed")) {
                            if (!listData.get(j).getRevision_status().getStatus().equals("Not Completed")) {
                                String dateStart = listData.get(j).getStart_date_time();
                                String dateEnd = listData.get(j).getEnd_date_time();
                                try {
                                    Date startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(dateStart);
                                    // Revision dates are counted from this end date; a string that
                                    // doesn't match the pattern throws ParseException and the
                                    // entry is skipped.
                                    long timeLimit = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(dateEnd).getTime();
                                    Date dateCurrentL = new Date();
                                    long timeCurrent = dateCurrentL.getTime();
                                    long remainderDifference = timeLimit - timeCurrent;
                                    Calendar revDateCurrent = Calendar.getInstance();
                                    revDateCurrent.setTimeInMillis(remainderDifference);
                                    if (!map.containsKey(listData.get(j).getId())){
                                        String revTypeString = listData.get(j).getRevision_type();
                                        // Revision type holds day offsets separated by '-', added one after another to the end date
                                        String[] revTypeParts = revTypeString.split("-");
                                        // A revision type of "no" yields no revision dates, so
                                        // such entries never appear in this list.
                                        if (!listData.get(j).getRevision_type().equals("no")) {
                                            for (int l = 0; l < revTypeParts.length; l++) {
                                                // A non-numeric part throws NumberFormatException,
                                                // which reaches the outer catch and skips the rest
                                                // of this entry.
                                                long revPart = Long.parseLong(revTypeParts[l]);
                                                // One day is 86,400,000 ms, computed in int and
                                                // widened by the long multiply. With type "1-3-7"
                                                // the checkpoints fall 1, 4 and 11 days after the
                                                // end date, since each offset adds to the previous
                                                // total.
                                                revPart = revPart * (1000 * 60 * 60 * 24);
                                                timeLimit = timeLimit + revPart;
                                                revDateCurrent.setTimeInMillis(timeLimit);
                                                // A checkpoint counts only if it is still in the
                                                // future and the revision value at the same index l
                                                // is not Completed; a missing value at l throws, and
                                                // the inner catch skips just this checkpoint.
                                                if (0 < revDateCurrent.getTimeInMillis() - currentTime.getTimeInMillis()) {
                                                    try {
                                                        if (!listData.get(j).getRevision_status().getValue().get(l).getStatus().equals("Completed"))
                                                            {
                                                                map.put(listData.get(j).getId(), listData.get(j));
                                                            }
                                                    }catch (Exception e){}
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {

                                }
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
            for (Integer key : map.keySet()) {
                listDataFiltered.add(map.get(key));
            }
        }else if(type.equals("Ongoing")){
            // Same setup as Upcoming, but an entry qualifies when one of its revision dates falls
            // on today's calendar date.
            Map<Integer,MyPlan.Data> map = new HashMap<Integer,MyPlan.Data>();
            for (int j = 0; j < listData.size(); j++) {
                if(listData.get(j).getTopic()!=null) {
                    try {
                        if (!listData.get(j).getRevision_status().getStatus().equals("Completed")) {
                            if (!listData.get(j).getRevision_status().getStatus().equals("Not Completed")) {
                                String dateStart = listData.get(j).getStart_date_time();
                                String dateEnd = listData.get(j).getEnd_date_time();
                                try {
                                    Date startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(dateStart);
                                    long timeLimit = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(dateEnd).getTime();
                                    Date dateCurrentL = new Date();
                                    long timeCurrent = dateCurrentL.getTime();
                                    long remainderDifference = timeLimit - timeCurrent;
                                    Calendar revDateCurrent = Calendar.getInstance();
                                    revDateCurrent.setTimeInMillis(remainderDifference);
                                    if (!map.containsKey(listData.get(j).getId())){
                                        String revTypeString = listData.get(j).getRevision_type();
                                        String[] revTypeParts = revTypeString.split("-");
                                        if (!listData.get(j).getRevision_type().equals("no")) {
                                            for (int l = 0; l < revTypeParts.length; l++) {
                                                long revPart = Long.parseLong(revTypeParts[l]);
                                                revPart = revPart * (1000 * 60 * 60 * 24);
                                                timeLimit = timeLimit + revPart;
                                                revDateCurrent.setTimeInMillis(timeLimit);
                                                // Compares year, month and day in the time zone of
                                                // Calendar.getInstance, so a checkpoint earlier or
                                                // later today both count.
                                                if (revDateCurrent.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)&&revDateCurrent.get(Calendar.MONTH) == currentTime.get(Calendar.MONTH)&&revDateCurrent.get(Calendar.DAY_OF_MONTH)==currentTime.get(Calendar.DAY_OF_MONTH)) {
                                                    // Each index l gets the same test: the revision
                                                    // value at l must be Not Completed. A missing value
                                                    // at l throws past the ParseException catch to the
                                                    // outer catch, which skips this entry's remaining
                                                    // checkpoints.
                                                    if(l==0) {
                                                        if (listData.get(j).getRevision_status().getValue().get(l).getStatus().equals("Not Completed")) {
                                                            map.put(listData.get(j).getId(), listData.get(j));
                                                        }
                                                    }else if(l==1) {
                                                        if (listData.get(j).getRevision_status().getValue().get(l).getStatus().equals("Not Completed")) {
                                                            map.put(listData.get(j).getId(), listData.get(j));
                                                        }
                                                    }else if(l==2){
                                                        if (listData.get(j).getRevision_status().getValue().get(l).getStatus().equals("Not Completed")) {
                                                            map.put(listData.get(j).getId(), listData.get(j));
                                                        }
                                                    }else if(l==3){
                                                        if (listData.get(j).getRevision_status().getValue().get(l).getStatus().equals("Not Completed")) {
                                                            map.put(listData.get(j).getId(), listData.get(j));
                                                        }
                                                    }else{
                                                        if (listData.get(j).getRevision_status().getValue().get(l).getStatus().equals("Not Completed")) {
                                                            map.put(listData.get(j).getId(), listData.get(j));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {

                                }
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
            // Copies the map's values into the result in HashMap iteration order.
            for (Integer key : map.keySet()) {
                listDataFiltered.add(map.get(key));
            }
        }
        return listDataFiltered;
    }
}
