/*
 * Builds the course list screen shown inside the host activity. It shows only the cards of courses
 * the user may open, according to status flags read through MyApp.getStatus. On create, setupViews
 * binds every card and lock icon, registers this fragment with the host as its selection listener,
 * and hides each card whose flag is false. Taps go through onClick, which puts the matching video
 * list from the host activity into SingleInstance and opens that course's screen, or, for
 * subscription-only courses, offers the subscription screen. currentFilterSelectionReal redoes the
 * card visibility for a filter value.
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
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;

/**
 * One object serves both interfaces: every course card shares onClick, and the host activity calls
 * back through SelectionCallback once setupViews has registered this fragment.
 */
public class MyCoursesFragment extends Fragment implements View.OnClickListener, AllCoursesActivity.SelectionCallback {
    /**
     * Lock icons for the course cards; they are used only in setupViews, which clears every one of
     * them.
     */
    private ImageView img_lock_maths, img_lock_career, img_lock_neuro, img_lock_interview, img_lock_english, img_lock_memory, img_lock_maths_advance;
    private CardView card_maths, card_neuro, card_interview, card_english, card_memory, card_matsh_advance, card_career;

    private ImageView img_lock_calendar, img_lock_time_management, img_lock_video_editing;
    private CardView card_time_management, card_video_editing, card_calendar;

    private CardView card_stock_market;

    /**
     * Becomes true once any course card is kept visible by a passed status check; nothing in this
     * class sets it back to false.
     */
    private boolean isHaveMyCourse = false;

