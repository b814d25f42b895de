/*
 * Base for the screen tests: before each test it sets every clip's duration to 3000 ms and records
 * each MediaPlayer as it is created. It also provides helpers to open MainActivity, click views
 * and list rows, reach the newest player, and read or write the default preferences. ac() must run
 * before any helper that uses ekran.
 */
package com.brabevik.yeniformat;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the shadow MediaPlayer is told that every clip lasts 3 s, standing for
 * the device's decoder, and each player the app creates is kept in calarlar.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EkranTesti {
    /**
     * Players in order of creation, the last being the newest, which sonCalar reads; JUnit builds
     * a new instance per test, so the list starts empty each time.
     */
    final List<MediaPlayer> calarlar = new ArrayList<MediaPlayer>();
    ActivityController<MainActivity> denetci;
    MainActivity ekran;

    @Before
    public void sesCozucu() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource kaynak) {
                // Every source gets a duration of 3000 ms and a preparation delay of 0 ms.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer calar, ShadowMediaPlayer golge) {
                // Includes every player the app makes, beep players among them.
                calarlar.add(calar);
            }
        });
    }

    void ac() {
        // setup() runs create, start, resume and visible, so the screen is shown.
        denetci = Robolectric.buildActivity(MainActivity.class).setup();
        ekran = denetci.get();
    }

    void tikla(int id) {
        ekran.findViewById(id).performClick();
    }

    void satir(int konum) {
        ((ListView) ekran.findViewById(R.id.listem)).performItemClick(null, konum, konum);
    }

    ShadowMediaPlayer sonCalar() {
        // Fails with an index error if no player has been created yet.
        return shadowOf(calarlar.get(calarlar.size() - 1));
    }

    static void ayarla(String anahtar, String deger) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(anahtar, deger).commit();
    }

    static String ayar(String anahtar) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(anahtar, null);
    }
}
