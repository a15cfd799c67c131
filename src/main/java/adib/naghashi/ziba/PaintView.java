/*
 * Draws one growing stroke path for a single paint layer: the constructor copies MainAct's current
 * colour, width and brush flags into a private Paint once, onTouchEvent extends the path while
 * painting is on and asks for a redraw, and onDraw strokes the whole path. Changing MainAct's
 * settings afterwards does not touch a layer already made, so a new setting needs a new layer.
 */
package adib.naghashi.ziba;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One paint layer of RelativePaintView: draws the finger's strokes while MainAct.paintboolean is
 * set, with the colour, width and brush that MainAct held when the layer was made.
 */
public class PaintView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One path for the layer's whole life; every gesture is appended to it and nothing here resets
	 * it.
	 */
	private final Path path = new Path();

	public PaintView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(MainAct.colorchanger);
		paint.setStrokeWidth(MainAct.widthBrush);
		// The floor of 1 keeps the blur radius and dash gap positive at width 0; width 6 gives
		// radius 6 and dashes of 1 pixel on and 12 off.
		float glow = Math.max(1, MainAct.widthBrush);
		// The glows need the software layer that MainAct gives the view.
		if (MainAct.glow_fillbrush) {
			// Only the first set flag among fill glow, empty glow and dotted applies; the normal
			// brush gets neither a mask filter nor a path effect.
			paint.setMaskFilter(new BlurMaskFilter(glow, BlurMaskFilter.Blur.SOLID));
		} else if (MainAct.glow_emptybrush) {
			paint.setMaskFilter(new BlurMaskFilter(glow, BlurMaskFilter.Blur.OUTER));
		} else if (MainAct.dottedbrush) {
			paint.setPathEffect(new DashPathEffect(new float[] { 1, 2 * glow }, 0));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for the down event means the layer gets no more events of that gesture,
		// so the touch passes to the views beneath.
		if (!MainAct.paintboolean) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		// The up event also adds a segment, so the point where the finger lifts is part of the
		// stroke.
		case MotionEvent.ACTION_UP:
			path.lineTo(event.getX(), event.getY());
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}
}
