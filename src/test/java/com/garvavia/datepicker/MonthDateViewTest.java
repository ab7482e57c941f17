/*
 * Checks that MonthDateView pages month by month across a year boundary, writing the year and a
 * one-based month into the label it was given and telling its listener of each change.
 */
package com.garvavia.datepicker;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garvavia.jincheng.AppCase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonthDateViewTest extends AppCase {

	@Test
	public void pagesAcrossTheYearWithOneBasedMonths() {
		MonthDateView view = new MonthDateView(app());
		TextView label = new TextView(app());
		view.setTextView(label, null);
		List<String> calls = new ArrayList<String>();
		view.setYearAndMonthListener((year, month) -> calls.add(year + "-" + month));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// Steps right from the current month up to December; when the test runs in December the
		// loop body never runs.
		for (int i = month; i < 12; i++) {
			view.onRightClick();
		}
		assertEquals(year + "年12月", label.getText().toString());
		// Only the crossing is checked: from December a right click reports year+1 and month 1,
		// and a left click reports year and 12 again.
		calls.clear();
		view.onRightClick();
		assertEquals(year + 1 + "年1月", label.getText().toString());
		view.onLeftClick();
		assertEquals(year + "年12月", label.getText().toString());
		assertEquals(List.of((year + 1) + "-1", year + "-12"), calls);
	}
}
