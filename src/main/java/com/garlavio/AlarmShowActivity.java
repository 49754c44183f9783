/*
 * Alarm screen: plays a looping tone as soon as it opens and stops it on a tap of any
 * touch-registered view or when the screen is destroyed; its btn_run button opens CalendarActivity
 * and closes this task's other activities.
 */
package com.garlavio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garlavio.application.MyApp;

public class AlarmShowActivity extends CustomActivity {

    /**
     * Shared by onCreate, onClick and onDestroy; null when the tone could not be prepared.
     */
    private  MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_show);
        // MediaPlayer.create returns null if the tone cannot be prepared. start then throws, and
        // the catch leaves the screen silent. The alarm tone picked in the sound settings plays,
        // else the app's own tone.
        mp=MyApp.getSharedPrefString("alarmTone").isEmpty() ? MediaPlayer.create(getContext(), R.raw.alarm_tone)
                : MediaPlayer.create(getContext(), Uri.parse(MyApp.getSharedPrefString("alarmTone")));

        try {
            mp.start();
            // Looping keeps the tone going until the user taps or the screen closes.
            mp.setLooping(true);
            mp.setVolume(1, 1);
        }catch (Exception e){
            e.printStackTrace();
        }

        setTouchNClick(R.id.btn_run);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The player is stopped and released on any click and again in onDestroy; the second
        // attempt on a released player throws and is swallowed, as is a call on a null player.
        try{
            mp.stop();
            mp.release();
        }catch (Exception e){

        }
        if (v.getId() == R.id.btn_run) {
            startActivity(new Intent(getContext(), CalendarActivity.class));
            // finishAffinity also closes the activities below this one in the task, leaving
            // CalendarActivity.
            finishAffinity();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            mp.stop();
            mp.release();
        }catch (Exception e){

        }
    }

    /**
     * Falls back from the default alarm sound to the notification sound, then to the ringtone.
     */
    private void playAlarm(){
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (notification == null) {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notification == null) {
                // alert is null, using backup
                notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        mp = MediaPlayer.create(getApplicationContext(), notification);
        mp.start();
    }

    private Activity getContext(){
        return this;
    }

}
