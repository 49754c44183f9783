/*
 * Offers a back button and a button that opens an email app addressed to the support address with
 * a fixed subject.
 */
package com.garlavio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class ContactUsActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        setupViews();
    }

    private void setupViews() {
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.btn_gmail);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }else if (v.getId() == R.id.btn_gmail){
            // Uri.encode turns the "&" in the subject into %26 so it is not read as a new
            // parameter. The cc and body fields are empty.
            String uriText =
                    "mailto:" + "contact@app-support.example" +
                            "?cc=" + "" +
                            "&subject=" + Uri.encode("Feedback & Suggestions") +
                            "&body=" + Uri.encode("");

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(uriText));

            // ACTION_SENDTO with a mailto URI matches only email handlers. If none is installed,
            // the exception is caught and the tap does nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Cannot open email intent
            }
        }
    }
}
