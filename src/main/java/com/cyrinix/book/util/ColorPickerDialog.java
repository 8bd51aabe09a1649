/*
 * Shows an alert dialog holding a custom view with a hue ring and a shading strip under it.
 * Touching the ring picks a hue by its angle and recolours the strip. The strip runs from black
 * through that hue to white, and touching it picks a shade of the hue. The centre disc always
 * shows the chosen colour. The OK button reports it to the listener, and Cancel does nothing.
 */
package com.cyrinix.book.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 *	A simple ColorPickerDialog implementation.
 */
public class ColorPickerDialog extends AlertDialog {
	
	private IColorChangedListener mListener;
	private Context context;
	private int mInitialColor;
	private ColorPickerView colorPickView;

	/**
	 * Constructor and initial color string
	 * @param context
	 * @param listener
	 * @param color RGB values color string
	 */
	public ColorPickerDialog(Context context, IColorChangedListener listener, String color) {
		super(context);
		this.context = context;
		mListener = listener;
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		mInitialColor = Color.parseColor(color);
	}
	
	/**
	 * Constructor and initial RGB integer <br>
	 * <i>Color.rgb(255, 255, 255)</i>
	 * @param context
	 * @param listener
	 * @param color RGB values
	 */
	public ColorPickerDialog(Context context, IColorChangedListener listener, int color) {
		super(context);
		this.context = context;
		mListener = listener;
		mInitialColor = color;
	}

	/**
	 * Event handler interface
	 */
	public interface IColorChangedListener {
		void onColorChanged(int color);
	}
	
