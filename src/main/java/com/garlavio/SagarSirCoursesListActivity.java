/*
 * Lists three course categories, checks the user's subscription, and passes the chosen category's
 * videos to SagarSirCourses through SingleInstance. Video data comes from two sources that meet in
 * an app-level store, read by readVideoSagarSir and written by writeVideoBySagarSir. One source is
 * a bundled list that videoDataSetup rebuilds on every onResume. The other is a one-shot Firebase
 * Realtime Database read started once in onCreate. Either source replaces the store only when its
 * total video count is larger than the stored total. The Firebase result only updates the store
 * and the two launch labels; the lists behind the buttons pick up stored data at the next
 * onResume.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.garlavio.application.MyApp;
import com.garlavio.application.SingleInstance;
import com.garlavio.model.CategorizedVideo;
import com.garlavio.model.VideoCategories;
import com.garlavio.model.VideoWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the ResponseCallback in onCreate, which is why the four callback methods
 * near the end of the class have to exist.
 */
public class SagarSirCoursesListActivity extends CustomActivity implements CustomActivity.ResponseCallback{

     /**
      * Maps a category key, written as String.valueOf of a VideoCategories constant, to that
      * category's videos. videoDataSetup replaces the whole map with the stored one when the store
      * holds at least as many videos as the bundled set.
      */
     private Map<String,List<VideoWrapper>> allVideosMap = new HashMap<>();
      /**
       * Labels that the Firebase callback sets to "Launched" once the fetched data holds at least
       * one entry of their category.
       */
      private TextView txt_impress_launch,txt_launch_career;
      /**
       * Lists handed to the player screen on click. videoDataSetup assigns new instances on each
       * resume, so this class never adds to a list after passing it to SingleInstance.
       */
      private List<VideoWrapper> neuroList = new ArrayList<>();
      private List<VideoWrapper> careerList = new ArrayList<>();
      private List<VideoWrapper> impressInterViewerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sagar_sir_course_listing);
        // The listener is registered and the views are bound before the fetch starts, because the
        // fetch callback writes to the two label fields.
        setResponseListener(this);
        setupViews();
        // The read is asynchronous; onResume runs videoDataSetup before any result arrives, so the
        // first display uses bundled or already stored data.
        getVideosListFromFireBase();
    }

    private void setupViews() {
        txt_impress_launch=(TextView)findViewById(R.id.txt_impress_launch);
        txt_launch_career=(TextView)findViewById(R.id.txt_launch_career);
        setTouchNClick(R.id.btn_back);
        setTouchNClick(R.id.txt_neuroplasticity);
        setTouchNClick(R.id.txt_career_skills);
        setTouchNClick(R.id.txt_impress_interviewer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen returns. This is how the button lists
        // pick up whatever the Firebase callback stored while the user was on another screen.
        videoDataSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()== R.id.btn_back){
            finish();
        }else if(v.getId()==R.id.txt_neuroplasticity){
            // Either subscription flag is enough. The three branches below differ only in which
            // list they pass.
            if(MyApp.getStatus("isSubscribed")||MyApp.getStatus("isSubscribedFree")){
                // An empty list makes the tap do nothing, with no message, for example when the
                // store held no entries under this category.
                if(neuroList.size()>0) {
                    // The list travels through the SingleInstance holder rather than the Intent,
                    // so it must be set before startActivity.
                    SingleInstance.getInstance().setCurrentVideoList(neuroList);
                    Intent in = new Intent(this, SagarSirCourses.class);
                    startActivity(in);
                }
            }else {
                // Without a subscription, a dialog offers the subscription screen. Cancel
                // dismisses the dialog and also finishes this list screen.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("GarlaVio Alert!")
                        .setMessage("Teacher Alex's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Uses the outer activity as the Context, because inside the
                                // anonymous listener "this" refers to the listener.
                                startActivity(new Intent(SagarSirCoursesListActivity.this, SubscriptionActivity.class));
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
            }
        }else if(v.getId()==R.id.txt_career_skills){
            // Same gate as the neuroplasticity branch. Career videos come only from the store,
            // because the bundled set in videoDataSetup has none.
            if(MyApp.getStatus("isSubscribed")||MyApp.getStatus("isSubscribedFree")){
                if(careerList.size()>0) {
                    // Set before starting the player screen, as in the other branches.
                    SingleInstance.getInstance().setCurrentVideoList(careerList);
                    Intent in = new Intent(this, SagarSirCourses.class);
                    startActivity(in);
                }
                }
            else {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("GarlaVio Alert!")
                        .setMessage("Teacher Alex's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(SagarSirCoursesListActivity.this, SubscriptionActivity.class));
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();

            }

        }else if(v.getId()==R.id.txt_impress_interviewer){
            // Same gate as above, applied to the interview list.
            if(MyApp.getStatus("isSubscribed")||MyApp.getStatus("isSubscribedFree")){

                if(impressInterViewerList.size()>0) {
                    // The interview list starts with the three bundled entries, so this branch
                    // works even before any Firebase data has been stored.
                    SingleInstance.getInstance().setCurrentVideoList(impressInterViewerList);
                    Intent in = new Intent(this, SagarSirCourses.class);
                    startActivity(in);
                }
            }
            else {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("GarlaVio Alert!")
                        .setMessage("Teacher Alex's Courses (current and future released) will be freely available once you subscribe to the App. There will be further resources such as PDFs, Worksheets added into this section which can be accessed lifetime.\nClick OK to know all the benefits of subscription along with courses.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(SagarSirCoursesListActivity.this, SubscriptionActivity.class));
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();

            }
        }
    }

    /**
     * Rebuilds the bundled catalogue: ten neuroplasticity videos and three interview videos, so
     * the bundled total is 13. It then sums the sizes of the stored lists. With a stored total of
     * 0, as on a first run, the bundled map is written. With a stored total of 13 or more, for
     * example 15 after a Firebase write, the fields are reloaded from the store instead.
     */
    private void videoDataSetup() {

        // New lists on each call, so a second resume starts from empty instead of appending
        // another 13 entries.
        neuroList = new ArrayList<VideoWrapper>();
        careerList = new ArrayList<VideoWrapper>();
        impressInterViewerList = new ArrayList<VideoWrapper>();
        // Collects the same entries as plain string maps, the shape writeFirebaseData accepts.
        List<HashMap<String,String>> mainMuteList = new ArrayList<>();
        HashMap<String,String> h;
        h = new HashMap<String, String>();
        // Each entry is filled into a string map first and then copied field by field into a
        // VideoWrapper under the same five keys.
        h.put("title","1. Intro to Neuroplasticity");
        h.put("url","http://i3.ytimg.com/vi/Ylp_rh8Bmxo/maxresdefault.jpg" );
        h.put("id","408418905");
        // The category is stored in its String.valueOf form, the same form used for the map keys
        // and for matching in the Firebase callback.
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        VideoWrapper wrapper = new VideoWrapper();
        wrapper.setId(h.get("id"));
        wrapper.setTitle(h.get("title"));
        wrapper.setUrl(h.get("url"));
        wrapper.setAbout(h.get("about"));
        wrapper.setCategory(h.get("category"));
        neuroList.add(wrapper);
        // The map holds a reference to neuroList, so putting it again after each add leaves the
        // same state as the final put.
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","2. What is Neuroplasticity" );
        h.put("url","https://i.vimeocdn.com/video/881662539_1280x720.webp" );
        h.put("id","410111716" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        VideoWrapper video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","3. Enriching your environment" );
        h.put("url","https://i.vimeocdn.com/video/881754506_1280x720.webp" );
        h.put("id","410176412" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","4. Sensorial Motoric Exercises" );
        h.put("url","https://i.vimeocdn.com/video/882374234_1280x720.webp" );
        h.put("id","410618412" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","5. Social Exercises" );
        h.put("url","https://i.vimeocdn.com/video/883614372_1280x720.webp" );
        h.put("id","411537678" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","6. Cognitive Exercises" );
        h.put("url","https://i.vimeocdn.com/video/884504803_1280x720.webp" );
        h.put("id","412195786" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","7. The neuroscience of habits" );
        h.put("url","https://i.vimeocdn.com/video/890479996_1280x720.webp" );
        h.put("id","416583584" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","8. Structural Changes" );
        h.put("url","https://i.vimeocdn.com/video/890493297_1280x720.webp" );
        h.put("id","416590881" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","9. The way forward" );
        h.put("url","https://i.vimeocdn.com/video/890495312_1280x720.webp" );
        h.put("id","416595265" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        h = new HashMap<String, String>();
        h.put("title","10. Starting New Habits" );
        h.put("url","https://i.vimeocdn.com/video/926066078_1280x720.webp" );
        h.put("id","439384200" );
        h.put("category",String.valueOf(VideoCategories.NEUROPLASTICITY));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        neuroList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.NEUROPLASTICITY), neuroList);

        // From here on the entries go to the interview list under the IMPRESS_INTERVIEWER key.
        h = new HashMap<String, String>();
        h.put("title","INTERVIEW MASTERY PART 1" );
        h.put("url","https://i.vimeocdn.com/video/964563299_1280x720.webp" );
        h.put("id","462141214" );
        h.put("category",String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        h.put("about","");

        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        impressInterViewerList.add(video);
        // As with neuroList, the repeated puts all store the same list object.
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);

        h = new HashMap<String, String>();
        h.put("title","INTERVIEW MASTERY PART 2" );
        h.put("url","https://i.vimeocdn.com/video/964587439_1280x720.webp" );
        h.put("id","462146053" );
        h.put("category",String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        impressInterViewerList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);



        h = new HashMap<String, String>();
        h.put("title","INTERVIEW MASTERY PART 3" );
        h.put("url","https://i.vimeocdn.com/video/964552824_1280x720.webp" );
        h.put("id","462138839" );
        h.put("category",String.valueOf(VideoCategories.IMPRESS_INTERVIEWER));
        h.put("about","");
        mainMuteList.add(h);
        video = new VideoWrapper();
        video.setId(h.get("id"));
        video.setTitle(h.get("title"));
        video.setUrl(h.get("url"));
        video.setAbout(h.get("about"));
        video.setCategory(h.get("category"));
        impressInterViewerList.add(video);
        allVideosMap.put(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER), impressInterViewerList);



        // Only overwrite the stored videos when the bundled list has more entries
        int newDataSize=0,oldDataSize=0;

        // allVideosMap is a field that is not cleared here. If an earlier resume loaded the stored
        // map, any key the bundled set lacks, such as the career category, keeps its old list and
        // still counts toward this total.
        for(String categ:allVideosMap.keySet()){
            newDataSize+= allVideosMap.get(categ).size();
        }


        // The stored map is used directly, so readVideoSagarSir must return a non-null map whose
        // lists are non-null.
        Map<String,List<VideoWrapper>> oldList = MyApp.getApplication().readVideoSagarSir();
        for(String categ:oldList.keySet()){
            oldDataSize+= oldList.get(categ).size();
        }

        // The comparison is strict, so on a tie the stored data wins. A store of 13 entries stays
        // in place against the 13 bundled ones.
        if(oldDataSize<newDataSize){
            // In this branch the fields keep the bundled lists that were just built.
            MyApp.getApplication().writeVideoBySagarSir(allVideosMap);
            Log.e("Writing","new data");
        }
        else {
            // New lists filled from the stored map. A category key missing from the store leaves
            // its list empty, so that button does nothing when tapped.
            allVideosMap = MyApp.getApplication().readVideoSagarSir();
            neuroList=new ArrayList<>();
            careerList = new ArrayList<>();
            impressInterViewerList=new ArrayList<>();
            if(allVideosMap.containsKey(String.valueOf(VideoCategories.NEUROPLASTICITY)))
                neuroList.addAll(allVideosMap.get(String.valueOf(VideoCategories.NEUROPLASTICITY)));
            if(allVideosMap.containsKey(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER)))
                impressInterViewerList.addAll(allVideosMap.get(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER)));
            if(allVideosMap.containsKey(String.valueOf(VideoCategories.CAREER_SKILL)))
                careerList.addAll(allVideosMap.get(String.valueOf(VideoCategories.CAREER_SKILL)));

            Log.e("getting","old date");
        }



    }

    /**
     * Writes the given string maps as one list value at the same child node that
     * getVideosListFromFireBase reads, replacing what is there. Firebase stores a List as children
     * keyed by index, which reads back as a List through GenericTypeIndicator.
     */
    private void writeFirebaseData(List<HashMap<String, String>> mainMuteList) {
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        CategorizedVideo newCategorizedVideo=new CategorizedVideo();
        newCategorizedVideo.setMapList(mainMuteList);
        // The completion listener only logs empty strings, so the outcome of the write is not
        // examined here.
        rootRef.child("teacherAlexVideoNew2").setValue(mainMuteList, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                Log.e("","");
            }
        });
    }


    /**
     * These ResponseCallback methods are empty, so any JSON response, timeout or error delivered
     * to this activity through that callback is ignored.
     */
    @Override
    public void onJsonObjectResponseReceived(JSONObject jsonObject, int action) {
    }

    @Override
    public void onTimeOutRetry(int action) {

    }

    @Override
    public void onErrorReceived(String error) {

    }

    @Override
    public void onJsonArrayResponseReceived(JSONArray jsonArray, int action) {

    }


    /**
     * Starts one asynchronous read of the child node. When offline, it shows a message and returns
     * without reading, leaving the store and labels unchanged.
     */
    private void getVideosListFromFireBase(){

        if (!MyApp.isConnectingToInternet(this)) {
            MyApp.popMessage("Internet Connection lost", "Please connect to a working internet connection to get updated videos.", this);
            return;
        }
        DatabaseReference rootReference = FirebaseDatabase.getInstance().getReference();
        // addListenerForSingleValueEvent delivers the current value once and then detaches, so
        // later database changes do not reach this screen.
        rootReference.child("teacherAlexVideoNew2").addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot dataSnapshot) {
               // The spinner is stopped first, so it stops even if the parsing below throws.
               MyApp.spinnerStop();
               GenericTypeIndicator<List<VideoWrapper>> typeIndicator = new GenericTypeIndicator<List<VideoWrapper>>() { };
               // getValue returns null when the node has no data. The size call in the loop then
               // throws inside the try, and nothing is stored.
               List<VideoWrapper> wrapperListNew=dataSnapshot.getValue(typeIndicator);

               // These locals have the same names as the fields, so the button lists are not
               // changed here. The buttons see the fetched data through the store on the next
               // onResume.
               List<VideoWrapper> neuroList=new ArrayList<>();
               List<VideoWrapper> impressList=new ArrayList<>();
               List<VideoWrapper> careerList=new ArrayList<>();

              try {
                  Map<String, List<VideoWrapper>>videoMap=new HashMap<>();

                  for(int i=0;i<wrapperListNew.size();i++) {
                      // Copies only id, title, url and about. The category is expressed by the map
                      // key the copy goes under.
                      VideoWrapper video = new VideoWrapper();
                      video.setId(wrapperListNew.get(i).getId());
                      video.setTitle(wrapperListNew.get(i).getTitle());
                      video.setUrl(wrapperListNew.get(i).getUrl());
                      video.setAbout(wrapperListNew.get(i).getAbout());
                      // Categories are compared in their String.valueOf form. An entry matching
                      // none of the three is dropped. A null category throws, and the catch then
                      // skips the whole update.
                      if (wrapperListNew.get(i).getCategory().equals(String.valueOf(VideoCategories.NEUROPLASTICITY))) {
                          neuroList.add(video);
                      } else if (wrapperListNew.get(i).getCategory().equals(String.valueOf(VideoCategories.CAREER_SKILL))) {
                          careerList.add(video);
                         // Runs once per career entry; setting the same text again has no further
                         // effect.
                         txt_launch_career.setText("Launched");
                      } else if (wrapperListNew.get(i).getCategory().equals(String.valueOf(VideoCategories.IMPRESS_INTERVIEWER))) {
                          impressList.add(video);
                         txt_impress_launch.setText("Launched");
                      }
                  }

                    // All three keys are always present, even with empty lists, so the counting
                    // below and a later read of the store see every category.
                    videoMap.put((String.valueOf(VideoCategories.NEUROPLASTICITY)),neuroList);
                    videoMap.put((String.valueOf(VideoCategories.CAREER_SKILL)),careerList);
                    videoMap.put((String.valueOf(VideoCategories.IMPRESS_INTERVIEWER)),impressList);

                  // Same strict comparison as videoDataSetup. With 13 entries stored, 14 fetched
                  // entries are written and 13 are not.
                  int newDataSize=0,oldDataSize=0;
                  for(String categ:videoMap.keySet()){
                      newDataSize+= videoMap.get(categ).size();
                  }
                  Map<String,List<VideoWrapper>> oldList = MyApp.getApplication().readVideoSagarSir();
                  for(String categ:oldList.keySet()){
                      oldDataSize+= oldList.get(categ).size();
                  }

                  if(oldDataSize<newDataSize){
                      // This is the only write in the callback; the in-memory lists are left as
                      // they are.
                      MyApp.getApplication().writeVideoBySagarSir(videoMap);
                      Log.e("Writing","new data");
                  }

              }
              catch (Exception e){

              }
           }

           @Override
           public void onCancelled(DatabaseError databaseError) {
                MyApp.spinnerStop();
             MyApp.popMessage("Internet Connection lost", "Please connect to a working internet connection to get updated videos.", SagarSirCoursesListActivity.this);
          }

       });
   }
}
