/*
 * Starts the timetable server through TestServer and builds an intent: ACTION_MAIN, or
 * ACTION_SHOW_STACK with EXTRA_STACK when the stack property is set. It then sets the Activity up
 * and drains the main looper. Finally it draws the window's decor view into a bitmap and writes
 * that bitmap out as PNG. The @Config qualifiers fix the screen size, and native graphics mode
 * makes draw produce real pixels.
 */
package de.talnolor.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The program's start (README): launches TalnolorApp in Robolectric with the timetable server
 * stand-in running, and saves a picture of its screen as target/talnolor-start.png. With
 * -Dstack=TAG it opens that stack through ACTION_SHOW_STACK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTalnolorApp {

    @Test
    public void launch() throws IOException {
        // Started first so that the app's configuration already points at the server's port when
        // setup() reads it.
        TestServer.start();
        Intent intent = new Intent(Intent.ACTION_MAIN, null, RuntimeEnvironment.getApplication(), TalnolorApp.class);
        String stack = System.getProperty("stack");
        // An empty -Dstack= counts as unset, so the plain ACTION_MAIN intent is kept.
        if (stack != null && !stack.isEmpty()) {
            intent = new Intent("ACTION_SHOW_STACK", null, RuntimeEnvironment.getApplication(), TalnolorApp.class)
                    .putExtra("EXTRA_STACK", stack);
        }
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class, intent).setup().get();
        // Runs the work posted to the main looper during setup, so the picture shows the settled
        // screen rather than its first state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = app.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; at w360dp and xhdpi (2 pixels per
        // dp) the width comes to 720 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so a target directory must exist under the working directory or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/talnolor-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("TalnolorApp shows " + app.getNavigation().getCurrentScreen(true) + "; picture: target/talnolor-start.png");
    }
}
