/*
 * Receives a list of recognition results for a view to display.
 */
package com.teltetix.aboxadmin.tensorflow.customview;

import com.teltetix.aboxadmin.tensorflow.tflite.SimilarityClassifier;

import java.util.List;

public interface ResultsView {
  public void setResults(final List<SimilarityClassifier.Recognition> results);
}
