/*
 * Draws one bordered dot per page along the bottom of the view and fills the dot at the current
 * index with an accent color. All sizes are fixed at construction from a layout multiplier.
 * displayIndicators sets the count and resets the index to zero, updateIndex moves the highlight,
 * and both ask for a redraw through invalidate. onDraw lays the dots out in one centred row, or
 * wraps them into several rows stacked upward from the bottom when one row would not fit the
 * view's width.
 */
package com.obvodex.android.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.obvodex.android.library.helpers.screen.HSNResHlpr;

/**
 * View that draws a circle for each page of a flipper and highlights the current one.
 */
public class FlipperIndicator extends View {

    private static final float CIRCLE_RADIUS = 4.0f;
    private static final int DISTANCE_BETWEEN_CIRCLES = 4;

    private int _numIndicators = 0;
    private int _currentIndex = 0;
    private Paint _borderColor = null;
    private Paint _activeCircleColor = null;
    private Paint _inactiveCircleColor = null;

    private int _distanceBetweenCircles = 0;
    private int _circleWidth = 0;
    private float _circleRadius = 0;

    /**
     * Create the view.
     * 
     * @param ctx current context
     * @param layoutSizeMultiplier screen size multiplier used to scale the circles
     */
    public FlipperIndicator(Context ctx, float layoutSizeMultiplier) {
        super(ctx);
        init(layoutSizeMultiplier);
    }

    private void init(float layoutSizeMultiplier) {
        _borderColor = new Paint();
        _borderColor.setAntiAlias(true);
        _borderColor.setColor(Color.BLACK);

        _activeCircleColor = new Paint();
        _activeCircleColor.setAntiAlias(true);
        _activeCircleColor.setColor(0xff2f8dc3);

        _inactiveCircleColor = new Paint();
        _inactiveCircleColor.setAntiAlias(true);
        _inactiveCircleColor.setColor(Color.WHITE);

        _distanceBetweenCircles = HSNResHlpr.getScreenSizeLayoutDimenInt(DISTANCE_BETWEEN_CIRCLES, layoutSizeMultiplier);
        _circleRadius = CIRCLE_RADIUS * layoutSizeMultiplier;
        // The cast applies to the radius before doubling, so a fractional radius is truncated
        // first: a multiplier of 1.3 gives a radius of 5.2 but a width of (int)5.2 * 2 = 10.
        _circleWidth = (int)_circleRadius * 2;
    }

    /**
     * Define the number of indicators to display.
     * @param size number of indicators to display
     */
    public void displayIndicators(int size) {
        _numIndicators = size;
        _currentIndex = 0;
        invalidate();
    }

    /**
     * There is no range check here: an index outside 0 to count minus one matches no dot in
     * onDraw, so nothing is highlighted.
     */
    public void updateIndex(int index) { 
        _currentIndex = index;
        invalidate();
    }

    /*
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Canvas class is a 2D graphics engine so we can use default canvas to draw our indicators
        if (_numIndicators > 1) {
            // This runs only with two or more indicators; with zero or one the view draws nothing.
            // The total row width is every dot plus one gap between each pair.
            float completeWidth = (_circleWidth * _numIndicators) + (_distanceBetweenCircles * (_numIndicators - 1));

            // One extra gap is counted as margin before dividing by the view width. Example: dots
            // 8 wide with gaps of 4 and 10 indicators give 80 + 36 = 116, plus 4 is 120; in a view
            // 100 wide that is ceil(1.2) = 2 rows.
            int maxRow = (int) Math.ceil((completeWidth + _distanceBetweenCircles) / (float) getWidth());

            //If we have more than one row setup symmetrically on each row
            if (maxRow > 1) {
                //Distance to center circle
                float startDistance = 0; 

                //Our y axis
                float yPos = 0;
                // Places the top row high enough that the bottom row's centre sits one radius plus
                // one gap above the bottom edge, with each row one dot width plus one gap below
                // the row before it.
                float startHeight = getHeight() - ((_circleRadius + _distanceBetweenCircles) + ((_circleWidth + _distanceBetweenCircles) * (maxRow - 1)));

                //Items per row, rounded down
                int maxItems = (int) Math.ceil(_numIndicators / maxRow);

                //The other rows get one more item when the indicators don't divide evenly into the rows
                int lastRowNum;
                // Example: 5 indicators in 2 rows give 5 / 2 = 2 with a remainder of 1, so the
                // upper row holds 3 and the last row holds 5 - 3 = 2.
                if (_numIndicators % maxRow > 0) {
                    lastRowNum = maxItems + 1;
                } else {
                    lastRowNum = maxItems;
                }

                //The last row holds whatever the upper rows leave over
                maxItems = _numIndicators - lastRowNum * (maxRow - 1);

                float tempYPos = 0;
                int currentIndex = 0;

                for (int currentRow = 0; currentRow < maxRow; currentRow++) {
                    if (currentRow == 0) {
                        yPos = startHeight;
                    } else {
                        yPos = tempYPos + _circleWidth + _distanceBetweenCircles;
                    }

                    tempYPos = yPos;

                    startDistance = (getWidth() - ((_circleWidth * lastRowNum) + (_distanceBetweenCircles * (lastRowNum - 1)))) / 2;

                    float tempX = 0;
                    int numItems = lastRowNum;
                    if (currentRow == maxRow - 1) {
                        numItems = maxItems;
                    }

                    for (int indicator = 0; indicator < numItems; indicator++) {
                        float xPos;
                        if (indicator == 0) {
                            xPos = startDistance + _circleRadius;
                        } else {
                            xPos = tempX + _circleWidth + _distanceBetweenCircles;
                        }

                        tempX = xPos;

                        // The border is drawn at full radius and the fill one pixel smaller on top
                        // of it, which leaves a one-pixel black ring. currentIndex counts across
                        // all rows, so it matches _currentIndex on whichever row that dot falls.
                        canvas.drawCircle(xPos, yPos, _circleRadius, _borderColor);

                        if (currentIndex == _currentIndex) {
                            canvas.drawCircle(xPos, yPos, _circleRadius - 1, _activeCircleColor);
                        } else {
                            canvas.drawCircle(xPos, yPos, _circleRadius - 1, _inactiveCircleColor);
                        }

                        currentIndex++;
                    }
                }
            } else {
                // For a single row, the leftover width is split equally on both sides, and the
                // first dot's centre sits one radius in from that start.
                float startDistance = (getWidth() - ((_circleWidth * _numIndicators) + (_distanceBetweenCircles * (_numIndicators - 1)))) / 2;
                float yPos = getHeight() - (_circleRadius + _distanceBetweenCircles);

                float tempX = 0;

                for (int currentIndex = 0; currentIndex < _numIndicators; currentIndex++) {
                    float xPos;
                    if (currentIndex == 0) {
                        xPos = startDistance + _circleRadius;
                    } else {
                        xPos = tempX + _circleWidth + _distanceBetweenCircles;
                    }

                    tempX = xPos;

                    canvas.drawCircle(xPos, yPos, _circleRadius, _borderColor);

                    if (currentIndex == _currentIndex) {
                        canvas.drawCircle(xPos, yPos, _circleRadius - 1, _activeCircleColor);
                    } else {
                        canvas.drawCircle(xPos, yPos, _circleRadius - 1, _inactiveCircleColor);
                    }
                }
            }
        }
    }
}
