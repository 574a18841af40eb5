/*
 * Consumes the first press of the search key on the download dialog; every other key, and repeats
 * of that key, go to default handling.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadToDirKeyListener implements android.content.DialogInterface.OnKeyListener {

    final DownloadToDirClickListener owner;

    DownloadToDirKeyListener(DownloadToDirClickListener clickListener) {
        super();
        owner = clickListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }

}
