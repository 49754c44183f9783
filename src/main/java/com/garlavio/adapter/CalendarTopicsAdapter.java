/*
 * Binds a list of plans to calendar rows. Each row shows the plan name, a yellow highlight when a
 * note exists, an expandable block of start, end and revision dates, and a done button. The
 * clicked flag on each plan drives expansion, followed by a full rebind. The reminder and note
 * buttons store the plan in SingleInstance before opening their screens for result code 456.
 * Delete and done pass a position to the host activity's deletePlan and updatePlan, and the done
 * handler first advances the plan's revision status in place and sends the whole status as JSON.
 */
package com.garlavio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.AddReminderActivity;
import com.garlavio.CalendarActivity;
import com.garlavio.NotesActivity;
import com.garlavio.R;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.MyPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the plans for the day in selectedDate. The delete and done handlers cast activity to
 * CalendarActivity, so this adapter must be given that activity.
 */
public class CalendarTopicsAdapter extends RecyclerView.Adapter<CalendarTopicsAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied: clicks change the plans in this list directly, and the
     * positions passed to the host activity index into it.
     */
    public List<MyPlan.Data> data;
    private Activity activity;

    /**
     * The day being shown; binding compares revision dates with its year, month and day, while the
     * done handler compares them with its exact instant.
     */
    private Calendar selectedDate;

    public CalendarTopicsAdapter(Activity activity, List<MyPlan.Data> plans, Calendar selectedDate) {
        this.data = plans;
        this.selectedDate = selectedDate;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_calendar_topics, parent, false);

        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Shadows the field of the same name for the rest of this method.
        MyPlan.Data data = this.data.get(position);

        try {
            data.getRevision_status().getBeforeStart().equals("Completed");
        } catch (Exception e) {
            // no implementation
        }

        holder.txt_topic_subtopic.setText(data.getName());

        try {
            // Reset to white first, since a rebound holder may still be yellow; for a plan with no
            // saved note the map returns null, the length call throws, and the row stays white.
            holder.rl_top_bg.setBackgroundColor(Color.WHITE);
            if (MyApp.getApplication().readNotes().get(data.getId()).length() > 0) {
                holder.rl_top_bg.setBackgroundColor(Color.parseColor("#fedd69"));
            }
        } catch (Exception e) {
            // no implementation
        }


        String dates = "\n";

        // The done button shows only when the flag is set and the current time is not before the
        // selectedDate instant. For a future selected day it stays hidden.
        if (data.isShowMarkComplete()) {
            if (System.currentTimeMillis() < selectedDate.getTimeInMillis()) {
                holder.txt_done.setVisibility(View.GONE);
            } else {
                holder.txt_done.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txt_done.setVisibility(View.GONE);
        }

        if (data.isClicked()) {
            holder.ll_hidden.setVisibility(View.VISIBLE);
            holder.btn_expand_collapse.setImageResource(R.drawable.ic_collapse);
        } else {
            holder.ll_hidden.setVisibility(View.GONE);
            holder.btn_expand_collapse.setImageResource(R.drawable.ic_expand);
        }

        String start_date_time = this.data.get(position).getStart_date_time();
        String end_date_time = this.data.get(position).getEnd_date_time();

        try {
            // Plan dates are stored as text in this pattern; a parse failure is only logged, and
            // the row shows whatever was added to dates before it.
            SimpleDateFormat sdf_str_to_date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

            Date convertedStartDate = sdf_str_to_date.parse(start_date_time);
            Date convertedEndDate = sdf_str_to_date.parse(end_date_time);

            // An empty dateFormat preference falls back to dd/MM/yyyy.
            dates += "Start Date : " + MyApp.getDateByMilli(
                    convertedStartDate.getTime(),
                    (MyApp.getSharedPrefString("dateFormat").isEmpty() ?
                            "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"))
            );
            dates += "\nEnd Date : " + MyApp.getDateByMilli(
                    convertedEndDate.getTime(),
                    (MyApp.getSharedPrefString("dateFormat").isEmpty() ?
                            "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"))
            );

            dates += "\nStrategy Type : " + this.data.get(position).getStrategy_type() + "\n";

            // Revision dates are cumulative day offsets from the end date: with an end date of 10
            // March and revision type 1-3-7, the row lists 11, 14 and 21 March.
            long nextDateMilli = convertedEndDate.getTime();

            Calendar revisionDate = Calendar.getInstance();
            String[] revisionTypeArray = this.data.get(position).getRevision_type().split("-");

            // The literal no means no revisions; the text set here is set again unchanged after
            // the try.
            if (this.data.get(position).getRevision_type().equals("no")) {
                dates += "\nNo revision required\n";
                holder.txt_dates.setText(dates);
            } else {
                for (int i = 0; i < revisionTypeArray.length; i++) {
                    long nextDay = Long.parseLong(revisionTypeArray[i]);

                    // nextDay is a long, so the whole product is computed as a long and large
                    // offsets do not overflow int.
                    nextDateMilli += nextDay * 24 * 60 * 60 * 1000;
                    revisionDate.setTimeInMillis(nextDateMilli);

                    if (revisionDate.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) &&
                            revisionDate.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) &&
                            revisionDate.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH)) {
                        // a revision date on the selected day is listed the same way as the others
                    }

                    dates += "" + MyApp.getDateByMilli(
                            nextDateMilli,
                            (MyApp.getSharedPrefString("dateFormat").isEmpty() ?
                                    "dd/MM/yyyy" : MyApp.getSharedPrefString("dateFormat"))
                    ) + "\n";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txt_dates.setText(dates);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView never hands a holder built for
        // one row to another position.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds each row view once and handles every click in the row in one listener, telling the
     * views apart by comparing v with the stored fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt_topic_subtopic, txt_dates, txt_notes, txt_done;
        public RelativeLayout rl_top_bg;
        public ImageButton btn_delete, add_reminder;
        public LinearLayout ll_hidden;
        public ImageButton btn_expand_collapse;

        public MyViewHolder(View itemView) {
            super(itemView);

            btn_expand_collapse = itemView.findViewById(R.id.btn_expand_collapse);

            rl_top_bg = itemView.findViewById(R.id.rl_top_bg);

            txt_notes = itemView.findViewById(R.id.txt_notes);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            add_reminder = itemView.findViewById(R.id.add_reminder);
            txt_dates = itemView.findViewById(R.id.txt_dates);
            ll_hidden = itemView.findViewById(R.id.ll_hidden);
            txt_done = itemView.findViewById(R.id.txt_done);
            txt_topic_subtopic = itemView.findViewById(R.id.txt_topic_subtopic);

            txt_topic_subtopic.setOnClickListener(this);
            btn_delete.setOnClickListener(this);
            btn_expand_collapse.setOnClickListener(this);
            txt_done.setOnClickListener(this);
            txt_notes.setOnClickListener(this);
            add_reminder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == txt_topic_subtopic) {
                // Toggles the plan's clicked flag; notifyDataSetChanged then rebinds every row,
                // and onBindViewHolder shows or hides ll_hidden from that flag.
                data.get(getLayoutPosition()).setClicked(!data.get(getLayoutPosition()).isClicked());
                notifyDataSetChanged();
            } else if (v == add_reminder) {
                // The plan is placed in SingleInstance before the screen opens, and the result
                // with code 456 goes back to the host activity.
                SingleInstance.getInstance().setCurrentEditNote(data.get(getLayoutPosition()));
                activity.startActivityForResult(
                        new Intent(activity, AddReminderActivity.class),
                        456
                );
            } else if (v == txt_notes) {
                SingleInstance.getInstance().setCurrentEditNote(data.get(getLayoutPosition()));
                activity.startActivityForResult(
                        new Intent(activity, NotesActivity.class),
                        456
                );
            } else if (v == btn_expand_collapse) {
                data.get(getLayoutPosition()).setClicked(!data.get(getLayoutPosition()).isClicked());
                notifyDataSetChanged();
            } else if (v == btn_delete) {
                // Deletion waits for confirmation; the position is read when Delete is pressed and
                // passed to the host activity, which must be a CalendarActivity or the cast
                // throws.
                new AlertDialog.Builder(activity)
                        .setTitle("Delete Plan")
                        .setMessage("Do you want to delete this plan from calendar ?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((CalendarActivity) activity).deletePlan(getLayoutPosition());

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else if (v == txt_done) {
                // The revision offsets and the end date are walked exactly as in onBindViewHolder,
                // so nextDateMilli steps through the same revision dates the row displays.
                String[] revisionTypeArray = data.get(getLayoutPosition()).getRevision_type().split("-");
                boolean marked = false;
                String end_date_time = data.get(getLayoutPosition()).getEnd_date_time();

                try {

                    SimpleDateFormat sdf_str_to_date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);

                    Date convertedEndDate = sdf_str_to_date.parse(end_date_time);
                    long nextDateMilli = convertedEndDate.getTime();

                    long duration = nextDateMilli - new Date().getTime();

                    Calendar revisionDate = Calendar.getInstance();
                    revisionDate.setTimeInMillis(duration);

                    revisionDate.set(Calendar.HOUR, 0);
                    revisionDate.set(Calendar.HOUR_OF_DAY, 0);

                    JSONObject json = new JSONObject();

                    try {
                        // Revisions are marked only once beforeStart is Completed. Otherwise the
                        // loop is skipped and the payload further down just records beforeStart as
                        // Completed. A null beforeStart throws, is caught below, and nothing is
                        // sent.
                        if (data.get(getLayoutPosition()).getRevision_status().getBeforeStart().equals("Completed")) {
                            for (int i = 0; i < revisionTypeArray.length; i++) {
                                long nextDay = Long.parseLong(revisionTypeArray[i]);

                                nextDateMilli += nextDay * 24 * 60 * 60 * 1000;
                                revisionDate.setTimeInMillis(nextDateMilli);

                                // A revision counts as due when its date is at or before the
                                // selectedDate instant.
                                if (revisionDate.getTimeInMillis() <= selectedDate.getTimeInMillis()) {
                                    // This is the 1-based revision number. With 6 or more
                                    // revisions it is halved by integer division, e.g. 4 → 2 and 5
                                    // → 2. It becomes the status of the revision this tap marks.
                                    int status = i + 1;
                                    if (revisionTypeArray.length >= 6) {
                                        if (status > 1) {
                                            if (status % 2 != 0) {
                                                status /= 2;
                                            } else {
                                                status /= 2;
                                            }
                                        }
                                    }
                                    // The value list must have an entry for every revision offset,
                                    // or get(i) throws, the outer catch returns and nothing is
                                    // sent.
                                    String myStatus = data.get(getLayoutPosition()).getRevision_status().getValue().get(i).getStatus();

                                    // marked limits each tap to the first due revision that is
                                    // not yet Completed.
                                    if (!marked) {
                                        if (!myStatus.equals("Completed")) {
                                            marked = true;
                                            // The overall status names the revision number: with
                                            // six revisions, the first already Completed and the
                                            // second due, i is 1, status 2 halves to 1, and the
                                            // overall status becomes 1 Completed.
                                            data.get(getLayoutPosition()).getRevision_status().setStatus(status + " Completed");

                                            int lastIndex = revisionTypeArray.length - 1;

                                            if (revisionTypeArray.length >= 6) {
                                                // An odd last index also marks the entry before
                                                // it, the first of its pair.
                                                int previousIndex = i - 1;

                                                // Marking the last revision also sets the overall
                                                // status to Completed, replacing the numbered text
                                                // set just above.
                                                if (i == lastIndex) {
                                                    data.get(getLayoutPosition()).getRevision_status().setStatus("Completed");

                                                    if (i % 2 == 0) {
                                                        data.get(getLayoutPosition()).getRevision_status().getValue().get(i).setStatus("Completed");
                                                    } else {
                                                        data.get(getLayoutPosition()).getRevision_status().getValue().get(i).setStatus("Completed");
                                                        data.get(getLayoutPosition()).getRevision_status().getValue().get(previousIndex).setStatus("Completed");
                                                    }
                                                } else {
                                                    data.get(getLayoutPosition()).getRevision_status().getValue().get(i).setStatus("Completed");
                                                }
                                            } else {
                                                if (i == lastIndex) {
                                                    data.get(getLayoutPosition()).getRevision_status().setStatus("Completed");
                                                    data.get(getLayoutPosition()).getRevision_status().getValue().get(i).setStatus("Completed");
                                                } else {
                                                    data.get(getLayoutPosition()).getRevision_status().getValue().get(i).setStatus("Completed");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A revision that is not yet due is left unchanged and only
                                    // logged.
                                    Log.d("beforeStart", "mark complete button for not revision");
                                }
                            }

                            // Builds the payload from the plan as just updated: the overall
                            // status, beforeStart fixed to Completed, the note or an empty string
                            // if reading it throws, and each value entry's milli and status; the
                            // host activity then sends it for this position.
                            try {
                                json.put("status", data.get(getLayoutPosition()).getRevision_status().getStatus());
                                json.put("beforeStart", "Completed");
                                try {
                                    json.put("note", data.get(getLayoutPosition()).getRevision_status().getNote());
                                } catch (Exception e) {
                                    json.put("note", "");
                                }

                                JSONArray array = new JSONArray();

                                List<MyPlan.StatusValue> statusValues = data.get(getLayoutPosition()).getRevision_status().getValue();

                                for (int i = 0; i < statusValues.size(); i++) {
                                    JSONObject object = new JSONObject();

                                    object.put("milli", statusValues.get(i).getMilli());
                                    object.put("status", statusValues.get(i).getStatus());

                                    array.put(object);
                                }

                                json.put("value", array);

                                ((CalendarActivity) activity).updatePlan(getLayoutPosition(), json);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Reached only when beforeStart is set to something other than Completed; this
                    // payload is what first marks beforeStart Completed, leaving every revision
                    // status as it was.
                    try {
                        json.put("status", data.get(getLayoutPosition()).getRevision_status().getStatus());
                        json.put("beforeStart", "Completed");

                        try {
                            json.put("note", data.get(getLayoutPosition()).getRevision_status().getNote());
                        } catch (Exception e) {
                            json.put("note", "");
                        }

                        JSONArray array = new JSONArray();

                        List<MyPlan.StatusValue> statusValues = data.get(getLayoutPosition()).getRevision_status().getValue();

                        for (int i = 0; i < statusValues.size(); i++) {
                            JSONObject object = new JSONObject();

                            object.put("milli", statusValues.get(i).getMilli());
                            object.put("status", statusValues.get(i).getStatus());

                            array.put(object);
                        }

                        json.put("value", array);

                        ((CalendarActivity) activity).updatePlan(getLayoutPosition(), json);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (ParseException e) {
                    // An end date that cannot be parsed is only logged, and no update is sent.
                    e.printStackTrace();
                }
            }
        }
    }
}
