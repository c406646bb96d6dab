package com.obvodex.android.library.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's views out side by side and scrolls them sideways, keeping only
 * the visible ones as children and reusing the others. It handles its own taps and drags, and
 * shows the left arrow panel while there is something to scroll back to and the right one while
 * there is more to the right.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter _adapter = null;
    private View _leftArrow = null;
    private View _rightArrow = null;
    private final Scroller _scroller;
    private final GestureDetector _gestureDetector;
    private final LinkedList<View> _recycledViews = new LinkedList<View>();
    private final Rect _hitRect = new Rect();

    /**
     * Scroll offset of the content, in pixels from the first item's left edge.
     */
    private int _scrollX = 0;
    /**
     * Largest scroll offset; unknown, and so unlimited, until the last item has been laid out.
     */
    private int _maxScrollX = Integer.MAX_VALUE;
    /**
     * Adapter position of the first child, and its left edge in content pixels.
     */
    private int _firstPosition = 0;
    private int _firstLeft = 0;
    private boolean _dataChanged = false;

    private final DataSetObserver _dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            _dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            _dataChanged = true;
            requestLayout();
        }
    };

    private final Runnable _requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _scroller = new Scroller(context);
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a fling; returning true lets the detector report what follows.
                _scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. A drag to the left gives a
                // positive value and raises _scrollX, moving the content on.
                scrollContentTo(_scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated, so a leftward fling moves toward higher offsets. Until the
                // end is known, _maxScrollX is Integer.MAX_VALUE and the fling is unbounded on the
                // right; onLayout clamps it once the last item is laid out.
                _scroller.fling(_scrollX, 0, (int) -velocityX, 0, 0, _maxScrollX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    final View child = getChildAt(i);
                    child.getHitRect(_hitRect);
                    if (_hitRect.contains((int) e.getX(), (int) e.getY())) {
                        // Children are always kept in adapter order starting at _firstPosition, so
                        // child i is item _firstPosition + i.
                        final int position = _firstPosition + i;
                        performItemClick(child, position, _adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Hands over the two panels whose visibility follows the scroll position.
     */
    public void setArrows(View leftPanel, View rightPanel) {
        _leftArrow = leftPanel;
        _rightArrow = rightPanel;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return _adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (_adapter != null) {
            _adapter.unregisterDataSetObserver(_dataSetObserver);
        }
        _adapter = adapter;
        if (_adapter != null) {
            _adapter.registerDataSetObserver(_dataSetObserver);
        }
        // A new adapter starts again at its first item, with none of the old adapter's views.
        removeAllViewsInLayout();
        // Views from the old adapter are dropped rather than handed to the new adapter's getView.
        _recycledViews.clear();
        _scroller.forceFinished(true);
        _scrollX = 0;
        _dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Nothing is selected in this list; taps go straight to the item click listener.
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, even those a child takes, so a tap on an item view
        // still counts as an item click.
        final boolean handled = _gestureDetector.onTouchEvent(ev);
        // Reports the event as handled if either the children or the detector took it, so the rest
        // of the gesture keeps coming here.
        return super.dispatchTouchEvent(ev) || handled;
    }

    private void scrollContentTo(int x) {
        _scrollX = Math.max(0, Math.min(x, _maxScrollX));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // All children go to the recycle pool and the end becomes unknown again. _scrollX is kept,
        // so the list refills around the same offset.
        if (_dataChanged) {
            _dataChanged = false;
            while (getChildCount() > 0) {
                recycleChild(0);
            }
            _firstPosition = 0;
            _firstLeft = 0;
            _maxScrollX = Integer.MAX_VALUE;
        }

        // While a fling runs, each layout takes the scroller's current position. Another layout is
        // then posted until the fling finishes.
        if (_scroller.computeScrollOffset()) {
            _scrollX = _scroller.getCurrX();
        }
        _scrollX = Math.max(0, _scrollX);
        fillChildren();
        // fillChildren may only learn the end while filling. If the offset has passed the end, it
        // is pulled back and the children are refilled for the clamped offset.
        if (_scrollX > _maxScrollX) {
            // The end turned out nearer than the scroll went, so the list stops at its last item.
            _scrollX = _maxScrollX;
            _scroller.forceFinished(true);
            fillChildren();
        }

        // Example: with _firstLeft 300 and _scrollX 350, the first child is drawn at x = -50,
        // partly off the left edge.
        int childLeft = _firstLeft - _scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int childTop = getPaddingTop();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }

        setArrowVisibility(_leftArrow, _scrollX > 0);
        // While the end is unknown, _maxScrollX is Integer.MAX_VALUE, so the right panel stays
        // visible.
        setArrowVisibility(_rightArrow, _scrollX < _maxScrollX);

        if (!_scroller.isFinished()) {
            post(_requestLayoutRunnable);
        }
    }

    /**
     * Keeps as children exactly the items that cross the visible stretch
     * [_scrollX, _scrollX + width).
     */
    private void fillChildren() {
        // The steps run in order: drop children left of the window, drop children right of it, add
        // items on the left, add items on the right, then record the end if the last item was
        // reached.
        final int itemCount = _adapter == null ? 0 : _adapter.getCount();
        final int windowRight = _scrollX + getWidth();

        removeChildrenLeftOfWindow();
        int contentRight = getContentRight();
        while (getChildCount() > 0) {
            final View last = getChildAt(getChildCount() - 1);
            // The last child stays while its left edge is before windowRight. Example:
            // contentRight 1000, width 200, windowRight 900 gives a left edge of 800, so it stays.
            if (contentRight - last.getMeasuredWidth() < windowRight) {
                break;
            }
            contentRight -= last.getMeasuredWidth();
            recycleChild(getChildCount() - 1);
        }

        // Items are added at index 0 while the first child starts right of _scrollX. _firstLeft
        // moves left by each new item's width.
        while (_firstPosition > 0 && _firstLeft > _scrollX) {
            _firstPosition--;
            _firstLeft -= addChild(_firstPosition, 0).getMeasuredWidth();
        }

        contentRight = getContentRight();
        int nextPosition = _firstPosition + getChildCount();
        while (nextPosition < itemCount && contentRight < windowRight) {
            // Index -1 appends after the current last child.
            contentRight += addChild(nextPosition, -1).getMeasuredWidth();
            nextPosition++;
        }
        // Once the last item is a child, the content width is known. Example: contentRight 1500 in
        // a 600-pixel view gives a maximum of 900; content narrower than the view gives 0.
        if (nextPosition >= itemCount) {
            _maxScrollX = Math.max(0, contentRight - getWidth());
        }

        // A long jump may have added items that are already left of the window.
        removeChildrenLeftOfWindow();
    }

    private void removeChildrenLeftOfWindow() {
        // Child 0 goes once its right edge is at or before _scrollX. _firstLeft and _firstPosition
        // advance with it, so they always describe the current first child.
        while (getChildCount() > 0 && _firstLeft + getChildAt(0).getMeasuredWidth() <= _scrollX) {
            _firstLeft += getChildAt(0).getMeasuredWidth();
            _firstPosition++;
            recycleChild(0);
        }
    }

    private int getContentRight() {
        int contentRight = _firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            contentRight += getChildAt(i).getMeasuredWidth();
        }
        return contentRight;
    }

    private View addChild(int position, int index) {
        // poll returns null when the pool is empty, and the adapter then creates a view. The pool
        // does not separate view types.
        final View child = _adapter.getView(position, _recycledViews.poll(), this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Passing true avoids requesting another layout while one is running.
        addViewInLayout(child, index, params, true);

        // A fixed width is measured exactly. WRAP_CONTENT or MATCH_PARENT is measured unspecified,
        // so the item takes its own width. Height comes from this view's height less vertical
        // padding.
        final int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);
        child.measure(widthSpec, heightSpec);
        return child;
    }

    private void recycleChild(int index) {
        final View child = getChildAt(index);
        removeViewInLayout(child);
        _recycledViews.offer(child);
    }

    private static void setArrowVisibility(View arrow, boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // A missing panel is ignored, and visibility is only set when it changes, so each layout
        // does not restart the panel's own layout.
        if (arrow != null && arrow.getVisibility() != visibility) {
            arrow.setVisibility(visibility);
        }
    }
}
