/*
 * Draws a small read-only 3x3 preview of a lock pattern, with each dot either an outlined grey
 * circle or, once selected, a filled blue one. Sizes and dot positions are derived from the
 * measured square size in onMeasure. setIndicator marks the dots whose index matches cells from
 * LockPatternView, resetIndicator clears every mark, and both request a redraw.
 */
package com.garneren.business.businessfingerprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.business.businessfingerprint.R;

import java.util.List;

public class LockPatternIndicator extends View {
    /**
     * 圆的半径
     */
    private int radius;
    /**
     * 边距
     */
    private int offset = 2;

    /**
     * view的宽度
     */
    private int width;
    /**
     * view的高度
     */
    private int height;

    /**
     * 小圆点的排列行列大小，这里目前是三阶，因此固定此值
     */
    private IndicatorCell[][] cells = new IndicatorCell[3][3];
    /**
     * 每一个小圆点的行间距
     */
    private int cellHeight;
    /**
     * 每一个小圆点的列间距
     */
    private int cellWidth;
    /**
     * 小圆点普通颜色
     */
    private Paint normalPaint;

    /**
     * 小圆点选中颜色
     */
    private Paint selectedPaint;


    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs from the constructor before measurement, while width and height are still 0, so
        // these sizes and the positions built from them are placeholders until onMeasure
        // recomputes them; initCells must come after updateSizes because it reads radius and
        // cellWidth.
        updateSizes();
        initPaints();
        initCells();
    }

    private void updateSizes() {
        // The radius is one eighth of the width inside the insets, using integer division: width
        // 300 gives (300 - 4) / 4 / 2 = 37, and cellWidth is 296 / 3 = 98.
        radius = (width - offset * 2) / 4 / 2;
        cellHeight = (height - offset * 2) / 3;
        cellWidth = (width - offset * 2) / 3;
    }

    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.fingerprint_gray_c7c7c7));
        normalPaint.setStrokeWidth(3);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(getResources().getColor(R.color.fingerprint_blue_27a5f9));
        selectedPaint.setStrokeWidth(3);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
    }

    private void initCells() {
        // Dot centres are spaced by cellWidth * 1.5 - radius; for width 300 that is 98 + 49 - 37 =
        // 110, giving centres at 39, 149 and 259, so the last dot's edge at 296 stays inside the
        // view.
        int spacing = cellWidth + cellWidth / 2 - radius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The index runs row by row from 1 to 9, the same numbering LockPatternView gives
                // its cells, and setIndicator matches on it.
                cells[i][j] = new IndicatorCell(spacing * j + radius + offset, spacing * i + radius + offset, i * 3 + j + 1);
            }
        }
    }

    /**
     * 更新小圆点的位置
     */
    private void updateCellPositions() {
        // Uses the same formula as initCells but on the existing cells, so only coordinates change
        // and statuses survive a re-measure.
        int spacing = cellWidth + cellWidth / 2 - radius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j].setX(spacing * j + radius + offset);
                cells[i][j].setY(spacing * i + radius + offset);
            }
        }
    }

    public void setIndicator(List<LockPatternView.Cell> cells) {
        // This only marks matches: dots selected by an earlier call stay selected, so call
        // resetIndicator first to show a new pattern alone. Each incoming cell is compared against
        // all nine dots.
        for (LockPatternView.Cell cell : cells) {
            for (int i = 0; i < this.cells.length; i++) {
                for (int j = 0; j < this.cells[i].length; j++) {
                    if (cell.getIndex() == this.cells[i][j].getIndex()) {
                        this.cells[i][j].setStatus(1);
                    }
                }
            }
        }
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    public void resetIndicator() {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j].setStatus(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        //确保高度 = 宽度，否则无法做到正方形
        if (width != height) {
            // A non-square measurement throws, because the radius and spacing are derived from
            // width alone.
            throw new IllegalArgumentException("the width must be equals height");
        }
        updateSizes();
        updateCellPositions();
        invalidate();
    }


    /**
     * 画小圆点
     */
    private void drawCells(Canvas canvas) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                // Any status other than 0 or 1 draws nothing for that dot.
                if (cells[i][j].getStatus() == IndicatorCell.STATUS_UNSELECTED) {
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), radius, normalPaint);
                } else if (cells[i][j].getStatus() == IndicatorCell.STATUS_SELECTED) {
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), radius, selectedPaint);
                }
            }
        }
    }

    public class IndicatorCell {
        /**
         * 未选中状态
         */
        public static final int STATUS_UNSELECTED = 0;
        /**
         * 选中状态
         */
        public static final int STATUS_SELECTED = 1;

        /**
         * 小圆点的状态
         */
        private int status = STATUS_UNSELECTED;
        /**
         * 小圆点的x坐标
         */
        private int x;
        /**
         * 小圆点的y坐标
         */
        private int y;
        /**
         * 小圆点的id，范围是1-9
         */
        private int index;

        public IndicatorCell(int x, int y, int index) {
            this.x = x;
            this.y = y;
            this.index = index;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIndex() {
            return index;
        }
    }
}
