// Stand-in for the Facebook SDK (com.facebook), which is not served: a float tensor of the given
// shape, its values kept in one flat array.
package com.facebook.appevents.ml;

public final class MTensor {
    private final int[] shape;
    private final float[] data;

    public MTensor(int[] shape) {
        this.shape = shape;
        int size = 1;
        for (int dim : shape) {
            size *= dim;
        }
        this.data = new float[size];
    }

    public float[] getData() {
        return data;
    }
}
