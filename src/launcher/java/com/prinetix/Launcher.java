/*
 * Runs the app end to end under Robolectric with native graphics. It starts MainActivity through
 * the harness and waits for the home screen's text. Once the main looper settles, it prints the
 * window title and every non-empty TextView, then saves a PNG of the whole window.
 */
package com.prinetix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

// The README's start: the app on the device (Robolectric) against the panel stand-in, from the launcher to the home screen.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppHarness {

    @Test
    public void start() throws Exception {
        System.out.println("panel: " + panel.url());
        MainActivity main = startApp();
        waitFor(() -> findText(main, "پخش زنده شبکه") != null);
        // Idling the main looper for one second runs the work still posted after the text appears,
        // so the printout and picture show the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getTitle());
        for (TextView text : texts(screen))
            if (text.getText().length() > 0)
                System.out.println("  " + text.getText());
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }
}
