/*
 * Shows a fixed list of nine help questions with their answers in a vertical RecyclerView, built
 * in code as FAQ objects and handed to FAQAdapter. The activity registers itself as its own
 * ResponseCallback. When a JSON object response arrives with transaction ID 13, it digs an HLS
 * stream URL out of nested objects and opens ExoPlayerActivity with it. Errors and timeouts from
 * the same callback path are shown as dialogs. The back button ends the activity.
 */
package com.garlavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.adapter.FAQAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.model.FAQ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResponseCallback so the base class can deliver network results, errors and timeouts
 * to the handlers at the bottom of the class.
 */
public class FAQActivity extends CustomActivity implements CustomActivity.ResponseCallback {

    /**
     * Set once in setupViews and then used by setupFAQdata, so setupViews must run before any
     * adapter work.
     */
    private RecyclerView rv_list;
    private FAQAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Registers this activity as the callback target before the views are built, so it is
        // already in place for any later request.
        setResponseListener(this);
        setupViews();
    }


    private void setupViews() {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // A default LinearLayoutManager stacks the entries vertically in list order.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(layoutmanager);
        // Routes the back button to onClick below, where its ID is matched and the activity
        // finishes.
        setTouchNClick(R.id.btn_back);
        // Must come after rv_list is found, because it sets the adapter on that view.
        setupFAQdata();
    }

    private void setupFAQdata()
    {
        // Entries appear in the order they are added here: notification troubleshooting first and
        // expert courses last.
        List<FAQ> listItems = new ArrayList<>();
        // A single variable is reused for every entry; each block first assigns a new FAQ so the
        // list never holds the same object twice.
        FAQ item = new FAQ();
        String title = "NOTIFICATIONS/REMINDERS NOT WORKING?";
        // Every description starts with a newline, so the answer text opens with an empty line.
        String description = "\nNote: In Android version 8 (Oreo) and later, To make sure reminder to work, please Go into App Settings and ON the \"Stick on Status bar\" Option.\n\nFor Redmi, Please do following settings\n\nGo to Settings-->App-->Installed(Manage) apps-->Select GarlaVio\n\n1) Enable AutoStart setting\n2) Enable all app permissions\n3) Allow other permissions i.e. Here enable all options\n4) Battery Saver --> No Restrictions\n\n\nNote: Please make sure that you don't prevent the alarms from working with a battery saver app, a task killer app. these apps always have an option like 'Ignore list' or 'Whitelist'. You have to add app in to allow app to work.";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        // Without this new instance, the setters below would overwrite the first entry, and the
        // list would hold one object several times showing the last text.
        item = new FAQ();
        title = "HOW IS IT DIFFERENT FROM OTHER APPS?";
        description = "\nIT IS QUITE DIFFERENT FROM OTHER APPS AND YOU WON’T FIND ANY SUCH APP IN THE PLAY STORE, AS OF NOW. WHAT USERS CAN DO WITH THE APP IS -\n\nTHEY CAN USE OUR ASSISTANCE TECHNOLOGY TO PLAN THEIR SUBSEQUENT REVISIONS WITHOUT WORRYING ABOUT FORGETTING WHAT THEY STUDIED.\nUSERS CAN ALSO UPLOAD THEIR OWN REVISION STRATEGIES IF THEY WISH TO.\n\nIT TELLS YOU THE FREQUENCY WITH WHICH YOU SHOULD REVISE BASED UPON THE NATURE OF THE SUBJECT YOU ARE STUDYING. MORE THAN STUDYING, ITS IMPORTANT TO REVISE SO THAT YOU DON’T FORGET AND YOUR HARD WORK DOESN’T GET WASTED.\n\nIT ALSO TRACKS YOUR REVISION IN THE TRACKING CHART. IN THE CALENDAR, IT SHOWS, WHAT IS TO BE STUDIED & REVISED, AND WHEN REMINDER IS JUST A FEATURE OF THE APP TO HELP YOU KNOW WHEN SOMETHING IS TO BE DONE.\n";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        item = new FAQ();
        title = "HOW TO GET NOTIFICATIONS?";
        description = "\nKINDLY ENSURE THE FOLLOWING IN ORDER TO RECEIVE NOTIFICATIONS\n\n1. YOUR TIMER IS PROPERLY SET WHICH CAN BE ACCESSED THROUGH SETTINGS OF THE APP.\n\n2. YOUR DO NOT DISTURB DO NOT COINCIDE WITH THE TIMER OF THE APP\n\n3. YOU HAVE SOME TASKS PENDING FOR TODAY WHICH CAN BE CHECKEDIN CALENDAR\n\n4. MOST IMPORTANTLY, YOU HAVE THE UPDATED VERSION OF THE APP. KINDLY ADD GARLAVIO IN GOOGLE PLAY STORE FOR AUTO UPDATE SO THAT YOU NEED NOT WORRY IF NEW VERSIONS ROLL OUT. IF YOU ARE STILL FACING TROUBLE, THEN DO LET US KNOW THROUGH EMAIL SUPPORT@APP.EXAMPLE . WE WILL CONTACT YOU WITHIN HOURS AND RESOLVE THE ISSUE.\n";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        item = new FAQ();
        title = "HOW DO I MARK MY TASKS AS COMPLETED";
        description = "\nTO MARK ANY SUBTOPIC AS COMPLETED, KINDLY CHECK THE CALENDAR, CLICK ON THE REQUIRED DATE AND THEN CLICK ON THE LITTLE ARROW NEAR THE SUBJECT BAR. CLICK \"MARK AS COMPLETED\" THERE.\nMAKE SURE YOU HAVE THE LATEST VERSION OF THE APP DOWNLOADED FROM THE PLAY STORE.\n";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);


        item = new FAQ();
        title = "I AM STILL UNSUBSCRIBED";
        description = "\nDEAR USER, ITS A COMMON ISSUE AND HAPPENS TO 1 IN A 100.\nTHIS HAPPENS DURING LOSS OF COMMUNICATION BETWEEN BANK TO PAYUMONEY PAYMENT GATEWAY,\nOR\nPAYUMONEY PAYMENT GATEWAY TO THE GARLAVIO APP. THERE ARE VARIOUS REASONS FOR THAT.\n\nHOWEVER, NO NEED TO WORRY, JUST SEND A MAIL TO SUPPORT@APP.EXAMPLE AND WE WILL RESOLVE IT WITHIN 24 HOURS. GUARANTEED!\n";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        item = new FAQ();
        title = "WHAT IS THE PURPOSE OF TELEGRAM GROUP?";
        description = "\nTHE TELEGRAM GROUP OF GARLAVIO IS A PLACE WHERE YOU CAN DO COMMUNICATIONS REGARDING THE EXAMS YOU ARE PREPARING FOR.\nTHE TELEGRAM GROUPS ARE ACTIVE ONLY FROM 8PM TO 11PM 6 DAYS A WEEK. THE TELEGRAM GROUPS ARE ALSO A PLACE FOR US TO TELL YOU MORE ABOUT THE GARLAVIO APP AND HOW TO USE IT EFFECTIVELY.\n";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        item = new FAQ();
        title = "I WANT TO KNOW THE FULL WORKING OF THE APP";
        description = "\nFOR THIS PURPOSE, KINDLY SEE THE HOW TO USE VIDEO MADE SPECIALLY FOR YOU IN ANIMATED FORM TO MAKE YOU UNDERSTAND EVERYTHING IN A SHORT TIME. THE LINK TO HOW TO USE IS IN THE APP DRAWER (THOSE 3 LINES AT THE TOP LEFT CORNER OF THE APP)\n";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        item = new FAQ();
        title = "WHAT IF I LOGIN IN MULTIPLE MOBILES?";
        // Unlike most other entries, this description has no trailing newline.
        description = "\nYOU CAN REMAIN LOGIN IN ANY 1 DEVICE AT A TIME. IF YOU LOGIN INTO ANY OTHER DEVICE, THE PREVIOUS DEVICE WILL BE AUTOMATICALLY DEAUTHORIZED.\nPLEASE NOTE THAT MASS LOGIN ATTEMPTS WILL LEAD TO BLOCKING OF ACCOUNT PERMANENTLY";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        item = new FAQ();
        title = "HOW TO SUBSCRIBE TO OTHER EXPERT COURSES?";
        description = "\nALL THE OTHER COURSES ARE CHARGED A NOMINAL PROCESSING FEE WITH A LOT OF CONTENT ALONG WITH PRACTICE SESSIONS IN TELEGRAM GROUP";
        item.setTitle(title);
        item.setDescription(description);
        listItems.add(item);

        // The adapter receives the finished list of nine items, and the RecyclerView renders it as
        // soon as the adapter is set.
        adapter =  new FAQAdapter(this,listItems);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onErrorReceived(String message) {
        // Any error message from the base class is shown unchanged in an "Error" dialog.
        MyApp.popMessage("Error",message,this);
    }

    @Override
    public void onJsonObjectResponseReceived(JSONObject response, int TransactionID) {

        // Stays empty unless the transaction 13 branch finds a URL.
        String url = "";
        // Only transaction 13 is handled. Responses with any other ID are ignored.
        if (TransactionID == 13)
        {
            try {
                // optJSONObject returns null for a missing key, so a missing level anywhere in
                // request.files.hls.cdns throws a NullPointerException on the next call, which the
                // outer catch turns into an error dialog.
                JSONObject jsonobj = response.optJSONObject("request").optJSONObject("files").optJSONObject("hls").optJSONObject("cdns");
                // Fall back to the second CDN when the first one is missing
                try
                {
                    // If "akfire_interconnect_quic" is absent, optJSONObject returns null and
                    // optString throws. Control then jumps to the inner catch. Any exception
                    // raised while starting the activity also lands there.
                    url = jsonobj.optJSONObject("akfire_interconnect_quic").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url",url));
                }
                catch (Exception e)
                {
                    // If "fastly_skyfire" is also absent, this throws from inside the catch block.
                    // The outer catch then shows the failure dialog, so the player is never
                    // opened.
                    url = jsonobj.optJSONObject("fastly_skyfire").optString("url");
                    startActivity(new Intent(this, ExoPlayerActivity.class).putExtra("url",url));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // This generic message replaces the exception text, so the user never sees which
                // key was missing.
                MyApp.popMessage("Error!","Request failed, please try again later.",this);
                e.printStackTrace();
            }
        }
    }

    /**
     * Array responses are not used by this screen.
     */
    @Override
    public void onJsonArrayResponseReceived(JSONArray response, int TransactionID) {

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before this activity checks for the back button.
        super.onClick(v);
        if(v.getId() == R.id.btn_back)
        {
            finish();
        }
    }

    @Override
    public void onTimeOutRetry(int transactionID) {
        // A timeout only shows a dialog. No request is repeated from here.
        MyApp.popMessage("Error", "Connection timed-out, please try again.", this);
    }
}
