/*
 * Drives one launch from start to finish. The score server is started before the activity is
 * built. The launch then blocks until MainActivity's two static fields are filled. Only after that
 * is the decor view read, first as printed texts and then as drawn pixels.
 */
package watch.live.cricketscores;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import watch.live.cricketscores.activities.MainActivity;

/**
 * The start, not a test: starts the stand-in score server and the app from its launcher (the
 * Application, then MainActivity, as Android would), waits for the first screen's data, prints the
 * texts it shows and writes target/start.png. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws IOException {
        AppRule.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("watch.live.cricketscores", MainActivity.class.getName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // window has been laid out and the decor view has a real size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        AppRule.waitUntil(() -> MainActivity.seriesMatches != null && MainActivity.appConfig != null);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws IllegalArgumentException when width or height is zero, which is what
        // a view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if no target folder exists there, this
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }

    /**
     * Walks the tree in pre-order. A view that is not VISIBLE ends the walk of its whole subtree,
     * so a visible child of a gone parent is never printed. Empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
