package com.brabevik.yeniformat;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen started by fab1. It edits "keysecim" and "keysiralama" in the default shared
 * preferences, stored as strings, which MainActivity reads.
 */
public class AyarlarSec extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads res/xml/ayarlar; its keys must stay the ones MainActivity reads.
        addPreferencesFromResource(R.xml.ayarlar);
    }
}
