/*
 * Draws one month as a 6 by 7 grid with days of the neighbouring months filling the spare cells,
 * and reports taps on days of the shown month. The shown month lives in a static field, so every
 * card in the process shares it. initDate, leftSlide and rightSlide change it and call fillDate,
 * which rebuilds this card's cells and calls changeDate. initDate has to run before sliding, and
 * drawing does nothing while the shown month is null. onTouchEvent recognises a tap, and
 * measureClickCell turns it into a cell, records the date and calls clickDate.
 */
package com.brararex.androidviewmananger.calener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 一个月的月历：6行7列，从星期日排起，前后空格补上月、下月的日子(灰色)。
 * 点本月的某天通过OnCellClickListener.clickDate报出，换月时报changeDate
 */
public class CalendarCard extends View {

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;

	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_OTHER_MONTH = Color.parseColor("#BBBBBB");
	private static final int COLOR_TODAY = Color.parseColor("#F24949");
	private static final int COLOR_CLICK = Color.parseColor("#4A90E2");

	/**
	 * 点击日期、换月的回调
	 */
	public interface OnCellClickListener {
		/** 点了本月的某一天 */
		void clickDate(CustomDate date);

		/** 显示的月份变了 */
		void changeDate(CustomDate date);
	}

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Largest finger movement, in pixels, for which a down and up still count as a tap.
	 */
	private final int mTouchSlop;
	private OnCellClickListener mCellClickListener;

	/** 显示的月份，各卡共用：翻页时从用户看到的月份前后移一个月 */
	private static CustomDate mShowDate;
	/** 点过的日子 */
	private CustomDate mDownDate;
	/** 每格的日子，按行列排 */
	private final CustomDate[][] mCells = new CustomDate[TOTAL_ROW][TOTAL_COL];
	/**
	 * Cell size in pixels, set in onSizeChanged; it stays 0 until then, and taps are ignored while
	 * either value is 0.
	 */
	private int mCellWidth;
	private int mCellHeight;
	/**
	 * Where the finger went down; used both for the tap test and to pick the cell.
	 */
	private float mDownX;
	private float mDownY;

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		this.mCellClickListener = listener;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mCirclePaint.setStyle(Paint.Style.FILL);
		// With CENTER alignment, drawText's x is the middle of the text, so the cell centre can be
		// passed directly.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 显示本月
	 */
	public void initDate() {
		mShowDate = new CustomDate();
		fillDate();
	}

	/**
	 * 点过的日子；还没点时是显示的月份里的今天(或1号)
	 */
	public CustomDate getDownDate() {
		// Once a day is tapped it is returned even after sliding to another month.
		return mDownDate != null ? mDownDate : mShowDate;
	}

	/** 显示下一个月 */
	public void rightSlide() {
		// Lands on the 1st, or on today when the target is the current month, so the untapped
		// default points at today whenever it is shown.
		mShowDate = firstDayOrToday(mShowDate.year, mShowDate.month + 1);
		update();
	}

	/** 显示上一个月 */
	public void leftSlide() {
		mShowDate = firstDayOrToday(mShowDate.year, mShowDate.month - 1);
		update();
	}

	private CustomDate firstDayOrToday(int year, int month) {
		CustomDate date = new CustomDate(year, month, 1);
		CustomDate today = new CustomDate();
		if (date.year == today.year && date.month == today.month) {
			return today;
		}
		return date;
	}

	private void update() {
		fillDate();
		invalidate();
	}

