/*
 * Draws the view's drawable as a circle. onDraw turns the drawable into a bitmap, scales and
 * centers it through a shader, then strokes a ring when the border width is positive. Width and
 * color come from styled attributes in the attribute-taking constructors; the plain constructor
 * keeps width 0, which draws no ring.
 */
package com.brararex.androidviewmananger.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brararex.androidviewmananger.R;

/**
 * 圆形图片(头像)，可在布局里用border_width、border_color加一圈边框
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	private int mBorderWidth = DEFAULT_BORDER_WIDTH;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmapFromDrawable(getDrawable());
		// Before layout gives a size, or with no drawable, nothing is drawn and the view stays
		// blank.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// A stroke is centered on its radius. In a 100x100 view with border 10, the ring radius is
		// 45 and the stroke covers 40 to 50, while the image radius is 40, so the ring meets the
		// image exactly.
		float borderRadius = Math.min(getWidth() - mBorderWidth, getHeight() - mBorderWidth) / 2f;
		float drawableRadius = Math.min(getWidth() - 2 * mBorderWidth, getHeight() - 2 * mBorderWidth) / 2f;

		// 图片按短边缩放填满圆，居中裁掉多出的部分
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float side = drawableRadius * 2;
		// For side 80 and a 200x100 bitmap, scale is max(0.4, 0.8) = 0.8, giving a 160x80 image.
		// Centered at cx 50, it spans -30 to 130, so the circle shows its middle 80 pixels.
		float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, drawableRadius, mBitmapPaint);

		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			canvas.drawCircle(cx, cy, borderRadius, mBorderPaint);
		}
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A ColorDrawable has no intrinsic size, and a 2x2 bitmap is enough to hold its one color.
		// Other drawables without a positive intrinsic size are rendered at the view's size, at
		// least 1x1.
		int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
		int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			width = Math.max(getWidth(), 1);
			height = Math.max(getHeight(), 1);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
