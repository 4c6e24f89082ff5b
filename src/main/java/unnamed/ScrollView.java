/*
 * Scrolls content inside a viewport: targetX and targetY hold the offset the content should reach,
 * and currentX and currentY, the offset actually drawn, ease toward it in updateScroll. Touch,
 * fling, step and span calls change the target through scrollXBy and scrollYBy, which keep it
 * between 0 and minus the overflow. setViewport decides per axis whether content fits; fitting
 * content is centred and that axis ignores scrolling, except that fixedTop pins short content to
 * the top and keeps it scrollable. A listener is called when scrolling reaches the end of the
 * content unless the view is marked as expanding; a static split helper breaks strings on a
 * delimiter.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import Core.Callback;
import Core.SoftKeys;

public class ScrollView
{
  /**
   * Row height for scrollTo and the step for scrollUp and scrollDown; the sizing constructor sets
   * 50.
   */
  private int scrollStep;
  /**
   * Easing divides the remaining distance by 2 to the power easeShift each update.
   */
  private int easeShift;
  /**
   * Equals 1 << easeShift and is added before shifting, so any non-zero distance moves at least
   * one pixel.
   */
  private int easeOffset;
  
  public int expandSize;
  public int contentWidth = 0;
  public int contentHeight = 0;
  
  /**
   * Pins short content to the top instead of centring it and keeps vertical scrolling live;
   * setListener turns it on.
   */
  public boolean fixedTop = false;

  
  public boolean touchActive = false;
  
  /**
   * While true, reaching the end of the content does not call the listener.
   */
  public boolean isExpanding = false;

  /** The selected row of a list shown in this view. */
  public int selected;

  
  /**
   * Offset of the content origin from the viewport corner as drawn; 0 or negative when scrolled,
   * except while a fixedTop drag overshoots.
   */
  private int currentX = 0, currentY = 0;

  
  /**
   * Offset the current values ease toward, kept inside the scroll range by scrollXBy and
   * scrollYBy.
   */
  private int targetX = 0, targetY = 0;

  
  /**
   * Viewport top-left corner in screen coordinates.
   */
  private int viewX = 0, viewY = 0;

  
  private int viewWidth = 0, viewHeight = 0;

  
  /**
   * Last touch point, used to turn each move into a delta.
   */
  private int lastTouchX = 0, lastTouchY = 0;
  
  private Callback listener = null;
  /**
   * True when the content fits the view width; that axis then ignores scrolling.
   */
  private boolean fitsWidth = false;

  
  /**
   * Like fitsWidth, but always false when fixedTop is set.
   */
  private boolean fitsHeight = false;



  
  public ScrollView() {}
  
  /**
   * Splits at each occurrence of delimiter and keeps empty pieces, so at least one element is
   * returned: "a,,b," with "," gives "a", "", "b" and "".
   */
  public static String[] split(String text, String delimiter) {
    Vector ret = new Vector();
    int segmentBeginAt = text.indexOf(delimiter);
    
    while(segmentBeginAt >= 0) {
      
      ret.addElement(text.substring(0, segmentBeginAt));
      text = text.substring(segmentBeginAt + delimiter.length());
      segmentBeginAt = text.indexOf(delimiter);
    }
    ret.addElement(text);
    String[] result = new String[ret.size()];
    if(ret.size() > 0) {
      for(int i = 0; i < ret.size(); i++) {
        result[i] = (String)ret.elementAt(i);
      }
    }
    return result;
  }
  
  
  public int getCurrentY() {
    return currentY;
  }
  
  public ScrollView(int contentWidth, int contentHeight, int easeShift) {
    scrollStep = 50;
    expandSize = 30;
    this.contentWidth = contentWidth;
    this.contentHeight = contentHeight;
    
    // A non-positive easeShift falls back to 3, giving an easeOffset of 8.
    this.easeShift = (easeShift > 0) ? easeShift : 3;
    
    easeOffset = 1 << this.easeShift;
  }

  
  /**
   * Also sets fixedTop, which setViewport reads, so call this before setViewport for fitsHeight to
   * match.
   */
  public void setListener(Callback listener) {
    fixedTop = true;
    
    this.listener = listener;
  }
  
  /**
   * Non-positive width or height keeps the previous size. Fitting content is centred at once:
   * width 240 and contentWidth 200 give (240 - 200) >> 1 = 20, since >> binds looser than -.
   * Otherwise, if a size was already set, the new size is stored first and the target re-clamped
   * against it.
   */
  public void setViewport(int x, int y, int width, int height) {
    if(width <= 0) {
      width = viewWidth;
    }
    if(height <= 0) {
      height = viewHeight;
    }
    if(contentWidth <= width) {
      
      targetX = currentX = width - contentWidth >> 1;
    } else if(viewWidth != 0) {

      viewWidth = width;
      scrollXBy(0);
    } 
    if(contentHeight <= height) {
      targetY = currentY = fixedTop ? 0 : height - contentHeight >> 1;
    } else if(viewHeight != 0) {

      viewHeight = height;
      scrollYBy(0);
    } 
    fitsWidth = (contentWidth <= width);
    fitsHeight = (fixedTop ? false : ((contentHeight <= height)));
    viewX = x;
    viewY = y;
    viewWidth = width;
    viewHeight = height;
  }

  
  /**
   * Re-clamps the target to the current bounds and jumps there without easing.
   */
  public void snapToTarget(int width, int height) {
    clampScroll(0, 0);
    currentX = targetX;
    currentY = targetY;
  }

  
  /**
   * Aims the target so content point (x, y) lands at the view centre, using 0 when the point is
   * within half a view of the start. Example: viewHeight 200 and y 300 give ty = -(300 - 100) =
   * -200, then clamped.
   */
  public void scrollToCenter(int x, int y) {
    int tx = x - (viewWidth >> 1);
    tx = (tx <= 0) ? 0 : -tx;
    int ty = y - (viewHeight >> 1);
    ty = (ty <= 0) ? 0 : -ty;
    clampScroll(tx, ty);
  }

  
  /**
   * Sets each target to the absolute offset dx or dy, clamped: passing -targetX + dx to scrollXBy
   * cancels the current target. Axes whose content fits are re-centred instead.
   */
  private void clampScroll(int dx, int dy) {
    if(!fitsWidth) {
      scrollXBy(-targetX + dx);
    } else {
      targetX = viewWidth - contentWidth >> 1;
    } 
    if(!fitsHeight) {
      scrollYBy(-targetY + dy);
    } else {

      
      targetY = fixedTop ? 0 : viewHeight - contentHeight >> 1;
    } 
  }

  
  /**
   * Adjusts targetY so the span from spanTop to spanTop + spanHeight is inside
   * the view; if the span reaches the end of the content, the listener is called.
   */
  public void scrollWithBounds(int spanTop, int spanHeight) {
    // Visible content rows run from -targetY to viewHeight - targetY. Example: targetY -100 and
    // spanTop 60 give overTop 40, so targetY becomes -60 and the span starts at the top edge.
    if(contentHeight > viewHeight) {
      int overTop;
      if((overTop = -targetY - spanTop) > 0) {
        targetY += overTop;

      
      }
      else {
        int overBottom;
        if((overBottom = spanTop + spanHeight - (viewHeight - targetY)) > 0) {
          targetY -= overBottom;
        }
      } 
    }
    if(!isExpanding && listener != null && spanTop + spanHeight >= contentHeight) {
      listener.execute();
    }
  }

  
  /** Keeps row index (scrollStep tall), offset pixels further down, in the view. */
  public void scrollTo(int index, int offset) {
    scrollWithBounds(index * scrollStep + offset, scrollStep);
  }

  /**
   * Raises targetY by scrollStep, clamped at 0; no effect when the content fits.
   */
  public void scrollDown() {
    if(fitsHeight) return; 
    scrollYBy(scrollStep);
  }

  
  public void scrollUp() {
    if(fitsHeight) return; 
    scrollYBy(-scrollStep);
  }

  
  /**
   * Skipped while SoftKeys.locked. With easeShift 3, a gap of 100 closes by (100 + 8) >> 3 = 13
   * and a gap of 1 still closes by 1.
   */
  public void updateScroll() {
    if(SoftKeys.locked) {
      return;
    }
    
    if(!fitsWidth) {
      if(currentX < targetX) {
        currentX += targetX - currentX + easeOffset >> easeShift;
      } else if(currentX > targetX) {
        currentX -= currentX - targetX + easeOffset >> easeShift;
      } 
    }
    if(!fitsHeight) {
      if(currentY < targetY) {
        currentY += targetY - currentY + easeOffset >> easeShift;
      } else if(currentY > targetY) {
        currentY -= currentY - targetY + easeOffset >> easeShift;
      } 
    } 
  }

  
  /**
   * Screen position of the content origin: viewport corner plus drawn offset.
   */
  public int getScreenX() {
    return currentX + viewX;
  }

  
  public int getScreenY() {
    return currentY + viewY;
  }

  
  /**
   * Takes a screen y, turns it into an offset from the viewport, clamps it and jumps there without
   * easing.
   */
  public void setTargetY(int y) {
    targetY = y - viewY;
    scrollYBy(0);
    currentY = targetY;
  }

  
  /**
   * Inverse of getScreenY: maps a screen y to a y in the content.
   */
  public int toContentY(int y) {
    return y - (currentY + viewY);
  }

  
  public int getViewY() {
    return viewY;
  }

  
  public void clearListener() {
    listener = null;
  }

  
  public void onTouchDown(int x, int y) {
    // A touch is accepted anywhere when content fits both ways, otherwise only inside the
    // viewport, edges included.
    touchActive = (fitsWidth && fitsHeight) || (x >= viewX && x <= viewX + viewWidth && y >= viewY && y <= viewY + viewHeight);
    
    if(!touchActive) {
      return;
    }
    
    lastTouchX = x;
    lastTouchY = y;
    
    // While a fixedTop view is still easing back from an overshoot the target is left alone;
    // otherwise it is frozen at the drawn position so easing stops.
    if(fixedTop && (currentY > 0 || currentY < -(contentHeight - viewHeight))) {
      return;
    }
    targetX = currentX;
    targetY = currentY;
  }

  
  public void onFling(int toX, int toY, int duration, int fromX, int fromY) {
    if(!touchActive) {
      return;
    }
    
    int offsetX = toX - fromX;
    int offsetY = toY - fromY;
    // Ignores taps and slow gestures: duration must be 1 to 249 and movement more than one pixel
    // on some axis. The factor 500 / duration uses integer maths, so a 30-pixel flick over 100 ms
    // scrolls 150 pixels.
    if(duration <= 0 || duration >= 250 || (Math.abs(offsetX) <= 1 && Math.abs(offsetY) <= 1)) {
      return;
    }
    if(!fitsWidth) {
      scrollXBy(offsetX * (500 / duration));
    }
    if(!fitsHeight) {
      scrollYBy(offsetY * (500 / duration));
    }
  }

  
  public void onTouchMove(int x, int y) {
    if(!touchActive) {
      return;
    }
    if(!fitsWidth) {
      scrollXBy(x - lastTouchX);
      currentX = targetX;
    } 
    if(!fitsHeight) {
      
      // fixedTop drags move the drawn offset directly, even past the range, while the target stays
      // clamped, so updateScroll pulls the content back; other drags move target and drawn offset
      // together.
      if(fixedTop) {
        currentY += y - lastTouchY;
        scrollYBy(currentY - targetY);
      } else {
        scrollYBy(y - lastTouchY);
        currentY = targetY;
      } 
    }
    lastTouchX = x;
    lastTouchY = y;
  }

  
  /**
   * Adds delta to targetY and clamps it to 0 at the top and -(contentHeight - viewHeight) at the
   * bottom. With fixedTop, hitting the bottom also calls the listener, and when content is shorter
   * than the view that bound is positive, so targetY is held at 0.
   */
  private void scrollYBy(int delta) {
    delta += targetY;
    if(delta > 0) {
      targetY = 0;
      return;
    }
    if(delta < -(contentHeight - viewHeight)) {
      targetY = -(contentHeight - viewHeight);
      // Reaching the bottom of a top-anchored view notifies the listener
      if(fixedTop) {
        if(targetY > 0) {
          targetY = 0;
        }
        if(!isExpanding && listener != null && contentHeight > 0) {
          listener.execute();
        }
      }
    } else {
      targetY = delta;
    } 
  }

  
  /**
   * Same clamp horizontally, without a listener.
   */
  private void scrollXBy(int delta) {
    delta += targetX;
    if(delta > 0) {
      delta = 0;
    } else if(delta < -(contentWidth - viewWidth)) {
      delta = -(contentWidth - viewWidth);
    } 
    targetX = delta;
  }

  
  /**
   * Treats contentY as a screen y and tests whether the band from contentY to contentY + height
   * overlaps the viewport rows.
   */
  public boolean isRangeVisible(int contentY, int height) {
    return (contentY + height > viewY && contentY < viewY + viewHeight);
  }

  
  /**
   * Grows content by expandSize and keeps the listener quiet; a view resting at the bottom moves
   * down with it so the new space is shown.
   */
  public void expandContent() {
    
    isExpanding = true;
    if(contentHeight > viewHeight && targetY <= -(contentHeight - viewHeight)) {
      targetY -= expandSize;
    }
    contentHeight += expandSize;
  }


  
  /**
   * Reverses expandContent, including the target shift when at the bottom, and lets the listener
   * fire again.
   */
  public void shrinkContent() {
    
    isExpanding = false;
    if(contentHeight > viewHeight && targetY <= -(contentHeight - viewHeight)) {
      targetY += expandSize;
    }
    contentHeight -= expandSize;
  }



  
  public void setClip(Graphics g) {
    g.setClip(viewX, viewY, viewWidth, viewHeight);
  }


  
  /**
   * Clip covers a 48-by-48 square at (x, y), starting no further up or left than the viewport and
   * cut at its right and bottom edges.
   */
  public void clipTo(Graphics g, int x,int y,int rw,int rh) {
    int cx = (viewX < x) ? x : viewX;
    int cy = (viewY < y) ? y : viewY;
    int cw = (viewX + viewWidth < x + 48) ? (viewX + viewWidth - x) : (48 + x - cx);
    int ch = (viewY + viewHeight < y + 48) ? (viewY + viewHeight - y) : (48 + y - cy);
    g.setClip(cx, cy, cw, ch);
  }

}
