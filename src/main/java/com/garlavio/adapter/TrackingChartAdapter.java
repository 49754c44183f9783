/*
 * Shows one row per plan item with an underlined subtopic name, a status and a coloured list of
 * revision numbers, and opens a details popup when the name is tapped. The popup text lists the
 * start and end dates, the strategy type and one date per revision, each revision date found by
 * adding its day count to the previous date. The status shown is the constructor's status string
 * when it is non-empty. Otherwise it is worked out from the revision type, the item's end date
 * against the time the adapter was built, and the item's revision status. Both sort methods
 * reorder the shared data list in place and then refresh every row.
 */
package com.garlavio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.R;
import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackingChartAdapter extends RecyclerView.Adapter<TrackingChartAdapter.MyViewHolder> {
    public List<MyPlan.Data> data;
    private Context context;
    /**
     * Captured once when the adapter is built, not on each bind, so rows compare end dates against
     * that moment until a new adapter is made.
     */
    private Calendar todayDate = Calendar.getInstance();
    /**
     * A non-empty value replaces every row's derived status in onBindViewHolder; an empty value
     * means each row works its status out.
     */
    private String status;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_subtopic, txt_status, txt_revisions;

        public MyViewHolder(View view) {
            super(view);

            txt_subtopic = (TextView) view.findViewById(R.id.txt_subtopic);
            txt_status = (TextView) view.findViewById(R.id.txt_status);
            txt_revisions = (TextView) view.findViewById(R.id.txt_revisions);


            txt_subtopic.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Starts as a lone newline, so if either date fails to parse the popup still opens,
            // with no details.
            String des = "\n";
            if (view == txt_subtopic) {
                MyPlan.Data item = data.get(getLayoutPosition());

                String start_date = data.get(getLayoutPosition()).getStart_date_time();
                String end_date = data.get(getLayoutPosition()).getEnd_date_time();

                try {
                    Date startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(start_date);
                    Date endDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(end_date);


                    // The date pattern comes from the "dateFormat" shared preference and falls
                    // back to "dd/MM/yyyy" when that is empty.
                    des = "\nStart Date : " + MyApp.getDateByMilli(startDate.getTime(), MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"));
                    des = des + "\nEnd Date : " + MyApp.getDateByMilli(endDate.getTime(), MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"));
                    des = des + "\nStrategy Type : " + data.get(getLayoutPosition()).getStrategy_type() + "\n";

                    long nextDateMilli = endDate.getTime();
                    long dateDiff = nextDateMilli - new Date().getTime();

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dateDiff);

                    // The revision type is either the literal "no" or a dash-separated list of day
                    // counts such as "1-3-7".
                    String[] revisions = data.get(getLayoutPosition()).getRevision_type().split("-");
                    if (data.get(getLayoutPosition()).getRevision_type().equals("no")) {
                        des = des + "\nNo revision required\n";
                    } else {

                        // each revision entry is a day offset added cumulatively from the end date
                        for (int i = 0; i < revisions.length; i++) {
                            // A non-numeric entry throws inside this try and is skipped, leaving
                            // nextDateMilli unchanged, so the entries after it count on from the
                            // last good date.
                            try {
                                // One day is 86,400,000 ms; with an end date of 10/01 and "1-3-7"
                                // the lines read 11/01, 14/01 and 21/01.
                                nextDateMilli = nextDateMilli + (Long.parseLong(revisions[i]) * (1000 * 60 * 60 * 24));
                                c.setTimeInMillis(nextDateMilli);
                                // Every branch appends the same line, so each offset adds exactly
                                // one date line whatever its index.
                                if (i == 0) {
                                    des = des + "" + MyApp.getDateByMilli(nextDateMilli, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) + "\n";
                                } else if (i == 1) {
                                    des = des + "" + MyApp.getDateByMilli(nextDateMilli, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) + "\n";
                                } else if (i == 2) {
                                    des = des + "" + MyApp.getDateByMilli(nextDateMilli, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) + "\n";
                                } else if (i == 3) {
                                    des = des + "" + MyApp.getDateByMilli(nextDateMilli, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) + "\n";
                                } else {
                                    des = des + "" + MyApp.getDateByMilli(nextDateMilli, MyApp.getSharedPrefString("dateFormat").isEmpty() ? "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat")) + "\n";
                                }
                            } catch (Exception e) {
                            }
                        }
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse failure, showing whatever des holds at that point.
                MyApp.popMessage("Details", des, context);
            }
        }
    }

    public TrackingChartAdapter(Context context, List<MyPlan.Data> data, String status) {
        this.data = data;
        this.status = status;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tracking_chart, parent, false);
        // Return a new holder instance
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyPlan.Data item = data.get(position);

        String start_date = data.get(position).getStart_date_time();
        String end_date = data.get(position).getEnd_date_time();


        // The name is wrapped in an underline tag, and this view is the one whose click opens the
        // details popup.
        holder.txt_subtopic.setText(Html.fromHtml("<u>" + item.getSub_topic_name()));
        // The raw revision type is shown first and is replaced further down when a coloured
        // revision list is built.
        holder.txt_revisions.setText(item.getRevision_type());
        String revision = "";


        try {
            // Shows the item's own status by default; any exception here, such as a missing
            // revision status, leaves the text as it was.
            holder.txt_status.setText(item.getRevision_status().getStatus());
        } catch (Exception e) {
        }

        try {
            Date startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(start_date);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(end_date);

            // For revision type "no" the text becomes "Completed" when beforeStart is "Completed",
            // or "Not Completed" once the end date has passed. For other types, a future end date
            // gives "Upcoming", and a past one turns "Not Completed" into "Pending" and keeps
            // "Completed"; any other status keeps the text set above.
            if (status.isEmpty()) {
                if (item.getRevision_type().equals("no")) {
                    if (item.getRevision_status().getBeforeStart().equals("Completed")) {
                        holder.txt_status.setText("Completed");
                    } else {
                        if (endDate.getTime() <= todayDate.getTimeInMillis()) {
                            holder.txt_status.setText("Not Completed");
                        }
                    }
                } else {
                    if (endDate.getTime() > todayDate.getTimeInMillis()) {
                        holder.txt_status.setText("Upcoming");
                    } else {
                        if (endDate.getTime() <= todayDate.getTimeInMillis()) {
                            if (item.getRevision_status().getStatus().equals("Not Completed")) {
                                holder.txt_status.setText("Pending");
                            } else if (item.getRevision_status().getStatus().equals("Completed")) {
                                holder.txt_status.setText("Completed");
                            }
                        }
                    }
                }
            } else {
                holder.txt_status.setText(status);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }


        try {

            List<MyPlan.StatusValue> revisionStatus = item.getRevision_status().getValue();

            // A single entry gives "--", which the trim below cuts at its last dash to show "-".
            if (revisionStatus.size() == 1) {
                revision = revision + "--";
            } else {


                // with more than five entries only every second one is shown
                for (int k = 0; k < revisionStatus.size(); k++) {
                    // With six entries, k = 0, 2 and 4 are shown as labels 1, 2 and 3, each
                    // coloured by that entry's status. With up to five entries, for example
                    // Completed, Not Completed, Completed, the text is 1-2-3, with 2 in red and 1
                    // and 3 in the completed colour.
                    if (revisionStatus.size() > 5) {
                        if (k % 2 == 0) {
                            if (revisionStatus.get(k).getStatus().equals("Completed")) {
                                revision = revision + "<font color='#0B78D0'>" + (1 + k / 2) + "</font>-";
                            } else {
                                revision = revision + "<font color='red'>" + (1 + k / 2) + "</font>-";
                            }
                        }
                    } else {
                        if (revisionStatus.get(k).getStatus().equals("Completed")) {
                            revision = revision + "<font color='#0B78D0'>" + (k + 1) + "</font>-";
                        } else {
                            revision = revision + "<font color='red'>" + (k + 1) + "</font>-";
                        }
                    }

                }
            }


        } catch (Exception e) {
        }
        // Drops the trailing dash. An empty status list leaves revision empty, so the raw revision
        // type stays on screen.
        if (!revision.isEmpty()) {
            holder.txt_revisions.setText(Html.fromHtml(revision.substring(0, revision.lastIndexOf("-"))));
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a pooled holder is only reused for the same
        // position; onCreateViewHolder ignores the type.
        return position;
    }


    /**
     * Sorts by subtopic name, ignoring case. The list is the one passed to the constructor, so the
     * caller sees the new order too.
     */
    public void sortListAlphabetically() {
        Collections.sort(data, new Comparator<MyPlan.Data>() {
            @Override
            public int compare(MyPlan.Data plan1, MyPlan.Data plan2) {

                return plan1.getSub_topic_name().compareToIgnoreCase(plan2.getSub_topic_name());
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Orders rows by ascending start date.
     */
    public void sortListDate() {
        Collections.sort(data, new StringDateComparator());

        notifyDataSetChanged();
    }

    /**
     * One formatter is shared by every compare call on an instance and uses the default locale.
     * The other parses in this file use English.
     */
    public static class StringDateComparator implements Comparator<MyPlan.Data> {
        // Create a new SimpleDateFormat object with "yyyy-MM-dd hh:mm:ss" format
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        public int compare(MyPlan.Data plan1, MyPlan.Data plan2) {
            try {
                // Parse both date strings into Date objects, then compare compareTo returns -1, 0, or 1 (sorts ascending)
                // To sort descending, swap the order of the comparison

                return dateFormat.parse(plan1.getStart_date_time()).compareTo(dateFormat.parse(plan2.getStart_date_time()));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable start date makes the pair compare as equal, so their order is
                // left to the sort.
                return 0;
            }
        }
    }

}
