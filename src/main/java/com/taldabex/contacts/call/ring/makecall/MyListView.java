/*
 * MyListView is a ListView that can hand fast releases to a Dynamics object. On a fast ACTION_UP
 * it cancels the list's own gesture, measures how far the list can scroll each way, seeds the
 * Dynamics at position 0 with the release velocity, and posts mFling. mFling then scrolls the list
 * by each frame's change in position until isAtRest holds. Separately, drawChild can tilt each row
 * and darken it in proportion to its signed distance from the list's vertical middle.
 */
package com.taldabex.contacts.call.ring.makecall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * ListView whose scrolling goes on after a fast release, driven by the Dynamics it is handed,
 * until the motion comes to rest. Rows can be turned in depth (rotation) and shaded (lighting) by
 * how far they stand from the list's middle.
 */
public class MyListView extends ListView {

	/**
	 * MAX_ROTATION is the tilt in degrees at the top or bottom edge, and MAX_SHADE is the shade's
	 * alpha, out of 255, at those edges. Both scale linearly toward the middle.
	 */
	private static final float MAX_ROTATION = 30;
	private static final int MAX_SHADE = 160;
	/** How far the eye stands from the screen, in pixels, for the perspective of a turned row. */
	private static final float EYE_DISTANCE = 600;
	/**
	 * These tolerances are passed to isAtRest: below 10 px/s and within 1 px of the limits, the
	 * fling stops reposting.
	 */
	private static final float REST_VELOCITY = 10;
	private static final float REST_DISTANCE = 1;

	/**
	 * While this is null, touches go straight to ListView and no fling is ever started.
	 */
	private Dynamics mDynamics;
	private VelocityTracker mVelocityTracker;
	/**
	 * Pixels scrolled since the fling began, so each frame scrolls only what is new.
	 */
	private int mScrolled;
	private boolean mRotationEnabled = false;
	private boolean mLightEnabled = false;
	private final Matrix mMatrix = new Matrix();
	private final Paint mShade = new Paint();

	/**
	 * Each frame advances the dynamics and scrolls only the difference from mScrolled. For
	 * example, if the target is 120 and mScrolled is 100, the frame scrolls 20 px. The runnable
	 * reposts itself until the motion is at rest.
	 */
	private final Runnable mFling = new Runnable() {
		public void run() {
			mDynamics.update(AnimationUtils.currentAnimationTimeMillis());
			// the list follows the motion, held inside the limits, so it never passes its ends
			int target = Math.round(mDynamics.getPosition() + mDynamics.getDistanceToLimit());
			scrollListBy(target - mScrolled);
			mScrolled = target;
			if (!mDynamics.isAtRest(REST_VELOCITY, REST_DISTANCE)) {
				postOnAnimation(this);
			}
		}
	};

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDynamics(Dynamics dynamics) {
		// Any frame still queued is dropped, so the old dynamics stops moving the list before it
		// is replaced.
		removeCallbacks(mFling);
		mDynamics = dynamics;
	}

	public void enableRotation(boolean enable) {
		mRotationEnabled = enable;
		invalidate();
	}

	public boolean isRotationEnabled() {
		return mRotationEnabled;
	}

	public void enableLight(boolean enable) {
		mLightEnabled = enable;
		invalidate();
	}

