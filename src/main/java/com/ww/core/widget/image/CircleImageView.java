package com.ww.core.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ww.core.R;

/**
 * 圆形头像：图片裁成圆，border_width 大于 0 时画一圈 border_color 的边
 */
public class CircleImageView extends ImageView {

	private Path path = new Path();
	private Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		border.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		border.setStrokeWidth(a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0));
		border.setStyle(Paint.Style.STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y);
		path.reset();
		path.addCircle(x, y, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (border.getStrokeWidth() > 0) {
			canvas.drawCircle(x, y, r - border.getStrokeWidth() / 2, border);
		}
	}
}
