/*
 * Starts the app through AppStart.start(), then walks the home screen's decor view to print its
 * visible, non-empty texts. It also renders the same view into an ARGB bitmap saved as a PNG. The
 * view must already be laid out, because the bitmap takes its width and height.
 */
package com.syvanex.indianrailways;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvanex.indianrailways.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): not a test, surefire's default includes leave it out. Starts the app
 * as AppStart does, prints the texts on the home screen and writes its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity main = AppStart.start();
        View root = main.getWindow().getDecorView();
        System.out.println("Home screen of " + main.getString(R.string.app_name) + ":");
        printTexts(root);
        File screens = new File("target/screens");
        // mkdirs returns false when the folder already exists; the result is not needed.
        screens.mkdirs();
        // createBitmap throws on a zero width or height, so this depends on the decor view having
        // been measured during the start.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, "first_screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the views depth first; a view that is not visible is skipped together with its whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
