// Replaces the sticker library, which no registry here serves: only what the app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A box of text, half the screen wide and a quarter high, whose text size can fit the box. */
public class TextSticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float maxTextSize, minTextSize;
    private final int width, height;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 32 * scaledDensity;
        minTextSize = 6 * scaledDensity;
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
        height = width / 2;
        paint.setTextSize(maxTextSize);
        makeLayout();
    }

    public void setText(String text) {
        this.text = text;
        makeLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        makeLayout();
    }

    /** Takes the largest text size, down to the minimum, at which the text fits the box. */
    public void resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        makeLayout();
        while (layout.getHeight() > height && size > minTextSize) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
            makeLayout();
        }
    }

    private void makeLayout() {
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).setAlignment(alignment).build();
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /** Draws the text centred in the box, which stands at the canvas origin. */
    void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
