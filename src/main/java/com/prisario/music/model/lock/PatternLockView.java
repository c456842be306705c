/*
 * Draws a square grid of pattern-lock dots and turns a finger gesture across them into a password
 * string. The constructor reads sizes and colours from XML attributes, onSizeChanged places the
 * PatternCell objects and builds the paints, and onTouchEvent uses getCellAt to grow the ordered
 * selection that onDraw paints as rings, dots, lines, optional arrows and a trailing line to the
 * finger. onSizeChanged must run before drawing or touch handling, since the cells are empty until
 * then. When the finger lifts, a selection of allowed length goes to the listener as
 * comma-separated cell indices, and touches are then ignored until clearPattern resets the
 * selection.
 */
package com.prisario.music.model.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

public class PatternLockView extends View {
	
	/**
	 * Gets tips and the finished password; onTouchEvent casts it to LockView, so whatever
	 * setListener receives must be one.
	 */
	private LockListener listener;
	
	private float touchY;
	/**
	 * End point of the trailing line to the finger, read by onDraw only while isShowingTempLine is
	 * set.
	 */
	private float touchX;
	private int lineColor;
	private int pathColor;
	private int wrongFillColor;
	private int wrongStrokeColor;
	private int pathWrongColor;
	private int lineWrongColor;
	/**
	 * Row and column of the cell getCellAt last returned; reset sets both to -1, which turns off
	 * the jump-over rule for the first cell of a gesture.
	 */
	private int selectedRow;
	private int selectedColumn;
	/**
	 * Indexed [row][column]; the constructor allocates gridSize by gridSize null slots, filled
	 * only by onSizeChanged.
	 */
	private PatternCell[][] cells;
	/**
	 * Ring radius, also used as the touch hit radius in getCellAt.
	 */
	private float ringRadius;
	private float dotRadius;
	
	private int normalColor;
	/**
	 * Set when ACTION_DOWN lands on a cell and cleared on ACTION_UP; move events add cells only
	 * while it is set.
	 */
	private boolean isDrawing = false;
	private boolean isLayoutDone = false;
	/**
	 * Recomputed on every touch event; onDraw draws the line from the last selected cell to the
	 * finger only when it is set.
	 */
	private boolean isShowingTempLine = false;

	private Paint selectedPaint;
	private Paint linePaint;
	private Paint pathPaint;
	private Paint wrongPaint;
	private Paint defaultPaint;

	
	/**
	 * Draws the line between two cell centres, trimmed by dotRadius at both ends so it runs from
	 * dot edge to dot edge. (unitX, unitY) is the unit vector from the first cell to the second.
	 */
	private void drawSegment(PatternCell from, PatternCell to, Canvas canvas, Paint paint) {
		double dx = (double) from.x - to.x;
		double dy = (double) from.y - to.y;
		double distance = Math.sqrt(dx * dx + dy * dy);
		double towardX = to.x - from.x;
		double towardY = to.y - from.y;
		float unitX = (float) (towardX / distance);
		float unitY = (float) (towardY / distance);
		float trim = this.dotRadius;
		// Example: cells at x 90 and 300 on one row with dotRadius 10 give a line from x 100 to x
		// 290.
		canvas.drawLine(from.x + (unitX * trim), from.y + (unitY * trim),
				to.x - (unitX * trim), to.y - (unitY * trim), paint);
	}
	
	private int gridSize;
	/**
	 * Cells in the order they were picked, each at most once because onTouchEvent checks contains
	 * before adding.
	 */
	private List selectedCells;
	/**
	 * Cleared when a gesture ends with cells selected; onTouchEvent then ignores input until reset
	 * sets it again.
	 */
	private boolean canDraw;
	private boolean isInputEnabled;
	/**
	 * Set to gridSize squared, the most cells a gesture can hold without repeats.
	 */
	private int maxLength;
	private int minLength;
	private boolean showPath;

	private ColorThemeManager config;

