/*
 * Checks CalendarDao's stored days: months with no days give null, added days are returned and
 * found by year, month and day, and signing in twice on one day stores that day once.
 */
package com.garvavia.jincheng.topnewgrid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvavia.jincheng.AppCase;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarDaoTest extends AppCase {

	@Test
	public void monthsAndDays() {
		CalendarDao dao = new CalendarDao(app());
		assertNull(dao.queryByYearAndMonth("2026", "2"));
		// Day 32 is stored as given; add does not check the day against the month.
		dao.add(2026, 2, 32);
		assertEquals(List.of(32), dao.queryByYearAndMonth("2026", "2"));
		assertFalse(dao.isExist(2026, 2, 3));
		dao.add(2026, 2, 3);
		assertTrue(dao.isExist(2026, 2, 3));
		assertFalse(dao.isExist(2026, 3, 3));
		assertNull(dao.queryByYearAndMonth("2026", "3"));

		Calendar now = Calendar.getInstance();
		dao.signIn();
		dao.signIn();
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based month that add and
		// query use; two sign-ins leave a list with today's date once.
		assertEquals(List.of(now.get(Calendar.DATE)), dao.queryByYearAndMonth(now.get(Calendar.YEAR) + "", now.get(Calendar.MONTH) + 1 + ""));
	}
}
