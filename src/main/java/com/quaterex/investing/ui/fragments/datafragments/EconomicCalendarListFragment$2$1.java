package com.quaterex.investing.ui.fragments.datafragments;

import android.view.ViewTreeObserver;

class EconomicCalendarListFragment$2$1
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final EconomicCalendarListFragment$2 this$1;

  EconomicCalendarListFragment$2$1(EconomicCalendarListFragment$2 outer)
  {
    this$1 = outer;
  }
  
  @Override
  public void onGlobalLayout()
  {
    // Runs once the list has been measured, then removes itself
    if (this.this$1.this$0.eventsList.getMeasuredHeight() > 0)
    {
      // Scrolling waits for a non-zero measured height because an unmeasured list has no rows to
      // scroll to; the listener stays attached until that happens.
      this.this$1.this$0.eventsList.h(this.this$1.this$0.getPositionToScroll(true));
      this.this$1.this$0.eventsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  }
}
