/*
 * Builds one card of a scaled carousel of memory-course videos and decides, on tap, whether its
 * video may open. Position and scale arrive in the fragment arguments. onCreate caches the host
 * activity and the screen size, and onCreateView reads the shared video list, fills in the title
 * and image, and wires two click handlers. Playback goes through the host's getCall with a Vimeo
 * player config URL. Progress lives in shared preferences as the last open time and the highest
 * position reached, and when a new video unlocks it is also posted to the server through the
 * host's postCall.
 */
package com.garlavio.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.RequestParams;
import com.garlavio.MemoryMasteryActivity;
import com.garlavio.R;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.User;
import com.garlavio.model.VideoWrapper;
import com.garlavio.utils.CarouselLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ItemFragmentMemory extends Fragment {
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private static final String DRAWABLE_RESOURE = "resource";
    /**
     * The activity this fragment is attached to, set in onCreate. The click handlers and
     * updatePositionOnServer call through it.
     */
    private MemoryMasteryActivity activity;

    private int screenHeight;
    private int screenWidth;

    /**
     * Static, so every card of this class shares one list, and each onCreateView replaces it with
     * the singleton's current list; cards index whichever list was set last.
     */
    public static List<VideoWrapper> mapList = new ArrayList<>();


    /**
     * Position and scale travel in the arguments; the activity is taken from the attachment in onCreate.
     */
    public static Fragment newInstance(MemoryMasteryActivity context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);
        return Fragment.instantiate(context, ItemFragmentMemory.class.getName(), b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MemoryMasteryActivity, or this cast throws.
        activity = (MemoryMasteryActivity) getActivity();
        getWidthAndHeight();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        setupListData();
        final int postion = getArguments().getInt(POSITON);
        float scale = getArguments().getFloat(SCALE);

        // The image gets the screen width less 50 px and a third of the height, so a 1080 x 1920
        // screen gives 1030 x 640.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - 50, (int) ((double) screenHeight / 3));

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);
        TextView textView = linearLayout.findViewById(R.id.text);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
        ImageView imageView = linearLayout.findViewById(R.id.pagerImg);
        try{
            textView.setText(mapList.get(postion).getTitle());
            imageView.setLayoutParams(params);
            Glide.with(getActivity()).load(mapList.get(postion).getUrl()).into(imageView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cards 0 and 1 get no day popup; from card 2 on, the day shown is one less
                    // than the position, so card 3 opens "Day - 2".
                    if(postion > 1)
                        MyApp.popMessage("Day - " +(postion-1),mapList.get(postion).getAbout(),getActivity());
                }
            });
        }catch (Exception e){
            // Missing item: the card stays without title and image
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    // The first card plays without any check of the flag, timer or stored
                    // position.
                    if(postion==0){
                        String videoViewId = mapList.get(postion).getId();
                        activity.getCall(getContext(), "https://player.vimeo.com/video/@@@/config".replace("@@@", videoViewId), "Please wait...", 1);
                        return;
                    }


                    // Without the brain_done_ flag, no card past the first plays; the bottom sheet
                    // on the host is expanded instead.
                    if(MyApp.getStatus("brain_done_")) {
                        // a new video unlocks 6 hours after the previous one was opened
                        if((System.currentTimeMillis() - MyApp.getSharedPrefLong("memoryLastReadTime"))>= 21600000L){

                            // Example: the stored position is 3 and seven hours have passed since
                            // the last open. Tapping card 4 stores the new time and position 4,
                            // reports it and plays; card 2 plays; card 5 shows mInfo. Within the
                            // six hours, card 4 also shows mInfo, so videos unlock one card at a
                            // time.
                            if(postion==MyApp.getSharedPrefInteger("memoryCurrentReadPosition")+1){
                                // Time and position are stored before the player request starts,
                                // so the next card stays locked for six hours even if that request
                                // then throws.
                                MyApp.setSharedPrefLong("memoryLastReadTime", System.currentTimeMillis());
                                MyApp.setSharedPrefInteger("memoryCurrentReadPosition",postion);
                                updatePositionOnServer(postion);

                                String videoViewId = mapList.get(postion).getId();
                                activity.getCall(getContext(), "https://player.vimeo.com/video/@@@/config".replace("@@@", videoViewId), "Please wait...", 1);


                            }else if(postion<=MyApp.getSharedPrefInteger("memoryCurrentReadPosition")){
                                String videoViewId = mapList.get(postion).getId();
                                activity.getCall(getContext(), "https://player.vimeo.com/video/@@@/config".replace("@@@", videoViewId), "Please wait...", 1);


                            }else{
                                MyApp.popMessage("LearnMore",mInfo,getActivity());
                            }

                        }else if(postion<=MyApp.getSharedPrefInteger("memoryCurrentReadPosition")) {
                            String videoViewId = mapList.get(postion).getId();
                            activity.getCall(getContext(), "https://player.vimeo.com/video/@@@/config".replace("@@@", videoViewId), "Please wait...", 1);
                        }else
                            MyApp.popMessage("LearnMore",mInfo,getActivity());
                    }else{
                        activity.behavior_what_i_get.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }catch (Exception e){
                    // Any exception in the checks or calls above, such as a position beyond the
                    // list, ends in this generic message.
                    MyApp.popMessage("Error","Please try again after sometime, fetching data has some issue right now",getActivity());
                }

            }
        });
        root.setScaleBoth(scale);
        return linearLayout;
    }


    /**
     * Shown when a tapped card is past the next unlockable one, or is the next one while the
     * six-hour wait still runs.
     */
    private String mInfo = "The next video is available after 6 hours of previous video. This is to make sure you learn effectively. \n" +
            "Meanwhile, you can also engage effectively by practicing and recalling what you studied, you can take part in Telegram Group, as per your group schedule.";

    private void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }

    private static void setupListData() {
        mapList = SingleInstance.getInstance().getCurrentVideoList();
    }

    /**
     * Sends the user's profile fields, with the transaction id carrying the reached position after
     * "@@", so the server keeps the progress as well.
     */
    private void updatePositionOnServer(int position) {
        RequestParams params = new RequestParams();
        User.Data data = MyApp.getApplication().readUser();
        params.put("user_id", data.getId());
        params.put("name", data.getName());
        params.put("course", data.getCourse());
        params.put("phone_no", data.getPhone_no());
        params.put("city", data.getCity());
        params.put("exam_preparing", data.getExam_preparing());
        try {
            String mmti = MyApp.getApplication().readUser().getMemory_mastery_trxn_id();
            // Only the part before the first "@@" is kept, so "abc@@5" at position 7 becomes
            // "abc@@7" instead of growing a new suffix on every unlock.
            if(mmti.contains("@@"))
                mmti = mmti.split("@@")[0];
            params.put("memory_mastery_trxn_id", mmti+"@@"+position);
            activity.postCall(activity, "https://learnmore.example/public/api/update-profile", params, "", 40);
        }catch (Exception ex){
            params.put("memory_mastery_trxn_id", "@@"+position);
            activity.postCall(activity, "https://learnmore.example/public/api/update-profile", params, "", 40);
        }
    }


}
