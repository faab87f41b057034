/*
 * Builds dates relative to the current time with at and compares NewsAdapter.formatDate's text at
 * each boundary. The expected weekday and date come from the same SimpleDateFormat patterns, so
 * the test holds in any default locale.
 */
package de.selvodex.dsbmobile.adapter;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.global.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The date text of the lists: time today, "Gestern", weekday within six days, else the date. */
public class DateTextTest extends AppTestBase {

    /**
     * Moves back whole calendar days and then sets the clock time, so at(1, 0, 5) is 00:05
     * yesterday whatever the current hour is. Milliseconds keep the value of now.
     */
    private static Date at(int daysBack, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    @Test
    public void dateTextDependsOnHowLongAgo() {
        NewsAdapter adapter = new NewsAdapter(App.getAppContext(), null);
        assertEquals("00:01", adapter.formatDate(at(0, 0, 1)));
        assertEquals("Gestern", adapter.formatDate(at(1, 20, 0)));
        // Times near midnight on both sides show that the calendar day picks the case, not a
        // 24-hour distance: 00:05 six days back still gives a weekday, and noon seven days back
        // gives the full date.
        assertEquals("Gestern", adapter.formatDate(at(1, 0, 5)));
        Date twoDays = at(2, 10, 0);
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(twoDays), adapter.formatDate(twoDays));
        Date sixDays = at(6, 0, 5);
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(sixDays), adapter.formatDate(sixDays));
        Date week = at(7, 12, 0);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(week), adapter.formatDate(week));
    }
}
