/*
 * Lays out one calendar month as a grid of toggle buttons, seven columns with Monday first, plus a
 * left column of ISO week numbers and a top row of short weekday names. The 42 buttons share one
 * ButtonGroup, so at most one day is selected. Each button's action command is its day-of-month
 * number, which getValue returns as a string. updateLabels relabels the whole grid for a year,
 * month and allowed day range. It hides days of neighbouring months and disables days outside the
 * range, then calls fireStateChanged. Clicking a day also calls fireStateChanged.
 */
package net.briberix.pipe.formcomponents.date;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.IsoFields;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

import net.briberix.core.FWObservable;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;

/**
 * Subcomponent used to choose a day of the month.
 */
public class FWDaySubComponent extends FWAbstractFormSubComponent
                               implements ActionListener
{

   private static final long serialVersionUID = 7298157359519399735L;

   /**
    * Hold the values last passed to updateLabels, so that a repeat call with the same arguments
    * can return early.
    */
   private int iYear;
   private int iMonth;
   private int iMinDay;
   private int iMaxDay;

   private JToggleButton[][] iButtons;
   private JLabel[] iWeekLabels;
   private JLabel[] iDayOfWeekLabels;
   private ButtonGroup iButtonGroup;

   public FWDaySubComponent(int aYear, int aMonth, int aMinDay, int aMaxDay, int aDefaultDay, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap)
   {
      super(true, aObservable, aFormComponentParameterMap);
      GridBagConstraints tConstraints = new GridBagConstraints();
      tConstraints.fill = GridBagConstraints.BOTH;
      tConstraints.anchor = GridBagConstraints.CENTER;
      setLayout(new GridBagLayout());

      // make border
      setBorder(new EmptyBorder(3,3,3,3));

      // Six rows always suffice: a month starting on Monday has at most seven leading days from
      // the previous month, and 7 + 31 = 38 fits in 42.
      iButtons = new JToggleButton[6][7];
      iWeekLabels = new JLabel[6];
      iDayOfWeekLabels = new JLabel[7];

      iButtonGroup = new ButtonGroup();

      DateFormatSymbols tDateFormatSymbols = new DateFormatSymbols();
      // Create weekdaylabels and add them
      for(int tDayInWeek = 0; tDayInWeek<7; tDayInWeek++)
      {
         // getShortWeekdays is indexed 1 for Sunday through 7 for Saturday, so column 0 maps to
         // index 2 (Monday) and column 6 maps to (7 % 7) + 1 = 1 (Sunday).
         JLabel tLabel = new JLabel(tDateFormatSymbols.getShortWeekdays()[((tDayInWeek+1)%7)+1]);
         tLabel.setOpaque(false);
         iDayOfWeekLabels[tDayInWeek] = tLabel;
         tConstraints.gridx = tDayInWeek+1;
         tConstraints.gridy = 0;
         add(tLabel, tConstraints);
      }
      for(int tWeek = 0; tWeek < 6; tWeek++)
      {
         // Create week-labels
         tConstraints.gridx = 0;
         // Row 0 holds the weekday names; week row n sits at gridy n+1, with its week label at
         // gridx 0 and its buttons at gridx 1 to 7.
         tConstraints.gridy = tWeek+1;
         JLabel tLabel = new JLabel();
         tLabel.setBorder(new EmptyBorder(0,5,0,5));
         tLabel.setOpaque(false);
         iWeekLabels[tWeek] = tLabel;
         add(tLabel, tConstraints);

         for(int tDayInWeek = 0; tDayInWeek<7; tDayInWeek++)
         {
            JToggleButton tButton = new JToggleButton();
            tButton.setMargin(new Insets(2,2,2,2));
            tButton.setBackground(Color.white);
            tButton.addActionListener(this);
            iButtons[tWeek][tDayInWeek] = tButton;
            iButtonGroup.add(tButton);

            tConstraints.gridx = tDayInWeek+1;
            add(tButton, tConstraints);
         }
      }
      // Fills the empty grid; iYear is still 0 here, so the early return in updateLabels cannot
      // trigger.
      updateLabels(aYear, aMonth, aMinDay, aMaxDay, aDefaultDay);
   }

   /**
    * The early-return check compares year, month and range before it calls getValue. On the first
    * call those fields are 0, so it fails before getValue, which needs a selected button, is
    * reached.
    */
   public void updateLabels(int aYear, int aMonth, int aMinDay, int aMaxDay, int aDefaultDay)
   {
      // return if neither year, month, day borders nor the selected day have changed
      if(iYear == aYear && iMonth == aMonth &&
         iMinDay == aMinDay && iMaxDay == aMaxDay &&
         (Integer.parseInt(getValue()) == aDefaultDay))
         return;

      // correct min and max days if they are not valid. They should be:)
      if(aMaxDay < aMinDay)
         aMaxDay = aMinDay;
      // Example: min 10, max 5 and default 3 become max 10 and default 10.
      if(aDefaultDay < aMinDay)
         aDefaultDay = aMinDay;
      if(aDefaultDay > aMaxDay)
         aDefaultDay = aMaxDay;

      // create first day in calendar
      LocalDateTime tLDT = LocalDateTime.of(aYear, aMonth, aMinDay, 0, 0, 0);

      // go back to the last day of the previous month
      // and then to the Monday of that week
      tLDT = tLDT.plusDays(-1 * tLDT.getDayOfMonth());
      // Subtracting the day of month always lands on the last day of the previous month, whatever
      // aMinDay is. For March 2024 that is 29 February, a Thursday, and the grid then starts on
      // Monday 26 February.
      tLDT = tLDT.with(DayOfWeek.MONDAY);

      DateFormatSymbols tDateFormatSymbols = new DateFormatSymbols();

      // change texts of weekday labels
      for(int tDayInWeek = 0; tDayInWeek<7; tDayInWeek++)
      {
         // Header texts are set again on each update, taken from the default locale's symbols.
         iDayOfWeekLabels[tDayInWeek].setText(tDateFormatSymbols.getShortWeekdays()[((tDayInWeek+1)%7)+1]);
      }

      // change texts of buttons and labels
      for(int tWeek = 0; tWeek < 6; tWeek++)
      {
         // show the week label unless the week starts after the given month
         if(tLDT.getYear() < aYear || (tLDT.getYear() == aYear && tLDT.getMonthValue() <= aMonth))
         {
            // WEEK_OF_WEEK_BASED_YEAR gives the ISO week number of the Monday that starts this
            // row.
            iWeekLabels[tWeek].setText(Integer.toString(tLDT.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR))); // returns weeknumber
            // The week label is shown when its row starts in or before the shown month; for
            // December 2024, a row starting in January 2025 is hidden.
            iWeekLabels[tWeek].setVisible(true);
         }
         else
         {
            iWeekLabels[tWeek].setVisible(false);
         }

         for(int tDayInWeek = 0; tDayInWeek<7; tDayInWeek++)
         {
            // The default day is selected only inside the shown month; selecting it through the
            // ButtonGroup drops the previous selection.
            JToggleButton tButton = iButtons[tWeek][tDayInWeek];
            // Buttons of neighbouring months get day numbers too, so the same command can occur
            // twice in the grid; setValue relies on visibility to tell them apart.
            tButton.setText(Integer.toString(tLDT.getDayOfMonth()));
            tButton.setActionCommand(Integer.toString(tLDT.getDayOfMonth()));
            // set the button selected
            if(tLDT.getDayOfMonth() == aDefaultDay && tLDT.getMonthValue()==aMonth)
               tButton.setSelected(true);
            if(tLDT.getMonthValue() == aMonth)
            {
               // set visible true if day is part of the month
               tButton.setVisible(true);
            }
            else
            {
               tButton.setVisible(false);
            }
            // set enabled if day is within the given borders
            if(tLDT.getDayOfMonth() >= aMinDay && tLDT.getDayOfMonth() <= aMaxDay)
            {
               // The range check looks only at the day number, but out-of-month buttons are
               // already hidden, so the check matters only for days of the shown month.
               tButton.setEnabled(true);
            }
            else
            {
               tButton.setEnabled(false);
            }

            // advance day
            tLDT = tLDT.plusDays(1);
         }
      }
      // Stored after the grid is redrawn, so that an identical later call can return early.
      iYear     = aYear;
      iMonth    = aMonth;
      iMinDay   = aMinDay;
      iMaxDay   = aMaxDay;
      fireStateChanged();
   }


   public String getValue()
   {
      // Reads the action command from the selected ButtonModel, for example "15";
      // ButtonGroup.getSelection is null when no button is selected.
      return iButtonGroup.getSelection().getActionCommand();
   }


   public void setValue(String aValue)
   {
      if(aValue.equals(getValue()))
         return;
      Enumeration<AbstractButton> tEnumButtons = iButtonGroup.getElements();
      AbstractButton tButton = null;
      while(tEnumButtons.hasMoreElements())
      {
         tButton = tEnumButtons.nextElement();
         // Requiring visibility skips the previous month's "30" or "31" in the first row and picks
         // the shown month's button.
         if (tButton.getActionCommand().equals(aValue) && tButton.isVisible())
         {
            // A match that is disabled stops the search and leaves the current selection
            // unchanged.
            if(!tButton.isEnabled())
               break;
            tButton.setSelected(true);
         }
      }
   }


   public void actionPerformed(ActionEvent e)
   {
      // Any click on a day notifies listeners, so the popup button can read the new day with
      // getValue.
      fireStateChanged();
   }


   public List<Object> getSelectedValueList()
   {
      return null;
   }

}
