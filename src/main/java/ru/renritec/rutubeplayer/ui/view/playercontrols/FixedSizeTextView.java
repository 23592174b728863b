/*
 * Custom view that paints one line of white text at a fixed 12 dp size, ignoring the system font
 * scale, with its baseline 28 dp below the top edge. setText stores the string, builds the paint
 * and requests a redraw, and onDraw uses both, so setText has to run before the view is first
 * drawn.
 */
package ru.renritec.rutubeplayer.ui.view.playercontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FixedSizeTextView extends View {

    Paint font_pnt;
    String forDrawTxt;
    /**
     * Converted during field initialization, after the View constructor, into pixels for the
     * device density; for example 12 dp at density 2.0 gives 24 px.
     */
    int fontSize = (int) dpToPx(12);

    public FixedSizeTextView(Context context) {
        super(context);
    }

    public FixedSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setText(String forDrawTxt) {
        this.forDrawTxt = forDrawTxt;
        font_pnt = new Paint(Paint.ANTI_ALIAS_FLAG);
        font_pnt.setTextSize(fontSize);
        font_pnt.setStyle(Paint.Style.FILL);
        font_pnt.setColor(Color.WHITE);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas forDrawCanvas) {
        super.onDraw(forDrawCanvas);
        // Moves the origin down so the text baseline, drawn at y=0, sits 28 dp from the top.
        forDrawCanvas.translate(0, (float) dpToPx(28));
        forDrawCanvas.drawText(forDrawTxt, 0, 0, font_pnt);

    }

    private double dpToPx(double dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to whole pixels: 28 dp at density 1.5 gives 42.
        return Math.round(dp * density);
    }
}
