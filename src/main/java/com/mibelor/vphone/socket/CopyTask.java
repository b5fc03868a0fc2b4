/*
 * Copies one host file into the virtual space as a snapshot task, skipping the copy when a target
 * of the same length already exists, and passes each snapshot to a SnapshotObserver that can be
 * replaced while the task runs. The observer setter and the snapshot handler both synchronize on
 * the task, so an observer is swapped and notified one step at a time.
 */
package com.mibelor.vphone.socket;

import android.util.Log;

import com.mibelor.vphone.open.SnapshotObserver;
import com.mibelor.vphone.work.Progress;
import com.mibelor.vphone.work.Snapshot;
import com.mibelor.vphone.work.SnapshotTask;
import com.ralmemex.xmaster.launcher.ProgressListener;

import java.io.File;

public class CopyTask extends SnapshotTask<Boolean> {
    File source;
    File target;

    SnapshotObserver snapshotObserver;

    /**
     * A new non-null observer is first sent the latest snapshot, if there is one, so it starts
     * from the current state instead of waiting for the next change.
     */
    public synchronized void setSnapshotObserver(SnapshotObserver observer) {
        Snapshot snapshot = getCurrentSnapshot();
        if (snapshot != null) {
            if (snapshotObserver != observer && observer != null) {
                observer.onSnapshot(getCurrentSnapshot());
            }
        }
        snapshotObserver = observer;
    }

    public CopyTask(File source, File target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public synchronized void onSnapshot(Snapshot snapshot) {
        // The base class handles the snapshot first; only then is the observer called.
        super.onSnapshot(snapshot);
        Log.e("file","onSnapshot: local " + snapshot.getCode() + snapshot.status + snapshotObserver);
        if (snapshotObserver != null) {
            snapshotObserver.onSnapshot(snapshot);
        }
    }

    @Override
    protected Boolean process() throws Exception {
        // An existing target of the same length counts as already copied; a missing target or a
        // length mismatch triggers a full copy.
        if (!target.exists() || source.length() != target.length()) {
            // One Progress object is updated in place and republished for each copy callback.
            Progress progress = new Progress();
            Util.copyFile(source, target, new ProgressListener() {
                @Override
                public void onProgress(long handled, long total) {
                    progress.handled = handled;
                    progress.total = total;
                    publishProgressChanged(progress);
                }
            });
        } else {
            // On a skipped copy a fresh Progress is still published, so observers get a snapshot
            // even though no bytes move.
            publishProgressChanged(new Progress());
        }
        return true;
    }
}
