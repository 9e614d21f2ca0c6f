// Stand-in for Play Services vision's MultiProcessor (com.google.android.gms.vision): creates a tracker through its
// factory for each item that newly appears in a frame, and drops the trackers of items no longer seen.
package com.google.android.gms.vision;

import android.util.SparseArray;

public final class MultiProcessor<T> implements Detector.Processor<T> {

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    private final Factory<T> factory;
    private SparseArray<Tracker<T>> trackers = new SparseArray<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(SparseArray<T> detections) {
        SparseArray<Tracker<T>> seen = new SparseArray<>();
        for (int i = 0; i < detections.size(); i++) {
            int id = detections.keyAt(i);
            Tracker<T> tracker = trackers.get(id);
            seen.put(id, tracker != null ? tracker : factory.create(detections.valueAt(i)));
        }
        trackers = seen;
    }

    @Override
    public void release() {
        trackers.clear();
    }

    public static final class Builder<T> {

        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }
}
