/*
 * A HorizontalScrollView that holds a pending horizontal offset and applies it once, smoothly or
 * instantly, at the end of the next layout pass. At that point the content width is known, and the
 * offset is then cleared.
 */
package com.garvovio.ecatalog2012;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewWithInitialScroll extends HorizontalScrollView {
  private boolean m_IsSmoothScroll;
  private Integer m_InitialScrollX;

  public HorizontalScrollViewWithInitialScroll(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public HorizontalScrollViewWithInitialScroll(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HorizontalScrollViewWithInitialScroll(Context context) {
    super(context);
  }

  /**
   * Can be called before the view is laid out; the offset waits until onLayout.
   */
  public void SetInitialScrollX(int initialScrollX, boolean isSmoothScroll) {
    m_InitialScrollX = initialScrollX;
    m_IsSmoothScroll = isSmoothScroll;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (m_InitialScrollX != null) {
      if (m_IsSmoothScroll) {
        smoothScrollTo(m_InitialScrollX, 0);
      } else {
        scrollTo(m_InitialScrollX, 0);
      }
      // Clearing the offset stops later layouts from jumping back to it.
      m_InitialScrollX = null;
    }
  }
}
