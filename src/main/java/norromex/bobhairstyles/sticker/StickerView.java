/*
 * Draws one bitmap through a single Matrix that holds its whole placement: scale, rotation and
 * offset. corners() maps the bitmap's corners through that matrix; onDraw uses them to place the
 * outline and controls, and onTouchEvent uses them to hit-test and find the centre. A gesture
 * picks a mode on down, changes the matrix on each move by the difference from the previous event,
 * and clears the mode on up or cancel. setBitmap must be called before the view is sized, drawn or
 * touched, and setOperationListener before it is touched.
 */
package norromex.bobhairstyles.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import norromex.bobhairstyles.R;

/**
 * One movable sticker over the picture. It starts centred, half as big as the view allows. In
 * edit it is outlined, with a delete control on its top-left corner and a handle on its
 * bottom-right corner that scales and rotates it about its centre. A touch that misses the
 * sticker and its controls is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Bitmap deleteIcon, resizeIcon;
    private final Paint borderPaint = new Paint();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * Finger position, plus distance and angle from the centre, at the previous event. They are
     * saved after each event that reaches the end of onTouchEvent, so each move applies only the
     * change since then.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_resize);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing, from 0×0, places the sticker; later size changes keep the user's
        // placement. For a 400×300 view and a 100×50 bitmap, scale is 300 / 2 / 100 = 1.5, giving
        // 150×75, which is moved by (125, 112.5) to centre it.
        if (oldw != 0 || oldh != 0) return;
        float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    /** The sticker's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners);
        return corners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] c = corners();
        // i runs 0, 2, 4, 6, and the modulo wraps the last edge from bottom-left back to top-left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
        canvas.drawBitmap(resizeIcon, c[4] - resizeIcon.getWidth() / 2f, c[5] - resizeIcon.getHeight() / 2f, null);
    }

    private static boolean onIcon(Bitmap icon, float cx, float cy, float x, float y) {
        // Tests an upright box the size of the icon, centred on the corner; the box does not turn
        // with the sticker.
        return Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    private boolean onSticker(float x, float y) {
        // Mapping the touch back into bitmap coordinates keeps the test exact for a rotated or
        // scaled sticker, which there is just the rectangle 0..width by 0..height.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // The handle turns about the centre: the midpoint of two opposite corners.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        // Measured on every event, not only while resizing, so the saved values are ready when a
        // resize starts. With the centre at (200, 150) and the finger at (260, 230), distance is
        // 100 and angle is about 53.13 degrees.
        float distance = (float) Math.hypot(x - cx, y - cy);
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tested first, so a tap on the delete icon deletes even where it overlaps the
                // sticker; the early return leaves mode and the saved values unchanged.
                if (inEdit && onIcon(deleteIcon, c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && onIcon(resizeIcon, c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (onSticker(x, y)) {
                    // onEdit fires only when the sticker was not already in edit, while onTop
                    // fires on every press on it.
                    if (!inEdit) operationListener.onEdit(this);
                    operationListener.onTop(this);
                    mode = MOVE;
                } else {
                    // Refusing the down means this view gets none of the rest of the gesture,
                    // which then goes to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The centre stays fixed while scaling and turning. Dragging the handle from
                    // 100 to 150 away from the centre scales by 1.5, and moving it from 30 to 40
                    // degrees turns the sticker by 10.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, cx, cy);
                    matrix.postRotate(angle - lastAngle, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        return true;
    }
}
