/*
 * Checks MyApp's stored-value helpers on a fresh Robolectric application. It covers the defaults
 * for unset keys, the copies returned by the list readers, and Integer keys surviving a write and
 * read of the notes map.
 */
package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MyApp rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void unsetValuesReadAsTheirDefaults() {
        assertFalse(MyApp.getStatus("isSubscribed"));
        // getStatusDefaultTrue reads true until the key is set, then returns whatever was set.
        assertTrue(MyApp.getStatusDefaultTrue("sound"));
        MyApp.setStatus("sound", false);
        assertFalse(MyApp.getStatusDefaultTrue("sound"));
        assertEquals("", MyApp.getSharedPrefString("dateFormat"));
        // Storing null reads back as an empty string, the same as a key that was never set.
        MyApp.setSharedPrefString("new_notification_title", null);
        assertEquals("", MyApp.getSharedPrefString("new_notification_title"));
        assertEquals(0, MyApp.getSharedPrefInteger("snoozeLength"));
        assertEquals(0L, MyApp.getSharedPrefLong("vadicLastReadTime"));
        // No user is stored yet, so readUser gives null, while the list readers give empty lists.
        assertNull(MyApp.getApplication().readUser());
        assertTrue(MyApp.getApplication().readQuotes().isEmpty());
        assertTrue(MyApp.getApplication().readVideoSagarSir().isEmpty());
    }

    @Test
    public void storedListsComeBackAsFreshCopies() {
        MyApp app = MyApp.getApplication();
        // The plan list on a fresh app is empty, since it holds exactly one plan after a single
        // plan is added and written back.
        List<MyPlan.Data> plans = app.readMyPlan();
        MyPlan.Data plan = new MyPlan().new Data();
        plan.setSub_topic_name("Algebra");
        plans.add(plan);
        app.writeMyPlan(plans);

        List<MyPlan.Data> read = app.readMyPlan();
        // Removing from one read copy leaves the stored list untouched, so the next read still has
        // one plan.
        read.remove(0);
        assertEquals(1, app.readMyPlan().size());
        assertEquals("Algebra", app.readMyPlan().get(0).getSub_topic_name());
    }

    @Test
    public void notesKeepIntegerKeysAfterAWriteAndRead() {
        Map<Integer, String> notes = new HashMap<>();
        notes.put(42, "Revise chapter 3");
        MyApp.getApplication().writeNotes(notes);
        // get(42) with an Integer key only finds the note if the keys come back as Integers and
        // not as strings.
        assertEquals("Revise chapter 3", MyApp.getApplication().readNotes().get(42));
    }
}
