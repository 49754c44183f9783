/*
 * Builds one card of a video carousel whose tap always plays its video, with no unlocking rules.
 * Position and scale come from the fragment arguments. onCreate caches the host activity and the
 * screen size, and onCreateView reads the current list from the singleton, sets the title and a
 * fit-centred image, and sends taps to the host's getCall with a Vimeo player config URL.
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
import com.bumptech.glide.request.RequestOptions;
import com.garlavio.R;
import com.garlavio.SagarSirCourses;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.VideoWrapper;
import com.garlavio.utils.CarouselLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ItemFragmentSagarSir extends Fragment {
    private static final String POSITON = "position";
    private static final String SCALE = "scale";
    private static final String DRAWABLE_RESOURE = "resource";
    /**
     * The activity this fragment is attached to, set in onCreate; the click handler calls through it.
     */
    private SagarSirCourses activity;

    /**
     * A per-instance reference to the singleton's list, unlike the static list of the memory
     * cards, so each card indexes the list it read when its view was built.
     */
    private List<VideoWrapper> currentVideoList = new ArrayList<>();

    private int screenHeight;
    private int screenWidth;


    public static Fragment newInstance(SagarSirCourses context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt(POSITON, pos);
        b.putFloat(SCALE, scale);
        return Fragment.instantiate(context, ItemFragmentSagarSir.class.getName(), b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be the activity type passed to newInstance, or this cast throws.
        activity = (SagarSirCourses) getActivity();
        getWidthAndHeight();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        setupListData();
        currentVideoList = SingleInstance.getInstance().getCurrentVideoList();
        final int postion = getArguments().getInt(POSITON);
        float scale = getArguments().getFloat(SCALE);


        // This uses the same sizing as the memory cards: the screen width less 50 px and a third
        // of the height by integer division, so 1080 x 1920 gives 1030 x 640.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - 50, screenHeight / 3);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);
        TextView textView = linearLayout.findViewById(R.id.text);
        CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
        ImageView imageView = linearLayout.findViewById(R.id.pagerImg);
        try{
            // A position with no item means the card cannot be filled, so a message is shown, the
            // host activity is finished and the view is returned without image or listeners.
            textView.setText(currentVideoList.get(postion).getTitle());
        }catch (Exception e){
            MyApp.showMassage(getActivity(), "Problem occurred...");
            getActivity().finish();
            return linearLayout;
        }

        imageView.setLayoutParams(params);
        RequestOptions requestOptions = new RequestOptions();
        // fitCenter scales the whole image into the fixed box without cropping.
        requestOptions.fitCenter();
        Glide.with(getActivity()).applyDefaultRequestOptions(requestOptions).load(currentVideoList.get(postion).getUrl()).into(imageView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the memory cards, only card 0 has no day popup, and the day equals the
                // position, so card 3 opens "Day - 3".
                if(postion != 0)
                    MyApp.popMessage("Day - " +postion,currentVideoList.get(postion).getAbout(),getActivity());
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try{
                    // Any exception while reading the id or calling the host ends in the alert
                    // dialog below.
                    String videoViewId = currentVideoList.get(postion).getId();
                    activity.getCall(getContext(), "https://player.vimeo.com/video/@@@/config".replace("@@@", videoViewId), "Please wait...", 1);
                }catch (Exception e){
                    MyApp.popMessage(getString(R.string.alert),"Please install YouTube application first into your phone & try again.\nThank you",getContext());
                }

            }
        });
        root.setScaleBoth(scale);
        return linearLayout;
    }



    private void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }

    private void setupListData() {
        currentVideoList = SingleInstance.getInstance().getCurrentVideoList();
    }


}
