/*
 * Asks the platform media scanner to index one file and reports back: the constructor connects,
 * the connection callback starts the scan, and completion disconnects before notifying the
 * ScanCallback.
 */
package com.valrato.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient{

	private ScanCallback callback;
	private File file;
	private MediaScannerConnection scanner;
	
	MediaFileScanner(Context context, File file, ScanCallback callback) {
		this.callback = callback;
		this.file = file;
		scanner = new MediaScannerConnection(context, this);
		scanner.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// A null MIME type lets the scanner infer the type from the file extension.
		scanner.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		scanner.disconnect();
		callback.onScanFinished();
	}

	public interface ScanCallback {
		void onScanFinished();
	}
}
