/*
 * Positive-button handler of the install prompt: it opens a DownloadDialog for the installer
 * address and the target folder. The caller's cancel listener is passed on, so backing out of the
 * download is reported the same way as declining the prompt.
 */
package com.gardatec.android.service;

import android.content.DialogInterface;

class DownloadToDirClickListener implements
        android.content.DialogInterface.OnClickListener {

    final TenpayServiceHelper helper;
    private final DialogInterface.OnCancelListener listener;
    private final String fileDir;
    private final String url;

    DownloadToDirClickListener(TenpayServiceHelper serviceHelper, String url, String fileDir,
            DialogInterface.OnCancelListener listener) {
        super();
        this.helper = serviceHelper;
        this.url = url;
        this.fileDir = fileDir;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadDialog download = new DownloadDialog(helper.mContext, url, fileDir);
        download.setOnCancelListener(listener);
        // The key listener swallows the search key so it cannot act on the download dialog.
        download.setOnKeyListener(new DownloadToDirKeyListener(this));
        download.show();
    }

}
