/*
 * Runs the app from its launcher entry under Robolectric as a command, not a test. It resolves the
 * launcher activity, builds each screen from the intent the previous screen started, and prints
 * the visible texts of each screen and of any dialog still showing. The chain ends when a screen
 * starts nothing or after 10 hops, and the last screen's decor view is drawn into a PNG. When the
 * start.firstRun property is set, a screen that starts nothing gets the scripted taps from
 * playFirstRun, and the intent those produce continues the chain.
 */
package com.garlavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the launcher Activity as Android does, follows the screens
 * it hands on to, prints their texts and saves the last one as target/start.png. With
 * -Dstart.firstRun=<email> it also taps through the first run as that user would (theme, tutorial,
 * login, welcome) until the home shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app's servers cannot be reached here: its requests go to the backend stand-in.
        System.setProperty("garlavio.server", BackendStub.start());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.garlavio");
        // The first activity that matches the launcher intent within the package is taken as the
        // entry screen.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName("com.garlavio", info.activityInfo.name);
        Activity activity = null;
        String user = System.getProperty("start.firstRun");
        // The hop limit of 10 stops the loop even if screens keep starting one another.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idling runs posted work, such as a started activity or a shown dialog, before the
            // screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName());
            printTexts(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is printed, and only while it is still showing.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // The first-run script is tried only when a screen started nothing by itself.
            if (intent == null && user != null) {
                intent = playFirstRun(activity, user);
            }
        }
        View root = activity.getWindow().getDecorView();
        // Drawing is done in NATIVE graphics mode, which gives real pixels. The bitmap is sized
        // from the decor view, and FileOutputStream needs the target directory to exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    /** What a new user taps on each first-run screen; the screen it hands on to. */
    private static Intent playFirstRun(Activity activity, String user) throws InterruptedException {
        if (activity instanceof ChangeThemeActivity) {
            activity.findViewById(R.id.btn_submit).performClick();
        } else if (activity instanceof TutorialActivity) {
            // Four Next taps step through the tutorial pages.
            for (int page = 0; page < 4; page++) {
                activity.findViewById(R.id.btn_next).performClick();
            }
        } else if (activity instanceof LoginActivity) {
            ((TextView) activity.findViewById(R.id.edt_email)).setText(user);
            ((TextView) activity.findViewById(R.id.edt_password)).setText("start");
            activity.findViewById(R.id.btn_login).performClick();
            // Login replies asynchronously, so this waits up to 500 rounds of 10 ms, about 5
            // seconds, and idles the looper each round until a started activity is queued.
            for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } else if (activity instanceof WelcomeActivity) {
            // The welcome dialog is dismissed before the home button is tapped.
            ShadowDialog.getLatestDialog().dismiss();
            activity.findViewById(R.id.btn_go_to_home).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Walks the view tree depth first, skipping invisible views and their whole subtrees, and
     * prints each non-empty TextView text.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
