/*
 * Checks MainActivity's playback: the launcher start and the eleven rows, playing a row, the
 * play/pause button, previous and next with wrap-around, moving on when a clip ends, the random
 * and repeat modes, seeking from the bar, and the single update loop. Main-looper work runs only
 * when a test idles it, so ilerle advances time to drive the loop that updates the timer texts and
 * the bar. Every clip lasts 3000 ms, as set in EkranTesti.
 */
package com.brabevik.yeniformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends EkranTesti {
    private String yazi(int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    private int oynatResmi() {
        // Resource the play button's background came from, telling the play icon from the pause
        // icon.
        return shadowOf(ekran.findViewById(R.id.xbtnplay).getBackground()).getCreatedFromResId();
    }

    private void ilerle(long ms) {
        // Runs main-looper work due within ms milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void baslaticiylaAcilirVeOnBirSarkiyiSirasiylaGosterir() {
        Intent baslatici = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brabevik.yeniformat");
        MainActivity acilan = Robolectric.buildActivity(MainActivity.class, baslatici).setup().get();
        ListAdapter liste = ((ListView) acilan.findViewById(R.id.listem)).getAdapter();
        assertEquals(11, liste.getCount());
        for (int i = 0; i < 11; i++) {
            // Row i starts with its number i+1 followed by "- ", so the default order is by
            // number.
            assertTrue(liste.getItem(i).toString().startsWith((i + 1) + "- "));
        }
    }

    @Test
    public void satiraDokununcaKlibiCalarVeSureyiGosterir() {
        ac();
        satir(3);
        assertEquals("4- Highest in The Room", ShadowToast.getTextOfLatestToast());
        assertEquals(R.raw.m4, sonCalar().getSourceResId());
        assertEquals(State.STARTED, sonCalar().getState());
        assertEquals("4- Highest in The Room", yazi(R.id.tvwhichplay));
        assertEquals(R.drawable.ic_media_pause, oynatResmi());
        SeekBar cubuk = ekran.findViewById(R.id.seekBar);
        // The 3000 ms duration sets the bar's maximum to 3000.
        assertEquals(3000, cubuk.getMax());
        ilerle(1250);
        // 1250 ms shows as 00:01, so part-seconds are dropped.
        assertEquals("00:01", yazi(R.id.tvtimer));
        assertEquals("00:03", yazi(R.id.tvalltime));
        // Allows the bar to trail the clock by up to 150 ms.
        assertTrue(cubuk.getProgress() >= 1100);
    }

    @Test
    public void oynatDugmesiDuraklatirVeYenidenCalar() {
        ac();
        satir(0);
        tikla(R.id.xbtnplay);
        // One press pauses the current player; a second press restarts that player on the same
        // source, m1.
        assertEquals(State.PAUSED, sonCalar().getState());
        assertEquals(R.drawable.ic_media_play, oynatResmi());
        tikla(R.id.xbtnplay);
        assertEquals(State.STARTED, sonCalar().getState());
        assertEquals(R.raw.m1, sonCalar().getSourceResId());
        assertEquals(R.drawable.ic_media_pause, oynatResmi());
    }

    @Test
    public void oncekiIlktenSonaSonrakiSondanIlkeSarar() {
        ac();
        tikla(R.id.xbtnonceki);
        // With no row chosen, previous goes to the last clip, 11; the sequence is 11, 10, then
        // next to 11, then wraps to 1.
        assertEquals(R.raw.m11, sonCalar().getSourceResId());
        assertEquals("11- Stargazing", yazi(R.id.tvwhichplay));
        tikla(R.id.xbtnonceki);
        assertEquals(R.raw.m10, sonCalar().getSourceResId());
        tikla(R.id.xbtnsonraki);
        tikla(R.id.xbtnsonraki);
        assertEquals(R.raw.m1, sonCalar().getSourceResId());
        tikla(R.id.xbtnsonraki);
        assertEquals(R.raw.m2, sonCalar().getSourceResId());
    }

    @Test
    public void bitenKlibinArdindanSiradakiCalar() {
        ac();
        satir(4);
        // Row 4 is clip 5; after 3100 ms it has ended and clip 6 plays.
        ilerle(3100);
        assertEquals(R.raw.m6, sonCalar().getSourceResId());
        assertEquals(State.STARTED, sonCalar().getState());
    }

    @Test
    public void rastgeleKipHerKlibeUlasir() {
        ayarla("keysecim", "1");
        ac();
        Set<Integer> calinanlar = new HashSet<Integer>();
        for (int i = 0; i < 300; i++) {
            tikla(R.id.xbtnsonraki);
            calinanlar.add(sonCalar().getSourceResId());
        }
        // With keysecim "1", next picks clips at random; across 300 presses all eleven must
        // appear.
        assertEquals(11, calinanlar.size());
    }

    @Test
    public void tekrarKipiBitinceAyniKlibiCalarSonrakiBirKezIlerler() {
        ayarla("keysecim", "2");
        ac();
        satir(6);
        sonCalar().invokeCompletionListener();
        // With keysecim "2", the finished clip 7 is played again.
        assertEquals(R.raw.m7, sonCalar().getSourceResId());
        int oncekiSayi = calarlar.size();
        tikla(R.id.xbtnsonraki);
        // Next creates exactly one new player and leaves the setting unchanged.
        assertEquals(oncekiSayi + 1, calarlar.size());
        assertEquals("2", ayar("keysecim"));
        int calan = sonCalar().getSourceResId();
        sonCalar().invokeCompletionListener();
        assertEquals(calan, sonCalar().getSourceResId());
    }

    @Test
    public void cubukSurukleyinceKlipOraGider() {
        ac();
        SeekBar cubuk = ekran.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener dinleyici = shadowOf(cubuk).getOnSeekBarChangeListener();
        // A drag before any clip plays must not throw; the later drag, after row 2 starts, must
        // seek the newest player to 2000 ms.
        dinleyici.onProgressChanged(cubuk, 500, true);
        satir(2);
        dinleyici.onProgressChanged(cubuk, 2000, true);
        // Runs work already due before the position is read.
        ilerle(0);
        assertEquals(2000, calarlar.get(calarlar.size() - 1).getCurrentPosition());
    }

    private int bekleyenDongu() {
        // Counts messages in the main queue whose callback is MainActivity's UpdateSongTime
        // runnable, walking the queue's private linked list by reflection.
        Runnable dongu = ReflectionHelpers.getField(ekran, "UpdateSongTime");
        int sayi = 0;
        Message mesaj = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; mesaj != null; mesaj = ReflectionHelpers.getField(mesaj, "next")) {
            if (mesaj.getCallback() == dongu) {
                sayi++;
            }
        }
        return sayi;
    }

    @Test
    public void guncellemeDongusuTekVeEkranKapanincaDurur() {
        ac();
        satir(0);
        satir(1);
        satir(2);
        ilerle(1000);
        // After three rows are played there is still only one pending update, so starting a clip
        // does not stack loops.
        assertEquals(1, bekleyenDongu());
        // Calls on this player in a state that does not allow them are then handled as a real
        // player would.
        sonCalar().setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        denetci.pause().stop().destroy();
        // Destroying removes the pending update and releases the player into END; the extra second
        // below must pass without a loop run touching it.
        assertEquals(0, bekleyenDongu());
        assertEquals(State.END, sonCalar().getState());
        ilerle(1000);
    }
}