	/**
	 * Returns the first cell whose centre lies strictly within ringRadius of the point, or null,
	 * and records its grid position for the next call.
	 */
	private PatternCell getCellAt(float x, float y) {
		for (int r = 0; r < this.cells.length; r++) {
			for (int c = 0; c < this.cells[r].length; c++) {
				PatternCell cell = cells[r][c];
				double dx = (double) cell.x - x;
				double dy = (double) cell.y - y;
				double radius = ringRadius;

				if (dy * dy + dx * dx < radius * radius) {

					// Jumping straight over one cell selects the cell in between.
					if (selectedRow >= 0 && selectedColumn >= 0
							&& ((Math.abs(selectedRow - r) == 2 && Math.abs((selectedColumn - c)) % 2 == 0)
									|| (Math.abs(selectedColumn - c) == 2 && Math.abs((selectedRow - r)) % 2 == 0))) {
						// Example: last cell (0,0) and hit (2,2) give the middle (1,1); last cell
						// (0,0) and hit (2,0) give (1,0).
						selectedRow = ((selectedRow + r) / 2);
						selectedColumn = ((selectedColumn + c) / 2);
					} else {
						selectedRow = r;
						selectedColumn = c;
					}
					// In the jump case the middle cell is returned instead of the touched one;
					// since selectedRow and selectedColumn now point at the middle, a later move
					// event over the touched cell is one step away and returns it.
					return this.cells[selectedRow][selectedColumn];
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		PatternCell from;
		boolean hasWrong = false;
		int i = 1;
		// State 1 draws with the selected colours, 2 with the wrong colours, and 0 or any other
		// value with normalColor and no fill.
		for (PatternCell[] row : cells) {
			int rowLength = row.length;
			int column = 0;
			while (column < rowLength) {
				PatternCell cell = row[column];
				int state = cell.state;

				int strokeColor;
				int fillColor;
				Paint paint;
				if (state == 0) {
					strokeColor = normalColor;
					fillColor = 0;
					paint = defaultPaint;
				} else if (state == 1) {
					strokeColor = selectedStrokeColor;
					fillColor = selectedFillColor;
					paint = selectedPaint;
				} else if (state != 2) {
					strokeColor = normalColor;
					fillColor = 0;
					paint = defaultPaint;
				} else {
					strokeColor = wrongStrokeColor;
					fillColor = wrongFillColor;
					paint = wrongPaint;
					hasWrong = true;

				}
				// Each cell gets a 3-pixel ring at ringRadius and a filled dot at dotRadius; a
				// fill colour of 0 is fully transparent, so unselected cells show only the ring.
				paint.setColor(strokeColor);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3.0f);
				canvas.drawCircle(cell.x, cell.y, ringRadius, paint);
				paint.setColor(fillColor);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cell.x, cell.y, this.dotRadius, paint);
				column += 1;
			}
		}
		// A single wrong cell recolours all lines and arrows.
		if (hasWrong) {
			this.pathPaint.setColor(this.pathWrongColor);
			linePaint.setColor(lineWrongColor);
		} else {
			this.pathPaint.setColor(this.pathColor);
			linePaint.setColor(lineColor);
		}
		if (selectedCells.size() > 0) {
			// After this loop, from is the last selected cell, where the temporary line
			// starts.
			from = (PatternCell) selectedCells.get(0);
			while (i < selectedCells.size()) {
				PatternCell to = (PatternCell) selectedCells.get(i);
				drawSegment(from, to, canvas, linePaint);
				if (showPath) {
					float size = this.dotRadius;
					double dx = (double) from.x - to.x;
					double dy = (double) from.y - to.y;
					double distance = Math.sqrt(dx * dx + dy * dy);
					double towardX = to.x - from.x;
					double towardY = to.y - from.y;
					float unitX = (float) (towardX / distance);
					float unitY = (float) (towardY / distance);
					// tan(45°) is 1, so the arrow is a triangle with half-width dotRadius whose
					// tip lies on the target ring, ringRadius short of its centre, and whose base
					// lies dotRadius nearer the start cell.
					float tan = ((float) Math.tan(Math.toRadians(45.0d))) * size;
					// Example: neighbours 210 px apart with ringRadius 42 and dotRadius 10 put the
					// base at 158 px and the tip at 168 px from the start cell.
					float baseDistance = (float) ((distance - size) - ringRadius);
					float offsetY = tan * unitX;
					tan *= unitY;
					float tipY = ((baseDistance + size) * unitY) + from.y;
					float baseX = (baseDistance * unitX) + from.x;
					float baseY = from.y + (baseDistance * unitY);
					Path path = new Path();
					path.moveTo(((baseDistance + size) * unitX) + from.x, tipY);
					// The base corners lie on the perpendicular (-unitY, unitX), one on each side of
					// the base point.
					path.lineTo(baseX - tan, baseY + offsetY);
					path.lineTo(baseX + tan, baseY - offsetY);
					path.close();
					canvas.drawPath(path, this.pathPaint);

				}
				i += 1;
				from = to;
			}
			// The trailing line starts at the edge of the last selected dot and ends dotRadius
			// short of the finger.
			if (isShowingTempLine) {

				float touchX = this.touchX;
				float touchY = this.touchY;
				double dx = (double) from.x - touchX;
				double dy = (double) from.y - touchY;
				double distance = Math.sqrt(dx * dx + dy * dy);
				double towardX = touchX - from.x;
				double towardY = touchY - from.y;
				float unitX = (float) (towardX / distance);
				float unitY = (float) (towardY / distance);
				float trim = this.dotRadius;
				canvas.drawLine(from.x + (unitX * trim), from.y + (unitY * trim),
						touchX - unitX * trim, touchY - unitY * trim, linePaint);

			}

		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs again on every size change (the lock screen's title may change the space left),
		// so the cells stay centred where the touches land.
		if (w != 0 && h != 0) {
			// The grid uses a centred square whose side is the shorter of width and height; the
			// margin on the longer axis splits the leftover space evenly.
			float marginX = 0;
			float marginY = 0;
			float width = getWidth();
			float height = getHeight();
			if (width > height) {
				marginX = (width - height) / 2;
				width = height;
			} else {
				marginY = (height - width) / 2;
			}
			// Example with gridSize 3 and a 600 px square: unit is 30, and cell centres fall at
			// 90, 300 and 510 px past the margin, leaving 90 px at both ends.
			float unit = width / ((this.gridSize * 6) + 2);
			int index = 0;
			height = marginY;
			int i = 0;
			while (i < this.cells.length) {
				float centerY = height + ((i * 7 + 3) * unit);
				// cellIndex carries on from the previous row, so indices run row by row, 0 to 2 on
				// the first row and 3 to 5 on the second of a 3 by 3 grid; the inner loop reuses
				// index as the column counter, which the last statement of the row restores.
				int cellIndex = index;
				for (index = 0; index < this.cells[i].length; index++) {
					// Each call builds fresh cells in state 0.
					this.cells[i][index] = new PatternCell(marginX + ((index * 7 + 3) * unit), centerY, cellIndex);
					cellIndex++;
				}
				i++;
				index = cellIndex;
			}

			// With unit 30 the ring radius is 42 and the dot radius 10, so rings of neighbours 210
			// px apart never overlap.
			ringRadius = ((unit / 2.0f) * 2.8f);
			dotRadius = (unit / 3.0f);
			isLayoutDone = true;

			// Paints are created here, so onDraw depends on this having run; line width is a fifth
			// of ringRadius, 8.4 px in the example above.
			pathPaint = new Paint();
			this.pathPaint.setColor(this.pathColor);
			this.pathPaint.setStyle(Paint.Style.FILL);
			this.pathPaint.setAntiAlias(true);


			linePaint = new Paint();
			linePaint.setColor(lineColor);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(this.ringRadius / 5.0f);

			selectedPaint = new Paint();
			selectedPaint.setStyle(Paint.Style.FILL);
			selectedPaint.setAntiAlias(true);
			selectedPaint.setStrokeWidth(ringRadius / 5.0f);

			wrongPaint = new Paint();
			wrongPaint.setStyle(Paint.Style.FILL);
			wrongPaint.setAntiAlias(true);
			wrongPaint.setStrokeWidth(ringRadius / 5.0f);


			defaultPaint = new Paint();
			defaultPaint.setStyle(Paint.Style.FILL);
			defaultPaint.setAntiAlias(true);
			defaultPaint.setStrokeWidth(this.ringRadius / 5.0f);
		}
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Nothing is selected while a finished pattern awaits clearPattern or input is turned off;
		// the event is left unconsumed.
		if (!canDraw|| !isInputEnabled) {
			return false;
		}
		PatternCell cell = null;
		// Cleared for every event, so the trailing line vanishes once the finger lifts or reaches
		// a new cell.
		isShowingTempLine = false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		// ACTION_DOWN keeps parents from taking over the gesture, drops the previous selection and
		// starts drawing only if the touch lands on a cell.
		case 0 :
			getParent().requestDisallowInterceptTouchEvent(true);
			reset();
			cell = getCellAt(x, y);
			if (cell != null) {
				isDrawing = true;
			}
			if (listener != null) {
				((LockView) listener).refreshTip();
			}
			break;
		// ACTION_UP looks up a cell under the lifting finger but never adds it, because isDrawing
		// is cleared before the add check.
		case 1 :
			cell = getCellAt(x, y);
			isDrawing = false;
			break;
		// ACTION_MOVE off every cell makes the trailing line follow the finger.
		case 2 :
			if (isDrawing) {
				cell = getCellAt(x, y);
				if (cell == null) {
					isShowingTempLine = true;
					touchX = x;
					touchY = y;
				}
			}
			break;
		default :
			break;
		}
		// A new cell is marked selected and appended; touching one already chosen only shows the
		// trailing line.
		if (cell != null && isDrawing) {
			if (selectedCells.contains(cell)) {
				isShowingTempLine = true;
				touchX = x;
				touchY = y;
			} else {
				cell.state = 1;
				selectedCells.add(cell);
			}
		}
		// Runs once a gesture is over; a down that missed every cell also lands here with nothing
		// selected and returns without a redraw.
		if (!isDrawing && listener != null) {
			if (selectedCells.isEmpty()) {
				return true;
			}
			canDraw = false;
			if (selectedCells.size() < minLength || selectedCells.size() > maxLength) {
				LockView view = (LockView) listener;

				// The tip is shown only below four cells; other rejected lengths leave the pattern
				// on screen with no message.
				if (selectedCells.size() < 4) {
					view.showTip(view.getResources().getString(R.string.least_draw_four_point));
				}

			} else {
				// Example: indices 0, 4 and 8 build ",0,4,8", and deleting the leading comma gives
				// "0,4,8".
				StringBuilder builder = new StringBuilder();
				for (Iterator it = selectedCells.iterator(); it.hasNext();) {
					builder.append(",").append(((PatternCell) it.next()).index);
				}
				((LockView) listener).onPasswordEntered(builder.deleteCharAt(0).toString());
			}
		}
		postInvalidate();
		return true;
	}
	
	public PatternLockView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public PatternLockView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		isInputEnabled = true;
		config = ColorThemeManager.getInstance();
		selectedCells = new ArrayList();
		canDraw = true;
		// Attribute indices refer to R.styleable.PATTERN_LOCK_VIEW. Unset colours fall back in
		// a chain: stroke from fill, path and line from stroke, and wrong path and line from wrong
		// fill.
		TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PATTERN_LOCK_VIEW);
		this.gridSize = a.getInt(9, 3);
		this.normalColor = a.getColor(1,
				ColorThemeManager.getInstance().isLightTheme() ? -9539986 : 0xFFFFFFFF);
		this.selectedFillColor = a.getColor(10, this.config.getTheme().getBorderColor());
		this.selectedStrokeColor = a.getColor(11, this.selectedFillColor);
		this.pathColor = a.getColor(0, this.selectedStrokeColor);
		this.lineColor = a.getColor(7, this.selectedStrokeColor);
		this.wrongFillColor = a.getColor(3, -1230021);
		this.wrongStrokeColor = a.getColor(5, -1230021);
		this.pathWrongColor = a.getColor(2, this.wrongFillColor);
		this.lineWrongColor = a.getColor(4, this.wrongFillColor);
		this.showPath = a.getBoolean(6, false);
		this.minLength = a.getInt(8, 4);
		a.recycle();
		this.cells = (PatternCell[][]) Array.newInstance(PatternCell.class, new int[]{this.gridSize, this.gridSize});
		this.maxLength = this.gridSize * this.gridSize;
	}

