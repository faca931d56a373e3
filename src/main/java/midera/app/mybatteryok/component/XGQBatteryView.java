/*
 * Draws a horizontal battery icon on top of an image view: an outlined rounded body, a cap, a fill
 * bar whose length follows powerLevel in powerColor, and a yellow text label. All geometry is
 * recomputed in onDraw from the current view size, so changes to the public fields show on the
 * next redraw. The three paints are set up once in the constructor, and only the fill colour and
 * text size change per draw.
 */
package midera.app.mybatteryok.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatImageView;

public final class XGQBatteryView extends AppCompatImageView {

    /**
     * Outline paint with a black 10-pixel stroke, used for both the body and the cap.
     */
    public final Paint batteryPaint = new Paint();
    public final Paint powerPaint = new Paint();
    public final Paint textPaint = new Paint();
    public float batteryHeight = 0.0f;
    public float batteryWidth = 0.0f;
    public float textX = 0.0f;
    public float textY = 10.0f;
    public int powerColor = Color.WHITE;
    /**
     * Percentage of the inner body width that the fill covers, so 100 fills it and 50 fills half.
     * Values outside 0 to 100 are used as given.
     */
    public int powerLevel = 100;
    public String label = "+++";
    /**
     * Offset of the whole drawing from the view origin, set in onDraw to 10% of the body width and
     * 5% of its height.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    /**
     * Rebuilt on every onDraw, and the cap and fill rectangles are placed from it.
     */
    public RectF batteryRect;
    public RectF capRect;
    public RectF powerRect;

    public XGQBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNull(context);
        batteryPaint.setColor(Color.BLACK);
        batteryPaint.setStrokeWidth(10.0f);
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setAntiAlias(true);
        powerPaint.setColor(powerColor);
        powerPaint.setStyle(Paint.Style.FILL);
        powerPaint.setStrokeWidth(10.0f);
        powerPaint.setAntiAlias(true);
        textPaint.setColor(Color.YELLOW);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(5.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The body uses 80% of each side, less 30 pixels in width. A 500 by 200 view gives a 370
        // by 160 body, offset by 37 and 8.
        batteryWidth = (getWidth() * 0.8f) - 30.0f;
        float height = getHeight() * 0.8f;
        batteryHeight = height;
        offsetX = batteryWidth * 0.1f;
        offsetY = 0.05f * height;
        float rectWidth = batteryWidth;
        float rectHeight = batteryHeight;
        batteryRect = new RectF(0.0f, 0.0f, rectWidth, rectHeight);
        capRect = new RectF(30.0f + rectWidth, rectHeight * 0.3f, rectWidth, rectHeight * 0.7f);
        RectF bodyRect = batteryRect;
        if (bodyRect == null) {
            Intrinsics.throwUninitializedPropertyAccessException("batteryRect");
            throw null;
        }
        float powerLeft = bodyRect.left + 5.0f;
        float powerTop = bodyRect.top + 5.0f;
        // The fill spans the body width less a 5-pixel inset on each side, scaled by powerLevel.
        // With a 370-wide body and level 50 it is 180 wide and ends at x 185.
        float powerWidth = ((batteryWidth - 10.0f) * powerLevel) / 100.0f;
        float bodyBottom = bodyRect.bottom;
        powerRect = new RectF(powerLeft, powerTop, 5.0f + powerWidth, bodyBottom - 5.0f);
        Paint fillPaint = powerPaint;
        // Set on every draw so a new powerColor shows without rebuilding the paint.
        fillPaint.setColor(powerColor);
        Paint labelPaint = textPaint;
        RectF sizeRect = batteryRect;
        if (sizeRect != null) {
            // Text height is half the body height, 80 for a 160-high body.
            labelPaint.setTextSize(sizeRect.height() * 0.5f);
            Rect textBounds = new Rect();
            labelPaint.getTextBounds("++", 0, 1, textBounds);
            RectF levelRect = powerRect;
            if (levelRect == null) {
                Intrinsics.throwUninitializedPropertyAccessException("powerRect");
                throw null;
            }
            textX = levelRect.left;
            // The baseline is half of the fill bar's height plus the measured glyph height plus 10
            // pixels, which puts the label roughly mid-bar.
            textY = ((10.0f + textBounds.height() + levelRect.height()) * 0.5f) + 0.0f;
            // The translation applies to everything drawn after it, so the body, cap, fill and
            // label all move together.
            canvas.translate(offsetX, offsetY);
            RectF outlineRect = batteryRect;
            if (outlineRect != null) {
                Paint outlinePaint = batteryPaint;
                canvas.drawRoundRect(outlineRect, 10.0f, 10.0f, outlinePaint);
                RectF tipRect = capRect;
                if (tipRect != null) {
                    canvas.drawRoundRect(tipRect, 10.0f, 10.0f, outlinePaint);
                    RectF fillRect = powerRect;
                    if (fillRect != null) {
                        // The fill is drawn after the outlines and the label last, so the text
                        // stays on top of the bar.
                        canvas.drawRect(fillRect, fillPaint);
                        canvas.drawText(label, textX, textY, labelPaint);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("powerRect");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("capRect");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("batteryRect");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("batteryRect");
            throw null;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Sizing is left to the image view, and onDraw works from whatever width and height
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
