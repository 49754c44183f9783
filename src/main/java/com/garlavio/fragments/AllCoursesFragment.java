/*
 * Shows the course cards of AllCoursesActivity, gives each a lock icon based on stored purchase
 * and subscription flags, and opens the matching course screen on a tap. The host must be
 * AllCoursesActivity: setupViews casts getActivity() to it and registers this fragment as its
 * selection listener, and onClick reads the host's per-course video lists. Before starting a
 * course activity, onClick stores the chosen list in SingleInstance, so the list is in that shared
 * holder before the new screen starts. Five cards require the isSubscribed or isSubscribedFree
 * flag and show a dialog pointing to SubscriptionActivity when neither is set.
 */
package com.garlavio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garlavio.AllCoursesActivity;
import com.garlavio.CalendarCourseActivity;
import com.garlavio.CourseFAQActivity;
import com.garlavio.EnglishCourseActivity;
import com.garlavio.MemoryMasteryActivity;
import com.garlavio.R;
import com.garlavio.SagarSirCourses;
import com.garlavio.SubscriptionActivity;
import com.garlavio.TimeManagementActivity;
import com.garlavio.VadicMathActivity;
import com.garlavio.VideoEditingCourseActivity;
import com.garlavio.application.AppConstants;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;

public class AllCoursesFragment extends Fragment implements View.OnClickListener, AllCoursesActivity.SelectionCallback {


