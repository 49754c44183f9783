/*
 * Inflates the first tutorial page and fills its text view with a styled caption.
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

public class TutorialOne extends Fragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tutorial_one, container, false);
        text = (TextView) view.findViewById(R.id.text);
        // Html.fromHtml applies the font tag only to the opening words, and the br tag splits the
        // caption onto two lines.
        text.setText(Html.fromHtml("<font color='#000000'>I will</font> Track you, Remind you &<br>Motivate you!"));
        return view;
    }
}
