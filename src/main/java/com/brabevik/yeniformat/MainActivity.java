/*
 * Plays a fixed list of bundled audio clips on one screen and lets the user set a clip as
 * ringtone, notification or alarm sound, or copy it to shared storage and send it to another app.
 * Titles in sarkilarad and raw resource ids in sarkilarmusic are parallel arrays indexed by sayac.
 * List taps, the previous, next and play buttons and clip completion all set sayac and then call
 * fsound, which replaces the single MediaPlayer in ses and restarts the 100 ms UpdateSongTime loop
 * that drives the seek bar and time labels. Default shared preferences hold the next-clip mode
 * under "keysecim" and the list order under "keysiralama", while the "Ayar" preferences keep a
 * click count that triggers an interstitial ad. Setting a sound goes through zilsesiyap, which
 * checks storage and write-settings access before zilsesiyapbasit copies the clip out and
 * registers it with MediaStore; sharing goes through IzinKontroEt, the sdkardkaydet task, saveAs
 * and paylas.
 */
package com.brabevik.yeniformat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

/**
 * The view listeners and the Handler loop run on the main thread, while
 * sdkardkaydet.doInBackground runs on a worker thread and shares sonsecilen and hata with it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The one player in use; fsound stops and releases it before replacing it, and fstop sets it
     * to null after release.
     */
    MediaPlayer ses;
    ListView listem;
    SeekBar seekBar;
    /**
     * Position i here must match the clip at position i in sarkilarmusic, which is why both sort
     * methods swap the two arrays together; sorting reorders them in place for the life of the
     * activity.
     */
    private String[] sarkilarad = {
            "1- Highest in The Room (REMIX)",
            "2- Wake Up",
            "3- Cant Say",
            "4- Highest in The Room",
            "5- Pick Up The Phone",
            "6- Antidote",
            "7- Butterfly Effect", "8- Goosebumps",
            "9- Sicko Mode", "10- Yosemite",
            "11- Stargazing"
    };

    /**
     * Raw resource ids of the clips, parallel to sarkilarad.
     */
    private int[] sarkilarmusic = {
            R.raw.m1, R.raw.m2, R.raw.m3, R.raw.m4, R.raw.m5, R.raw.m6,
            R.raw.m7, R.raw.m8, R.raw.m9, R.raw.m10, R.raw.m11
    };
    /**
     * Used by requestPermission for the single write-storage request; IzinKontroEt uses 67
     * instead.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    TextView tvtimer,tvalltime;
    Button btnplay;
    /**
     * Starts as the first clip's resource id; the share menu item overwrites it with a list
     * position, which sdkardkaydet reads as an array index.
     */
    int sonsecilen=R.raw.m1;
    Boolean zilsesiyaptangeldi=false;
    /**
     * Fixed at 11 when the field is initialised; fsonrakiplay uses it as the index bound.
     */
    int sarkisayisi = sarkilarmusic.length;
    /**
     * Mirrors the play button icon: true means the pause icon is showing.
     */
    boolean play = false;
    /**
     * Index of the current clip in both parallel arrays.
     */
    int sayac = 0;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;
    /**
     * Outcome of the last saveAs, read by sdkardkaydet.onPostExecute because doInBackground
     * returns null instead of a result.
     */
    Boolean hata=false;

    /**
     * Playback position and clip length in milliseconds, cast to int for the seek bar and labels.
     */
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Set when an interstitial load is requested so onAdLoaded shows it; cleared when the ad
     * closes.
     */
    Boolean reklamgoster=false;
    /**
     * Counts previous and next presses; saved in the "Ayar" preferences so it carries across
     * launches.
     */
    int tiklamasayisi=0;

    /**
     * Marks that a next press switched repeat mode (2) to random (1) for one pick; fsonrakiplay
     * restores mode 2 and clears it.
     */
    boolean tiklamadangeldi=false;

    /**
     * The type, clip and title that zilsesiyap was given when it had to ask for the storage
     * permission; the result of request code 1 sets these.
     */
    int istenentur;
    int istenendosya;
    String istenenad;


    /**
     * Checks storage permissions before exporting the selected clip for sharing. Below API 23
     * there are no runtime permissions, so it exports directly. The result of request code 67
     * arrives in onRequestPermissionsResult.
     */
    private void IzinKontroEt() {
        String readExternalStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
        String writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String writeSetting = Manifest.permission.WRITE_SETTINGS;
        // WRITE_SETTINGS is requested along with the storage pair, but the check below looks only
        // at the two storage permissions.
        String[] izinler = {writeExternalStorage, readExternalStorage, writeSetting};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, writeExternalStorage) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, readExternalStorage) == PackageManager.PERMISSION_GRANTED) {
                new sdkardkaydet().execute();
            } else {
                // The result arrives with code 67, where only the first entry, the write-storage
                // grant, decides.
                requestPermissions(izinler, 67);
            }
        } else {
            new sdkardkaydet().execute();
        }
    }

    /**
     * Plays the asset d21.ogg in a loop at full volume on a new local player; an asset is read
     * through a descriptor with start offset and length because it sits inside the package rather
     * than as a plain file.
     */
    public void playBeep() {
        MediaPlayer mp = new MediaPlayer();
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }

            AssetFileDescriptor descriptor = getAssets().openFd("d21.ogg");
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mp.prepare();
            mp.setVolume(1f, 1f);
            mp.setLooping(true);
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 1 comes from requestPermission (storage for setting a sound) and code 67 from
        // IzinKontroEt (sharing).
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean writeExternalStorage = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeExternalStorage) {
                    Log.e("value", "Permission Granted, Now you can save image .");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // From API 23 storage access alone is not enough to set a system sound;
                        // write-settings access is granted on a separate settings screen, not
                        // through the permission dialog.
                        if (android.provider.Settings.System.canWrite(this)) {
                            // Sets the type and clip that started the request; zilsesiyapbasit
                            // shows the type's message.
                            zilsesiyap(istenentur, istenendosya, istenenad);
                            zilsesiyaptangeldi=true;
                        } else {
                            // Opens this app's write-settings page; the user must repeat the
                            // action afterwards, as the toast says, because nothing shown here
                            // re-runs zilsesiyap on return.
                            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            		.setData(Uri.parse("package:" + this.getPackageName()))
                            		.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            zilsesiyaptangeldi=true;
                            Toast.makeText(this, "Onay verdikten sonra tekrar zil sesi yapı tıklamanız lazım.", Toast.LENGTH_SHORT).show();
                        }
                    }


                }else {
                    Log.e("value", "Permission Denied, You cannot save image.");
                }
                break;
            case 67:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new sdkardkaydet().execute();

                    break;
                } else {
                    Toast.makeText(getApplicationContext(), "Gerekli izinleri vermezseniz müzik paylaş özelliğini kullanamazsınız", Toast.LENGTH_LONG).show();
                }

        }


    }
    /**
     * Wires the views and listeners, applies the saved list order and prepares both ad types; no
     * clip plays until the user picks one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listem = findViewById(R.id.listem);
        Button btnvolume=findViewById(R.id.btnvolume);
        btnvolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the music stream one step up and then one down, with FLAG_SHOW_UI so the
                // system volume panel appears.
                final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        });
        // Order mode from "keysiralama": 1 sorts by title, 2 by title length, anything else keeps
        // the declared order. The sort sets its own adapter, but the adapter made below replaces
        // it, so on first launch the sorted titles show in the custom row layout.
        int sıralamaayarlari=ayarlariokusiralama();
        if(sıralamaayarlari==1){
            alfabetiksirala();
        }else if (sıralamaayarlari==2){
            uzunluksiralama();
        }
        seekBar = findViewById(R.id.seekBar);
        tvtimer= findViewById(R.id.tvtimer);
        tvalltime=findViewById(R.id.tvalltime);
        sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
        // Restored here so the ad count carries over from the last run.
        tiklamasayisi=sharedPreferences.getInt("tiklamasayisi",0);
        // The interstitial is only loaded from the next button; onAdLoaded shows it only while
        // reklamgoster is true.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.reklamidx));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reklamgoster=false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (reklamgoster){
                    mInterstitialAd.show();
                }
            }
        });

        // Initialises the ads library and loads the banner.
        reklamgoruntule();

        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listem);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this,
                R.layout.mytext, R.id.yazialani, sarkilarad);
        listem.setAdapter(adapter);
        listem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(MainActivity.this, sarkilarad[position], Toast.LENGTH_SHORT).show();
                sonsecilen = sarkilarmusic[position];
                sayac = position;
                // Resource ids from R are nonzero, so this check passes for every listed clip.
                if (sonsecilen != 0) {
                    fsound(sonsecilen);
                }
                // fsound sets the icon only when play was false; setting it here covers a tap
                // while a clip is already playing.
                btnplay.setBackgroundResource(R.drawable.ic_media_pause);
                play = true;

            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current index, so this button applies whichever clip last played or was
                // picked, not a long-pressed row.
                if (zilsesiyap(RingtoneManager.TYPE_RINGTONE, sarkilarmusic[sayac], sarkilarad[sayac])) {
                    Toast.makeText(MainActivity.this, "Zil Sesi Olarak Ayarlandı", Toast.LENGTH_SHORT).show();
                }
            }
        });
        FloatingActionButton fab1 = findViewById(R.id.fab1);


        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen; onResume re-reads the order setting when this screen
                // comes back.
                Intent ac=new Intent(getApplicationContext(),AyarlarSec.class);
                startActivity(ac);
            }
        });

        final Button xbtnonceki = findViewById(R.id.xbtnonceki);
        xbtnonceki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts toward the ad threshold, although the threshold is only checked on the
                // next button.
                tiklamasayisi++;
                sayac--;
                // Wraps from the first clip to the last: sayac 0 becomes -1 and then 10.
                if (sayac < 0) {
                    sayac = sarkilarmusic.length - 1;
                }
                fsound(sarkilarmusic[sayac]);
            }
        });

        final Button xbtnsonraki = findViewById(R.id.xbtnsonraki);
        xbtnsonraki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiklamasayisi++;
                // In repeat mode (2) fsonrakiplay leaves sayac unchanged, so a manual next would
                // replay the same clip; the mode is stored as random (1) for this one press and
                // fsonrakiplay puts 2 back after choosing.
                if (ayarlarioku()==2){
                    SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    editor = sharedPref.edit();
                    editor.putString("keysecim", "1");
                    editor.commit();
                    tiklamadangeldi=true;
                }
                Log.i("Tıklama Sayısı",String.valueOf(tiklamasayisi));
                // Once the count of previous and next presses reaches five, the interstitial load
                // starts and the count resets; the ad appears when onAdLoaded fires, not at once.
                if (tiklamasayisi>=5){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    reklamgoster=true;
                    tiklamasayisi=0;
                }
                fsonrakiplay();

            }
        });
        btnplay = findViewById(R.id.xbtnplay);
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting after a pause calls fsound, which builds a new player, so playback
                // begins from the start of the clip.
                if (!play) {
                    fsound(sarkilarmusic[sayac]);
                    btnplay.setBackgroundResource(R.drawable.ic_media_pause);
                    play = true;
                } else {
                    fpause();
                    play = false;
                    btnplay.setBackgroundResource(R.drawable.ic_media_play);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by UpdateSongTime arrives with fromUser false
                // and is ignored here.
                if (fromUser) {
                    // ses is null until a track is first played; dragging before that does nothing.
                    if (ses != null) {
                        ses.seekTo(progress);
                    }
                    seekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Writes back the count just loaded, so the key exists even if fstop never runs.
        sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("tiklamasayisi", tiklamasayisi);
        editor.commit();
    }//ana oncreate

    /**
     * Exchange sort by title length, shortest first: each slot i ends up with the shortest
     * remaining title by swapping with any later, shorter one, moving the clip id in step. For
     * example "2- Wake Up" (10 characters) moves ahead of "1- Highest in The Room (REMIX)"; titles
     * of equal length are not swapped.
     */
    private void uzunluksiralama() {
        for (int i = 0; i < sarkilarad.length; i++) {
            for (int j = i + 1; j < sarkilarad.length; j++) {
                if (sarkilarad[i].length() > sarkilarad[j].length()) {
                    String temp = sarkilarad[i];
                    sarkilarad[i] = sarkilarad[j];
                    sarkilarad[j] = temp;
                    int temp1=sarkilarmusic[i];
                    sarkilarmusic[i]=sarkilarmusic[j];
                    sarkilarmusic[j]=temp1;
                } else {
                    System.out.println("Alphabetically Ordered");
                }
            }
        }
        // Resets the adapter so the list shows the reordered array with the platform's simple row
        // layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this,
                android.R.layout.simple_list_item_1, sarkilarad);
        listem.setAdapter(adapter);
    }

    /**
     * Same exchange sort using String.compareTo, which compares character codes, so "10- Yosemite"
     * and "11- Stargazing" land right after "1- Highest in The Room (REMIX)" and before "2- Wake
     * Up", since '-' sorts before '0'.
     */
    private void alfabetiksirala() {
        for (int i = 0; i < sarkilarad.length; i++) {
            for (int j = i + 1; j < sarkilarad.length; j++) {
                if (sarkilarad[i].compareTo(sarkilarad[j]) > 0) {
                    String temp = sarkilarad[i];
                    sarkilarad[i] = sarkilarad[j];
                    sarkilarad[j] = temp;
                    int temp1=sarkilarmusic[i];
                    sarkilarmusic[i]=sarkilarmusic[j];
                    sarkilarmusic[j]=temp1;
                } else {
                    System.out.println("Alphabetically Ordered");
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this,
                android.R.layout.simple_list_item_1, sarkilarad);
        listem.setAdapter(adapter);
    }

    private void reklamgoruntule() {
        // Initialises the ads library with the app id string, then requests a banner for the
        // adView in the layout.
        MobileAds.initialize(this, getApplicationContext().getString(R.string.reklamid));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }



    /**
     * Mode from "keysecim": 0 plays the next index, 1 picks a random one, any other value replays
     * the current index. Random picks any of the sarkisayisi indexes.
     */
    private void fsonrakiplay() {
        int secim=ayarlarioku();
        if (secim==0){
            sayac++;
        }else if(secim==1){
            Random rnd=new Random();
            sayac=rnd.nextInt(sarkisayisi);
        }
        // Only the sequential step can reach sarkisayisi: with 11 clips, sayac 10 becomes 11 and
        // wraps to 0, while a random pick is already 0 to 10.
        if (sayac + 1 > sarkisayisi) {
            sayac = 0;
        }
        // Also called from each clip's completion listener, so playback keeps advancing by the
        // saved mode.
        fsound(sarkilarmusic[sayac]);
        // Restores repeat mode after a next press borrowed random mode for one pick.
        if (tiklamadangeldi){
            editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putString("keysecim", "2");
            editor.commit();
            tiklamadangeldi=false;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Builds the row menu whose ringtone, notification, alarm and share items are handled in
        // onContextItemSelected.
        MenuInflater inf = getMenuInflater();
        inf.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)
                item.getMenuInfo();
        // ArrayAdapter reports each row's position as its id, so this is the row's index into both
        // parallel arrays.
        int posizione = (int) info.id;

        switch (item.getItemId()) {
            case R.id.zil_sesi_yap:
                // The first argument is passed to RingtoneManager as the sound type.
                zilsesiyap(RingtoneManager.TYPE_RINGTONE, sarkilarmusic[posizione],sarkilarad[posizione]);
                break;
            case R.id.uyari_sesi_yap:
                zilsesiyap( RingtoneManager.TYPE_NOTIFICATION, sarkilarmusic[posizione],sarkilarad[posizione]);
                break;
            case R.id.alarm_sesi_yap:
                zilsesiyap( RingtoneManager.TYPE_ALARM, sarkilarmusic[posizione],sarkilarad[posizione]);
                break;
            case R.id.paylas:
                // Stores the position, not a resource id; sdkardkaydet reads sonsecilen as an
                // index into both arrays.
                sonsecilen=posizione;
                IzinKontroEt();
                break;

        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed with the activity and destroyed in onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sorting an already sorted array swaps nothing, so running it on each resume keeps the
        // order while picking up a changed setting.
        int sıralamaayarlari=ayarlariokusiralama();
        if(sıralamaayarlari==1){
            alfabetiksirala();
        }else if (sıralamaayarlari==2){
            uzunluksiralama();
        }
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the click count, ends the update loop and releases the player.
        fstop();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
    /**
     * True for two seconds after the first back press; a second press within that window finishes
     * the activity.
     */
    private boolean doubleBackToExitPressedOnce=false;
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Çıkış için geri tuşuna tekrar basın", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms so a later single press only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops and releases any previous player before creating the next, so only one clip plays at
     * once. dosya is a resource id; the shown title and list selection come from sayac, so
     * callers must set sayac first.
     */
    public void fsound(int dosya) {
        listem.setSelection(sayac);
        if (ses != null) {
            ses.stop();
            ses.release();
        }

        // MediaPlayer.create prepares the clip synchronously and returns null when it can't, which
        // leads to the error toast below.
        ses = MediaPlayer.create(MainActivity.this, dosya);
        if (ses != null) {
            ses.start();
            // The seek bar's range is the clip length in milliseconds, so its progress and seekTo
            // use the same unit.
            finalTime = ses.getDuration();
            startTime = ses.getCurrentPosition();
            seekBar.setProgress((int) startTime);
            seekBar.setMax((int) finalTime);
            // The loop of the previous track is removed first, so one 100 ms update runs at a time.
            myHandler.removeCallbacks(UpdateSongTime);
            myHandler.postDelayed(UpdateSongTime, 100);
            // Completion moves on by the saved next-clip mode, so playback continues through the
            // list until paused.
            ses.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    fsonrakiplay();
                }
            });
            TextView  tvwhichplay= findViewById(R.id.tvwhichplay);
            tvwhichplay.setText(sarkilarad[sayac]);
            // Keeps the button in step when playback starts from the next, previous or completion
            // path.
            if (!play) {
                btnplay.setBackgroundResource(R.drawable.ic_media_pause);
                play = true;
            }
        } else {
            Toast.makeText(this, "Hata", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the seek bar and both time labels every 100 ms; fstop removes it before it releases
     * ses.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            // Keeps running while paused, so the labels stay on the paused position until the next
            // clip starts.
            startTime = ses.getCurrentPosition();
            seekBar.setProgress((int) startTime);
            tvtimer.setText(zamanacevir((int)startTime));
            // The total label is rewritten each tick from finalTime, which fsound sets.
            tvalltime.setText(zamanacevir((int)finalTime));
            myHandler.postDelayed(this, 100);
        }
    };

    public void fstop() {
        // Saves the click count first, so it is stored even when ses is null and the stop call
        // below lands in the catch.
        sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("tiklamasayisi", tiklamasayisi);
        editor.commit();
        myHandler.removeCallbacks(UpdateSongTime);
        try {
            ses.stop();
            ses.release();
            ses = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fpause() {
        // Only the play button calls this, when play is true.
        ses.pause();
    }

    /**
     * Method to convert millisecond to time format
     *
     * @param milliseconds
     * @return time in String
     */
    private String zamanacevir(int milliseconds) {

        // Whole seconds split into minutes and seconds: 125000 ms gives 125 s, shown as "02:05".
        // Minutes are not capped, so 3725000 ms shows "62:05"; Locale.US keeps the digits ASCII.
        int seconds = milliseconds / 1000;
        int second = seconds % 60;
        int minute = seconds / 60;

        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
    private boolean checkPermission() {
        // Checks write storage only; zilsesiyap calls it from API 23.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {

        // When the user has denied before, only a toast is shown and no request is made; otherwise
        // the result returns with PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(MainActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }
    /**
     * Set Ringtone
     * */
    public boolean zilsesiyap( int turu, int dosya, String dosyaadi) {
        // From API 23 both storage permission and write-settings access are needed; below that the
        // file is written directly. Returns true only when the sound was set.
        boolean ayarlandi = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkPermission()) {
                if (android.provider.Settings.System.canWrite(this)) {
                    ayarlandi = zilsesiyapbasit(turu, dosya, dosyaadi);
                } else {
                    // Without write-settings access the user is sent to grant it and the method
                    // returns false.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    		.setData(Uri.parse("package:" + this.getPackageName()))
                    		.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }
                Log.e("value", "Permission already Granted, Now you can save image.");

            } else {
                // Saved so onRequestPermissionsResult can repeat this call with the same clip once
                // access is granted; this call returns false.
                istenentur = turu;
                istenendosya = dosya;
                istenenad = dosyaadi;
                requestPermission();
            }
        }else{

            ayarlandi = zilsesiyapbasit(turu, dosya, dosyaadi);
            Log.e("value", "Not required for requesting runtime permission");
        }
        return ayarlandi;
    }
    private boolean zilsesiyapbasit(int turu, int sarkix,String dosyaadis)    {
        // Reads the raw clip into one array sized by available(), then writes it as the title plus
        // ".mp3" under the ringtones folder of external storage; "7- Butterfly Effect" becomes
        // .../media/audio/ringtones/7- Butterfly Effect.mp3.
        InputStream inputStream = getBaseContext().getResources().openRawResource(sarkix);
        byte[] data = null;
        try {
            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
        } catch (IOException e) {
            return false;
        }

        String storagePath = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
        String filenmae = dosyaadis + ".mp3";
        // mkdirs creates every missing parent folder as well.
        if (!new File(storagePath).exists()) {
            File deepPath = new File(storagePath);
            deepPath.mkdirs();

        }

        // try-with-resources closes the stream on success and failure; a write failure returns
        // false before MediaStore is touched.
        try (FileOutputStream outputStream = new FileOutputStream(storagePath + filenmae)) {
            outputStream.write(data);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        // Asks the media scanner to index the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + storagePath + filenmae)));

        File k = new File(storagePath, filenmae);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, filenmae);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

        // Only the ringtone, notification and alarm types set a category flag; any other value
        // inserts the row without one.
        if (RingtoneManager.TYPE_RINGTONE == turu) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            Toast.makeText(this, "Zil Sesi Olarak Ayarlandı.", Toast.LENGTH_SHORT).show();
        } else if (RingtoneManager.TYPE_NOTIFICATION == turu) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            Toast.makeText(this, "Uyarı Sesi Olarak Ayarlandı.", Toast.LENGTH_SHORT).show();

        } else if (RingtoneManager.TYPE_ALARM == turu) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            Toast.makeText(this, "Alarm Sesi Olarak Ayarlandı.", Toast.LENGTH_SHORT).show();

        }

        // Picks the internal or external audio table according to where the path lies.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // The inserted row's Uri becomes the default sound.
        RingtoneManager.setActualDefaultRingtoneUri(this, turu, getContentResolver().insert(uri, values));
        return true;
    }


    /**
     * Shares the file written by saveAs through the manifest's FileProvider, whose paths file
     * (res/xml/paylasilan.xml) names the folder used there.
     */
    private void paylas(String dosyaadi) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File("/sdcard/Share/temp/" + dosyaadi + ".mp3"));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The receiving app gets the file as a content Uri with read access granted by the flag
        // below, not as a file path.
        intent.putExtra(Intent.EXTRA_TEXT, "Text");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("audio/mp3");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Paylaş"));
    }

    /**
     * Copies the raw clip to /sdcard/Share/temp/ as the title plus ".mp3", overwriting an earlier
     * copy of the same name, and records the outcome in hata as well as returning it; from
     * sdkardkaydet it runs on the worker thread.
     */
    public boolean saveAs(int dosya, String dosyaadı) {
        InputStream inputStream = getBaseContext().getResources().openRawResource(dosya);
        byte[] data;
        try {
            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
            hata=false;
        } catch (IOException e) {
            hata=true;
            return false;
        }

        String filenmae = dosyaadı + ".mp3";
        if (!new File("/sdcard/Share/temp/").exists()) {
            File deepPath = new File("/sdcard/Share/temp/");
            deepPath.mkdirs();
        }

        try (FileOutputStream outputStream = new FileOutputStream("/sdcard/Share/temp/" + filenmae)) {
            outputStream.write(data);
            outputStream.flush();
            hata=false;
            return true;
        } catch (FileNotFoundException e) {
            hata=true;
            return false;
        } catch (IOException e) {
            hata=true;
            return false;
        }
    }
    private int ayarlarioku() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The mode is stored as a string; a value that isn't a number makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(sharedPref.getString("keysecim", "0"));
        
    }
    private int ayarlariokusiralama() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // List order: 0 or missing keeps the declared order, 1 sorts by title, 2 by length.
        return Integer.parseInt(sharedPref.getString("keysiralama", "0"));

    }


    /**
     * Copies the chosen clip off the main thread while a progress dialog shows, then opens the
     * share chooser; sonsecilen must hold a list position when it runs.
     */
    private class sdkardkaydet extends AsyncTask<String, Void, String> {
        private Boolean result;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Bildirim");
            progressDialog.setMessage("Dosya Hazırlanıyor...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The return value is dropped; onPostExecute checks hata instead.
            saveAs(sarkilarmusic[sonsecilen], sarkilarad[sonsecilen]);
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!hata) {
                paylas(sarkilarad[sonsecilen]);
            } else {
                Toast.makeText(MainActivity.this, "Veriler Çekilemedi", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onCancelled() {
            // Shows the failure toast if the task is cancelled, in which case onPostExecute is not
            // called.
            handleOnCancelled(result);
        }

        private void handleOnCancelled(Boolean result) {
            Toast.makeText(getApplicationContext(), "Veriler Çekilemedi", Toast.LENGTH_LONG).show();
        }
    }
}
