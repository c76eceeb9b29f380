/*
 * Draws a list of recognition results as text lines over a filled background. setResults stores
 * the list and schedules a redraw. onDraw then paints the background across the whole canvas and
 * writes one line per result with its title and distance, stepping down by one and a half text
 * heights per line.
 */
package com.teltetix.aboxadmin.tensorflow.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.teltetix.aboxadmin.tensorflow.tflite.SimilarityClassifier;

import java.util.List;

public class RecognitionScoreView extends View implements ResultsView {
  private static final float TEXT_SIZE_DIP = 14;
  private List<SimilarityClassifier.Recognition> results;
  private final float textSizePx;
  private final Paint fgPaint;
  private final Paint bgPaint;

  public RecognitionScoreView(final Context context, final AttributeSet set) {
    super(context, set);

    textSizePx =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIP, getResources().getDisplayMetrics());
    fgPaint = new Paint();
    fgPaint.setTextSize(textSizePx);

    bgPaint = new Paint();
    bgPaint.setColor(0xcc4285f4);
  }

  @Override
  public void setResults(final List<SimilarityClassifier.Recognition> results) {
    this.results = results;
    postInvalidate();
  }

  @Override
  public void onDraw(final Canvas canvas) {
    int x = 10;
    // The first baseline sits 1.5 text heights down; for example, 28 px text gives rows at 42, 84
    // and 126.
    int y = (int) (fgPaint.getTextSize() * 1.5f);

    canvas.drawPaint(bgPaint);

    if (results != null) {
      for (final SimilarityClassifier.Recognition recog : results) {
        canvas.drawText(recog.getTitle() + ": " + recog.getDistance(), x, y, fgPaint);
        y += (int) (fgPaint.getTextSize() * 1.5f);
      }
    }
  }
}
