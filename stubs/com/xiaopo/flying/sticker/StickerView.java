// Replaces the sticker library, which no registry here serves: only what the app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws its stickers over its children, each centred where it was added. The
 * current sticker is outlined unless the view is locked.
 */
public class StickerView extends FrameLayout {
    private final List<TextSticker> stickers = new ArrayList<>();
    private final List<PointF> positions = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private TextSticker currentSticker;
    private boolean locked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * No touch handling exists here, so stickers stay where addSticker centres them; the library's
     * StickerView lets the user drag, zoom, rotate and delete the current sticker by touch.
     */
    public void addSticker(TextSticker sticker) {
        stickers.add(sticker);
        positions.add(new PointF((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f));
        currentSticker = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        int index = stickers.indexOf(currentSticker);
        if (index < 0) return;
        stickers.remove(index);
        positions.remove(index);
        currentSticker = null;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            TextSticker sticker = stickers.get(i);
            canvas.save();
            canvas.translate(positions.get(i).x, positions.get(i).y);
            sticker.draw(canvas);
            if (sticker == currentSticker && !locked)
                canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), borderPaint);
            canvas.restore();
        }
    }
}
