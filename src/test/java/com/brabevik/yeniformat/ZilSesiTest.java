/*
 * Checks setting a clip as ringtone, notification or alarm sound, and sharing it, through the
 * list's context menu and the fab. Before each test MedyaDeposu is registered as the media store
 * so inserted rows can be read back, and AsyncTask background work runs at once on the calling
 * thread. A set sound is confirmed by the file under external storage matching the clip's bytes,
 * the newest row's flag and path, and the system default URI ending in that row's id. Each test
 * grants or withholds permissions and app ops to reach its branch.
 */
package com.brabevik.yeniformat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executor;

public class ZilSesiTest extends EkranTesti {
    private final Application uygulama = RuntimeEnvironment.getApplication();
    /**
     * New per test; each insert adds a row, and the URI it returns ends in the row count, so id n
     * is the nth row.
     */
    private final MedyaDeposu depo = new MedyaDeposu();

    @Before
    public void medyaDeposu() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, depo);
        // Runs each task's background work inline; its result still arrives through the main
        // looper, which paylasildi idles.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable is) {
                is.run();
            }
        });
    }

    private void baglamMenusu(int satir, int secenek) {
        ListView liste = ekran.findViewById(R.id.listem);
        // Idling lays out the list so getChildAt finds the row's view.
        shadowOf(Looper.getMainLooper()).idle();
        liste.showContextMenuForChild(liste.getChildAt(satir));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The context menu opens as a dialog; in these tests entry 0 sets the ringtone, 1 the
        // notification, 2 the alarm and 3 shares.
        menu.getListView().performItemClick(null, secenek, secenek);
    }

    private static byte[] klipBaytlari(String klip) throws Exception {
        // Path is relative to the directory the tests run from.
        return Files.readAllBytes(Paths.get("src/main/res/raw/" + klip + ".mp3"));
    }

    private void zilSesiOldu(int tur, String bayrak, String ad, String klip) throws Exception {
        // Expected file: external storage under media/audio/ringtones, named by the list title
        // with .mp3.
        File dosya = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/" + ad + ".mp3");
        assertArrayEquals(klipBaytlari(klip),
                Files.readAllBytes(dosya.toPath()));
        // The newest row is the one inserted by the last action.
        ContentValues satir = depo.satirlar.get(depo.satirlar.size() - 1);
        assertTrue(satir.getAsBoolean(bayrak));
        assertEquals(dosya.getAbsolutePath(), satir.getAsString(MediaStore.MediaColumns.DATA));
        // The default URI for this type must end in the id the provider returned, which equals the
        // row count.
        assertEquals(depo.satirlar.size(),
                Long.parseLong(RingtoneManager.getActualDefaultRingtoneUri(uygulama, tur).getLastPathSegment()));
    }

    @Test
    public void baglamMenusuHerTurIcinSesAyarlar() throws Exception {
        // Granted before ac(), so no permission request is made.
        shadowOf(uygulama).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ac();
        baglamMenusu(2, 0);
        zilSesiOldu(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "3- Cant Say", "m3");
        assertEquals("Zil Sesi Olarak Ayarlandı.", ShadowToast.getTextOfLatestToast());
        // Row 1 with entry 1 sets clip 2 as the notification sound; row 0 with entry 2 sets clip 1
        // as the alarm; each inserts one row, three in all.
        baglamMenusu(1, 1);
        zilSesiOldu(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, "2- Wake Up", "m2");
        assertEquals("Uyarı Sesi Olarak Ayarlandı.", ShadowToast.getTextOfLatestToast());
        baglamMenusu(0, 2);
        zilSesiOldu(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, "1- Highest in The Room (REMIX)", "m1");
        assertEquals("Alarm Sesi Olarak Ayarlandı.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, depo.satirlar.size());
    }

    @Test
    public void fabCalanKlibiZilSesiYapar() throws Exception {
        shadowOf(uygulama).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ac();
        tikla(R.id.xbtnonceki);
        // Previous plays clip 11, and the fab sets whichever clip is playing.
        tikla(R.id.fab);
        zilSesiOldu(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "11- Stargazing", "m11");
    }

    @Test
    public void depolamaIzniYoksaIsterVeIzinGelinceAyarlar() throws Exception {
        ac();
        baglamMenusu(2, 1);
        // Without the storage permission, entry 1 requests it with code 1 and inserts nothing.
        assertEquals(1, shadowOf(ekran).getLastRequestedPermission().requestCode);
        shadowOf(ekran).clearNextStartedActivities();
        assertTrue(depo.satirlar.isEmpty());
        shadowOf(uygulama).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result with code 1 completes the pending notification setting for row 2.
        ekran.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        zilSesiOldu(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, "3- Cant Say", "m3");
    }

    @Test
    public void ayarYazmaIzniYoksaSistemEkraniAcilir() {
        shadowOf(uygulama).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Setting the write-settings app op to errored leaves the app without system-settings
        // write access, so the fab opens ACTION_MANAGE_WRITE_SETTINGS for this package and sets
        // nothing.
        shadowOf((AppOpsManager) uygulama.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), uygulama.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        ac();
        tikla(R.id.fab);
        Intent acilan = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, acilan.getAction());
        assertEquals("package:com.brabevik.yeniformat", acilan.getDataString());
        assertTrue(depo.satirlar.isEmpty());
    }

    private File paylasilan(String ad) {
        // Shared copies go to /sdcard/Share/temp and are named by title.
        return new File("/sdcard/Share/temp/" + ad + ".mp3");
    }

    private void paylasildi(String ad, String klip) throws Exception {
        // Lets the task's result run on the main looper before the chooser is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Intent secici = shadowOf(ekran).getNextStartedActivity();
            // The chooser wraps an ACTION_SEND of audio/mp3 whose content stream reads back the
            // clip's bytes.
            assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
            Intent gonder = secici.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, gonder.getAction());
            assertEquals("audio/mp3", gonder.getType());
            Uri akis = gonder.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", akis.getScheme());
            assertArrayEquals(klipBaytlari(klip), uygulama.getContentResolver().openInputStream(akis).readAllBytes());
        } finally {
            // Deleted in finally, so a failed check does not leave the file for the next test.
            paylasilan(ad).delete();
        }
    }

    @Test
    public void paylasIzinliyseDosyayiYazipSeciciyiAcar() throws Exception {
        shadowOf(uygulama).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ac();
        baglamMenusu(2, 3);
        // A ProgressDialog is shown while the share task runs and is dismissed once it ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        paylasildi("3- Cant Say", "m3");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paylasIzniReddedilirseUyarirVerilirseDisaAktarir() throws Exception {
        ac();
        baglamMenusu(1, 3);
        // Without permissions, sharing requests them with code 67.
        assertEquals(67, shadowOf(ekran).getLastRequestedPermission().requestCode);
        shadowOf(ekran).clearNextStartedActivities();
        ekran.onRequestPermissionsResult(67, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Gerekli izinleri vermezseniz müzik paylaş özelliğini kullanamazsınız",
                ShadowToast.getTextOfLatestToast());
        // A denial shows the toast and starts nothing; a later grant with the same code exports
        // clip 2 and opens the chooser.
        assertNull(shadowOf(ekran).getNextStartedActivity());
        ekran.onRequestPermissionsResult(67, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        paylasildi("2- Wake Up", "m2");
    }

    @Test
    public void api23AltindaIzinSormadanDisaAktarir() throws Exception {
        ac();
        // SDK_INT 22 is below 23, the level that asks for runtime permissions, so sharing goes
        // ahead with none granted.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        baglamMenusu(0, 3);
        paylasildi("1- Highest in The Room (REMIX)", "m1");
    }

    @Test
    public void yazilamazsaVerilerCekilemediDer() {
        shadowOf(uygulama).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ac();
        File engel = paylasilan("3- Cant Say");
        // A directory at the share file's path makes the write fail, so the toast reads "Veriler
        // Çekilemedi" and no chooser opens.
        engel.mkdirs();
        baglamMenusu(2, 3);
        shadowOf(Looper.getMainLooper()).idle();
        engel.delete();
        assertEquals("Veriler Çekilemedi", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ekran).getNextStartedActivity());
    }
}
