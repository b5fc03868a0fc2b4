package com.mibelor.vphone.work;

public abstract class SnapshotTask<T> extends ProcessTask<T> {

    /**
     * A plain ValueHolder, so snapshot observers run on the thread that publishes.
     */
    private ValueHolder<Snapshot> mState = new ValueHolder<>();
    private Snapshot mSnapshot;

    public SnapshotTask() {
        super();
        status(new Observer<TaskStatus>() {
            @Override
            public void onChanged(TaskStatus s) {
                // Each run starts from an empty snapshot at ENQUEUED. Later changes copy the
                // previous snapshot, so a published snapshot is never changed.
                if (s == TaskStatus.ENQUEUED) {
                    mSnapshot = new Snapshot();
                }

                Snapshot ss = new Snapshot(mSnapshot);
                ss.status = s.ordinal();
                mSnapshot = ss;

                publishTaskStateChanged(ss);
            }
        });

        progress(new Observer<Progress>() {
            @Override
            public void onChanged(Progress p) {
                Snapshot ss = new Snapshot(mSnapshot);
                ss.handled = p.handled;
                ss.total = p.total;
                ss.stage = p.stage;
                ss.totalStage = p.totalStage;
                ss.state = p.state;

                ss.speed = p.speed;

                mSnapshot = ss;
                publishTaskStateChanged(ss);
            }
        });

        observe(new Observer<Response<T>>() {
            @Override
            public void onChanged(Response<T> response) {
                Snapshot ss = new Snapshot(mSnapshot);
                // Stored but not published here. dispatchValue sets the result before FINISHED, so
                // the FINISHED snapshot that follows carries this code and message.
                ss.setResult(response.getCode(), response.getMessage());

                mSnapshot = ss;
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

    public SnapshotTask snapshot(Observer<Snapshot> it) {
        mState.addObserver(it);
        return this;
    }

    public synchronized void publishTaskStateChanged(Snapshot snapshot) {
        mSnapshot = snapshot;
        mState.setValue(snapshot);
    }

    /**
     * Called for each published snapshot; does nothing by default.
     */
    public void onSnapshot(Snapshot snapshot) {

    }
}
