package com.gardatec.android.service;

import android.content.DialogInterface;

class DownloadWithTitleClickListener implements
        android.content.DialogInterface.OnClickListener {

    final TenpayServiceHelper helper;
    private final DialogInterface.OnCancelListener listener;
    private final String title;
    private final String url;

    DownloadWithTitleClickListener(TenpayServiceHelper serviceHelper, String url, String title,
            DialogInterface.OnCancelListener listener) {
        super();
        this.helper = serviceHelper;
        this.url = url;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadDialog download = new DownloadDialog(helper.mContext, url, title);
        download.setOnCancelListener(listener);
        download.setOnKeyListener(new TitledDownloadKeyListener(this));
        download.show();
    }

}
