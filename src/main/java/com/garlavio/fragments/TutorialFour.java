/*
 * Inflates the fourth tutorial page and fills its text view with a styled caption.
 */
package com.garlavio.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlavio.R;

public class TutorialFour extends Fragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tutorial_four, container, false);
        text = (TextView) view.findViewById(R.id.text);
        // Html.fromHtml parses the font tag so that only the leading words take its color, and the
        // br tag becomes a line break.
        text.setText(Html.fromHtml("<font color='#000000'>I will</font> Track you, Remind you &<br>Motivate you!"));
        return view;
    }
}
