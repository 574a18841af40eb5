/*
 * On a button tap, opens a DownloadDialog for the stored URL using the helper's context. It
 * attaches the caller's cancel listener and a key listener that swallows the search key, then
 * shows the dialog.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {

    final TenpayServiceHelper helper;
    private final DialogInterface.OnCancelListener listener;
    private final String url;

    DownloadClickListener(TenpayServiceHelper serviceHelper, String url, DialogInterface.OnCancelListener listener) {
        super();
        this.helper = serviceHelper;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadDialog download = new DownloadDialog(helper.mContext, url);
        download.setOnCancelListener(listener);
        download.setOnKeyListener(new DownloadKeyListener(this));
        download.show();
    }

}