	/**
	 * Returns every selected cell to state 0, empties the selection, re-enables drawing and
	 * forgets the last grid position; it does not redraw, which clearPattern adds.
	 */
	private void reset() {
		for (Iterator it = selectedCells.iterator(); it.hasNext();) {
			((PatternCell) it.next()).state = 0;
		}
		selectedCells.clear();
		canDraw = true;
		selectedRow = -1;
		selectedColumn = -1;
	}

	public void clearPattern() {
		reset();
		postInvalidate();
	}
	/**
	 * Independent of canDraw: both must be true for touches to be handled, and clearPattern does
	 * not change this flag.
	 */
	public void setInputEnabled(boolean enabled) {
		isInputEnabled = enabled;
	}

	/**
	 * Marks the current selection as wrong (state 2) so onDraw paints it and all lines in the
	 * wrong colours; the selection stays until the next reset.
	 */
	public void showError() {
		for (Iterator it = selectedCells.iterator(); it.hasNext();) {
			((PatternCell) it.next()).state = 2;
		}
		postInvalidate();
	}
	public void setListener(LockListener listener) {
		this.listener = listener;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	
	/**
	 * Selected ring and dot colours, read in the constructor from attributes 11 and 10.
	 */
	private int selectedStrokeColor;
	private int selectedFillColor;
}
