/*
 * Inflates the third tutorial page and sets its caption as styled HTML text.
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

public class TutorialThree extends Fragment {
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tutorial_three, container, false);
        text = (TextView) view.findViewById(R.id.text);
        // Two font spans color the text around the middle figure; that figure sits outside both
        // tags, so it keeps the TextView's own color.
        text.setText(Html.fromHtml("<font color='#000000'>I am meticulously programmed after understanding behaviour of more than </font>1 MILLION <font color='#000000'>students. Isn't it Amazing!</font>"));
        return view;
    }
}
