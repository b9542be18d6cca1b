/*
 * A horizontally paging view group that holds at most three page views side by side (previous,
 * current, next) and moves between them by dragging and flinging, with optional pinch zoom over
 * the current page. SetCurrentPage rebuilds the children from the delegate and reuses removed
 * views whose page-index tag matches; onLayout then places them left to right. onTouchEvent drives
 * the State machine: a drag scrolls the content, and on release a Scroller animation starts that
 * computeScroll advances and finishes by posting the page switch. A second finger adds a
 * full-screen ImageView whose matrix is scaled and panned, then kept in bounds by UpdateMatrix.
 * Init must run before the view is measured or touched, because it creates the detector, scroller,
 * matrices and first page.
 */
package com.garvovio.ecatalog2012;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.garvovio.ecatalog2012.book00300.R;

import java.util.ArrayList;

public class EBookLayout extends ViewGroup
{
	/**
	 * Receives confirmed single taps with view-relative coordinates; its return value becomes the
	 * result of onSingleTapConfirmed.
	 */
	public static interface SingleTapListener
	{
		public abstract boolean OnSingleTap(View viewSingleTapped, float x, float y);
	}

	/**
	 * Supplies the pages. GetViewOnPage is called only when no cached child already carries that
	 * page index. GetImageResourceIDOnPageForZoom is called only when zoom is allowed and a second
	 * finger goes down with no zoom overlay present.
	 */
	private static interface Delegate
	{
		public abstract int GetPageCount();

		public abstract View GetViewOnPage(int pageIndex);

		public abstract int GetImageResourceIDOnPageForZoom(int pageIndex);

		public abstract void OnMeasure(View view, int widthMeasureSpec, int heightMeasureSpec);

		public abstract void OnLayout(View view, int left, int top, int widthUnscaled, int heightUnscaled);

		public abstract boolean OnBackPressed(View viewBackPressed);
	}

	/**
	 * The measure, layout and back hooks do nothing by default, but the zoom image lookup throws,
	 * so a subclass used with zoom enabled must override it.
	 */
	public static abstract class SimpleDelegate implements Delegate
	{
		public SimpleDelegate()
		{
			super();
		}

		@Override
		public int GetImageResourceIDOnPageForZoom(int pageIndex)
		{
			throw new UnsupportedOperationException(this.getClass().getName()
					+ "] Should override GetImageResourceIDOnPageForZoom() to provide the image resource for zooming."); //$NON-NLS-1$
		}

		@Override
		public void OnMeasure(View view, int widthMeasureSpec, int heightMeasureSpec)
		{
			// Default. Do nothing.
		}

		@Override
		public void OnLayout(View view, int left, int top, int widthUnscaled, int heightUnscaled)
		{
			// Default. Do nothing.
		}

		@Override
		// Default. Do nothing and don't consume OnBackPressed() event.
		public boolean OnBackPressed(View viewBackPressed)
		{
			return false;
		}
	}

	private enum State
	{
		STATE_IDLE, STATE_SCROLL_DRAGGING, STATE_SCROLL_FLINGING, STATE_ZOOMING, STATE_ZOOM_FINISHING, STATE_ZOOMED,
	}

	/**
	 * Lets only the first layout scroll to the current screen. SetCurrentPage in Init runs before
	 * the view has a width, so its own scrollTo lands at 0.
	 */
	private boolean m_IsCalledOnLayout;

	private Delegate m_Delegate;
	private boolean m_IsAllowZoom;
	private boolean m_IsPageLooping;

	private GestureDetector m_GestureDetector;

	private State m_CurrentState;
	/**
	 * Null until the first successful SetCurrentPage; it is the index in the delegate's page
	 * range.
	 */
	private Integer m_CurrentPageIndex;
	/**
	 * Position of the current page among the children: 1 when a previous page was added, otherwise
	 * 0.
	 */
	private Integer m_CurrentScreenIndex;

	/**
	 * Touch point that drag and pan deltas are measured from; while idle it stays at the down
	 * point, so the touch slop is measured from there.
	 */
	private PointF m_LastMotionPos;