	/**
	 * The view and buttons are set before super.onCreate, which builds the dialog from them.
	 */
	protected void onCreate (Bundle savedInstanceState) {
		
		LinearLayout llPrincipal = new LinearLayout (this.context);
		llPrincipal.setPadding(5,5,5,5);
		llPrincipal.setOrientation(LinearLayout.VERTICAL);
		
		
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams (
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.gravity = Gravity.CENTER;
		
		// The view gets no listener, so the colour reaches mListener only through the OK button.
		colorPickView = new ColorPickerView (this.context, null, this.mInitialColor);
		colorPickView.setLayoutParams(linearParams);
		llPrincipal.addView(colorPickView);
		
		setView(llPrincipal);
		setTitle("Select color:");
		setButton("OK", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mListener.onColorChanged(colorPickView.getColor());
			}
		});
		setButton2("Cancel", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Button is cancelled, just do nothing
			}
		});
		
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * Color picker view
	 */
	private static class ColorPickerView extends View {
		private Paint mPaint;
		private Paint mCenterPaint;
		private Paint mHSVPaint;
		/**
		 * Stops of the ring's sweep gradient; the first and last are equal so the ring closes
		 * without a seam, and interpColor gives the same colour at 0 and 1.
		 */
		private final int[] mColors = new int[] {
			0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
			0xFFFFFF00, 0xFFFF0000
		};
		/**
		 * Stops of the strip gradient: black, the chosen hue, white; the middle entry is replaced
		 * whenever the ring is touched.
		 */
		private int[] mHSVColors;
		private int m_width;
		private int m_height;
		private int m_ringOuterRadius;
		private int m_ringInnerRadius;
		private int m_ringCenterX;
		private int m_ringCenterY;
		private int m_stripBottom;
		private int m_stripTop;
		private boolean mHighlightCenter = false;
		private boolean m_ringTracking = false;
		private boolean m_stripTracking = false;
		private IColorChangedListener mListener;
		public int getColor() {
			return mCenterPaint.getColor();
		}
		
		private Shader shaderStrip;
		private RectF rectStrip;

		/*********** Color picker constants ***************/
		
		/* Overall view size */
		private static final float VIEW_WIDTH  = 200.0f;
		private static final float VIEW_HEIGHT = 250.0f;
		
		private static final float COLOR_RING_INNER_RADIUS = 35.0f;
		private static final float COLOR_RING_OUTER_RADIUS  = 95.0f;
		private static final float COLOR_RING_CENTER_GAP    =  5.0f;
		
		private static final float COLOR_STRIP_TOP    = 210.0f;
		private static final float COLOR_STRIP_BOTTOM = 240.0f;
		
		/*******************************************************/
		
		private int ave(int s, int d, float p) {
			return s + Math.round(p * (d - s));
		}

		/**
		 * Maps a position 0..1 round the ring onto the six segments between the seven stops. For
		 * example, unit 0.25 gives p 1.5, so i is 1 and the result lies halfway between mColors[1]
		 * and mColors[2].
		 */
		private int interpColor(float unit) {
			if (unit <= 0) {
				return mColors[0];
			}
			if (unit >= 1) {
				return mColors[mColors.length - 1];
			}
			
			float p = unit * (mColors.length - 1);
			int i = (int)p;
			p -= i;
			
			// now p is just the fractional part [0...1) and i is the index
			int c0 = mColors[i];
			int c1 = mColors[i+1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0),   Color.red(c1),   p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0),  Color.blue(c1),  p);
			
			return Color.argb(a, r, g, b);
		}

		ColorPickerView(Context c, IColorChangedListener l, int color) {
			super(c);

			// All sizes are dp constants scaled by density: at density 2 the view is 400 by 500
			// pixels with the ring centre at (200, 200).
			float screenDensity = this.getResources().getDisplayMetrics().density;

			m_width = Math.round(VIEW_WIDTH * screenDensity);
			m_height = Math.round(VIEW_HEIGHT * screenDensity);

			m_ringCenterX = m_width / 2;
			// The centre Y also uses the width, so the ring sits in the square top part with the
			// strip below it.
			m_ringCenterY = m_width / 2;

			m_ringOuterRadius = Math
					.round(COLOR_RING_OUTER_RADIUS * screenDensity);

			m_ringInnerRadius = Math
					.round(COLOR_RING_INNER_RADIUS * screenDensity);

			// Strip edges are relative to the ring centre because onDraw translates the canvas
			// there: at density 1 the top is 210 - 100 = 110 and the bottom is 140.
			m_stripTop = Math.round(COLOR_STRIP_TOP * screenDensity)
					- m_ringCenterY;

			m_stripBottom = Math.round(COLOR_STRIP_BOTTOM * screenDensity)
					- m_ringCenterY;

			mListener = l;

			// Centred at the origin to match the translated canvas, so gradient angles line up
			// with the atan2 angles in onTouchEvent.
			Shader s = new SweepGradient(0, 0, mColors, null);
			
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setShader(s);
			mPaint.setStyle(Paint.Style.STROKE);
			// The oval is drawn at the middle radius, so a stroke this wide covers exactly from
			// the inner to the outer radius.
			mPaint.setStrokeWidth(m_ringOuterRadius - m_ringInnerRadius);
			
			mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mCenterPaint.setColor(color);
			// This width is used as a gap: the centre disc's radius is the inner radius minus it.
			mCenterPaint.setStrokeWidth(COLOR_RING_CENTER_GAP * screenDensity);
			
			mHSVColors = new int[] {
	                	0xff000000,
	                	color,
	                	0xffffffff
	        };
			
			mHSVPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mHSVPaint.setStrokeWidth(m_stripBottom - m_stripTop);
			
			// The strip spans the full view width, centred on x = 0.
			rectStrip = new RectF(-m_width / 2, m_stripTop, m_width / 2, m_stripBottom);
			shaderStrip =  new LinearGradient(rectStrip.left, 0, rectStrip.right, 0, mHSVColors, null, Shader.TileMode.CLAMP);
		}
		
		
		@Override
		protected void onDraw(Canvas canvas) {
			canvas.translate(m_ringCenterX, m_ringCenterY);
		
			float rMid = (m_ringInnerRadius + m_ringOuterRadius) / 2.0f;
			canvas.drawOval(new RectF(-rMid, -rMid, rMid, rMid), mPaint);
			canvas.drawCircle(0, 0, m_ringInnerRadius - mCenterPaint.getStrokeWidth(), mCenterPaint);

			
			mHSVPaint.setShader(shaderStrip);
			canvas.drawRect(rectStrip, mHSVPaint);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(m_width, m_height);
		}

		/**
		 * Coordinates are shifted to the ring centre. A down touch chooses which control tracks, a
		 * move keeps updating it, and an up touch ends tracking. Other actions are not consumed.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - m_ringCenterX;
			float y = event.getY() - m_ringCenterY;
			boolean handled = true;
			boolean hit = false;
			int color = 0;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// start tracking only when the touch lands on the ring or the strip
				double distance = Math.sqrt((x*x) + (y*y));
				// The strip test looks only at y, so any x at the strip's height starts tracking
				// it.
				if (distance > m_ringInnerRadius && distance < m_ringOuterRadius) {
					m_ringTracking = true;
					hit = true;
				} else if (y >= rectStrip.top && y < rectStrip.bottom) {
					m_stripTracking = true;
					hit = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				m_ringTracking = false;
				m_stripTracking = false;
				invalidate();
				return true;
			default:
				return false;
			}

			if (isTracking()) {
				if (m_ringTracking) {
					// need to turn angle [-PI ... PI] into unit [0....1]
					float unit = (float)(Math.atan2(y, x) / (2 * Math.PI));
					if (unit < 0) {
						unit += 1;
					}
					color = interpColor(unit);
					mHSVColors[1] = color;
					// Rebuilt so the strip shows the new hue between black and white.
					shaderStrip =  new LinearGradient(rectStrip.left, 0, rectStrip.right, 0, mHSVColors, null, Shader.TileMode.CLAMP);
				} else {
					int c0, c1;
					float p;
					
					// The left half blends black into the hue and the right half blends the hue
					// into white, with x clamped to the strip. At strip width 200, x = -50 gives p
					// = 50 * 2 / 200 = 0.5, halfway from black to the hue.
					if (x < 0) {
						if (x < rectStrip.left) {
							x = rectStrip.left;
						}
						
						c0 = mHSVColors[0];
						c1 = mHSVColors[1];
						p = (x - rectStrip.left)*2 / rectStrip.width();
					} else {
						if (x > rectStrip.right) {
							x = rectStrip.right;
						}
						
						c0 = mHSVColors[1];
						c1 = mHSVColors[2];
						p = x*2 / rectStrip.width();
					}
					
					color = Color.argb(
							ave(Color.alpha(c0), Color.alpha(c1), p),
							ave(Color.red(c0), Color.red(c1), p),
							ave(Color.green(c0), Color.green(c1), p),
							ave(Color.blue(c0), Color.blue(c1), p));
				}

				// getColor reads this paint, so the centre disc doubles as the selected value.
				mCenterPaint.setColor(color);
				
				if (mListener != null) 
					mListener.onColorChanged(color);
			} else {
				// Without tracking, only a down touch that hit a control is consumed.
				handled = hit;
			}

			if (handled)
				invalidate();

			return handled;
		}
		
		private boolean isTracking() {
			return m_ringTracking || m_stripTracking;
		}
	}
}
