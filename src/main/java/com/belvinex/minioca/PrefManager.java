/*
 * Wraps the app's default SharedPreferences to save and read one string, the current game status,
 * under a fixed key.
 */
package com.belvinex.minioca;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    // All Shared Preferences Keys
    private static final String CURRENT_GAME = "CurrentGame";

    // Constructor
    public PrefManager(Context context) {
        this._context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        // One editor is kept for the object's lifetime and reused by every setter call.
        editor = pref.edit();
    }

    public void setCurrentGame( String status) {
        editor.putString(CURRENT_GAME,status);
        // commit writes synchronously, so a later getCurrentGame sees the new value.
        editor.commit();
    }

    public String getCurrentGame(){
        // Returns the given default when nothing has been stored yet.
        return pref.getString(CURRENT_GAME,"");
    }
}
