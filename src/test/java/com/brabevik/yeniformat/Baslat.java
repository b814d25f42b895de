package com.brabevik.yeniformat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (see README): launches MainActivity as the launcher
 * does, prints what the main screen shows and saves it as target/ana-ekran.png. Not a test: the
 * test run leaves it out, as its name does not end in Test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat {
    @Test
    public void baslat() throws Exception {
        // The launcher entry from the manifest, as the device's launcher would send it.
        Intent baslatici = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brabevik.yeniformat");
        MainActivity ekran = Robolectric.buildActivity(MainActivity.class, baslatici).setup().get();
        ListAdapter liste = ((ListView) ekran.findViewById(R.id.listem)).getAdapter();
        for (int i = 0; i < liste.getCount(); i++) {
            System.out.println("Liste: " + liste.getItem(i));
        }
        View kok = ekran.getWindow().getDecorView();
        yazdir(kok);
        // setup() has laid out the window, so the decor view has a size. NATIVE graphics mode
        // makes the drawing produce real pixels.
        Bitmap resim = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
        kok.draw(new Canvas(resim));
        // The path is relative to the working directory, and target must already exist or the
        // stream throws.
        FileOutputStream cikti = new FileOutputStream("target/ana-ekran.png");
        resim.compress(Bitmap.CompressFormat.PNG, 100, cikti);
        cikti.close();
        System.out.println("Ekran görüntüsü: target/ana-ekran.png");
    }

    private void yazdir(View view) {
        // List rows are already printed from the adapter, so the list's own views are skipped.
        if (view instanceof ListView) {
            return;
        }
        // Hidden text views print nothing. A TextView is not a ViewGroup, so no children are
        // visited below it.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                yazdir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