    /**
     * Inflates the layout without attaching it to the container, because the fragment manager
     * attaches the returned view itself, then wires the views up before returning.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_corses, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Casts the host to AllCoursesActivity, so hosting this fragment in any other activity fails
     * with a ClassCastException. All views are looked up before listeners and visibility are set,
     * since each later call assumes a non-null view.
     */
    private void setupViews(View view) {
        ((AllCoursesActivity)getActivity()).setSelectionListener(this);
        img_lock_maths = view.findViewById(R.id.img_lock_maths);
        img_lock_career = view.findViewById(R.id.img_lock_career);
        img_lock_neuro = view.findViewById(R.id.img_lock_neuro);
        img_lock_interview = view.findViewById(R.id.img_lock_interview);
        img_lock_english = view.findViewById(R.id.img_lock_english);
        img_lock_memory = view.findViewById(R.id.img_lock_memory);
        img_lock_maths_advance = view.findViewById(R.id.img_lock_maths_advance);
        img_lock_calendar = view.findViewById(R.id.img_lock_calendar);
        img_lock_time_management = view.findViewById(R.id.img_lock_time_management);
        img_lock_video_editing = view.findViewById(R.id.img_lock_video_editing);

        card_maths = view.findViewById(R.id.card_maths);
        card_neuro = view.findViewById(R.id.card_neuro);
        card_interview = view.findViewById(R.id.card_interview);
        card_english = view.findViewById(R.id.card_english);
        card_memory = view.findViewById(R.id.card_memory);
        card_calendar = view.findViewById(R.id.card_calendar);
        card_matsh_advance = view.findViewById(R.id.card_matsh_advance);
        card_career = view.findViewById(R.id.card_career);
        card_stock_market = view.findViewById(R.id.card_stock_market);
        card_video_editing = view.findViewById(R.id.card_video_editing);

        card_time_management = view.findViewById(R.id.card_time_management);

        // Every course card except the stock market one routes its taps to onClick; the stock
        // market card gets no listener and is hidden further down.
        card_maths.setOnClickListener(this);
        card_neuro.setOnClickListener(this);
        card_interview.setOnClickListener(this);
        card_english.setOnClickListener(this);
        card_calendar.setOnClickListener(this);
        card_matsh_advance.setOnClickListener(this);
        card_career.setOnClickListener(this);
        card_memory.setOnClickListener(this);
        card_time_management.setOnClickListener(this);
        card_video_editing.setOnClickListener(this);

        // A resource id of 0 removes any drawable, so no card shows a lock icon here, whatever the
        // layout declared.
        img_lock_career.setImageResource(0);
        img_lock_neuro.setImageResource(0);
        img_lock_interview.setImageResource(0);
        img_lock_memory.setImageResource(0);
        img_lock_maths.setImageResource(0);
        img_lock_maths_advance.setImageResource(0);
        img_lock_english.setImageResource(0);
        img_lock_calendar.setImageResource(0);
        img_lock_time_management.setImageResource(0);
        img_lock_video_editing.setImageResource(0);

        // The stock market and advanced maths cards are hidden unconditionally. The video card is
        // made visible first so that only the video_buy check below decides its final state.
        card_stock_market.setVisibility(View.GONE);

        card_video_editing.setVisibility(View.VISIBLE);

        // Subscription-only cards stay for either a paid or a free subscription. Example: with
        // both flags false, the neuro, interview, career, time management and calendar cards
        // become GONE and isHaveMyCourse is left as it was.
        if ((!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree"))) {
            card_neuro.setVisibility(View.GONE);
            card_interview.setVisibility(View.GONE);
            card_career.setVisibility(View.GONE);
            card_time_management.setVisibility(View.GONE);
            card_calendar.setVisibility(View.GONE);
        } else {
            isHaveMyCourse = true;
        }

        card_matsh_advance.setVisibility(View.GONE);

        // Each bought course has its own flag, and the checks are independent of one another.
        // Example: an unsubscribed user with only vadic_done true ends with just the maths card
        // visible and isHaveMyCourse true.
        if (!MyApp.getStatus("vadic_done")) {
            card_maths.setVisibility(View.GONE);
        } else {
            isHaveMyCourse = true;
        }

        if (!MyApp.getStatus("brain_done_")) {
            card_memory.setVisibility(View.GONE);
        } else {
            isHaveMyCourse = true;
        }

        if (!MyApp.getStatus("eng_done_")) {
            card_english.setVisibility(View.GONE);
        } else {
            isHaveMyCourse = true;
        }

        // A video editing purchase is recorded under its own video_buy flag, separate from the
        // subscription flags.
        if (!MyApp.getStatus("video_buy")) {
            card_video_editing.setVisibility(View.GONE);
        } else {
            isHaveMyCourse = true;
        }
    }

    /**
     * Matches the tapped view against the cards, mostly by id and, for career and time management,
     * by reference; a view matching no branch does nothing. Each course list is handed over by
     * storing it in SingleInstance before the screen starts, since the Intents carry no extras.
     */
    @Override
    public void onClick(View view) {
        if (view == card_career) {
            // Subscription-only courses re-check the flags at tap time. With a subscription, the
            // course screen opens only when the host's list is non-empty, so an empty list makes
            // the tap do nothing.
            if ((MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree"))) {
                if (((AllCoursesActivity) getActivity()).careerList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).careerList);
                    startActivity(new Intent(getActivity(), SagarSirCourses.class));
                }
            } else {
                // Without a subscription, the tap shows a dialog instead of opening the course.
                new AlertDialog.Builder(getActivity())
                        .setTitle("GarlaVio Alert!")
                        .setMessage("Kiran Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Dismisses the dialog first, then opens the subscription screen
                                // from this fragment.
                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                            }})
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Cancel finishes the whole host activity, not only the dialog.
                                getActivity().finish();
                            }})
                        .create()
                        .show();
            }
        } else if (view.getId() == R.id.card_matsh_advance) {
        } else if (view.getId() == R.id.card_calendar) {
            // Calendar, memory and English open with no flag or list-size check here; a user can
            // reach them only when setupViews or the filter left their cards visible.
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).calendarMasteryList);
            startActivity(new Intent(getActivity(), CalendarCourseActivity.class));
        } else if (view.getId() == R.id.card_memory) {
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).memoryMasteryList);
            startActivity(new Intent(getActivity(), MemoryMasteryActivity.class));
        } else if (view.getId() == R.id.card_english) {
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).engList);
            startActivity(new Intent(getActivity(), EnglishCourseActivity.class));
        } else if (view.getId() == R.id.card_interview) {
            // Same subscription gate and non-empty check as the career card, using the host's
            // interviewer list.
            if ((MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree"))) {
                if (((AllCoursesActivity) getActivity()).impressInterViewerList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).impressInterViewerList);
                    startActivity(new Intent(getActivity(), SagarSirCourses.class));
                }
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("GarlaVio Alert!")
                        .setMessage("Kiran Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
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
                        })
                        .create()
                        .show();
            }
        } else if (view.getId() == R.id.card_neuro) {
            // Same gate again, using the host's neuro list.
            if ((MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree"))) {
                if (((AllCoursesActivity) getActivity()).neuroList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).neuroList);
                    startActivity(new Intent(getActivity(), SagarSirCourses.class));
                }
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("GarlaVio Alert!")
                        .setMessage("Kiran Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                startActivity(new Intent(getActivity(), SubscriptionActivity.class));
                            }})
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                            }})
                        .create()
                        .show();
            }
        } else if (view.getId() == R.id.card_maths) {
            // The maths screen starts without any list being stored in SingleInstance.
            startActivity(new Intent(getActivity(), VadicMathActivity.class));
        } else if (view.getId() == R.id.txt_faqs) {
            startActivity(new Intent(getActivity(), CourseFAQActivity.class));
        } else if (view.getId() == R.id.txt_feedback_videos) {
        } else if (view.getId() == R.id.card_video_editing) {
            // Video editing hands over the host's videoEditingList and checks neither the flags
            // nor the list size.
            SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).videoEditingList);
            startActivity(new Intent(getActivity(), VideoEditingCourseActivity.class));
        } else if (view == card_time_management) {
            // Matched by reference like the career card. After the same subscription and non-empty
            // checks, it opens the time management screen rather than the screen shared by career,
            // interview and neuro.
            if ((MyApp.getStatus("isSubscribed") || MyApp.getStatus("isSubscribedFree"))) {
                if (((AllCoursesActivity) getActivity()).timeManagementList.size() > 0) {
                    SingleInstance.getInstance().setCurrentVideoList(((AllCoursesActivity) getActivity()).timeManagementList);
                    startActivity(new Intent(getActivity(), TimeManagementActivity.class));
                }
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle("GarlaVio Alert!")
                        .setMessage("Kiran Sir's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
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
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * The host's callback has an empty body, so a selection delivered through it changes no card.
     */
    @Override
    public void currentFilterSelection(int filter) {
    }

    /**
     * Resets card visibility for a filter value: 1 recomputes it from the status flags, and any
     * other value shows a fixed set instead.
     */
    public void currentFilterSelectionReal(int filter) {
        // Everything is shown first and then narrowed by flag checks like those in setupViews, so
        // a card hidden by an earlier filter can come back. Example: subscribed with no purchase
        // flags leaves neuro, interview, career, calendar and time management visible.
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

            card_stock_market.setVisibility(View.GONE);

            if (!MyApp.getStatus("isSubscribed") && !MyApp.getStatus("isSubscribedFree")) {
                card_neuro.setVisibility(View.GONE);
                card_interview.setVisibility(View.GONE);
                card_career.setVisibility(View.GONE);
                card_time_management.setVisibility(View.GONE);
            } else {
                isHaveMyCourse = true;
            }

            // Advanced maths is hidden again right after being shown above, so it never stays
            // visible in this branch.
            card_matsh_advance.setVisibility(View.GONE);

            if (!MyApp.getStatus("vadic_done")) {
                card_maths.setVisibility(View.GONE);
            } else {
                isHaveMyCourse = true;
            }

            if (!MyApp.getStatus("brain_done_")) {
                card_memory.setVisibility(View.GONE);
            } else {
                isHaveMyCourse = true;
            }

            if (!MyApp.getStatus("eng_done_")) {
                card_english.setVisibility(View.GONE);
            } else {
                isHaveMyCourse = true;
            }

            if (!MyApp.getStatus("video_buy")) {
                card_video_editing.setVisibility(View.GONE);
            } else {
                isHaveMyCourse = true;
            }
        } else {
            // Shows the subscription-only cards and calendar and hides the purchased-course cards.
            // It reads no flag and touches neither the stock market card nor isHaveMyCourse.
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
        }
    }
}
