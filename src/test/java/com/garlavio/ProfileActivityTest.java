package com.garlavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlavio.adapter.ExamsAdapter;
import com.garlavio.application.MyApp;
import com.garlavio.model.MyPlan;
import com.garlavio.model.Topic;
import com.garlavio.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/**
 * The profile: what it shows, subjects, editing, exams, photo, sharing and logout, through the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Every share intent's text must end with this link.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.garlavio";
    /**
     * This is the logged-in user from setUp; its id keys the server data, and storeExams copies
     * its other fields.
     */
    private User.Data user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = Backend.login("asha@mail.example", "secret1");
    }

    /** Opens the profile and waits for its get-topic reply. */
    private ProfileActivity open() throws Exception {
        // The count is taken before the build, so the wait only passes on a reply logged after
        // this open; a count taken after setup could already include it.
        int replies = ShadowLog.getLogsForTag("Response:").size();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Backend.await(() -> ShadowLog.getLogsForTag("Response:").size() > replies);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> topics(Activity activity) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rv_topics)).getChildAt(0);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(((TextView) rows.getChildAt(i).findViewById(R.id.txt_topic)).getText().toString());
        }
        return list;
    }

    private static List<String> chips(Activity activity) {
        // Each chip is a child of ll_exams that carries its name in R.id.text.
        LinearLayout exams = activity.findViewById(R.id.ll_exams);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < exams.getChildCount(); i++) {
            list.add(((TextView) exams.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return list;
    }

    private static User.Data stored() {
        return MyApp.getApplication().readUser();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as toasts, dialog dismissal and
        // adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStoredUserSubscriptionAndLevel() throws Exception {
        // The user is written to the store with known fields, so the screen can be checked against
        // them without going to the server.
        MyApp.getApplication().writeUser(new Gson().fromJson("{\"id\":" + user.getId()
                + ",\"name\":\"Asha Rao\",\"email\":\"asha@mail.example\",\"phone_no\":\"9876543210\","
                + "\"city\":\"Pune\",\"course\":\"College Exam\",\"exam_preparing\":\"NEET\"}", User.Data.class));
        // Only the revision statuses matter for the level, and "Pending" does not count as
        // Completed.
        List<MyPlan.Data> plans = new Gson().fromJson("[{\"id\":1,\"revision_status\":{\"value\":"
                + "[{\"status\":\"Completed\"},{\"status\":\"Completed\"},{\"status\":\"Pending\"}]}}]",
                new TypeToken<ArrayList<MyPlan.Data>>() {
                }.getType());
        MyApp.getApplication().writeMyPlan(plans);
        // The flag is read when the screen opens; the second open below flips it to check the
        // unsubscribed text and the hidden badge.
        MyApp.setStatus("isSubscribed", true);

        ProfileActivity activity = open();
        assertEquals("Asha Rao", text(activity, R.id.txt_user_name));
        assertEquals("asha@mail.example", text(activity, R.id.txt_email_id));
        assertEquals("9876543210", text(activity, R.id.txt_contact_no));
        assertEquals("Pune", text(activity, R.id.txt_city));
        assertEquals("College Exam", text(activity, R.id.txt_studying_for));
        assertEquals(Arrays.asList("NEET"), chips(activity));
        assertEquals("Subscribed User", text(activity, R.id.txt_subscribed));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_badge).getVisibility());
        // One plus the two completed revisions: level 2.
        assertEquals("2", text(activity, R.id.img_level));

        MyApp.setStatus("isSubscribed", false);
        activity = open();
        assertEquals("Not Subscribed", text(activity, R.id.txt_subscribed));
        assertEquals(View.GONE, activity.findViewById(R.id.img_badge).getVisibility());
    }

    @Test
    public void subjectsComeFromTheServerAndAreAddedAndDeleted() throws Exception {
        // Topic.Data is an inner class, so it is made through a Topic instance.
        Topic.Data old = new Topic().new Data();
        old.setTopic("Old subject");
        MyApp.getApplication().writeTopics(new ArrayList<>(Arrays.asList(old)));
        ProfileActivity activity = open();
        // The stored "Old subject" is not shown: the list comes from the server's get-topic reply,
        // which has nothing yet for this user.
        assertEquals(new ArrayList<String>(), topics(activity));

        activity.findViewById(R.id.txt_add_topic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty name is refused with a toast.
        click(dialog, R.id.btn_ok);
        assertEquals("Enter topic name", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"Physics", "Maths"}) {
            // A successful add may close the dialog, so it is reopened whenever it is not showing.
            if (!dialog.isShowing()) {
                activity.findViewById(R.id.txt_add_topic).performClick();
                dialog = ShadowDialog.getLatestDialog();
            }
            ((EditText) dialog.findViewById(R.id.edt_topic_name)).setText(name);
            click(dialog, R.id.btn_ok);
            // The name only appears once the server's add reply has updated the list.
            Backend.await(() -> topics(activity).contains(name));
        }
        assertEquals(Arrays.asList("Physics", "Maths"), topics(activity));
        assertEquals(2, MyApp.getApplication().readTopics().size());

        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rv_topics)).getChildAt(0);
        // Row 0 is Physics, so only Maths should remain.
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Backend.await(() -> topics(activity).equals(Arrays.asList("Maths")));
        assertEquals("Maths", MyApp.getApplication().readTopics().get(0).getTopic());

        // With the store cleared, Maths can only come back from the server, which proves the list
        // is fetched on open.
        MyApp.getApplication().writeTopics(new ArrayList<>());
        assertEquals(Arrays.asList("Maths"), topics(open()));
    }

    @Test
    public void editProfileRefusesBadFieldsAndSavesTheRest() throws Exception {
        ProfileActivity activity = open();
        activity.findViewById(R.id.txt_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner studyingFor = dialog.findViewById(R.id.spinner_preparing_for);
        ExtendedEditText city = dialog.findViewById(R.id.edit_city);
        // The city field autocompletes from a list of more than fifty names that starts with Agra.
        assertTrue(city.getAdapter().getCount() > 50);
        assertEquals("Agra", city.getAdapter().getItem(0));

        // The studying-for check comes first, so an all-empty form fails on it.
        click(dialog, R.id.btn_ok);
        assertEquals("Select studying for", ShadowToast.getTextOfLatestToast());

        // Position 2 of the spinner is saved as "College Exam", as the asserts below show.
        studyingFor.setSelection(2);
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Asha Rao");
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("98765");
        city.setText("Pune");
        click(dialog, R.id.btn_ok);
        // A five-digit number is refused with an alert, and the edit dialog stays open so it can
        // be corrected.
        assertEquals("Please enter a valid phone number",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("9876543210");
        // Ten digits pass, so the dialog closes and the update goes to the server.
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        // The view updates only when the server replies, so the test waits on the name before
        // checking the rest.
        Backend.await(() -> "Asha Rao".equals(text(activity, R.id.txt_user_name)));
        assertEquals("9876543210", text(activity, R.id.txt_contact_no));
        assertEquals("Pune", text(activity, R.id.txt_city));
        assertEquals("College Exam", text(activity, R.id.txt_studying_for));
        // The stored user must carry the same values as the screen.
        assertEquals("Asha Rao", stored().getName());
        assertEquals("College Exam", stored().getCourse());
        assertEquals("9876543210", stored().getPhone_no());
        assertEquals("Pune", stored().getCity());
    }

    @Test
    public void examChipsAreAddedAndRemovedThroughUpdateProfile() throws Exception {
        ProfileActivity activity = open();
        for (String exam : new String[]{"NEET", "JEE MAIN"}) {
            activity.findViewById(R.id.txt_add_exams_preparing_for).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ExtendedEditText name = dialog.findViewById(R.id.edit_topic);
            // The exam name field suggests 62 names.
            assertEquals(62, name.getAdapter().getCount());
            name.setText(exam);
            click(dialog, R.id.btn_ok);
            // Exams are appended to the stored user one per line, so the wait is on the string
            // ending with the exam just added.
            Backend.await(() -> stored().getExam_preparing().endsWith(exam));
        }
        assertEquals("NEET\nJEE MAIN", stored().getExam_preparing());
        assertEquals(Arrays.asList("NEET", "JEE MAIN"), chips(activity));

        ((LinearLayout) activity.findViewById(R.id.ll_exams)).getChildAt(0).performClick();
        // Tapping a chip asks for confirmation that names the exam.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete exam (NEET)", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored string is trimmed before comparison, so a separator left beside JEE MAIN does
        // not matter.
        Backend.await(() -> !stored().getExam_preparing().contains("NEET"));
        assertEquals("JEE MAIN", stored().getExam_preparing().trim());
        assertEquals(Arrays.asList("JEE MAIN"), MyApp.getApplication().readChips());
        assertEquals(Arrays.asList("JEE MAIN"), chips(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPhotoFromCameraOrGalleryIsFittedPreviewedAndUploaded() throws Exception {
        ProfileActivity activity = open();
        // With both permissions granted, tapping the photo goes straight to the camera/gallery
        // choice.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Camera: cut to 1:1 and scaled down to at most 1000 x 1000.
        Intent toPicker = pick(activity, 0);
        assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker is built from the profile's own intent so it sees the chosen
        // image_picker_option.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 1600 x 1200 camera frame is cut to its 1200 x 1200 centre square and then scaled down
        // to 1000 x 1000.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        Uri path = result.getParcelableExtra("path");
        // The picker writes the result to a file under the cache dir and returns it as a file Uri
        // in the "path" extra.
        assertEquals("file", path.getScheme());
        assertTrue(path.getPath().startsWith(activity.getCacheDir().getPath()));
        assertSize(1000, 1000, path);

        // The picker's result is handed back to the profile, which uploads the file and then shows
        // the image.
        shadowOf(activity).receiveResult(toPicker, Activity.RESULT_OK, result);
        Backend.await(() -> "Profile Picture uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After upload, the stored user's profile_pic holds the server's /uploads/ path.
        assertTrue(stored().getProfile_pic().contains("/uploads/"));
        ImageView photo = activity.findViewById(R.id.img_profile);
        // The image is set after the upload, so the test waits for a bitmap drawable before
        // checking its width.
        Backend.await(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(1000, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // Gallery: cut to 1:1, no size limit asked.
        toPicker = pick(activity, 1);
        picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The PNG bytes are registered under a content Uri so the picker can read the picked image
        // through the content resolver.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A 600 x 800 image is cut to 600 x 600 and is not scaled, because no size limit is asked
        // for the gallery.
        assertSize(600, 600, shadowOf(picker).getResultIntent().getParcelableExtra("path"));
    }

    /** Taps the photo and picks the option (0 camera, 1 gallery); answers the picker's Intent. */
    private static Intent pick(ProfileActivity activity, int option) {
        // The tap shows an item list; the option clicked is then passed to the picker as an extra.
        activity.findViewById(R.id.img_profile).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(option, started.intent.getIntExtra("image_picker_option", -1));
        return started.intent;
    }

    private static void assertSize(int width, int height, Uri file) throws Exception {
        try (FileInputStream in = new FileInputStream(file.getPath())) {
            // This decodes the file the picker wrote, to read its real pixel size.
            Bitmap image = BitmapFactory.decodeStream(in);
            assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
        }
    }

    @Test
    public void permanentlyDeniedPermissionOffersTheAppsSettings() throws Exception {
        ProfileActivity activity = open();
        activity.findViewById(R.id.img_profile).performClick();
        // Without granted permissions, the tap starts a permission request, which Robolectric
        // records as an activity started for result.
        IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // Each -1 is PackageManager.PERMISSION_DENIED, so both permissions come back refused.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal leads to a dialog whose positive button opens this app's details page in
        // Settings.
        assertEquals("Manual permission required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data Uri is "package:" followed by the app id.
        assertEquals("package:com.garlavio", settings.getDataString());
    }

    @Test
    public void sharesTheStoreLinkThroughWhatsAppSmsAndMessenger() throws Exception {
        ProfileActivity activity = open();
        activity.findViewById(R.id.txt_whatsapp).performClick();
        // Without WhatsApp installed, the screen shows a toast and starts nothing.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp is enough for the check to pass.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.findViewById(R.id.txt_whatsapp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent pinned to WhatsApp's package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));

        activity.findViewById(R.id.txt_message).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // SMS uses the "sms:" data Uri, with the text in the sms_body extra.
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith(STORE_LINK));

        activity.findViewById(R.id.txt_messenger).performClick();
        Intent messenger = shadowOf(activity).getNextStartedActivity();
        // Messenger is addressed by package, and nothing is installed for it here.
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertTrue(messenger.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
    }

    @Test
    public void logoutClearsTheFlagsAndListsAndOpensLogin() throws Exception {
        // The flags and chips are set first so that logout's clearing of them can be seen.
        MyApp.setStatus("isLogin", true);
        MyApp.setStatus("isSubscribed", true);
        MyApp.getApplication().writeChips(new ArrayList<>(Arrays.asList("NEET")));
        ProfileActivity activity = open();

        activity.findViewById(R.id.txt_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logout!", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout clears both flags and empties the stored chips, topics and plans.
        assertFalse(MyApp.getStatus("isLogin"));
        assertFalse(MyApp.getStatus("isSubscribed"));
        assertTrue(MyApp.getApplication().readChips().isEmpty());
        assertTrue(MyApp.getApplication().readTopics().isEmpty());
        assertTrue(MyApp.getApplication().readMyPlan().isEmpty());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The profile finishes after it starts LoginActivity.
        assertTrue(activity.isFinishing());
    }

    /** Points the app at a server that counts requests and, once let go, answers each with HTTP 500. */
    private static HttpServer failingServer(AtomicInteger requests, CountDownLatch go) throws Exception {
        // Port 0 makes the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            try {
                // Each request blocks until the latch reaches zero, so a latch made with 0 answers
                // at once.
                go.await();
            } catch (InterruptedException e) {
                // This restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
            byte[] body = "{\"message\":\"Server Error\"}".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The app takes its server address from this property.
        System.setProperty("garlavio.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper for about half a second. */
    private static void settle() throws InterruptedException {
        // The loop runs 50 rounds of 10 ms, giving late replies and posted callbacks time to show.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aFailedTopicRequestShowsItsErrorOnceAndIsNotRepeated() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = failingServer(requests, new CountDownLatch(0));
        try {
            Robolectric.buildActivity(ProfileActivity.class).setup();
            // The first dialog shown for the failed get-topic must be titled Error.
            assertEquals("Error", shadowOf(Flow.awaitDialog()).getTitle().toString());
            settle();
            // After settling, one request and one dialog show that the failure was neither retried
            // nor reported twice.
            assertEquals(1, requests.get());
            assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailureAfterTheProfileIsClosedShowsNoDialog() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch go = new CountDownLatch(1);
        HttpServer server = failingServer(requests, go);
        try {
            ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
            // The wait lets the request reach the server, so it is in flight when the screen is
            // destroyed.
            Backend.await(() -> requests.get() == 1);
            profile.pause().stop().destroy();
            // The 500 reply is only released once the activity is gone.
            go.countDown();
            settle();
            // A reply that arrives after destroy must bring up no alert at all.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop(0);
        }
    }

    /** Stores the user's exams, one a line, as the server keeps them. */
    private void storeExams(String... exams) {
        // Copying the logged-in user through a JSON tree changes only exam_preparing and keeps its
        // id and other fields.
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        json.addProperty("exam_preparing", String.join("\n", exams));
        MyApp.getApplication().writeUser(new Gson().fromJson(json, User.Data.class));
        // The chips list is kept in line with the stored exams.
        MyApp.getApplication().writeChips(new ArrayList<>(Arrays.asList(exams)));
    }

    @Test
    public void deletingAnExamKeepsTheExamWhoseNameContainsIt() throws Exception {
        // "NEET-MDS" contains "NEET", so deleting NEET must not touch the other exam.
        storeExams("NEET-MDS", "NEET");
        ProfileActivity activity = open();
        ((LinearLayout) activity.findViewById(R.id.ll_exams)).getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the server reply is stored, a single exam is left on one line.
        Backend.await(() -> !stored().getExam_preparing().trim().contains("\n"));
        assertEquals("NEET-MDS", stored().getExam_preparing().trim());
        assertEquals(Arrays.asList("NEET-MDS"), MyApp.getApplication().readChips());
        assertEquals(Arrays.asList("NEET-MDS"), chips(activity));
    }

    @Test
    public void theExamsListDeletesOnlyTheTappedExam() throws Exception {
        storeExams("NEET-MDS", "NEET");
        ProfileActivity activity = open();
        RecyclerView list = new RecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ExamsAdapter(activity, Arrays.asList("NEET-MDS", "NEET")));
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete exam (NEET)", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> !stored().getExam_preparing().trim().contains("\n"));
        // Here the stored string must equal NEET-MDS exactly, with no trimming.
        assertEquals("NEET-MDS", stored().getExam_preparing());
    }

    @Test
    public void sharingBySmsWithoutAMessagingAppSaysSo() throws Exception {
        ProfileActivity activity = open();
        // With checkActivities on, starting an intent that nothing resolves fails, which leads the
        // SMS share into its no-app case.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.txt_message).performClick();
        assertEquals("No messaging app Installed", ShadowToast.getTextOfLatestToast());
        // The profile stays open after the failed share.
        assertFalse(activity.isFinishing());
    }
}
