/*
 * Inflates the second tutorial page and sets its caption from HTML markup.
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

public class TutorialTwo extends Fragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tutorial_two, container, false);
        text = (TextView) view.findViewById(R.id.text);
        // Only the text inside the font tag takes its color; the final word keeps the TextView's
        // default styling.
        text.setText(Html.fromHtml("<font color='#000000'>I have been made for sole purpose of making you</font> UNSTOPPABLE"));
        return view;
    }
}
