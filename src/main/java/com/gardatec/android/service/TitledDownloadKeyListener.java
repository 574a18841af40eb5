package com.gardatec.android.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TitledDownloadKeyListener implements android.content.DialogInterface.OnKeyListener {

    final DownloadWithTitleClickListener owner;

    TitledDownloadKeyListener(DownloadWithTitleClickListener clickListener) {
        super();
        owner = clickListener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
    }

}
