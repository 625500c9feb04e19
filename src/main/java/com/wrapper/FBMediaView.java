package com.wrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

/**
 * A MediaView whose height follows its width in the ratio set by setmAspectRatioWidth and
 * setmAspectRatioHeight (the cover image's size); until both are set it measures as usual.
 */
public class FBMediaView extends MediaView {
	private int mAspectRatioWidth, mAspectRatioHeight;

	public FBMediaView(Context context) {
		super(context);
	}

	public FBMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmAspectRatioWidth(int width) {
		mAspectRatioWidth = width;
		requestLayout();
	}

	public void setmAspectRatioHeight(int height) {
		mAspectRatioHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mAspectRatioWidth <= 0 || mAspectRatioHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = width * mAspectRatioHeight / mAspectRatioWidth;
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