	private Scroller m_Scroller;
	private VelocityTracker m_VelocityTracker;
	/**
	 * Child slot chosen on release; computeScroll compares it with m_CurrentScreenIndex to know
	 * whether the page changed.
	 */
	private int m_ScrollDestScreenIndex;

	private ImageView m_ZoomImageView;
	/**
	 * Inverse of the fit-to-view matrix, used to turn the view corners into image corners for the
	 * bounds check.
	 */
	private Matrix m_ZoomInitialInverseMatrix;
	private float m_ZoomLastDist;
	private PointF m_ZoomLastMidPoint;
	/**
	 * Zoom relative to the fitted image (1.0 means fitted), kept within MIN_ZOOM_SCALE and
	 * MAX_ZOOM_SCALE.
	 */
	private float m_ZoomCurrentScale;
	private Matrix m_ZoomCurrentMatrix;

	private SingleTapListener m_SingleTapListener;

	public EBookLayout(Context context)
	{
		super(context);
	}

	public EBookLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EBookLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Resets every field, then loads the default page. The state must be IDLE before
	 * SetCurrentPage runs, or that call returns false.
	 */
	public boolean Init(Delegate delegate, SingleTapListener singleTapListener, boolean isAllowZoom, boolean isPageLooping,
			int defaultPageIndex)
	{
		if (delegate == null)
			throw new IllegalArgumentException("delegate == null"); //$NON-NLS-1$
		m_Delegate = delegate;

		m_SingleTapListener = singleTapListener;
		m_IsAllowZoom = isAllowZoom;
		m_IsPageLooping = isPageLooping;

		m_IsCalledOnLayout = false;

		m_GestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				boolean isSingleTapAllowed = false;
				switch (m_CurrentState)
				{
				// Taps count while idle or flinging, so a tap during the settle animation still
				// reaches the listener.
				case STATE_IDLE:
					isSingleTapAllowed = true;
					break;
				case STATE_ZOOMED:
					isSingleTapAllowed = false;
					break;
				case STATE_ZOOMING:
					isSingleTapAllowed = false;
					break;
				case STATE_ZOOM_FINISHING:
					isSingleTapAllowed = false;
					break;
				case STATE_SCROLL_DRAGGING:
					isSingleTapAllowed = false;
					break;
				case STATE_SCROLL_FLINGING:
					isSingleTapAllowed = true;
					break;

				default:
					Log.e("LOG",  //$NON-NLS-1$
							this.getClass().getName()
									+ "] Unknown m_CurrentState=" //$NON-NLS-1$
									+ m_CurrentState);
					break;
				}

				// && binds tighter than ?:, so the listener runs only when the tap is allowed and
				// a listener is set; otherwise the result is false.
				return isSingleTapAllowed && (m_SingleTapListener != null) ? m_SingleTapListener.OnSingleTap(EBookLayout.this, e.getX(),
						e.getY()) : false;
			}
		});

		m_CurrentPageIndex = null;
		m_CurrentScreenIndex = null;
		m_CurrentState = State.STATE_IDLE;

		m_LastMotionPos = new PointF(0.0f, 0.0f);

		m_Scroller = new Scroller(getContext());
		m_VelocityTracker = null;
		m_ScrollDestScreenIndex = 0;

		m_ZoomImageView = null;
		m_ZoomInitialInverseMatrix = new Matrix();
		m_ZoomLastDist = 0.0f;
		m_ZoomLastMidPoint = new PointF(0.0f, 0.0f);
		m_ZoomCurrentScale = 1.0f;
		m_ZoomCurrentMatrix = new Matrix();

		if (!SetCurrentPage(defaultPageIndex))
		{
			Log.e("LOG", "SetCurrentPage(defaultPageIndex) failed."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Each page is measured with the parent's spec, so both specs must be EXACTLY for every
		// page to get exactly the view's size.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			throw new IllegalStateException(getClass().getName() + " can only be used in EXACTLY mode."); //$NON-NLS-1$

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			throw new IllegalStateException(getClass().getName() + " can only be used in EXACTLY mode."); //$NON-NLS-1$

		final int childCount = getChildCount();
		for (int iChild = 0; iChild < childCount; iChild++)
		{
			View child = getChildAt(iChild);

			child.measure(widthMeasureSpec, heightMeasureSpec);

			// The zoom overlay is measured like a page but is not passed to the delegate hook.
			if (child != m_ZoomImageView)
				m_Delegate.OnMeasure(child, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// layout() of all children immediately.

		int left = 0;
		int top = 0;

		final int childCount = getChildCount();
		for (int iChild = 0; iChild < childCount; ++iChild)
		{
			View child = getChildAt(iChild);

			if (child.getVisibility() == View.GONE)
				continue;

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();

			if (child == m_ZoomImageView)
			{
				// The overlay sits over the current page's slot, because the content is scrolled
				// by screen index times width. For example, with width 480 and screen 1 it spans x
				// 480 to 960.
				child.layout(m_CurrentScreenIndex * childWidth, top, (m_CurrentScreenIndex * childWidth) + childWidth, top + childHeight);
			} else
			{
				// Pages are placed one after another; the overlay does not advance left, so page
				// positions do not depend on it.
				child.layout(left, top, left + childWidth, top + childHeight);
				m_Delegate.OnLayout(child, left, top, childWidth, childHeight);

				left += childWidth;
			}
		}

		if (!m_IsCalledOnLayout)
		{
			m_IsCalledOnLayout = true;
			scrollTo(m_CurrentScreenIndex * getMeasuredWidth(), 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Every event reaches the gesture detector first, so taps are recognised whatever the
		// state machine does below.
		m_GestureDetector.onTouchEvent(ev);

		final int actionCode = ev.getAction() & MotionEvent.ACTION_MASK;
		// Pointer index of the pointer that went down or up; for other actions it is 0.
		final int actionPointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final float currentMotionX = ev.getX(actionPointerIndex);
		final float currentMotionY = ev.getY(actionPointerIndex);

		switch (actionCode)
		{
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		{
			if (m_VelocityTracker != null)
				m_VelocityTracker.addMovement(ev);

			if (m_CurrentState == State.STATE_SCROLL_DRAGGING)
			{
				// The finger is leaving the screen.

				final int scrollX = getScrollX();
				final int width = getWidth();

				m_VelocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
				final float velocityX = m_VelocityTracker.getXVelocity();

				// Positive velocity means the finger moved right, so the screen at or left of
				// scrollX is chosen; negative velocity picks the next one; zero velocity rounds.
				// Example: width 480 and scrollX 700 give floor 1, so rightward picks 1, leftward
				// picks 2, and still picks 1 because 0.458 < 0.5.
				if (velocityX > 0)
				{
					m_ScrollDestScreenIndex = (width > 0) ? (scrollX / width) : 0;
				} else if (velocityX < 0)
				{
					m_ScrollDestScreenIndex = ((width > 0) ? (scrollX / width) : 0) + 1;
				} else
				{
					m_ScrollDestScreenIndex = ((width > 0) ? (scrollX / width) : 0)
							+ ((((double) scrollX / width) - (scrollX / width) >= 0.5) ? 1 : 0);
				}
				// Keeps the target among the existing children. With no children, max is -1 and
				// Bound throws.
				m_ScrollDestScreenIndex = Bound(m_ScrollDestScreenIndex, 0, getChildCount() - 1);

				final int dx = (m_ScrollDestScreenIndex * width) - scrollX;

				m_Scroller.startScroll(scrollX, 0, dx, 0, FLING_DURATION);
				invalidate();

				// computeScroll acts only in this state, so the state must change after
				// startScroll for the animation to run.
				SetCurrentState(State.STATE_SCROLL_FLINGING);
			} else if (m_CurrentState == State.STATE_ZOOMING || m_CurrentState == State.STATE_ZOOM_FINISHING)
			{
				// Since the scale never drops below 0.9, any release at a scale of 1.136 or less
				// ends zoom and removes the overlay; a larger scale stays ZOOMED.
				if ((MIN_ZOOM_SCALE_SNAP <= m_ZoomCurrentScale) && (m_ZoomCurrentScale <= MAX_ZOOM_SCALE_SNAP))
				{
					if (m_ZoomImageView != null)
					{
						removeView(m_ZoomImageView);
						m_ZoomImageView = null;
					}
					SetCurrentState(State.STATE_IDLE);
				} else
				{
					SetCurrentState(State.STATE_ZOOMED);
				}
			}

			// The tracker is released on every up or cancel and obtained again on the next down.
			if (m_VelocityTracker != null)
			{
				m_VelocityTracker.recycle();
				m_VelocityTracker = null;
			}
		}
			break;

		case MotionEvent.ACTION_DOWN:
		{
			if (m_VelocityTracker == null)
				m_VelocityTracker = VelocityTracker.obtain();
			else
				m_VelocityTracker.clear();
			m_VelocityTracker.addMovement(ev);

			// A down during a fling stops the animation where it is and turns it into a drag, so a
			// settling page can be caught by the finger.
			if (m_CurrentState == State.STATE_IDLE || m_CurrentState == State.STATE_ZOOMED)
			{

				m_LastMotionPos.set(currentMotionX, currentMotionY);
			} else if (m_CurrentState == State.STATE_SCROLL_FLINGING)
			{
				// abortAnimation() on ACTION_DOWN.
				m_Scroller.abortAnimation();

				m_LastMotionPos.set(currentMotionX, currentMotionY);

				SetCurrentState(State.STATE_SCROLL_DRAGGING);
			}
		}
			break;

		case MotionEvent.ACTION_MOVE:
		{
			if (m_VelocityTracker != null)
				m_VelocityTracker.addMovement(ev);

			// State.STATE_IDLE -> State.STATE_SCROLL_DRAGGING
			if (m_CurrentState == State.STATE_IDLE)
			{
				// Only horizontal movement beyond the slop starts a drag; vertical movement leaves
				// the view idle.
				int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(currentMotionX - m_LastMotionPos.x) > touchSlop)
				{
					SetCurrentState(State.STATE_SCROLL_DRAGGING);
				}
			}

			if (m_CurrentState == State.STATE_SCROLL_DRAGGING)
			{
				// Moving the finger right scrolls left but never below 0. Moving it left scrolls
				// right only up to the last child's right edge. Example: last child ends at 1440,
				// width 480, scrollX 900, so the range is 60, and a dx of -100 scrolls just 60.
				final int dx = (int) (currentMotionX - m_LastMotionPos.x);

				final int scrollX = getScrollX();
				if (dx > 0)
				{
					if (scrollX > 0)
						scrollBy(-Math.min(scrollX, dx), 0);
				} else if (dx < 0)
				{
					final int rightMostChildIndex = getChildCount() - 1;
					if (rightMostChildIndex >= 0)
					{
						final int rightMostChildOverScrollRange = getChildAt(rightMostChildIndex).getRight() - (getWidth() + scrollX);
						if (rightMostChildOverScrollRange > 0)
							scrollBy(Math.min(rightMostChildOverScrollRange, -dx), 0);
					}
				}

				m_LastMotionPos.set(currentMotionX, currentMotionY);
			}

			if (m_CurrentState == State.STATE_ZOOMED)
			{
				// Panning while zoomed divides the finger delta by the scale before translating.
				// UpdateMatrix then clamps so the image corners stay outside the view edges.
				final float dx = currentMotionX - m_LastMotionPos.x;
				final float dy = currentMotionY - m_LastMotionPos.y;
				final float scaledDx = dx / m_ZoomCurrentScale;
				final float scaledDy = dy / m_ZoomCurrentScale;
				UpdateMatrix(m_ZoomCurrentMatrix, m_ZoomCurrentScale, 1.0f, 0.0f, 0.0f, scaledDx, scaledDy, 0.0f, 0.0f,
						m_ZoomImageView.getWidth(), m_ZoomImageView.getHeight(), m_ZoomInitialInverseMatrix, null);
				m_ZoomImageView.setImageMatrix(m_ZoomCurrentMatrix);

				m_LastMotionPos.set(currentMotionX, currentMotionY);
			}

			// Pinch: the scale follows the ratio of finger distances, clamped to [0.9, 2.0], and
			// only the ratio actually applied is posted around the midpoint. Example: current 1.8
			// and a distance change from 200 to 300 give 2.7, clamped to 2.0, so the ratio is
			// 1.111.
			if (m_CurrentState == State.STATE_ZOOMING)
			{
				// Pan & Zoom

				final float dist = CalculateDistance(ev);
				final PointF midPoint = CalculateMidPoint(ev);
				final float scale = (m_ZoomLastDist > 0) ? Bound((m_ZoomCurrentScale * dist / m_ZoomLastDist), MIN_ZOOM_SCALE,
						MAX_ZOOM_SCALE) : m_ZoomCurrentScale;
				final float effectiveScaleRatio = (m_ZoomCurrentScale > 0) ? (scale / m_ZoomCurrentScale) : 1.0f;

				final float effectiveDx = midPoint.x - m_ZoomLastMidPoint.x;
				final float effectiveDy = midPoint.y - m_ZoomLastMidPoint.y;
				UpdateMatrix(m_ZoomCurrentMatrix, m_ZoomCurrentScale, effectiveScaleRatio, midPoint.x, midPoint.y, effectiveDx, effectiveDy,
						0.0f, 0.0f, m_ZoomImageView.getWidth(), m_ZoomImageView.getHeight(), m_ZoomInitialInverseMatrix, null);
				m_ZoomImageView.setImageMatrix(m_ZoomCurrentMatrix);

				// Stored after the matrix update, because the update needs the previous scale and
				// midpoint.
				m_ZoomCurrentScale = scale;
				m_ZoomLastDist = dist;
				m_ZoomLastMidPoint = midPoint;
			}
		}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
		{
			// A second finger starts or resumes zoom from idle, zoomed or finishing, but only when
			// zoom was allowed in Init.
			if (((m_CurrentState == State.STATE_IDLE) || (m_CurrentState == State.STATE_ZOOMED) || (m_CurrentState == State.STATE_ZOOM_FINISHING))
					&& m_IsAllowZoom)
			{
				final float dist = CalculateDistance(ev);
				final PointF midPoint = CalculateMidPoint(ev);

				if (m_ZoomImageView == null)
				{
					final int imageResourceID = m_Delegate.GetImageResourceIDOnPageForZoom(m_CurrentPageIndex);
					Drawable imageDrawable = getResources().getDrawable(imageResourceID);

					final int imageWidth = imageDrawable.getIntrinsicWidth();
					final int imageHeight = imageDrawable.getIntrinsicHeight();

					final int viewWidth = this.getWidth();
					final int viewHeight = this.getHeight();

					// Each axis is stretched on its own so the image fills the view. Example: a
					// 960x1280 image in a 480x640 view gives 0.5 by 0.5; a zero intrinsic size
					// falls back to 1.
					final float initialScaleX = (imageWidth > 0) ? ((float) viewWidth / imageWidth) : 1.0f;
					final float initialScaleY = (imageHeight > 0) ? ((float) viewHeight / imageHeight) : 1.0f;

					Matrix initialMatrix = new Matrix();
					initialMatrix.setScale(initialScaleX, initialScaleY);

					m_ZoomImageView = new ImageView(getContext());
					m_ZoomImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					m_ZoomImageView.setBackgroundColor(Color.BLACK);
					m_ZoomImageView.setImageResource(imageResourceID);
					m_ZoomImageView.setImageMatrix(initialMatrix);
					m_ZoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
					addView(m_ZoomImageView);

					// Saving the inverse lets UpdateMatrix map the view rectangle back to image
					// space; the current matrix starts as the fitted one.
					initialMatrix.invert(m_ZoomInitialInverseMatrix);
					m_ZoomCurrentScale = 1.0f;
					m_ZoomCurrentMatrix.set(initialMatrix);
				}

				// Also reached when an overlay already exists. Re-seeding the distance and
				// midpoint keeps the next move from jumping by the gap since the earlier pinch.
				if (m_ZoomImageView != null) // Not else.
				{
					m_ZoomLastDist = dist;
					m_ZoomLastMidPoint = midPoint;
					SetCurrentState(State.STATE_ZOOMING);
				}
			}
		}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// The pointer count still includes the lifted finger, so at two or fewer only one
			// finger remains and scaling stops. With three or more, zoom continues on the first
			// two pointers.
			if (m_CurrentState == State.STATE_ZOOMING)
				if (ev.getPointerCount() <= 2)
					SetCurrentState(State.STATE_ZOOM_FINISHING);
			break;

		default:
			break;
		}

		// All events are consumed so that later events in the same gesture keep arriving here.
		return true;
	}

	@Override
	public void computeScroll()
	{
		if (m_CurrentState != State.STATE_SCROLL_FLINGING)
			return;

		final Scroller scroller = m_Scroller;
		// If the scroller reports more frames but the position has not moved, it jumps to the
		// final x and stops, so the fling always finishes.
		boolean more = scroller.computeScrollOffset();
		final int scrollX = getScrollX();
		final int currX = scroller.getCurrX();
		if (more)
		{
			if (scrollX != currX)
				scrollTo(currX, 0);
			else
			{
				scrollTo(scroller.getFinalX(), 0);
				m_Scroller.abortAnimation();
			}
		}

		// The page moves by the change in screen slot. Example: page 5 on screen 1 ending at
		// screen 2 becomes page 6.
		if (scroller.isFinished())
		{
			if (m_ScrollDestScreenIndex != m_CurrentScreenIndex)
			{
				final int currentPageIndex = m_CurrentPageIndex;
				final int newPageIndex = currentPageIndex + m_ScrollDestScreenIndex - m_CurrentScreenIndex;

				// Switch the page later from the message queue instead of inside computeScroll().
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						SetCurrentPage(newPageIndex);
					}
				}, 0);
			}

			SetCurrentState(State.STATE_IDLE);
		}
	}

	/**
	 * Back is offered to the delegate only when idle, with the current page's view; otherwise it
	 * is not consumed.
	 */
	public boolean OnBackPressed()
	{
		if (m_CurrentState != State.STATE_IDLE)
			return false;
		return (m_Delegate.OnBackPressed(getChildAt(m_CurrentScreenIndex)));
	}

	public boolean SetCurrentPage(int pageIndex)
	{
		// Rebuilding the children is refused during any drag, fling or zoom.
		if (m_CurrentState != State.STATE_IDLE)
			return false;

		final int pageCount = m_Delegate.GetPageCount();
		if (m_IsPageLooping)
		{
			// Auto adjust pageIndex to allow looping.
			if (pageCount <= 0)
			{
				Log.e("LOG", "pageCount <= 0?");
				return false;
			}
			// With looping, an out-of-range index wraps. Example: 10 pages turn -1 into 9 and 12
			// into 2.
			while (pageIndex < 0)
				pageIndex += pageCount;
			while (pageIndex >= pageCount)
				pageIndex -= pageCount;
		} else
		{
			if ((pageIndex < 0) || (pageIndex >= pageCount))
			{
				Log.e("LOG", "pageIndex < 0 || pageIndex >= pageCount? pageIndex=" + pageIndex + " pageCount=" + pageCount);
				return false;
			}
		}

		// Selecting the same page again returns without rebuilding the children.
		if (m_CurrentPageIndex != null && pageIndex == m_CurrentPageIndex) // Already on the same page?
		{
			return true;
		}

		m_CurrentPageIndex = pageIndex;

		class ViewInfo
		{
			public final View m_View;
			public final int m_PageIndex;

			public ViewInfo(View view, int pageIndex)
			{
				super();
				m_View = view;
				m_PageIndex = pageIndex;
			}
		}

		final ArrayList<ViewInfo> viewCache = new ArrayList<ViewInfo>();

		// Remove views but don't removeAllViews().
		// Cache removed view pages.

		while (getChildCount() > 0)
		{
			final View childView = getChildAt(0);
			// The page index tag set below on each added page lets a removed view be matched to
			// its page.
			final int childViewPageIndex = (Integer) childView.getTag(R.id.view_tag_ebook_layout_page_index);
			final ViewInfo viewInfo = new ViewInfo(childView, childViewPageIndex);
			viewCache.add(viewInfo);

			removeViewAt(0);
		}

		// Previous, current and next index, with -1 for a missing neighbour. Example: 10 pages,
		// current 0, gives {-1, 0, 1}, or {9, 0, 1} with looping.
		final int pageIndices[] = new int[] { (m_CurrentPageIndex - 1 >= 0) ? (m_CurrentPageIndex - 1) : (m_IsPageLooping ? (pageCount - 1) : -1),
				m_CurrentPageIndex, (m_CurrentPageIndex + 1 <= pageCount - 1) ? (m_CurrentPageIndex + 1) : (m_IsPageLooping ? 0 : -1) };
		for (int i = 0; i < pageIndices.length; ++i)
		{
			final int addPageIndex = pageIndices[i];
			if (addPageIndex >= 0)
			{
				View view = null;

				// Reuse a removed view if possible.
				for (int j = 0; j < viewCache.size(); ++j)
				{
					final ViewInfo viewInfo = viewCache.get(j);
					if (viewInfo.m_PageIndex == addPageIndex) // found
					{
						view = viewInfo.m_View;
						viewCache.remove(j);
						break;
					}
				}

				if (view == null)
				{
					view = m_Delegate.GetViewOnPage(addPageIndex);
					if (view == null)
					{
						Log.e("LOG", "view == null? addPageIndex=" + addPageIndex);
						return false;
					}
					view.setTag(R.id.view_tag_ebook_layout_page_index, addPageIndex);
				}

				addView(view);
			}
		}

		// The current page is the middle child only when a previous page was added.
		m_CurrentScreenIndex = (pageIndices[0] >= 0) ? 1 : 0;

		// Before the first layout the width is 0, so onLayout repeats this scroll once sizes are
		// known.
		scrollTo(m_CurrentScreenIndex * getWidth(), 0);

		return true;
	}

	private void SetCurrentState(State newState)
	{
		final State oldState = m_CurrentState;
		m_CurrentState = newState;

		Log.d("LOG", "State: " + oldState + " -> " + newState); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Applies a scale about a pivot and then a translation, maps the boundary rectangle through
	 * the pre-matrix and the updated matrix, and shifts the matrix back when an edge crosses. At a
	 * scale of 1 or less, the mapped image must stay inside the boundary; above 1, it must cover
	 * it with no gap.
	 */
	private static Matrix UpdateMatrix(Matrix matrix, float currentScale, float scaleRatio, float scalePivotX, float scalePivotY,
			float translateDiffX, float translateDiffY, float boundaryX1, float boundaryY1, float boundaryX2, float boundaryY2,
			Matrix boundaryPreTransformMatrix, Matrix boundaryPostTransformMatrix)
	{
		matrix.postScale(scaleRatio, scaleRatio, scalePivotX, scalePivotY);
		matrix.postTranslate(translateDiffX, translateDiffY);

		final float[] boundaryPointArray = new float[] { boundaryX1, boundaryY1, boundaryX2, boundaryY2 };
		if (boundaryPreTransformMatrix != null)
			boundaryPreTransformMatrix.mapPoints(boundaryPointArray);
		matrix.mapPoints(boundaryPointArray);
		if (boundaryPostTransformMatrix != null)
			boundaryPostTransformMatrix.mapPoints(boundaryPointArray);

		if (currentScale <= 1.0f)
		{
			if (boundaryPointArray[0] < boundaryX1)
			{
				matrix.postTranslate(boundaryX1 - boundaryPointArray[0], 0);
			}
			if (boundaryPointArray[1] < boundaryY1)
			{
				matrix.postTranslate(0, boundaryY1 - boundaryPointArray[1]);
			}

			if (boundaryPointArray[2] > boundaryX2)
			{
				matrix.postTranslate(boundaryX2 - boundaryPointArray[2], 0);
			}
			if (boundaryPointArray[3] > boundaryY2)
			{
				matrix.postTranslate(0, boundaryY2 - boundaryPointArray[3]);
			}
		} else
		{
			if (boundaryPointArray[0] > boundaryX1)
			{
				matrix.postTranslate(boundaryX1 - boundaryPointArray[0], 0);
			}
			if (boundaryPointArray[1] > boundaryY1)
			{
				matrix.postTranslate(0, boundaryY1 - boundaryPointArray[1]);
			}

			if (boundaryPointArray[2] < boundaryX2)
			{
				matrix.postTranslate(boundaryX2 - boundaryPointArray[2], 0);
			}
			if (boundaryPointArray[3] < boundaryY2)
			{
				matrix.postTranslate(0, boundaryY2 - boundaryPointArray[3]);
			}
		}

		return matrix;
	}

	/**
	 * Builds one debug line holding the action name, the action pointer index and every pointer's
	 * id and coordinates.
	 */
	private static void LogMotionEvent(MotionEvent ev)
	{
		final int actionCode = ev.getAction() & MotionEvent.ACTION_MASK;
		final int actionPointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final String actionCodeStr;
		switch (actionCode)
		{
		case MotionEvent.ACTION_CANCEL:
			actionCodeStr = "ACTION_CANCEL"; //$NON-NLS-1$
			break;
		case MotionEvent.ACTION_DOWN:
			actionCodeStr = "ACTION_DOWN"; //$NON-NLS-1$
			break;
		case MotionEvent.ACTION_MOVE:
			actionCodeStr = "ACTION_MOVE"; //$NON-NLS-1$
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			actionCodeStr = "ACTION_POINTER_DOWN"; //$NON-NLS-1$
			break;
		case MotionEvent.ACTION_POINTER_UP:
			actionCodeStr = "ACTION_POINTER_UP"; //$NON-NLS-1$
			break;
		case MotionEvent.ACTION_UP:
			actionCodeStr = "ACTION_UP"; //$NON-NLS-1$
			break;
		default:
			actionCodeStr = "ACTION_unknown"; //$NON-NLS-1$
			break;
		}

		String logStr = "actionPointerIndex=" + actionPointerIndex + " actionCode=" + actionCodeStr; //$NON-NLS-1$ //$NON-NLS-2$
		logStr += " ["; //$NON-NLS-1$
		for (int i = 0; i < ev.getPointerCount(); ++i)
		{
			if (i > 0)
				logStr += "; "; //$NON-NLS-1$
			logStr += ev.getPointerId(i) + "=(" + ev.getX(i) + "," + ev.getY(i) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		logStr += "]"; //$NON-NLS-1$
		Log.d("LOG", logStr); //$NON-NLS-1$
	}

	/**
	 * Clamps value into [min, max]; throws when the range is empty.
	 */
	private static int Bound(int value, int min, int max)
	{
		if (min > max)
			throw new IllegalArgumentException("min > max? min=" + min + " max="
					+ max); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		return (value < min) ? min : ((value > max) ? max : value);
	}

	private static float Bound(float value, float min, float max)
	{
		if (min > max)
			throw new IllegalArgumentException("min > max? min=" + min + " max="
					+ max); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		return (value < min) ? min : ((value > max) ? max : value);
	}

	/**
	 * Reads pointers 0 and 1, so the event must carry at least two pointers.
	 */
	private static float CalculateDistance(MotionEvent event)
	{
		return CalculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}

	private static float CalculateDistance(float x1, float y1, float x2, float y2)
	{
		final float x = x1 - x2;
		final float y = y1 - y2;
		return FloatMath.sqrt(x * x + y * y);
	}

	private static PointF CalculateMidPoint(MotionEvent event)
	{
		return CalculateMidPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}

	/**
	 * Returns a new PointF each time, so the stored last midpoint is never shared with later
	 * results.
	 */
	private static PointF CalculateMidPoint(float x1, float y1, float x2, float y2)
	{
		PointF point = new PointF();
		point.set((x1 + x2) * 0.5f, (y1 + y2) * 0.5f);
		return point;
	}

	/**
	 * Zoom limits are relative to the fitted image; the snap pair decides on release whether zoom
	 * ends, and FLING_DURATION is the settle animation length in milliseconds.
	 */
	private static final float MAX_ZOOM_SCALE = 2.0f;
	private static final float MAX_ZOOM_SCALE_SNAP = 1.136f;
	private static final float MIN_ZOOM_SCALE = 0.9f;
	private static final float MIN_ZOOM_SCALE_SNAP = 0.79999995f;
	private static final int FLING_DURATION = 500;

}
