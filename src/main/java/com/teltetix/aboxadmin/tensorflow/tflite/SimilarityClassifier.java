package com.teltetix.aboxadmin.tensorflow.tflite;

/**
 * Face recognition results as the result views show them.
 */
public interface SimilarityClassifier {

    /**
     * One recognised face: the name it was matched to and the distance of the match.
     */
    class Recognition {
        private final String title;
        private final Float distance;

        public Recognition(String title, Float distance) {
            this.title = title;
            this.distance = distance;
        }

        public String getTitle() {
            return title;
        }

        public Float getDistance() {
            return distance;
        }
    }
}
