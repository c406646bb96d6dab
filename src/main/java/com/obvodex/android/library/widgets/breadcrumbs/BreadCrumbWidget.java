/*
 * Keeps an ordered list of breadcrumb strings, shows them joined by " / " in a bold text view, and
 * resizes that view and two header layouts as the text wraps onto more or fewer lines. Adding a
 * crumb measures the predicted text before it stores the crumb and rebuilds the text, while
 * removing rebuilds the text first and then measures it. The first measurement records the
 * one-line height, the line width and the original header height from the laid-out views. Sizing
 * only takes effect once the text view reports a nonzero height.
 */
package com.obvodex.android.library.widgets.breadcrumbs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.RelativeLayout;

import com.obvodex.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

public abstract class BreadCrumbWidget {

    // Members
    private Context _ctx = null;
    /**
     * Both header layouts get the same height as the text view while it grows.
     */
    private RelativeLayout _procGuideHeader = null;
    private SansTextResizeHandle _breadCrumbsTextView = null;
    private RelativeLayout _header = null;
    private ArrayList<String> _breadCrumbs = null;
    /**
     * TextView.setTextSize(float) reads this as scaled pixels.
     */
    private final static int MDPI_BUTTON_TEXT_SIZE = 18;
    /**
     * Height of one line of text, recorded on the first resize call; zero means not measured yet.
     */
    private int _baseTextHeight = 0;
    /**
     * Width available per line; the wrap checks compare text width against this times _numLines.
     */
    private int _currentTextWidth = 0;
    private int _currentTextHeight = 0;
    /**
     * Line count the current height was sized for.
     */
    private int _numLines = 1;
    /**
     * Original header height, used as the lowest height the headers return to when text shrinks.
     */
    private int _baseParentHeight = 0;

    // Called when the wrapped text is laid out again; currently does nothing.
    private void adjustHeightToWrapText() {

    }

    /**
     * Inner (non-static) class so its layout callback can reach the enclosing widget's
     * adjustHeightToWrapText.
     */
    public class SansTextResizeHandle extends SansTextView {

        public SansTextResizeHandle(Context context) {
            super(context, true);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            // Only layouts that moved or resized the view trigger the callback.
            if (changed) {
                adjustHeightToWrapText();
            }
        }
    }

    // Constructor
    public BreadCrumbWidget(Context ctx, RelativeLayout procGuideHeader, RelativeLayout header) {
        
        // Initialize
        _procGuideHeader = procGuideHeader;
        _header = header;
        _breadCrumbs = new ArrayList<String>();

        _ctx = ctx;

        // Init Widget
        createBreadCrumbView();
    }

