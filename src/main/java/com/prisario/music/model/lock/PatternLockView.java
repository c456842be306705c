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

/**
 * A gridSize×gridSize pattern grid. Cells are laid out once in onSizeChanged. A finished pattern
 * goes to the listener as comma-separated cell indices, and input then stays off until
 * clearPattern().
 */
public class PatternLockView extends View {
	
	private LockListener listener;
	
	private float touchY;
	private float touchX;
	private int lineColor;
	private int pathColor;
	private int wrongFillColor;
	private int wrongStrokeColor;
	private int pathWrongColor;
	private int lineWrongColor;
	private int selectedRow;
	private int selectedColumn;
	private PatternCell[][] cells;
	private float ringRadius;
	private float dotRadius;
	
	private int normalColor;
	private boolean isDrawing = false;
	private boolean isLayoutDone = false;
	private boolean isShowingTempLine = false;

	private Paint selectedPaint;
	private Paint linePaint;
	private Paint pathPaint;
	private Paint wrongPaint;
	private Paint defaultPaint;

	
	/**
	 * Draws the line between two cell centres, trimmed by dotRadius at both ends so it runs from
	 * dot edge to dot edge. (f, f2) is the unit vector from the first cell to the second.
	 */
	private void drawSegment(PatternCell patternCell, PatternCell patternCell2, Canvas canvas, Paint paint) {
		double d = (double) patternCell.x - patternCell2.x;
		double d2 = (double) patternCell.y - patternCell2.y;
		double sqrt = Math.sqrt(d * d + d2 * d2);
		double d3 = (double) (patternCell2.x - patternCell.x);
		double d4 = (double) (patternCell2.y - patternCell.y);
		float f = (float) (d3 / sqrt);
		float f2 = (float) (d4 / sqrt);
		float f3 = this.dotRadius;
		canvas.drawLine(patternCell.x + (f * f3), patternCell.y + (f2 * f3),
				patternCell2.x - (f * f3), patternCell2.y - (f2 * f3), paint);
	}
	
	private int gridSize;
	private List selectedCells;
	private boolean canDraw;
	private boolean isInputEnabled;
	private int maxLength;
	private int minLength;
	private boolean showPath;

	private ColorThemeManager config;

	/**
	 * Returns the cell whose ring (ringRadius) contains the point, or null. It also updates
	 * selectedRow and selectedColumn, which the next call reads.
	 */
	private PatternCell getCellAt(float x, float y) {
		for (int r = 0; r < this.cells.length; r++) {
			for (int c = 0; c < this.cells[r].length; c++) {
				PatternCell a = cells[r][c];
				double dx = (double) a.x - x;
				double dy = (double) a.y - y;
				double radius = ringRadius;

				if (dy * dy + dx * dx < radius * radius) {

					// Jumping straight over one cell selects the cell in between.
					if (selectedRow >= 0 && selectedColumn >= 0
							&& ((Math.abs(selectedRow - r) == 2 && Math.abs((selectedColumn - c)) % 2 == 0)
									|| (Math.abs(selectedColumn - c) == 2 && Math.abs((selectedRow - r)) % 2 == 0))) {
						// The midpoint is returned instead of the touched cell. For example, (0,0)
						// then (2,2) gives (1,1). The touched cell is then one step away and is
						// added on the next move event.
						selectedRow = ((selectedRow + r) / 2);
						selectedColumn = ((selectedColumn + c) / 2);
					} else {
						selectedRow = r;
						selectedColumn = c;
					}
					return this.cells[selectedRow][selectedColumn];
				}
			}
		}
		return null;
	}
	
