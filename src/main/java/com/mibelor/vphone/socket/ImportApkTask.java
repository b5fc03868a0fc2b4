/*
 * Imports an installed host package into a target directory as a snapshot task: the base APK and
 * any split APKs go into "app", and a matching main OBB file, if readable, goes into "obb". All
 * file sizes are summed before copying starts so progress counts against the total for the whole
 * package. Snapshots are forwarded to an observer that can be replaced while the task runs, and a
 * newly set observer first gets the latest snapshot.
 */
package com.mibelor.vphone.socket;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.mibelor.vphone.AppContext;
import com.mibelor.vphone.open.ApkInfo;
import com.mibelor.vphone.open.SnapshotObserver;
import com.mibelor.vphone.work.Progress;
import com.mibelor.vphone.work.Snapshot;
import com.mibelor.vphone.work.SnapshotTask;
import com.ralmemex.xmaster.launcher.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ImportApkTask extends SnapshotTask<Boolean> {

    private File dir;
    private String packageName;

    private SnapshotObserver snapshotObserver;

    public synchronized void setSnapshotObserver(SnapshotObserver observer) {
        Snapshot snapshot = getCurrentSnapshot();
        if (snapshot != null) {
            if (observer != null && observer != snapshotObserver) {
                observer.onSnapshot(snapshot);
            }
        }
        snapshotObserver = observer;
    }

    public ImportApkTask(String packageName, File dir) {
        this.packageName = packageName;
        this.dir = dir;
    }

    @Override
    protected Boolean process() throws Exception {
        // Throws NameNotFoundException out of process when the package is not installed on the
        // host.
        PackageInfo info = AppContext.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        ApkInfo pkg = new ApkInfo(info);
        Progress progress = new Progress();
        List<Pair<File, File>> copyFiles = new ArrayList<>();
        if (pkg.sourceDir != null) {
            File source = new File(pkg.sourceDir);
            // The base APK is always renamed base.apk; split APKs below keep their own file names.
            File target = new File(new File(dir, "app"), "base" + ".apk");
            progress.total += source.length();
            copyFiles.add(Pair.create(source, target));

            if (pkg.splitSourceDirs != null) {
                for (String splitPackage : pkg.splitSourceDirs) {
                    source = new File(splitPackage);
                    target = new File(new File(dir, "app"), source.getName());
                    progress.total += source.length();
                    copyFiles.add(Pair.create(source, target));
                }
            }
        } else {
            // A package without a base source path cannot be imported, so the task fails before
            // copying anything.
            throw new FileNotFoundException("not found source for " + pkg.packageName);
        }
        try {
            File obbFolder = AppContext.getApplication().getObbDir();
            String obbFilePath = "main." + pkg.versionCode + "." + pkg.packageName + ".obb";
            // The host's own OBB folder is used only to find the shared OBB root; the package's
            // folder sits next to it, for example obb/<host> gives
            // obb/<package>/main.<versionCode>.<package>.obb.
            File obbFile = new File(new File(obbFolder.getParent(), pkg.packageName), obbFilePath);
            if (obbFile.exists() && obbFile.canRead()) {
                File obbTarget = new File(new File(dir, "obb"), obbFilePath);
                progress.total += obbFile.length();
                copyFiles.add(Pair.create(obbFile, obbTarget));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        for (Pair<File, File> pair : copyFiles) {
            Util.copyFile(pair.first, pair.second, new ProgressListener() {
                // This initializer runs when each listener is created, just before its file is
                // copied, so it holds the bytes finished by earlier files; after a 100-byte base
                // APK, a split reporting 30 bytes gives handled 130.
                final long lastHandled = progress.handled;
                @Override
                public void onProgress(long handled, long total) {
                    progress.handled = lastHandled + handled;
                    publishProgressChanged(progress);
                }
            });
        }
        // Marks the shared progress complete once every file has been copied; no progress event is
        // published for this final value.
        progress.handled = progress.total;
        return true;
    }

    @Override
    public synchronized void onSnapshot(Snapshot snapshot) {
        // Only forwards the snapshot to the current observer; with none set it is dropped.
        if (snapshotObserver != null) {
            snapshotObserver.onSnapshot(snapshot);
        }
    }
}
