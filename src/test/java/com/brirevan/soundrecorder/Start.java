/*
 * Launches the app as the launcher would under Robolectric and reports what appears, asserting
 * nothing. It registers the two watch providers, resolves the launcher activity from the package
 * manager, and builds it with the launcher intent. It then prints the visible texts of its window
 * and of any showing dialog, and draws both side by side into target/start.png. The texts helper
 * walks the view tree depth first and keeps only visible views.
 */
package com.brirevan.soundrecorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.hosts.VoiceAssistantProvider;
import com.brirevan.hosts.WatchDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (run alone: see README): RecordApp from the manifest, the
 * watch's providers, then the launcher intent. Prints what shows and saves it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The providers are registered before the activity is built, so they already answer when
        // its setup runs.
        Robolectric.setupContentProvider(VoiceAssistantProvider.class, VoiceAssistantProvider.AUTHORITY);
        Robolectric.setupContentProvider(WatchDataProvider.class, WatchDataProvider.AUTHORITY);
        // The launch activity is found by name from the manifest rather than written here; a
        // package with no launcher entry gives null, and the next line would throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(splash, launcher).setup().get();

        View window = activity.getWindow().getDecorView();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName() + " " + texts(window));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed or absent dialog is left out of both the printout and the picture.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("dialog: " + dialog.getClass().getName() + " " + texts(dialogView));
        }
        // The picture is as wide as the window plus the dialog and only as tall as the window; for
        // example, a 720 px window beside a 600 px dialog gives a bitmap 1320 px wide, and a
        // dialog taller than the window is cut off.
        int width = window.getWidth() + (dialogView == null ? 0 : dialogView.getWidth());
        Bitmap picture = Bitmap.createBitmap(width, window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Dark grey fills whatever neither view paints, such as the area below a short dialog.
        canvas.drawColor(Color.DKGRAY);
        window.draw(canvas);
        if (dialogView != null) {
            // Shifting the canvas by the window's width places the dialog to the right of the
            // window instead of over it.
            canvas.translate(window.getWidth(), 0);
            dialogView.draw(canvas);
        }
        // The target folder must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality value has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /**
     * Collects, in tree order, the text of each visible TextView under view, each in brackets, for
     * example "[Refuse][Allow]". A view that is not VISIBLE hides its whole subtree, and leaf
     * views that are not TextViews add nothing.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
