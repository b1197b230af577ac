package net.briberix.pipe.formcomponents.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * Parsing rules of the form dates: separators, two-digit years, precision from the number of
 * parts, order and month changes at month ends.
 */
public class FWFormattedDateTest
{
    @Test
    public void parsesLeniently() throws Exception
    {
        assertEquals("05.03.2001", new FWFormattedDate("5/3/2001").toString());
        assertEquals("05.03.2001", new FWFormattedDate("5-3-2001").toString());
        // two-digit years: 31..99 are 19xx, 0..30 are 20xx
        assertEquals("01.01.1931", new FWFormattedDate("1.1.31").toString());
        assertEquals("01.01.2030", new FWFormattedDate("1.1.30").toString());
        assertEquals(FWFormattedDatePrecision.MONTH_YEAR, new FWFormattedDate("3.2005").getPrecision());
        assertEquals(FWFormattedDatePrecision.YEAR, new FWFormattedDate("2005").getPrecision());
        assertEquals("2005", new FWFormattedDate("17.3.2005", FWFormattedDatePrecision.YEAR).toString());
    }

    @Test
    public void comparesAndKeepsMonthEnds() throws Exception
    {
        FWFormattedDate tDate = new FWFormattedDate("31.3.2001");
        assertTrue(tDate.before(new FWFormattedDate("1.4.2001")));
        assertTrue(tDate.after(new FWFormattedDate("30.3.2001")));
        // 31 March to April gives the last day of April
        List<ChangeEvent> tEvents = new ArrayList<ChangeEvent>();
        ChangeListener tListener = tEvents::add;
        tDate.addChangeListener(tListener);
        tDate.set(ChronoUnit.MONTHS, 4);
        assertEquals("30.04.2001", tDate.toString());
        // a removed listener hears of no later change
        tDate.removeChangeListener(tListener);
        tDate.set(ChronoUnit.MONTHS, 5);
        assertEquals(1, tEvents.size());
        // 1970-01-11 is day 10 since 1970
        assertEquals(10, new FWFormattedDate("11.1.1970").getTimeInDaysSince1970());
    }
}