    // Create the breadcrumb views
    private void createBreadCrumbView() {
        // Create and style breadcrumb text view
        _breadCrumbsTextView = new SansTextResizeHandle(_ctx);

        // set up properties
        _breadCrumbsTextView.setText("");
        _breadCrumbsTextView.setBackgroundColor(Color.TRANSPARENT);
        _breadCrumbsTextView.setTextColor(Color.BLACK);
        _breadCrumbsTextView.setLinkTextColor(Color.BLACK);
        _breadCrumbsTextView.setTextSize(MDPI_BUTTON_TEXT_SIZE);

        // Keeps the view's current typeface family and only applies the bold style.
        _breadCrumbsTextView.setTypeface(_breadCrumbsTextView.getTypeface(), Typeface.BOLD);

        _breadCrumbsTextView.setFocusable(true);

        // make links clickable
        _breadCrumbsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Get the breadcrumbs view
    public SansTextResizeHandle getBreadCrumbView() {

        return _breadCrumbsTextView;
    }

    // Add a breadcrumb
    public void addBreadCrumb(String breadcrumb) {

        // Runs before the crumb is stored, so the view still holds the old text and the method
        // appends the new crumb itself to predict the result.
        updateTextWidgetHeight(breadcrumb, true);
        _breadCrumbs.add(breadcrumb);
        updateBreadCrumb();
    }

    // Update the text widget height
    private void updateTextWidgetHeight(String breadcrumb, boolean addText) {

        // If the view has not been laid out, getHeight returns 0, nothing is resized, and the
        // capture is tried again on the next call.
        if (_baseTextHeight == 0) {

            _baseTextHeight = _breadCrumbsTextView.getHeight();
            _currentTextWidth = _breadCrumbsTextView.getWidth();
            // One line's height plus 5 pixels.
            _currentTextHeight = _baseTextHeight + 5;
            _baseParentHeight = _header.getHeight();
        }

        if (_baseTextHeight > 0) {

            if (addText) {

                String text = _breadCrumbsTextView.getText()
                        .toString();

                if (_baseTextHeight > 0) {

                    // Mirrors the " / " separator that getBreadCrumbs will insert.
                    text += " / " + breadcrumb;
                } else {
                    text += breadcrumb;
                }
                Rect bounds = new Rect();
                Paint textPaint = _breadCrumbsTextView.getPaint();
                textPaint.getTextBounds(text, 0, text.length(), bounds);

                // The text is measured as one unwrapped line and compared with the width of all
                // lines so far. With a width of 300 and one line, a 320-pixel text exceeds 300, so
                // the height grows by one line and the next threshold becomes 600. At most one
                // line is added per call.
                if (bounds.width() > (_currentTextWidth * _numLines)) {

                    _currentTextHeight += _baseTextHeight;

                    _breadCrumbsTextView.getLayoutParams().height = _currentTextHeight;
                    _procGuideHeader.getLayoutParams().height = _currentTextHeight;
                    _header.getLayoutParams().height = _currentTextHeight;

                    ++_numLines;
                }

            } else {

                // By now the removal methods have already rebuilt the text, so this measures what
                // remains.
                String text = _breadCrumbsTextView.getText().toString();

                Rect bounds = new Rect();
                Paint textPaint = _breadCrumbsTextView.getPaint();
                textPaint.getTextBounds(text, 0, text.length(), bounds);

                if (bounds.width() < (_currentTextWidth * _numLines)) {

                    // The division is done on ints before the cast. Bounds of 650 and a width of
                    // 300 give 650 / 300 = 2, plus 1, which is 3 lines and a height of three base
                    // heights.
                    double tmpLines = (double) (bounds.width() / _currentTextWidth) + 1;

                    _numLines = (int) tmpLines;

                    _currentTextHeight = (_baseTextHeight * _numLines);

                    _breadCrumbsTextView.getLayoutParams().height = _currentTextHeight;

                    // The headers never shrink below their original height, even when the text
                    // view does.
                    if (_currentTextHeight < _baseParentHeight) {

                        _procGuideHeader.getLayoutParams().height = _baseParentHeight;
                        _header.getLayoutParams().height = _baseParentHeight;
                    } else {
                        _procGuideHeader.getLayoutParams().height = _currentTextHeight;
                        _header.getLayoutParams().height = _currentTextHeight;
                    }

                    if (_numLines == 1) {

                        // Restores the extra 5 pixels for a single line, so later additions grow
                        // from the same starting height as the first one.
                        _currentTextHeight = _baseTextHeight + 5;
                    }
                }
            }
        }
    }

    // Remove a breadcrumb
    public void removeBreadCrumb(String breadcrumb, boolean removeAllFollowingCrumbs) {

        int numCrumbs = _breadCrumbs.size();

        if (removeAllFollowingCrumbs == true) {

            /* If we are removing everything after this bread crumb then we
             * need to loop from end to beginning
             */
            int index = numCrumbs - 1;
            // Scans from the end, removing each crumb until it reaches the last one equal to
            // breadcrumb. That crumb is removed too. If nothing matches, every crumb is removed.
            // Walking backwards keeps the lower indices valid while items are removed.
            while (index > -1) {

                String currentValue = _breadCrumbs.get(index);

                if (currentValue.equals(breadcrumb) == true) {

                    // remove the matching crumb as well, then stop
                    _breadCrumbs.remove(index);
                    break;
                } else if (removeAllFollowingCrumbs == true) {

                    _breadCrumbs.remove(index);    // remove this bread crumb
                }

                --index;
            }
        }

        // The text must be rebuilt before the height check, which measures the view's current
        // text.
        updateBreadCrumb();    // Get new breadcrumb list

        updateTextWidgetHeight(breadcrumb, false);
    }

    // Remove a breadcrumb
    public void removeBreadCrumb(int breadCrumbIndex, boolean removeAllFollowingCrumbs) {

        int numCrumbs = _breadCrumbs.size();

        if (removeAllFollowingCrumbs == true) {

            /* If we are removing everything after this bread crumb then we
             * need to loop from end to beginning
             */
            int index = numCrumbs - 1;
            // Removes from the last index down to breadCrumbIndex inclusive. With 5 crumbs and
            // index 2, indices 4, 3 and 2 are removed and 0 and 1 remain.
            while (index > (breadCrumbIndex - 1)) {

                _breadCrumbs.remove(index);    // Remove everything after current index
                --index;
            }
        } else {

            // An index outside the list makes ArrayList throw IndexOutOfBoundsException.
            _breadCrumbs.remove(breadCrumbIndex);
        }

        updateBreadCrumb();    // Get new breadcrumb list

        // With addText false the crumb argument is never read, so null is passed.
        updateTextWidgetHeight(null, false);    // Used to check if you may need to calculate line numbers.
    }

    // Control the view
    private void updateBreadCrumb() {

        int numCrumbs = _breadCrumbs.size();

        if (numCrumbs > 0) {

            SpannableStringBuilder tmpCrumbs = getBreadCrumbs();
            CharSequence showCrumbs = tmpCrumbs.subSequence(0, tmpCrumbs.length());
            _breadCrumbsTextView.setText(showCrumbs);
        } else {

            _breadCrumbsTextView.setText("");
        }
    }

    public ArrayList<String> getCrumbs() {
        // Returns the live list, so changes made through it skip the text and height updates.
        return _breadCrumbs;
    }

    // get list of breadcrumbs
    private SpannableStringBuilder getBreadCrumbs() {

        SpannableStringBuilder crumbsText = null;
        int breadCrumbSize = _breadCrumbs.size();
        int i = 0;

        if (_breadCrumbs != null) {

            crumbsText = new SpannableStringBuilder();

            for (i = 0; i < breadCrumbSize; ++i) {

                String crumbs = _breadCrumbs.get(i);

                crumbsText.append(crumbs);

                // Separators go only between crumbs: ["A", "B", "C"] becomes "A / B / C".
                if (i < (breadCrumbSize - 1)) {

                    crumbsText.append(" / ");
                }
            }
        }

        return crumbsText;
    }

    // Notification to process bread crumb
    public void processBreadCrumb(Context ctx, String crumbs, int crumbsIndex) {

    }

}
