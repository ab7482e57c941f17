/*
 * Draws one month as a grid of day numbers and lets the caller step it a month back or forward.
 * year and month are the only navigation state: onLeftClick and onRightClick change them, then
 * monthChanged updates the optional label, redraws and reports the new pair to the listener.
 * onDraw works out the whole grid from year and month on each draw, so nothing about the layout is
 * kept between draws. The marked-day list is left as is when the month changes.
 */
package com.garvavia.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * One month's day grid: 7 columns, the week starts on Sunday, 6 rows. The days of
 * setDaysHasThingList get a filled circle behind the number. Starts on the current month.
 */
public class MonthDateView extends View {

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	private int year;
	private int month;// 1-12
	private List<Integer> daysHasThingList;
	private TextView monthLabel;
	private YearAndMonthCallBack yearAndMonthCallBack;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int rowHeight;

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// One cell is 40dp rounded to whole pixels; for example, density 2.0 gives 80.5, which the
		// cast turns into 80.
		rowHeight = (int) (40 * density + 0.5f);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(15 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		circlePaint.setColor(Color.parseColor("#FF8C00"));
		circlePaint.setStyle(Paint.Style.FILL);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit the view asks for seven square cells. The height asks for six rows,
		// which resolveSize caps under an AT_MOST spec and replaces under an EXACTLY spec.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = COLUMNS * rowHeight;
		}
		setMeasuredDimension(width, resolveSize(ROWS * rowHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields so only the first day of the shown month is set;
		// Calendar months count from 0, hence month - 1.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// Sunday, the first column, gives 0 and Saturday gives 6. For example, a month starting on
		// Wednesday (DAY_OF_WEEK 4) puts day 1 in column 3 and day 5 at index 7, which is column 0
		// of row 1.
		int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		float columnWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		// The circles take 80% of the smaller cell side, so they stay inside their cell when the
		// cells are not square.
		float radius = Math.min(columnWidth, cellHeight) * 0.4f;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int day = 1; day <= days; day++) {
			// The largest index is 6 + 30 = 36, for a 31-day month starting on Saturday; 36 / 7 =
			// 5 is the last of the six rows.
			int index = firstColumn + day - 1;
			float cx = (index % COLUMNS + 0.5f) * columnWidth;
			float cy = (index / COLUMNS + 0.5f) * cellHeight;
			boolean marked = daysHasThingList != null && daysHasThingList.contains(day);
			if (marked) {
				canvas.drawCircle(cx, cy, radius, circlePaint);
			}
			// The colour is set for every day because a marked day switches this shared paint to
			// white.
			textPaint.setColor(marked ? Color.WHITE : Color.BLACK);
			// Subtracting half of ascent plus descent (ascent is negative) moves the baseline so
			// the glyphs are centred on cy.
			canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	/** 标记有事的日子（签到日）；null 不标记 */
	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		this.daysHasThingList = daysHasThingList;
		invalidate();
	}

	/** The label shows "yyyy年M月" of the month shown; the second view is not used. */
	public void setTextView(TextView monthLabel, TextView unused) {
		this.monthLabel = monthLabel;
		showLabel();
	}

	public void setYearAndMonthListener(YearAndMonthCallBack callBack) {
		this.yearAndMonthCallBack = callBack;
	}

	/** 上一月 */
	public void onLeftClick() {
		// Month 1 wraps to month 12 of the year before. The same day numbers stay marked in the
		// new month until setDaysHasThingList is called again.
		if (month == 1) {
			month = 12;
			year--;
		} else {
			month--;
		}
		monthChanged();
	}

	/** 下一月 */
	public void onRightClick() {
		if (month == 12) {
			month = 1;
			year++;
		} else {
			month++;
		}
		monthChanged();
	}

	private void monthChanged() {
		showLabel();
		invalidate();
		if (yearAndMonthCallBack != null) {
			yearAndMonthCallBack.callBackYearAndMonth(year, month);
		}
	}

	private void showLabel() {
		if (monthLabel != null) {
			monthLabel.setText(year + "年" + month + "月");
		}
	}

	public interface YearAndMonthCallBack {
		void callBackYearAndMonth(int year, int month);
	}
}