	public boolean isLightEnabled() {
		return mLightEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDynamics == null) {
			return super.onTouchEvent(ev);
		}
		// The tracker is obtained on the first touch and kept for all later gestures.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running fling and discards the previous gesture's samples.
			removeCallbacks(mFling);
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			mVelocityTracker.computeCurrentVelocity(1000);
			// The velocity is in px/s because of the 1000 passed above. It is negated because a
			// finger moving up gives a negative Y velocity, while scrolling toward later rows is
			// positive here.
			float velocity = -mVelocityTracker.getYVelocity();
			// A slow release, a tap among them, goes to the list as it is, so rows stay clickable.
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				// The list's own fling is cancelled: the dynamics carry the motion on.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				startFling(velocity);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Limits are what is left to scroll each way, measured on the rows on screen.
	 */
	private void startFling(float velocity) {
		// With no rows laid out there is nothing to measure, so the release is left as it is.
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		View first = getChildAt(0);
		View last = getChildAt(count - 1);
		// The row height is averaged over the visible children. For example, 5 rows spanning from
		// −20 to 480 give 100 px per row.
		float rowHeight = (last.getBottom() - first.getTop()) / (float) count;
		// This estimates how far the content can scroll up. For example, first visible position 3,
		// a 100 px row height, 0 padding and a first row top of −20 give 3×100+0+20 = 320 px.
		float above = getFirstVisiblePosition() * rowHeight + getListPaddingTop() - first.getTop();
		float below = (getCount() - 1 - getLastVisiblePosition()) * rowHeight + last.getBottom()
				- (getHeight() - getListPaddingBottom());
		// The scrollable distance above becomes a negative lower limit and the distance below a
		// positive upper limit. Each is clamped at 0, so a list already at an end cannot move past
		// it.
		mDynamics.setLimits(-Math.max(above, 0), Math.max(below, 0));
		// The position starts at 0, so it always equals the pixels scrolled since release, which
		// is what mScrolled tracks.
		mDynamics.setState(0, velocity, AnimationUtils.currentAnimationTimeMillis());
		mScrolled = 0;
		postOnAnimation(mFling);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// When neither effect is on, rows are drawn exactly as ListView draws them, with no save
		// or restore.
		if (!mRotationEnabled && !mLightEnabled) {
			return super.drawChild(canvas, child, drawingTime);
		}
		float centerY = (child.getTop() + child.getBottom()) / 2f;
		// -1 at the list's top edge, 0 in its middle, 1 at its bottom edge
		float offset = Math.max(-1, Math.min(1, (centerY - getHeight() / 2f) / (getHeight() / 2f)));
		canvas.save();
		if (mRotationEnabled) {
			// The row turns about its middle line, seen in perspective: the edge that turns away
			// narrows, the one that turns near widens.
			double angle = Math.toRadians(offset * MAX_ROTATION);
			float centerX = (child.getLeft() + child.getRight()) / 2f;
			float halfWidth = child.getWidth() / 2f;
			// The row turns by the angle about its horizontal middle line. Its projected
			// half-height shrinks by the cosine, and each edge moves toward or away from the eye
			// by the sine.
			float halfHeight = (float) (child.getHeight() / 2f * Math.cos(angle));
			float depth = (float) (child.getHeight() / 2f * Math.sin(angle));
			// The perspective scale is EYE_DISTANCE over the edge's distance from the eye. For a
			// row in the lower half, the depth is positive, so the top edge scales below 1
			// (narrower) and the bottom edge above 1 (wider).
			float top = EYE_DISTANCE / (EYE_DISTANCE + depth);
			float bottom = EYE_DISTANCE / (EYE_DISTANCE - depth);
			float[] row = { child.getLeft(), child.getTop(), child.getRight(), child.getTop(),
					child.getRight(), child.getBottom(), child.getLeft(), child.getBottom() };
			float[] turned = { centerX - halfWidth * top, centerY - halfHeight * top,
					centerX + halfWidth * top, centerY - halfHeight * top,
					centerX + halfWidth * bottom, centerY + halfHeight * bottom,
					centerX - halfWidth * bottom, centerY + halfHeight * bottom };
			// The matrix maps the row's four corners, listed clockwise from the top-left, onto the
			// turned quadrilateral, and it applies to everything drawn until the restore.
			mMatrix.setPolyToPoly(row, 0, turned, 0, 4);
			canvas.concat(mMatrix);
		}
		// The row is drawn under the tilt, and its return value is kept so that the result of
		// super.drawChild still reaches the caller.
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (mLightEnabled) {
			// The shade is black with an alpha that grows with the distance from the middle. For
			// example, an offset of 0.5 gives 80 and an edge row gives 160. It is drawn after the
			// row and under the same matrix, so it covers the tilted row exactly.
			mShade.setColor(Color.argb((int) (Math.abs(offset) * MAX_SHADE), 0, 0, 0));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mShade);
		}
		// The restore undoes the concat, so the next child starts from the untransformed canvas.
		canvas.restore();
		return more;
	}
}
