/*
 * Copies a file into a sibling temporary file named after the target with a ".vptmp" suffix,
 * reporting byte counts to an optional listener. Only after both streams close does it rename the
 * temporary file onto the target, so the target path appears only once the copy is complete.
 */
package com.mibelor.vphone.socket;

import com.ralmemex.xmaster.launcher.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

	public static void copyFile(File source, File target,
			ProgressListener callback) throws IOException {
		long totalSize = source.length();
		long copiedSize = 0;
		File tempFile = new File(target.getParent(), target.getName() + ".vptmp");
		// mkdirs followed by delete creates the target's parent directories, then removes the leaf
		// path, whether that is a freshly made empty directory or a stale temp file.
		tempFile.mkdirs();
		tempFile.delete();
		try (InputStream in = new FileInputStream(source);
			 OutputStream out = new FileOutputStream(tempFile)) {
			int count;
			byte buffer[] = new byte[1024 * 4];
			long lastNotifyTime = System.currentTimeMillis();
			while ((count = in.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
				copiedSize += count;
				long now = System.currentTimeMillis();
				// During the loop, progress is sent at most once per 500 ms; the call after the
				// loop always reports the final count.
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
		// This runs after try-with-resources has closed both streams.
		if (!tempFile.renameTo(target)) {
			throw new IOException("cannot rename " + tempFile + " to " + target);
		}
	}
}
