/*
 * Dynamics models a one-dimensional motion that a subclass advances in onUpdate. Callers seed it
 * with setState, optionally bound it with setLimits, and then call update once per frame. update
 * turns wall-clock time into a capped step, and getDistanceToLimit and isAtRest let the caller
 * read how far the position sits outside its bounds.
 */
package com.taldabex.contacts.call.ring.makecall;

/**
 * A scroll motion: a position and a velocity in units per second, and the limits that the
 * position belongs between. Each update hands the milliseconds since the previous one to
 * onUpdate, which moves the state on.
 */
public abstract class Dynamics {

	/**
	 * Longest step handed to onUpdate, so a late frame does not throw the position far off.
	 */
	private static final int MAX_TIMESTEP = 50;

	protected float mPosition;
	protected float mVelocity;
	/**
	 * The limits default to the full float range, so getDistanceToLimit returns 0 until setLimits
	 * narrows them.
	 */
	private float mMinPosition = -Float.MAX_VALUE;
	private float mMaxPosition = Float.MAX_VALUE;
	/**
	 * This holds the time of the last setState or update, and it is the base from which the next
	 * step is measured.
	 */
	private long mLastTime;

	public void setState(float position, float velocity, long now) {
		mPosition = position;
		mVelocity = velocity;
		mLastTime = now;
	}

	public float getPosition() {
		return mPosition;
	}

	public void setLimits(float minPosition, float maxPosition) {
		mMinPosition = minPosition;
		mMaxPosition = maxPosition;
	}

	/**
	 * At rest when it moves slower than the velocity tolerance and stands within the position
	 * tolerance of its limits.
	 */
	public boolean isAtRest(float velocityTolerance, float positionTolerance) {
		return Math.abs(mVelocity) < velocityTolerance
				&& Math.abs(getDistanceToLimit()) < positionTolerance;
	}

	public void update(long now) {
		// The step is the elapsed time, capped at MAX_TIMESTEP. For example, a gap of 1000 ms
		// reaches onUpdate as 50 and a gap of 16 ms reaches it as 16, so a stalled frame cannot
		// make the motion jump.
		int dt = (int) Math.min(now - mLastTime, MAX_TIMESTEP);
		onUpdate(dt);
		// The timestamp moves forward only after onUpdate has run, so the next step is measured
		// from this frame.
		mLastTime = now;
	}

	/**
	 * Signed distance from the position back inside the limits: negative above the upper one,
	 * positive below the lower one, 0 within.
	 */
	protected float getDistanceToLimit() {
		if (mPosition > mMaxPosition) {
			return mMaxPosition - mPosition;
		}
		if (mPosition < mMinPosition) {
			return mMinPosition - mPosition;
		}
		return 0;
	}

	protected abstract void onUpdate(int dt);
}
