// Stand-in for Play Services vision's Frame (com.google.android.gms.vision): one camera image with its size. As no
// recognition runs here, a frame also carries the items the picture shows, which a detector stand-in then finds.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Frame {

    /** The frame's size. */
    public static final class Metadata {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final Metadata metadata = new Metadata();

    private ByteBuffer grayscaleImageData;
    private final List<Object> shownItems = new ArrayList<>();

    private Frame() {
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public ByteBuffer getGrayscaleImageData() {
        return grayscaleImageData;
    }

    /** The items that the picture shows. */
    public List<Object> getShownItems() {
        return shownItems;
    }

    public static final class Builder {

        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.grayscaleImageData = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Builder setShownItems(Object... items) {
            frame.shownItems.addAll(Arrays.asList(items));
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
