package com.mibelor.vphone.open;

import com.mibelor.vphone.work.Snapshot;

/**
 * Receives the snapshots of an import task (progress, then the final state).
 */
public interface SnapshotObserver {
    void onSnapshot(Snapshot snapshot);
}