    /**
     * These views are assigned in setupViews from the inflated layout and stay null until
     * onCreateView runs, so onClick and currentFilterSelectionReal work only after that.
     */
    private CardView card_maths, card_neuro, card_interview, card_english, card_memory, card_calendar, card_matsh_advance, card_video_editing;
    private CardView card_career, card_time_management;
    private ImageView img_lock_maths, img_lock_career, img_lock_neuro, img_lock_interview;
    private ImageView img_lock_english, img_lock_memory, img_lock_maths_advance, img_lock_calendar, img_lock_video_editing;
    private ImageView img_lock_time_management;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it a second time.
        View view = inflater.inflate(R.layout.fragment_all_corses, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Runs once per onCreateView: it registers with the host, binds the views, sets the click
     * listeners and then sets the lock icons. The cast throws a ClassCastException if the fragment
     * is placed in any activity other than AllCoursesActivity.
     */
    private void setupViews(View view) {
        ((AllCoursesActivity) getActivity()).setSelectionListener(AllCoursesFragment.this);
        // Each of these ids must exist in fragment_all_corses. findViewById returns null for a
        // missing id, and the listener and icon calls below would then throw a
        // NullPointerException.
        img_lock_maths = (ImageView) view.findViewById(R.id.img_lock_maths);
        img_lock_career = (ImageView) view.findViewById(R.id.img_lock_career);
        img_lock_neuro = (ImageView) view.findViewById(R.id.img_lock_neuro);
        img_lock_interview = (ImageView) view.findViewById(R.id.img_lock_interview);
        img_lock_english = (ImageView) view.findViewById(R.id.img_lock_english);
        img_lock_memory = (ImageView) view.findViewById(R.id.img_lock_memory);
        img_lock_maths_advance = (ImageView) view.findViewById(R.id.img_lock_maths_advance);
        img_lock_calendar = (ImageView) view.findViewById(R.id.img_lock_calendar);
        img_lock_time_management = (ImageView) view.findViewById(R.id.img_lock_time_management);
        img_lock_video_editing = (ImageView) view.findViewById(R.id.img_lock_video_editing);

        card_video_editing = (CardView) view.findViewById(R.id.card_video_editing);
        card_maths = (CardView) view.findViewById(R.id.card_maths);
        card_neuro = (CardView) view.findViewById(R.id.card_neuro);
        card_interview = (CardView) view.findViewById(R.id.card_interview);
        card_english = (CardView) view.findViewById(R.id.card_english);
        card_memory = (CardView) view.findViewById(R.id.card_memory);
        card_calendar = (CardView) view.findViewById(R.id.card_calendar);
        card_matsh_advance = (CardView) view.findViewById(R.id.card_matsh_advance);
        card_career = (CardView) view.findViewById(R.id.card_career);
        card_time_management = (CardView) view.findViewById(R.id.card_time_management);

        // Ten cards use this fragment as their listener, including card_matsh_advance, whose
        // branch in onClick does nothing. The txt_faqs and txt_feedback_videos ids that onClick
        // also tests get no listener here.
        card_maths.setOnClickListener(this);
        card_video_editing.setOnClickListener(this);
        card_memory.setOnClickListener(this);
        card_neuro.setOnClickListener(this);
        card_interview.setOnClickListener(this);
        card_english.setOnClickListener(this);
        card_calendar.setOnClickListener(this);
        card_matsh_advance.setOnClickListener(this);
        card_career.setOnClickListener(this);
        card_time_management.setOnClickListener(this);

        // Setting resource 0 clears nine icons, every one except img_lock_maths_advance, so they
        // show no drawable. The checks below then draw the unlock image only where a flag is true,
        // so a locked course shows a blank icon.
        img_lock_career.setImageResource(0);
        img_lock_memory.setImageResource(0);
        img_lock_neuro.setImageResource(0);
        img_lock_interview.setImageResource(0);
        img_lock_time_management.setImageResource(0);
        img_lock_maths.setImageResource(0);
        img_lock_english.setImageResource(0);
        img_lock_calendar.setImageResource(0);
        img_lock_video_editing.setImageResource(0);

        // Either subscription flag unlocks five icons at once. Calendar is also unlocked by its
        // own purchase flag below: with both subscription flags false and IS_CALENDAR_BUY true, it
        // still shows the unlock image.
        if (MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree")) {
            img_lock_career.setImageResource(R.drawable.unlock);
            img_lock_neuro.setImageResource(R.drawable.unlock);
            img_lock_interview.setImageResource(R.drawable.unlock);
            img_lock_time_management.setImageResource(R.drawable.unlock);
            img_lock_calendar.setImageResource(R.drawable.unlock);

        }

        // Maths, English, memory and video editing unlock only from their own keys in
        // AppConstants, never from a subscription. These flags change only the icons, since
        // onClick opens those four courses without checking them.
        if (MyApp.getStatus(AppConstants.IS_VADIC_BUY))
            img_lock_maths.setImageResource(R.drawable.unlock);

        if (MyApp.getStatus(AppConstants.IS_ENG_BUY))
            img_lock_english.setImageResource(R.drawable.unlock);

        if (MyApp.getStatus(AppConstants.IS_CALENDAR_BUY))
            img_lock_calendar.setImageResource(R.drawable.unlock);

        if (MyApp.getStatus(AppConstants.IS_MEMORY_BUY))
            img_lock_memory.setImageResource(R.drawable.unlock);

        if (MyApp.getStatus(AppConstants.IS_VIDEO_BUY))
            img_lock_video_editing.setImageResource(R.drawable.unlock);

    }

    /**
     * Matches career and time management by object identity and every other card by view id,
     * taking the first branch that fits; a view that matches none is ignored. Memory, English,
     * video editing and maths open without any flag check. Career, calendar, interview, neuro and
     * time management first require isSubscribed or isSubscribedFree.
     */
    @Override
    public void onClick(View v) {
        if (v == card_career) {
            // With neither subscription flag set, a new dialog is built on each tap. OK leads to
            // SubscriptionActivity, and Cancel closes the host activity.
            if (!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("LearnHub Alert!")
                        .setMessage("Arjun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\n" +
                                "Click OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Cancel finishes the host AllCoursesActivity, leaving the course
                                // list entirely; the calendar dialog's Cancel only dismisses.
                                getActivity().finish();
                            }
                        }).create().show();
            } else {
                // An empty career list makes the tap do nothing, with no message. The list must
                // not be null, or size() throws a NullPointerException.
                if (((AllCoursesActivity) getActivity()).careerList.size() > 0) {
                    // SingleInstance receives the host's list object itself, and it is set before
                    // startActivity so it is in place when SagarSirCourses starts.
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).careerList);
                    startActivity(new Intent(getActivity(), SagarSirCourses.class));
                }
            }
        } else if (v.getId() == R.id.card_matsh_advance) {
            // no action for this card

        } else if (v.getId() == R.id.card_calendar) {
            if (!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("LearnHub Alert!")
                        .setMessage("This Course is available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\n" +
                                "Click OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Unlike the other gated cards, Cancel here only closes the dialog
                                // and leaves the host activity open.
                                dialog.dismiss();

                            }
                        }).create().show();
            } else {
                // Calendar has no size check, so an empty calendarMasteryList still opens
                // CalendarCourseActivity.
                SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).calendarMasteryList);
                startActivity(new Intent(getActivity(), CalendarCourseActivity.class));

            }
        } else if (v.getId() == R.id.card_memory) {
            // There is no size check here, nor in the English and video editing branches below, so
            // an empty list is still stored and the course screen still opens.
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).memoryMasteryList);
            startActivity(new Intent(getActivity(), MemoryMasteryActivity.class));
        } else if (v.getId() == R.id.card_english) {
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).engList);
            startActivity(new Intent(getActivity(), EnglishCourseActivity.class));
        } else if (v.getId() == R.id.card_video_editing) {
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).videoEditingList);
            startActivity(new Intent(getActivity(), VideoEditingCourseActivity.class));
        } else if (v.getId() == R.id.card_interview) {

            if (!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("LearnHub Alert!")
                        .setMessage("Arjun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\n" +
                                "Click OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).create().show();
            } else {
                // Interview and neuro open SagarSirCourses just as career does, so only the list
                // put in SingleInstance differs between these launches.
                if (((AllCoursesActivity) getActivity()).impressInterViewerList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).impressInterViewerList);
                    startActivity(new Intent(getActivity(), SagarSirCourses.class));
                }
            }

        } else if (v.getId() == R.id.card_neuro) {
            if (!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("LearnHub Alert!")
                        .setMessage("Arjun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\n" +
                                "Click OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).create().show();
            } else {
                if (((AllCoursesActivity) getActivity()).neuroList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).neuroList);
                    startActivity(new Intent(getActivity(), SagarSirCourses.class));
                }
            }
        } else if (v.getId() == R.id.card_maths) {
            // Maths sets no video list, so SingleInstance keeps whichever list an earlier tap
            // stored.
            startActivity(new Intent(getActivity(), VadicMathActivity.class));
        } else if (v.getId() == R.id.txt_faqs) {
            // Reached only when this fragment is the listener of a view with id txt_faqs, and
            // setupViews registers no such view.
            startActivity(new Intent(getActivity(), CourseFAQActivity.class));
        } else if (v.getId() == R.id.txt_feedback_videos) {
            // no action for feedback videos

        } else if (v == card_time_management) {
            // Uses the same gate and dialog as career, including Cancel finishing the host. Once
            // past it, a non-empty timeManagementList opens TimeManagementActivity rather than
            // SagarSirCourses.
            if (!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree")) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("LearnHub Alert!")
                        .setMessage("Arjun Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\n" +
                                "Click OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).create().show();
            } else {
                if (((AllCoursesActivity) getActivity()).timeManagementList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).timeManagementList);
                    startActivity(new Intent(getActivity(), TimeManagementActivity.class));
                }

            }
        }
    }

    /**
     * The SelectionCallback method is empty, so a selection delivered through the callback changes
     * nothing on screen. Card filtering lives in currentFilterSelectionReal, which must be called
     * directly.
     */
    @Override
    public void currentFilterSelection(int filter) {

    }

    /**
     * Filter 1 shows all ten cards. Every other value, including 0 and negatives, shows only
     * neuro, interview, calendar, career and time management and hides the other five. For
     * example, filter 2 hides card_maths and card_english while card_career stays visible.
     */
    public void currentFilterSelectionReal(int filter) {
        if (filter == 1) {
            card_maths.setVisibility(View.VISIBLE);
            card_video_editing.setVisibility(View.VISIBLE);
            card_memory.setVisibility(View.VISIBLE);
            card_neuro.setVisibility(View.VISIBLE);
            card_interview.setVisibility(View.VISIBLE);
            card_english.setVisibility(View.VISIBLE);
            card_calendar.setVisibility(View.VISIBLE);
            card_matsh_advance.setVisibility(View.VISIBLE);
            card_career.setVisibility(View.VISIBLE);
            card_time_management.setVisibility(View.VISIBLE);
        } else {
            // Only this branch is guarded. Any exception from the visibility calls, such as a
            // NullPointerException when the cards are not yet bound, is swallowed and leaves the
            // remaining cards unchanged, while the filter 1 branch lets it propagate.
            try {
                card_maths.setVisibility(View.GONE);
            card_video_editing.setVisibility(View.GONE);
            card_memory.setVisibility(View.GONE);
            card_neuro.setVisibility(View.VISIBLE);
            card_interview.setVisibility(View.VISIBLE);
            card_english.setVisibility(View.GONE);
            card_calendar.setVisibility(View.VISIBLE);
            card_matsh_advance.setVisibility(View.GONE);
            card_career.setVisibility(View.VISIBLE);
            card_time_management.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }
        }
    }
}
