package br.com.bellalio.minhaoiempresas.model.entities;

import android.net.Uri;

/**
 * Event posted once a downloaded PDF is written; carries the file's Uri, null when there is none.
 */
public class DownloadPdfSuccessfully {

    private Uri uri;

    /**
     * No file: the Uri stays null.
     */
    public DownloadPdfSuccessfully() {
    }

    public DownloadPdfSuccessfully(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
