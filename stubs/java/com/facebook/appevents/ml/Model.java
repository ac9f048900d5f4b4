// Stand-in for the Facebook SDK (com.facebook), which is not served: a model built from named
// weight tensors. The stand-in renames no tensors and runs no predictions.
package com.facebook.appevents.ml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Model {
    /** Tensor names in a weights file mapped to the names the model uses. */
    public static final Map<String, String> mapping = Collections.emptyMap();

    private final Map<String, MTensor> weights;

    public Model(Map<String, MTensor> weights) {
        this.weights = new HashMap<>(weights);
    }
}
