/*
 * Handles a 3x3 lock pattern gesture and draws it. Touch events pass through onTouchDown,
 * onTouchMove and onTouchUp; detectCellAt finds the dot under the finger, and selectCell appends
 * it to selectedCells, adding any skipped middle dot first. setPattern then updates dot statuses
 * and requests a redraw. drawPattern paints each dot by its status, the lines between consecutive
 * selected dots and, while dragging, a line to the finger. The listener hears when a gesture
 * starts and receives the selected list when the finger lifts, and onMeasure requires a square
 * layout.
 */
package com.garneren.business.businessfingerprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.util.PatternUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势图案的操作控件，由 3 * 3 的圆形控件所组成
 */
public class LockPatternView extends View {
    private static final double COS_30_DEGREES = Math.cos(Math.toRadians(30.0));
    /**
     * 小圆点的排列行列大小，三阶
     */
    private Cell[][] cells = new Cell[3][3];
    /**
     * 选中的图案
     */
    private List<Cell> selectedCells;

    /**
     * 小圆点的大半径
     */
    private int outerRadius;

    /**
     * 小圆点的小半径
     */
    private int innerRadius;

    /**
     * 边距
     */
    private int offset = 10;

    /**
     * view的宽度
     */
    private int width;
    /**
     * view的高度
     */
    private int height;
    /**
     * 每一个小圆点的行间距
     */
    private int cellHeight;
    /**
     * 每一个小圆点的列间距
     */
    private int cellWidth;
    /**
     * 小圆点普通状态下的画笔
     */
    private Paint normalPaint;
    /**
     * 选中状态下小圆点、线的画笔
     */
    private Paint selectedPaint;
    /**
     * 错误状态下小圆点、线的画笔
     */
    private Paint errorPaint;
    /**
     * 用户绘制的路径
     */
    private Path path;
    /**
     * 变形
     */
    private Matrix matrix;
    /**
     * 是否在移动
     */
    private boolean moving = false;
    /**
     * 手指抬起
     */
    private boolean released = true;
    /**
     * 手指按下
     */
    private boolean touchDown = false;
    /**
     * 是否在隐藏模式
     */
    private boolean stealthMode = false;
    /**
     * 是否进行震动反馈
     */
    private boolean hapticEnabled = false;
    /**
     * 手势图案操作监听器
     */
    private PatternListener listener;

