/*
 * Draws a BitMatrix as black squares on a white view, one square for each set bit, with square
 * size chosen so the whole matrix fits.
 */
package tw.com.ixmezo.medicine_remind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.common.BitMatrix;

/**
 * Draws a QR code matrix: dark modules on a light ground, scaled to fit the view.
 */
public class QRCodeDrawer extends View {
    private final BitMatrix matrix;
    private final Paint paint = new Paint();

    public QRCodeDrawer(Context context, BitMatrix matrix) {
        super(context);
        this.matrix = matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        // Uses the smaller scale so both sides fit. For example, a 25×25 matrix in a 500×400 view
        // gives min(20, 16) = 16 pixels per module, leaving white space on the right.
        float module = Math.min(getWidth() / (float) matrix.getWidth(), getHeight() / (float) matrix.getHeight());
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    canvas.drawRect(x * module, y * module, (x + 1) * module, (y + 1) * module, paint);
                }
            }
        }
    }
}
