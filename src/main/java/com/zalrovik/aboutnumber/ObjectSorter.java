/*
 * Orders CalendarEvent pairs by date in milliseconds, with breakDates() called on both for each
 * comparison, and SnoozeDetails pairs by their activation strings parsed as longs. Mixed or other
 * types compare as equal.
 */
package com.zalrovik.aboutnumber;

import java.util.Comparator;

public class ObjectSorter implements Comparator<Object> {
	@Override
	public int compare(Object lhs, Object rhs) {

		if (lhs instanceof CalendarEvent && rhs instanceof CalendarEvent) {
			CalendarEvent eventLeft = (CalendarEvent)lhs;
			CalendarEvent eventRight = (CalendarEvent)rhs;
			
			eventLeft.breakDates();
			eventRight.breakDates();
			return Long.compare(eventLeft.getDate().getTime(), eventRight.getDate().getTime());
		} else if (lhs instanceof SnoozeDetails  && rhs instanceof SnoozeDetails){
			SnoozeDetails eventLeft = (SnoozeDetails)lhs;
			SnoozeDetails eventRight = (SnoozeDetails)rhs;
			return Long.compare(Long.parseLong(eventLeft.date.activation), Long.parseLong(eventRight.date.activation));
			
		} else {
			return 0;
		}
	}

}