    /**
     * 用户滑动到的位置上的点的实时x坐标
     */
    private float inProgressX;
    /**
     * 用户滑动到的位置上的点的实时y坐标
     */
    private float inProgressY;
    /**
     * 当手指抬起后可以停留一段时间再清空画布
     */
    private long clearDelay = 600;
    /**
     * 等待清空的runnable
     */
    private Runnable clearRunnable = new Runnable() {
        // Resets every selected dot to unselected and empties the list; cancelClearPattern removes
        // it if it has been posted to this view.
        @Override
        public void run() {
            setPattern(DisplayMode.DEFAULT);
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: updateSizes must run before initCells, whose positions use the radius and
     * spacing, and initPaints must run before any drawing or setPattern call because it also
     * creates selectedCells.
     */
    private void init() {
        // At construction the width is 0, so outerRadius is (0 - 20) / 4 / 2 = -2 and positions
        // are placeholders; onMeasure recomputes both before the first draw.
        updateSizes();
        initCells();
        initPaints();
        initPath();
        initMatrix();
    }

    /**
     * 绘制图案
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPattern(canvas);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredHeight();
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        //确保高度 = 宽度，否则无法做到正方形
        if (width != height) {
            // Non-square sizes throw, because the dot spacing and radii are derived from width
            // only.
            throw new IllegalArgumentException("the width must be equals height");
        }
        // Recomputing sizes and then moving the existing cells keeps selected statuses across a
        // re-measure.
        updateSizes();
        updateCellPositions();
        invalidate();
    }

    private void drawPattern(Canvas canvas) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                /**
                 * 选中状态
                 * 大圆 半透明 + 小圆 高亮
                 */
                if (cells[i][j].getStatus() == Cell.STATUS_SELECTED) {
                    // selectedPaint is restyled and recoloured for every selected dot, first a
                    // pale filled outer circle and then the darker inner one; its last colour is
                    // what the connection lines below use.
                    selectedPaint.setStyle(Paint.Style.FILL);
                    selectedPaint.setColor(getResources().getColor(R.color.fingerprint_blue_cee3f3));
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), outerRadius, selectedPaint);

                    selectedPaint.setStyle(Paint.Style.FILL);
                    selectedPaint.setColor(getResources().getColor(R.color.fingerprint_blue_27a5f9));
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), innerRadius, selectedPaint);
                }
                /**
                 * 未选中状态
                 * 小圆 偏灰
                 */
                else if (cells[i][j].getStatus() == Cell.STATUS_UNSELECTED) {
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), innerRadius, normalPaint);
                }
                /**
                 * 错误状态
                 * 空心圆 红色 + 小圆 高亮
                 */
                else if (cells[i][j].getStatus() == Cell.STATUS_ERROR) {
                    // The style is set before each circle because one paint serves both; it is
                    // left at FILL when the lines are drawn.
                    errorPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), outerRadius, errorPaint);

                    errorPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cells[i][j].getX(), cells[i][j].getY(), innerRadius, errorPaint);
                }
            }
        }

        if (selectedCells.size() > 0) {
            //画线
            Cell firstCell = selectedCells.get(0);
            // Consecutive pairs are joined, and the line colour follows the later cell's status; a
            // pair whose later cell is unselected gets no line.
            for (int j = 1; j < selectedCells.size(); j++) {
                Cell secondCell = selectedCells.get(j);
                if (secondCell.getStatus() == Cell.STATUS_SELECTED) {
                    drawConnection(firstCell, secondCell, canvas, selectedPaint);
                } else if (secondCell.getStatus() == Cell.STATUS_ERROR) {
                    drawConnection(firstCell, secondCell, canvas, errorPaint);
                }
                firstCell = secondCell;
            }

            //移动中才画线，为了保证手指能够一直跟随随着线连接的小圆点
            if (moving && !released) {
                // Runs only during a drag and starts from the last selected cell; inProgressX and
                // inProgressY hold the latest move position.
                drawLineToPointer(firstCell, canvas, selectedPaint);
            }
        }
    }

    /**
     * 根据view的宽高计算圆点半径和间距
     */
    private void updateSizes() {
        //根据宽度计算大半径
        outerRadius = (width - offset * 2) / 4 / 2;
        // With width 600 and offset 10: outerRadius = 580 / 4 / 2 = 72, innerRadius = 24 and
        // cellWidth = 193.
        innerRadius = outerRadius / 3;
        cellWidth = (width - offset * 2) / 3;
        cellHeight = (height - offset * 2) / 3;
    }

    private void initCells() {
        // Spacing is cellWidth * 1.5 - outerRadius; with width 600 that is 193 + 96 - 72 = 217,
        // giving centres at 82, 299 and 516, so the last outer circle ends at 588, inside the 10
        // px inset.
        int cellSpacing = cellWidth + cellWidth / 2 - outerRadius;
        for (int i = 0; i < 3; i++) {
            // The index runs row by row from 1 to 9; PatternUtils hashes it and
            // LockPatternIndicator matches on it, so both views must keep the same numbering.
            for (int j = 0; j < 3; j++) {
                //计算小圆点的坐标
                cells[i][j] = new Cell(cellSpacing * j + outerRadius + offset, cellSpacing * i + outerRadius + offset, i, j, i * 3 + j + 1);
            }
        }
    }

    /**
     * 更新小圆点的位置
     */
    private void updateCellPositions() {
        int spacing = cellWidth + cellWidth / 2 - outerRadius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Only coordinates are replaced, so cell objects keep their statuses and their
                // places in selectedCells.
                cells[i][j].setX(spacing * j + outerRadius + offset);
                cells[i][j].setY(spacing * i + outerRadius + offset);
            }
        }
    }

    private void initPaints() {
        //灰色普通状态画笔
        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.fingerprint_grey_e1e6eb));
        normalPaint.setStrokeWidth(2);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);
        //蓝色已选状态画笔
        selectedPaint = new Paint();
        // No colour or style is set here, because drawPattern assigns them on every draw.
        selectedPaint.setStrokeWidth(3);
        selectedPaint.setAntiAlias(true);
        //红色错误状态画笔
        errorPaint = new Paint();
        //线的颜色，这个是错误状态的线的颜色，红色
        errorPaint.setColor(getResources().getColor(R.color.fingerprint_red_fa3453));
        errorPaint.setStrokeWidth(3);
        errorPaint.setAntiAlias(true);

        selectedCells = new ArrayList<>();
    }

    private void initPath() {
        path = new Path();
    }

    private void initMatrix() {
        matrix = new Matrix();
    }

    /**
     * 画线
     */
    private void drawConnection(Cell cellA, Cell cellB, Canvas canvas, Paint paint) {
        //跨过已选中的中间点时，分两段画线
        Cell centerCell = getCellBetween(cellA, cellB);
        // When an already selected dot lies between the pair (it was chosen earlier, so selectCell
        // did not insert it again), two segments meet at its edge instead of one line crossing it.
        if (centerCell != null && selectedCells.contains(centerCell)) {
            drawStraightLine(centerCell, cellA, canvas, paint);
            drawStraightLine(centerCell, cellB, canvas, paint);
        } else {
            drawStraightLine(cellA, cellB, canvas, paint);
        }
    }

    private void drawStraightLine(Cell cellA, Cell cellB, Canvas canvas, Paint paint) {
        // Both ends are pulled in by outerRadius along the segment: from (82, 82) to (299, 82) the
        // distance is 217, so the line runs from x 154 to x 227 and stays outside both outer
        // circles.
        float distance = PatternUtils.distance(cellA.getX(), cellA.getY(), cellB.getX(), cellB.getY());
        //起始点加上半径偏移，否则一条线直穿圆点
        float sx = cellA.getX() + outerRadius / distance * (cellB.getX() - cellA.getX());
        float sy = cellA.getY() + outerRadius / distance * (cellB.getY() - cellA.getY());
        //以终点为圆点逆推，计算终点
        float ex = cellA.getX() + (distance - outerRadius) / distance * (cellB.getX() - cellA.getX());
        float ey = cellA.getY() + (distance - outerRadius) / distance * (cellB.getY() - cellA.getY());
        //绘制连线
        canvas.drawLine(sx, sy, ex, ey, paint);
    }

    private Cell getCellBetween(Cell cellA, Cell cellB) {
        // Returns the dot midway between two cells that are two steps apart on a row, a column or
        // a full diagonal, and null otherwise: (0,0) and (2,2) give cells[1][1], while (0,0) and
        // (1,2) give null.
        if (cellA.getRow() == cellB.getRow()) {
            if (Math.abs(cellB.getColumn() - cellA.getColumn()) > 1) {
                return cells[cellA.getRow()][1];
            }
        } else if (cellA.getColumn() == cellB.getColumn()) {
            if (Math.abs(cellB.getRow() - cellA.getRow()) > 1) {
                return cells[1][cellA.getColumn()];
            }
        } else if (Math.abs(cellB.getColumn() - cellA.getColumn()) > 1 && Math.abs(cellB.getRow() - cellA.getRow()) > 1) {
            return cells[1][1];
        }

        return null;
    }

    /**
     * 当用户移动手指时，最后一格小圆点需要连一条线到当前手指移动到的最后位置（此时手指未抬起，有突出效果）
     */
    private void drawLineToPointer(Cell lastCell, Canvas canvas, Paint paint) {
        //获取有效点的起始坐标
        float distance = PatternUtils.distance(lastCell.getX(), lastCell.getY(), inProgressX, inProgressY);
        // Skipped while the finger is still inside the last dot's outer circle; otherwise the line
        // starts on that circle's edge and ends at the finger.
        if (distance > outerRadius) {
            float startX = lastCell.getX() + outerRadius / distance * (inProgressX - lastCell.getX());
            float startY = lastCell.getY() + outerRadius / distance * (inProgressY - lastCell.getY());

            canvas.drawLine(startX, startY, inProgressX, inProgressY, paint);
        }
    }

    /**
     * 触屏处理事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;
        }
        // Always consuming the event keeps the gesture's later MOVE and UP events coming to this
        // view; other actions are ignored.
        return true;
    }

    private void onTouchDown(float x, float y) {
        moving = false;
        touchDown = true;
        released = false;
        // Clears any previous pattern before the new gesture, and notifies the listener before the
        // first dot is selected.
        setPattern(DisplayMode.DEFAULT);
        if (listener != null) {
            listener.onPatternStart();
        }
        Cell cell = detectCellAt(x, y);
        if (cell != null) {
            selectCell(cell);
        }
    }

    private void onTouchMove(float x, float y) {
        moving = true;
        inProgressX = x;
        inProgressY = y;

        Cell cell = detectCellAt(x, y);

        // selectCell ignores a hit on a dot already in the list, so dwelling on a dot adds
        // nothing.
        if (cell != null) {
            selectCell(cell);
        }
        setPattern(DisplayMode.NORMAL);
    }

    private void onTouchUp() {
        moving = false;
        released = true;
        touchDown = false;
        setPattern(DisplayMode.NORMAL);
        if (listener != null) {
            // The listener receives the view's own list, which the next touch down or DEFAULT
            // reset empties, so it must copy the cells if it keeps them.
            listener.onPatternDetected(selectedCells);
        }
    }

    /**
     * 检测当前按下的点是否落在了小圆点之内
     */
    private Cell detectCellAt(float x, float y) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                Cell cell = cells[i][j];
                //返回按下的cell，确定了当前手指选择了哪一个cell
                if (PatternUtils.isInsideCircle(cell.x, cell.y, 80, x, y, outerRadius / 4)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * 加入cell中
     */
    private void selectCell(Cell cell) {
        //选中的圆点不能重复
        if (!selectedCells.contains(cell)) {
            //更新选中的状态
            cell.setStatus(Cell.STATUS_SELECTED);
            // nowCell stays null for the first dot. Otherwise it becomes the skipped middle dot,
            // or lastCell itself when nothing was skipped, and the status check below then ignores
            // it because lastCell is already selected.
            Cell nowCell = null;
            if (!selectedCells.isEmpty()) {
                //继续选择一个小圆点
                Cell lastCell = selectedCells.get(selectedCells.size() - 1);
                int dRow = cell.row - lastCell.row;
                int dColumn = cell.column - lastCell.column;

                // Starts from the last cell and steps one place toward the new one on each axis
                // that jumped by 2: from (0,0) to (2,2) this gives (1,1), while from (0,0) to
                // (2,1) neither branch runs because one delta is 1.
                int nRow = lastCell.row;
                int nColumn = lastCell.column;
                //如果跨越了两个点（比如上下左右或者对角线），需要强制选中中间那个点,行和列都是同为2的时候，中间那个是5
                //防止滑动过快时跳过中间的点
                if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
                    nRow = lastCell.row + ((dRow > 0) ? 1 : -1);
                }
                if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
                    nColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);
                }
                nowCell = cells[nRow][nColumn];
            }

            // A middle dot is added before the new dot so the list stays in drawing order; it gets
            // no separate haptic feedback.
            if (nowCell != null && nowCell.status != Cell.STATUS_SELECTED) {
                nowCell.status = Cell.STATUS_SELECTED;
                selectedCells.add(nowCell);
            }

            performFeedback();
            selectedCells.add(cell);
        }

        // Runs even for a dot that is already selected, so every hit triggers a redraw.
        setPattern(DisplayMode.NORMAL);

    }

    /**
     * 震动反馈
     */
    private void performFeedback() {
        if (hapticEnabled) {
            // The two flags make it vibrate whenever hapticEnabled is set, regardless of the
            // system and view haptic settings.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    /**
     * 绘制模式
     */
    public void setPattern(DisplayMode displayMode) {
        // DEFAULT unselects the dots and empties the list, NORMAL changes no status and only
        // redraws, and ERROR recolours the selected dots but keeps the list, so their lines turn
        // red.
        switch (displayMode) {
            case DEFAULT:
                for (Cell cell : selectedCells) {
                    cell.setStatus(Cell.STATUS_UNSELECTED);
                }
                selectedCells.clear();
                break;
            case NORMAL:
                break;
            case ERROR:
                for (Cell cell : selectedCells) {
                    cell.setStatus(Cell.STATUS_ERROR);
                }
                break;
        }
        refreshView();
    }

    private void refreshView() {
        // In stealth mode no redraw is requested here, so selection changes do not show on screen,
        // though the invalidate in onMeasure still redraws.
        if (!stealthMode) {
            postInvalidate();
        }
    }

    public void cancelClearPattern() {
        // Removes a clearRunnable posted to this view, and has no effect if none is queued.
        removeCallbacks(clearRunnable);
    }


    /**
     * 设置是否展示
     */
    public void setInStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
    }

    /**
     * 设置震动
     */
    public void setTactileFeedbackEnabled(boolean hapticEnabled) {
        this.hapticEnabled = hapticEnabled;
    }

    /**
     * 设置手势监听器
     */
    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /**
     * 显示模式
     */
    public enum DisplayMode {
        /**
         * 默认模式，取消选项
         */
        DEFAULT,
        /**
         * 正常模式
         */
        NORMAL,
        /**
         * 错误模式
         */
        ERROR
    }

    public interface PatternListener {

        /**
         * 当用户开始绘制的时候调用
         */
        void onPatternStart();

        /**
         * 当用户绘制完成的时候调用
         */
        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * 由于我们这里的手势密码的行列都是 3 * 3的定格，所以我们维护一个cell的行列来区分唯一的cell
     */
    public class Cell {
        /**
         * 未选中状态
         */
        public static final int STATUS_UNSELECTED = 0;
        /**
         * 选中状态
         */
        public static final int STATUS_SELECTED = 1;
        /**
         * 错误状态
         */
        public static final int STATUS_ERROR = 2;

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
         * 小圆点的行数
         */
        private int row;
        /**
         * 小圆点的列数
         */
        private int column;
        /**
         * Runs from 1 to 9 in row-major order, as assigned by initCells.
         */
        private int index;

        public Cell(int x, int y, int row, int column, int index) {
            this.x = x;
            this.y = y;
            this.row = row;
            this.column = column;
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

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getIndex() {
            return index;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
