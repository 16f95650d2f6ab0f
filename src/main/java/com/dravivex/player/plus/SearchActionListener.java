/*
 * Runs activity.searchMusic when the keyboard's Done action fires on a non-empty field. Done is
 * reported as handled even when the text is empty; other actions return false and are left to the
 * system.
 */
package com.dravivex.player.plus;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
	final MainActivity activity;
	
	SearchActionListener(MainActivity ac) {
		activity = ac;
	}
	
	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if(!v.getText().toString().isEmpty()) 
            	activity.searchMusic(v);
            handled = true;
        }
        return handled;
    }
};
