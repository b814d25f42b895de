/*
 * Tests the settings screen, the list orders it selects, the count of presses before a full-screen
 * ad, the double back press, the volume button and the options menu, all on MainActivity through
 * EkranTesti's helpers. Each test opens the screen with ac(), acts with tikla or satir, then reads
 * the list adapter, the newest player's shadow or the shared preferences. The ordering keys are
 * strings in the default preferences, so a test writes them before ac() or pauses and resumes the
 * controller after changing them.
 */
package com.brabevik.yeniformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AyarlarTest extends EkranTesti {
    /**
     * Text of listem's adapter item at row satir, counted from 0, taken through its toString.
     */
    private String baslik(int satir) {
        return ((ListView) ekran.findViewById(R.id.listem)).getAdapter().getItem(satir).toString();
    }

    /** Each row plays the clip of its own title, whose number names it. */
    private void satirlarKendiKlibiniCalar() {
        ListAdapter liste = ((ListView) ekran.findViewById(R.id.listem)).getAdapter();
        // Eleven rows, so the loop below reaches every row whatever the order.
        assertEquals(11, liste.getCount());
        for (int i = 0; i < 11; i++) {
            satir(i);
            // The digits before the first '-' name the clip: a title starting "10-" gives numara
            // 10 and the expected resource raw m10.
            int numara = Integer.parseInt(baslik(i).substring(0, baslik(i).indexOf('-')));
            // The id is looked up by name, so the check holds in any sort order.
            assertEquals(ekran.getResources().getIdentifier("m" + numara, "raw", ekran.getPackageName()),
                    sonCalar().getSourceResId());
        }
    }

    @Test
    public void ayarEkraniSecimleriSaklarDonuncaUzunlugaGoreSiralar() {
        ac();
        tikla(R.id.fab1);
        // Robolectric records the intent that fab1 started without launching it, so the test
        // builds AyarlarSec from that intent.
        Intent acilan = shadowOf(ekran).getNextStartedActivity();
        assertEquals(AyarlarSec.class.getName(), acilan.getComponent().getClassName());
        AyarlarSec ayarlar = Robolectric.buildActivity(AyarlarSec.class, acilan).setup().get();
        ((ListPreference) ayarlar.findPreference("keysiralama")).setValueIndex(2);
        ((ListPreference) ayarlar.findPreference("keysecim")).setValueIndex(2);
        // Choosing index 2 in each ListPreference stores the string "2" in the default
        // preferences.
        assertEquals("2", ayar("keysiralama"));
        assertEquals("2", ayar("keysecim"));
        // The pause and resume must make MainActivity apply the new values, since the checks below
        // need the list ordered by title length.
        denetci.pause().resume();
        for (int i = 1; i < 11; i++) {
            // Each title is no longer than the next one.
            assertTrue(baslik(i - 1).length() <= baslik(i).length());
        }
        satirlarKendiKlibiniCalar();
        int calan = sonCalar().getSourceResId();
        // With keysecim at "2", a finished clip is followed by the same clip.
        sonCalar().invokeCompletionListener();
        assertEquals(calan, sonCalar().getSourceResId());
    }

    @Test
    public void alfabetikSiralamaAcilistaUygulanir() {
        // Written before ac(), so the order is already in place when the list first appears.
        ayarla("keysiralama", "1");
        ac();
        assertEquals("1- Highest in The Room (REMIX)", baslik(0));
        // In string order the '-' after "1" sorts before '0', so "1-" comes first and "10-"
        // second, ahead of "2-".
        assertEquals("10- Yosemite", baslik(1));
        for (int i = 1; i < 11; i++) {
            assertTrue(baslik(i - 1).compareTo(baslik(i)) <= 0);
        }
        satirlarKendiKlibiniCalar();
    }

    @Test
    public void besinciBasistaGecisReklamiIsterGosterirKapatir() {
        ac();
        for (int i = 1; i <= 4; i++) {
            // Odd i presses next and even i presses previous; both add one to tiklamasayisi.
            tikla(i % 2 == 0 ? R.id.xbtnonceki : R.id.xbtnsonraki);
            // Runs work posted to the main looper, such as the ad's load callback, before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, ekran.tiklamasayisi);
            assertFalse(ekran.reklamgoster);
        }
        tikla(R.id.xbtnsonraki);
        // The fifth press sets reklamgoster and puts the count back to 0.
        assertTrue(ekran.reklamgoster);
        assertEquals(0, ekran.tiklamasayisi);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the posted work has run, reklamgoster is false again.
        assertFalse(ekran.reklamgoster);
    }

    @Test
    public void basisSayisiYenidenAcilistaKalir() {
        ac();
        tikla(R.id.xbtnsonraki);
        tikla(R.id.xbtnonceki);
        tikla(R.id.xbtnsonraki);
        denetci.pause().stop().destroy();
        // By the time the activity is destroyed, the three presses are in the private "Ayar"
        // preferences; the next ac() reads them back, so two more presses reach five and call for
        // the ad.
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("Ayar", Context.MODE_PRIVATE)
                .getInt("tiklamasayisi", 0));
        ac();
        assertEquals(3, ekran.tiklamasayisi);
        tikla(R.id.xbtnonceki);
        tikla(R.id.xbtnsonraki);
        assertTrue(ekran.reklamgoster);
    }

    @Test
    public void geriIkiSaniyedeIkiKezBasilincaKapanir() {
        ac();
        ekran.onBackPressed();
        assertEquals("Çıkış için geri tuşuna tekrar basın", ShadowToast.getTextOfLatestToast());
        assertFalse(ekran.isFinishing());
        // The first press only shows the toast; a press 2100 ms later does not finish, but one
        // 1500 ms after that does, so the window lies between 1500 and 2100 ms and restarts at
        // each press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ekran.onBackPressed();
        assertFalse(ekran.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ekran.onBackPressed();
        assertTrue(ekran.isFinishing());
    }

    @Test
    public void sesDugmesiPaneliGosterirSesiBirakir() {
        ac();
        AudioManager ses = (AudioManager) ekran.getSystemService(Context.AUDIO_SERVICE);
        ses.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tikla(R.id.btnvolume);
        // At level 5 the button leaves the volume unchanged.
        assertEquals(5, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
        int enCok = ses.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ses.setStreamVolume(AudioManager.STREAM_MUSIC, enCok, 0);
        tikla(R.id.btnvolume);
        // At the maximum level the button lowers the volume by one.
        assertEquals(enCok - 1, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void seceneklerMenusuAcilirBipDongudeCalar() {
        ac();
        // RoboMenu lets the menu be created without a window.
        RoboMenu menu = new RoboMenu(ekran);
        assertTrue(ekran.onCreateOptionsMenu(menu));
        assertEquals("Ayarlar", menu.findItem(R.id.action_settings).getTitle().toString());
        ekran.playBeep();
        assertEquals(State.STARTED, sonCalar().getState());
        // The beep's player is the newest one created, and it must be looping.
        assertTrue(calarlar.get(calarlar.size() - 1).isLooping());
    }
}
