package com.mibelor.vphone.socket;

import com.ralmemex.xmaster.launcher.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

	public static void copyFile(File oldfile, File file,
			ProgressListener callback) throws IOException {
		long totalSize = oldfile.length();
		long copiedSize = 0;
		File newFile = new File(file.getParent(), file.getName() + ".vptmp");
		// mkdirs creates the parent folders and also the temp path itself as a folder; delete then
		// removes only that empty leaf.
		newFile.mkdirs();
		newFile.delete();
		try (InputStream in = new FileInputStream(oldfile);
			 OutputStream out = new FileOutputStream(newFile)) {
			int c;
			byte buffer[] = new byte[1024 * 4];
			long lastNotifyTime = System.currentTimeMillis();
			while ((c = in.read(buffer)) >= 0) {
				out.write(buffer, 0, c);
				copiedSize += c;
				long now = System.currentTimeMillis();
				// Progress is reported at most once per 500 ms; the call after the loop always sends
				// the final count.
				if (now - lastNotifyTime > 500) {
					if (callback != null) {
						callback.onProgress(copiedSize, totalSize);
					}
					lastNotifyTime = now;
				}

			}
			if (callback != null) {
				callback.onProgress(copiedSize, totalSize);
			}
		}
		if (!newFile.renameTo(file)) {
			throw new IOException("cannot rename " + newFile + " to " + file);
		}
	}
}