	/**
	 * 排出这个月的日子
	 */
	private void fillDate() {
		int year = mShowDate.year;
		int month = mShowDate.month;
		int monthDays = CustomDate.getMonthDays(year, month);
		int firstDayWeek = CustomDate.getWeekDayFromDate(year, month);
		// The previous month's length is needed to number the leading filler cells.
		CustomDate last = new CustomDate(year, month - 1, 1);
		int lastMonthDays = CustomDate.getMonthDays(last.year, last.month);
		for (int i = 0; i < TOTAL_ROW * TOTAL_COL; i++) {
			// Cell i holds day i - firstDayWeek + 1, e.g. with firstDayWeek 3, cell 0 is day -2,
			// which becomes the 28th after a 30-day month, and cell 3 is the 1st; days past
			// monthDays continue from the 1st of the next month.
			int day = i - firstDayWeek + 1;
			CustomDate date;
			if (day < 1) {
				date = new CustomDate(last.year, last.month, lastMonthDays + day);
			} else if (day > monthDays) {
				date = new CustomDate(year, month + 1, day - monthDays);
			} else {
				date = new CustomDate(year, month, day);
			}
			// Row-major order: i / 7 is the row and i % 7 the column, e.g. i = 15 goes to row 2,
			// column 1.
			mCells[i / TOTAL_COL][i % TOTAL_COL] = date;
		}
		// changeDate fires on every fill, the first one from initDate included.
		if (mCellClickListener != null) {
			mCellClickListener.changeDate(mShowDate);
		}
	}

	private boolean isShowMonth(CustomDate date) {
		return date.year == mShowDate.year && date.month == mShowDate.month;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height defaults to six sevenths of the width, so cells come out square, e.g. 700 wide
		// gives 600 high and 100 px cells; an exact height from the parent overrides this.
		int height = width * TOTAL_ROW / TOTAL_COL;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division drops the remainder, e.g. width 704 gives 100 px cells and leaves 4 px
		// unused at the right.
		mCellWidth = w / TOTAL_COL;
		mCellHeight = h / TOTAL_ROW;
		// Text size is a third of the smaller cell side, e.g. 33.3 px for 100 px cells.
		mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) / 3f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowDate == null) {
			return;
		}
		CustomDate today = new CustomDate();
		// e.g. 100 px cells give a 40 px radius, so the circle spans four fifths of the cell.
		float radius = Math.min(mCellWidth, mCellHeight) / 2.5f;
		for (int row = 0; row < TOTAL_ROW; row++) {
			for (int col = 0; col < TOTAL_COL; col++) {
				CustomDate date = mCells[row][col];
				float cx = (col + 0.5f) * mCellWidth;
				float cy = (row + 0.5f) * mCellHeight;
				int textColor = isShowMonth(date) ? COLOR_TEXT : COLOR_OTHER_MONTH;
				// The tapped day outranks today, and it is only circled inside the shown month,
				// while today is circled even in a neighbouring month's filler cell.
				if (isShowMonth(date) && date.isSameDay(mDownDate)) {
					mCirclePaint.setColor(COLOR_CLICK);
					canvas.drawCircle(cx, cy, radius, mCirclePaint);
					textColor = Color.WHITE;
				} else if (date.isSameDay(today)) {
					mCirclePaint.setColor(COLOR_TODAY);
					canvas.drawCircle(cx, cy, radius, mCirclePaint);
					textColor = Color.WHITE;
				}
				mTextPaint.setColor(textColor);
				// Subtracting half of ascent plus descent centres the glyphs vertically on cy.
				canvas.drawText(String.valueOf(date.day), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2,
						mTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			// Claiming the down is needed to receive the matching up.
			return true;
		case MotionEvent.ACTION_UP:
			// 手指没怎么移动才算点击，移动多了是在翻月
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop
					&& mCellWidth > 0 && mCellHeight > 0) {
				// The down position picks the cell, e.g. x 250 with 100 px cells is column 2.
				int col = (int) (mDownX / mCellWidth);
				int row = (int) (mDownY / mCellHeight);
				measureClickCell(col, row);
			}
			return true;
		}
		// Every other action, moves included, is consumed without effect.
		return true;
	}

	/**
	 * 点到本月的日子就记下并报出
	 */
	private void measureClickCell(int col, int row) {
		// Drops touches that fall outside the grid, e.g. x 702 in the unused strip of a 704 px
		// view gives column 7.
		if (col < 0 || col >= TOTAL_COL || row < 0 || row >= TOTAL_ROW) {
			return;
		}
		CustomDate date = mCells[row][col];
		// Filler days from the neighbouring months cannot be selected.
		if (!isShowMonth(date)) {
			return;
		}
		mDownDate = date;
		invalidate();
		if (mCellClickListener != null) {
			mCellClickListener.clickDate(date);
		}
	}
}