	/**
	 * Needs onSizeChanged to have run first, because cells and all paints are created there.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		PatternCell patternCell;
		boolean z = false;
		int i = 1;
		for (PatternCell[] patternCellArr : cells) {
			int length2 = patternCellArr.length;
			int i2 = 0;
			while (i2 < length2) {
				PatternCell patternCell2 = patternCellArr[i2];
				int i3 = patternCell2.state;

				int i4;
				int i5;
				Paint paint;
				// State 0 is normal, 1 is selected and 2 is wrong. Any other value is drawn as
				// normal. A fill colour of 0 leaves normal dots transparent.
				if (i3 == 0) {
					i4 = normalColor;
					i5 = 0;
					paint = defaultPaint;
				} else if (i3 == 1) {
					i4 = selectedStrokeColor;
					i5 = selectedFillColor;
					paint = selectedPaint;
				} else if (i3 != 2) {
					i4 = normalColor;
					i5 = 0;
					paint = defaultPaint;
				} else {
					i4 = wrongStrokeColor;
					i5 = wrongFillColor;
					paint = wrongPaint;
					z = true;

				}
				paint.setColor(i4);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3.0f);
				float f = ringRadius;
				canvas.drawCircle(patternCell2.x, patternCell2.y, f, paint);
				paint.setColor(i5);
				paint.setStyle(Paint.Style.FILL);
				float f2 = this.dotRadius;
				canvas.drawCircle(patternCell2.x, patternCell2.y, f2, paint);
				i2 += 1;
			}
		}
		// One wrong cell is enough to switch all lines and arrows to the wrong colours.
		if (z) {
			this.pathPaint.setColor(this.pathWrongColor);
			linePaint.setColor(lineWrongColor);
		} else {
			this.pathPaint.setColor(this.pathColor);
			linePaint.setColor(lineColor);
		}
		if (selectedCells.size() > 0) {
			// After this loop, patternCell is the last selected cell, where the temporary line
			// starts.
			patternCell = (PatternCell) selectedCells.get(0);
			while (i < selectedCells.size()) {
				PatternCell patternCell2 = (PatternCell) selectedCells.get(i);
				drawSegment(patternCell, patternCell2, canvas, linePaint);
				if (showPath) {
					float f3 = this.dotRadius;
					double d = (double) patternCell.x - patternCell2.x;
					double d2 = (double) patternCell.y - patternCell2.y;
					double sqrt = Math.sqrt(d * d + d2 * d2);
					double d3 = (double) (patternCell2.x - patternCell.x);
					double d4 = (double) (patternCell2.y - patternCell.y);
					float f4 = (float) (d3 / sqrt);
					float f5 = (float) (d4 / sqrt);
					// Arrowhead triangle: its tip touches the next cell's ring, its base sits
					// dotRadius behind the tip, and its half-width is dotRadius (tan 45° = 1). For
					// example, with centres 100 apart, dotRadius 10 and ringRadius 42, the base is
					// at 48 and the tip at 58 along the segment.
					float tan = ((float) Math.tan(Math.toRadians(45.0d))) * f3;
					float f6 = (float) ((sqrt - ((double) f3)) - ((double) ringRadius));
					float f7 = tan * f4;
					tan *= f5;
					float f8 = ((f6 + f3) * f5) + patternCell.y;
					float f9 = (f6 * f4) + patternCell.x;
					float f10 = patternCell.y + (f6 * f5);
					Path path = new Path();
					path.moveTo(((f6 + f3) * f4) + patternCell.x, f8);
					// The base corners lie on the perpendicular (-f5, f4), one on each side of the
					// base point.
					path.lineTo(f9 - tan, f10 + f7);
					path.lineTo(f9 + tan, f10 - f7);
					path.close();
					canvas.drawPath(path, this.pathPaint);

				}
				i += 1;
				patternCell = patternCell2;
			}
			// Rubber-band line from the last selected cell to the finger, trimmed like
			// drawSegment.
			if (isShowingTempLine) {

				float touchX = this.touchX;
				float touchY = this.touchY;
				Paint paint2 = linePaint;
				double d5 = (double) patternCell.x - touchX;
				double d6 = (double) patternCell.y - touchY;
				double sqrt2 = Math.sqrt(d5 * d5 + d6 * d6);
				double d7 = (double) (touchX - patternCell.x);
				double d8 = (double) (touchY - patternCell.y);
				float f11 = (float) (d7 / sqrt2);
				float f12 = (float) (d8 / sqrt2);
				float f13 = this.dotRadius;
				canvas.drawLine(patternCell.x + (f11 * f13), patternCell.y + (f12 * f13),
						touchX - f11 * f13, touchY - f12 * f13, paint2);

			}

		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs again on every size change (the lock screen's title may change the space left),
		// so the cells stay centred where the touches land.
		if (w != 0 && h != 0) {
			float f = 0;
			float f2 = 0;
			float width = (float) getWidth();
			float height = (float) getHeight();
			if (width > height) {
				f = (width - height) / 2;
				width = height;
			} else {
				f2 = (height - width) / 2;
			}
			// The grid fits a centred square. One unit is side/(gridSize*6+2), and centres fall at
			// (7k+3) units. For example, 600px with gridSize 3 gives a unit of 30, centres at 90,
			// 300 and 510, ringRadius 42 and dotRadius 10.
			float width6 = width / ((float) ((this.gridSize * 6) + 2));
			int index = 0;
			height = f2;
			int i = 0;
			while (i < this.cells.length) {
				float f3 = height + (((float) (i * 7 + 3)) * width6);
				int i2 = index;
				for (index = 0; index < this.cells[i].length; index++) {
					// Index is row-major from 0: row i, column c gets i*gridSize + c, which is the
					// number the password carries.
					this.cells[i][index] = new PatternCell(f + (((float) (index * 7 + 3)) * width6), f3, i2);
					i2++;
				}
				i++;
				index = i2;
			}

			ringRadius = ((width6 / 2.0f) * 2.8f);
			dotRadius = (width6 / 3.0f);
			isLayoutDone = true;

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
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Returning false lets touches pass through while input is disabled or after a pattern was
		// submitted.
		if (!canDraw|| !isInputEnabled) {
			return false;
		}
		PatternCell patternCell = null;
		// Cleared on every event, so the rubber-band line disappears on release unless it is set
		// again below.
		isShowingTempLine = false;
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		switch (motionEvent.getAction()) {
		// 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE.
		case 0 :
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			reset();
			patternCell = getCellAt(x, y);
			if (patternCell != null) {
				isDrawing = true;
			}
			// The listener must be a LockView, since it is cast without a check here and below.
			if (listener != null) {
				((LockView) listener).refreshTip();
			}
			break;
		case 1 :
			patternCell = getCellAt(x, y);
			isDrawing = false;
			break;
		case 2 :
			if (isDrawing) {
				patternCell = getCellAt(x, y);
				if (patternCell == null) {
					isShowingTempLine = true;
					touchX = x;
					touchY = y;
				}
			}
			break;
		default :
			break;
		}
		if (patternCell != null && isDrawing) {
			// A cell is selected at most once; crossing it again only draws the temporary line.
			if (selectedCells.contains(patternCell)) {
				isShowingTempLine = true;
				touchX = x;
				touchY = y;
			} else {
				patternCell.state = 1;
				selectedCells.add(patternCell);
			}
		}
		// Runs once the gesture is over. Without a listener nothing is submitted and input stays
		// on.
		if (!isDrawing && listener != null) {
			if (selectedCells.isEmpty()) {
				return true;
			}
			// Input stays off until clearPattern() resets canDraw. A new touch cannot do it
			// because of the early return above.
			canDraw = false;
			if (selectedCells.size() < minLength || selectedCells.size() > maxLength) {
				LockListener target = listener;
				int length = selectedCells.size();
				LockView view = (LockView) target;

				// Only patterns shorter than 4 get a tip. Other out-of-range lengths show no tip
				// and are not submitted.
				if (length < 4) {
					view.showTip(view.getResources().getString(R.string.least_draw_four_point));
				}

			} else {
				LockListener target2 = listener;
				StringBuilder builder = new StringBuilder();
				for (Iterator it = selectedCells.iterator(); it.hasNext();) {
					// For example, cells 0, 1, 2, 5 give "0,1,2,5". deleteCharAt(0) drops the
					// leading comma and cannot fail because the list is non-empty here.
					builder.append(",").append(((PatternCell) it.next()).index);
				}
				((LockView) target2).onPasswordEntered(builder.deleteCharAt(0).toString());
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
		// Defaults are gridSize 3 and minLength 4. maxLength is every cell, which is 9 for a 3×3
		// grid.
		this.minLength = a.getInt(8, 4);
		a.recycle();
		// Allocated empty; the cells themselves are created in onSizeChanged.
		this.cells = (PatternCell[][]) Array.newInstance(PatternCell.class, new int[]{this.gridSize, this.gridSize});
		this.maxLength = this.gridSize * this.gridSize;
	}

	private void reset() {
		for (Iterator it = selectedCells.iterator(); it.hasNext();) {
			((PatternCell) it.next()).state = 0;
		}
		selectedCells.clear();
		canDraw = true;
		// -1 means there is no previous cell, which turns off the jump-over rule in getCellAt.
		selectedRow = -1;
		selectedColumn = -1;
	}

	public void clearPattern() {
		reset();
		postInvalidate();
	}
	public void setInputEnabled(boolean z) {
		isInputEnabled = z;
	}

	/**
	 * State 2 also makes onDraw use the wrong colours for lines and arrows.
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
	
	
	
	private int selectedStrokeColor;
	private int selectedFillColor;
}
