/*
 * Turns a task's status, progress and result notifications into a series of Snapshot objects and
 * publishes each to snapshot observers and to onSnapshot. Every update copies the latest snapshot,
 * changes only the fields that notification covers and then replaces it, so this code never alters
 * a snapshot after publishing it.
 */
package com.mibelor.vphone.work;

public abstract class SnapshotTask<T> extends ProcessTask<T> {

    /**
     * A plain ValueHolder, so snapshot observers run inline on whichever thread publishes.
     */
    private ValueHolder<Snapshot> mState = new ValueHolder<>();
    private Snapshot mSnapshot;

    public SnapshotTask() {
        super();
        status(new Observer<TaskStatus>() {
            @Override
            public void onChanged(TaskStatus status) {
                // ENQUEUED starts from a blank snapshot, so any progress reported before the task
                // was queued is dropped.
                if (status == TaskStatus.ENQUEUED) {
                    mSnapshot = new Snapshot();
                }

                Snapshot next = new Snapshot(mSnapshot);
                next.status = status.ordinal();
                mSnapshot = next;

                publishTaskStateChanged(next);
            }
        });

        progress(new Observer<Progress>() {
            @Override
            public void onChanged(Progress progress) {
                Snapshot next = new Snapshot(mSnapshot);
                next.handled = progress.handled;
                next.total = progress.total;
                next.stage = progress.stage;
                next.totalStage = progress.totalStage;
                next.state = progress.state;

                next.speed = progress.speed;

                mSnapshot = next;
                publishTaskStateChanged(next);
            }
        });

        // The result only updates mSnapshot without publishing; dispatchValue sends FINISHED right
        // after the value, and the status observer copies this snapshot, so the published FINISHED
        // snapshot carries the code and message.
        observe(new Observer<Response<T>>() {
            @Override
            public void onChanged(Response<T> response) {
                Snapshot next = new Snapshot(mSnapshot);
                next.setResult(response.getCode(), response.getMessage());

                mSnapshot = next;
            }
        });

        snapshot(new Observer<Snapshot>() {
            @Override
            public void onChanged(Snapshot snapshot) {
                onSnapshot(snapshot);
            }
        });
    }

    public Snapshot getCurrentSnapshot() {
        return mSnapshot;
    }

    public SnapshotTask snapshot(Observer<Snapshot> observer) {
        mState.addObserver(observer);
        return this;
    }

    public synchronized void publishTaskStateChanged(Snapshot snapshot) {
        mSnapshot = snapshot;
        mState.setValue(snapshot);
    }

    /**
     * Empty hook called for each published snapshot; subclasses override it to react.
     */
    public void onSnapshot(Snapshot snapshot) {

    }
}
