package com.zalrovik.aboutnumber.fragments;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnoozeFragmentTest {
    @Test
    public void mondayMorningIsTheComingMondayAtNine() {
        SnoozeFragment fragment = new SnoozeFragment();
        // Monday 14 December 2026, before nine: that morning.
        fragment.currentTime = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 8, 30).getTime();
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 14, 9, 0).getTime(), fragment.getSnoozeTime(SnoozeFragment.MONDAY_MORNING));
        // The same Monday after nine: the next one.
        fragment.currentTime = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 10, 30).getTime();
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 21, 9, 0).getTime(), fragment.getSnoozeTime(SnoozeFragment.MONDAY_MORNING));
    }
}
