/*
 * Checks that the manifest's launcher entry opens LoginActivity under OnlyBuyApplaction, then
 * draws the login window into a 720×1280 bitmap with native graphics and saves it as
 * target/launcher.png.
 */
package com.branetra.onlybuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.branetra.onlybuy.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher screen opens from the manifest through OnlyBuyApplaction; a picture of it lands in target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        // Robolectric builds the application class the manifest names, so this proves the manifest
        // names OnlyBuyApplaction.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OnlyBuyApplaction);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.branetra.onlybuy");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // The login screen is built from the launch intent itself, as the system would start it.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        View root = login.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.btn_login_login).isShown());

        // The decor view is measured and laid out by hand at exactly 720×1280 so draw() has a
        // size, and the bitmap is made to match.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory is missing; try-with-resources closes
        // the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
