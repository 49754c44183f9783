/*
 * Shows the terms of service by rendering an HTML-marked string resource into a text view; the
 * back button finishes the screen.
 */
package com.garlavio;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class TermsOfServicesActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_services);
        setupViews();
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        // Html.fromHtml turns the resource's markup into styled text before it is set.
        String text = getString(R.string.terms_of_service);
        ((TextView) findViewById(R.id.txt_terms)).setText(Html.fromHtml(text));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back){
            finish();
        }
    }
}
