/*
 * Shows a small button that opens a popup holding month and year selectors above a day grid, and
 * keeps a private date value in step with them. Each change from a sub-component is written into
 * iValue one field at a time. When iValue reports a change, stateChanged pushes the year back to
 * the year selector and recomputes the allowed month and day ranges from iMinValue and iMaxValue.
 * The flag iPopUpVisible is set by actionPerformed and cleared by closePopup and the popup
 * listener. A mouse press while the popup is shown sets iPopUpLocked so the click that follows
 * does not reopen it. Removing the button from its parent closes the popup.
 */
package net.briberix.pipe.formcomponents.date;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.briberix.core.FWConstants;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.ui.ImageProvider;

public class FWDatePopUpButton extends JButton
implements PopupMenuListener, ActionListener,
PropertyChangeListener, ChangeListener
{

    private static final long serialVersionUID = 1L;

    // subcomponents
    private FWYearSubComponent iYearComponent;
    private FWMonthSubComponent iMonthComponent;
    private FWDaySubComponent iDayComponent;

    /**
     * True from the moment actionPerformed shows the popup until closePopup or the popup listener
     * clears it; the mouse adapter reads it to decide whether a press should lock.
     */
    private boolean iPopUpVisible = false;
    /**
     * Set by a mouse press while the popup is open and cleared at the end of every
     * actionPerformed, so it suppresses at most one reopening.
     */
    private boolean iPopUpLocked  = false;
    private JPopupMenu iPopupMenu = null;
    /**
     * Replaced in the constructor by the panel that createPopupComponent builds.
     */
    private JPanel iPopupComponent = new JPanel();
    private Icon iIcon;

    protected FWFormattedDate iValue;
    protected FWFormattedDate iMinValue;
    protected FWFormattedDate iMaxValue;
    private FWObservable iObservable;
    private Map<String, Object> iFormComponentParameterMap;

    public FWDatePopUpButton(FWFormattedDate aMinValue, FWFormattedDate aMaxValue, FWFormattedDate aValue, FWObservable aObservable, Map<String, Object> aFormComponentParameterMap)
    {
        super();
        iIcon = ImageProvider.getInstance().getImage("components.DateComponent.select_date");
        setIcon(iIcon);
        iMinValue = aMinValue;
        iObservable = aObservable;
        iFormComponentParameterMap = aFormComponentParameterMap;
        // Edits go to a clone of aValue, and getValue also returns a clone rather than iValue
        // itself.
        iValue = aValue.clone();
        iMaxValue = aMaxValue;

        // The create*SubComponent methods read iMinValue, iMaxValue and iValue, so all three must
        // be assigned before this call.
        iPopupComponent = createPopupComponent();
        iPopupMenu = new JPopupMenu();
        iPopupMenu.setBorder(new EmptyBorder(0,0,0,0));
        iPopupMenu.setFocusable(false);
        iPopupMenu.add(iPopupComponent);

        iPopupMenu.addPopupMenuListener(this);
        // JComponent fires an "ancestor" change with a null new value when the button is removed
        // from its parent; propertyChange uses that to close the popup.
        this.addPropertyChangeListener("ancestor", this);
        this.addActionListener(this);
        // Registered only after createPopupComponent has set the three sub-component fields.
        iValue.addChangeListener(this);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent aMouseEvent)
            {
                // The button's action event comes after this press, so a press made while the
                // popup is up makes that action skip reopening it.
                if(iPopUpVisible)
                    iPopUpLocked = true;
            }
        });
    }

    @Override
    public void propertyChange(PropertyChangeEvent aEvent)
    {
        if ("ancestor".equals(aEvent.getPropertyName()) && aEvent.getNewValue() == null)
        {
            closePopup();
        }
    }

    /**
     * Hiding is deferred with invokeLater, so isPopupVisible keeps returning true until the queued
     * runnable has run.
     */
    public void closePopup()
    {
        if(iPopUpVisible)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    iPopupMenu.setVisible(false);
                    iPopUpVisible = false;
                }
            });
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Fixed at 24x23 whatever the icon size; paint shows "..." instead of the icon when the
        // button ends up smaller than the icon.
        return new Dimension(24,23);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public void actionPerformed(ActionEvent aActionEvent)
    {
        if(!iPopUpLocked)
        {
            Container tContainer = SwingUtilities.getWindowAncestor(this.getParent());
            // Giving the popup a peer and adding it under the button gives it a screen position
            // that can be read below, before show is called.
            iPopupMenu.addNotify();
            add(iPopupMenu);
            double tContainerLB = tContainer.getLocationOnScreen().getY()
            + tContainer.getHeight();

            double tPopupLB = iPopupMenu.getLocationOnScreen().getY()
            + iPopupMenu.getPreferredSize().getHeight();

            // Negative when the popup would reach past the window's bottom edge: a window at y=100
            // with height 600 ends at 700, and a popup at y=550 with height 200 ends at 750,
            // giving -50, so it opens upwards.
            double tDiffLB = tContainerLB - tPopupLB;

            // In both branches the x offset of minus the popup width puts the popup's right edge
            // at the button's left edge.
            if(tDiffLB < 0)
            {
                // the Popup opens upwards
                iPopupMenu.show(this,-(int)iPopupMenu.getPreferredSize().getWidth(),
                        -(int)iPopupMenu.getPreferredSize().getHeight());
            }
            else
            {
                // the Popup opens downwards
                iPopupMenu.show(this,-(int)iPopupMenu.getPreferredSize().getWidth(),this.getHeight());
            }
            iPopUpVisible = true;
            iPopupComponent.requestFocusInWindow();
        }
        // Cleared whether or not the popup was opened, so one lock blocks one click only.
        iPopUpLocked = false;
    }

    /**
     * Routes by event source: a change from a sub-component updates one field of iValue, and a
     * change from iValue refreshes the sub-components and their allowed ranges.
     */
    public void stateChanged(ChangeEvent e)
    {
        if(e.getSource() == iYearComponent)
        {
            if(Logger.isDEBUG()) Logger.DEBUG("Got stateChanged from Year Component", this);
            // The sub-components report their values as strings, so a value that is not numeric
            // would throw NumberFormatException here.
            iValue.set(ChronoUnit.YEARS, Integer.parseInt(iYearComponent.getValue()));
        }
        else if(e.getSource() == iMonthComponent)
        {
            if(Logger.isDEBUG()) Logger.DEBUG("Got stateChanged from Month Component", this);
            iValue.set(ChronoUnit.MONTHS, Integer.parseInt(iMonthComponent.getValue()));
        }
        else if(e.getSource() == iDayComponent)
        {
            if(Logger.isDEBUG()) Logger.DEBUG("Got stateChanged from Day Component", this);
            iValue.set(ChronoUnit.DAYS, Integer.parseInt(iDayComponent.getValue()));
        }
        else if (e.getSource() == iValue)
        {
            // Logs only when the global FWConstants.DEBUG switch and the logger's debug level are
            // both on.
            if (FWConstants.DEBUG && Logger.isDEBUG()) Logger.DEBUG("Got stateChanged from Value!",this);

            if (iYearComponent != null)
            {
                iYearComponent.setValue(Integer.toString(iValue.get(ChronoUnit.YEARS)));
            }
            if (iMonthComponent != null)
            {
                // Min and Max Values for Months
                int tFirstMonth = 1;
                // Months are limited only in the boundary years: with a minimum of 2020-03-15, a
                // maximum of 2024-10-20 and a value in 2020, the list runs from 3 to 12.
                if(iMinValue.get(ChronoUnit.YEARS) == iValue.get(ChronoUnit.YEARS))
                    tFirstMonth = iMinValue.get(ChronoUnit.MONTHS);
                int tLastMonth = 12;
                if(iMaxValue.get(ChronoUnit.YEARS) == iValue.get(ChronoUnit.YEARS))
                    tLastMonth = iMaxValue.get(ChronoUnit.MONTHS);
                iMonthComponent.updateMonthsInList(tFirstMonth,tLastMonth);
            }

            if (iDayComponent != null)
            {
                int tFirstDay = 1;
                // The first day is raised only when the value sits in the minimum's own year and
                // month; with the minimum above, March 2020 starts at 15 and April 2020 starts at
                // 1.
                if(iMinValue.get(ChronoUnit.YEARS) == iValue.get(ChronoUnit.YEARS) &&
                        iMinValue.get(ChronoUnit.MONTHS) == iValue.get(ChronoUnit.MONTHS))
                    tFirstDay = iMinValue.get(ChronoUnit.DAYS);
                int tLastDay;

                if(iMaxValue.get(ChronoUnit.YEARS) == iValue.get(ChronoUnit.YEARS) &&
                        iMaxValue.get(ChronoUnit.MONTHS) == iValue.get(ChronoUnit.MONTHS))
                    tLastDay = iMaxValue.get(ChronoUnit.DAYS);
                else
                {
                    // Only the year and month of this date matter; it is built on day 1 so that it
                    // is valid for every month.
                    LocalDateTime tLDT = LocalDateTime.of(iValue.get(ChronoUnit.YEARS),iValue.get(ChronoUnit.MONTHS),1,0,0,0);
                    // The length of the month takes the year into account, so February gives 28 or 29.
                    tLastDay = tLDT.toLocalDate().lengthOfMonth();
                }
                iDayComponent.updateLabels(iValue.get(ChronoUnit.YEARS),iValue.get(ChronoUnit.MONTHS),
                        tFirstDay, tLastDay, iValue.get(ChronoUnit.DAYS));
                // Repacked because the new grid can show a different number of week rows, which
                // changes the popup's size.
                iPopupMenu.pack();
            }
        }
    }
    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuCanceled(PopupMenuEvent aPopupMenuEvent)
    {
        // AbstractButton.fireStateChanged notifies this button's own ChangeListeners; this happens
        // only on cancel, not when closePopup hides the popup.
        iPopUpVisible = false;
        fireStateChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent aPopupMenuEvent)
    {
        // Also runs when closePopup hides the menu, so the flag is cleared on every way of
        // closing.
        iPopUpVisible = false;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent aPopupMenuEvent)
    {
    }

    public void paint(Graphics aGraphics)
    {
        // Swaps between the icon and the text "..." on every paint, depending on whether the icon
        // fits in the current size.
        if(getWidth() >= iIcon.getIconWidth() &&
                getHeight() >= iIcon.getIconHeight())
        {
            setIcon(iIcon);
            setText("");
        }
        else
        {
            setIcon(null);
            setText("...");
        }
        super.paint(aGraphics);
    }

    /**
     * Disabling removes this button as its own action listener so clicks cannot open the popup.
     * Enabling re-adds it only when it is missing, because Swing keeps duplicate listeners and
     * each copy would run actionPerformed once per click.
     */
    public void setEnabled(boolean aValue)
    {
        super.setEnabled(aValue);
        if(aValue)
        {
            boolean tHasActionListener = false;
            ActionListener[] tListeners = this.getActionListeners();
            for(int i=0; i<tListeners.length; i++)
            {
                if(tListeners[i] == this)
                    tHasActionListener = true;
            }
            if(!tHasActionListener)
                this.addActionListener(this);
        }
        else
        {
            this.removeActionListener(this);
        }
    }


    public boolean isPopupVisible()
    {
        return iPopUpVisible;
    }

    public JPopupMenu getPopupMenu()
    {
        return iPopupMenu;
    }

    private JPanel createPopupComponent()
    {
        // Sets the field as well as returning the panel, so the sub-components are built into the
        // same panel that the constructor then stores.
        iPopupComponent = new JPanel();
        iPopupComponent.setLayout(new BoxLayout(iPopupComponent,BoxLayout.Y_AXIS));
        iPopupComponent.setBackground(Color.white);
        iPopupComponent.setBorder(new LineBorder(Color.black,1));

        // Create Month and Year Subcomponent
        JPanel tMonthYearPanel = new JPanel();
        tMonthYearPanel.setLayout(new BoxLayout(tMonthYearPanel,BoxLayout.X_AXIS));
        // Glue ahead of the month and year selectors pushes them to the right edge, with the month
        // on the left of the year.
        tMonthYearPanel.add(Box.createGlue()); // right align components

        iYearComponent = createYearSubComponent();
        // Each sub-component reports to stateChanged, which matches on these fields to tell the
        // sources apart.
        iYearComponent.addChangeListener(this);
        iMonthComponent = createMonthSubComponent();
        iMonthComponent.addChangeListener(this);
        tMonthYearPanel.add(iMonthComponent);
        tMonthYearPanel.add(iYearComponent);
        iPopupComponent.add(tMonthYearPanel);
        // Create Day selection
        iDayComponent = createDaySubComponent();
        iDayComponent.addChangeListener(this);
        iPopupComponent.add(iDayComponent);

        return iPopupComponent;
    }

    private FWYearSubComponent createYearSubComponent()
    {
        if(Logger.isDEBUG()) Logger.DEBUG("Creating FWYearSubComponent with min=" + iMinValue.get(ChronoUnit.YEARS) + " max= " + iMaxValue.get(ChronoUnit.YEARS) , " default= " + iValue.get(ChronoUnit.YEARS));
        return new FWYearSubComponent(iMinValue.get(ChronoUnit.YEARS),iMaxValue.get(ChronoUnit.YEARS),iValue.get(ChronoUnit.YEARS), true, iObservable, iFormComponentParameterMap);
    }

    private FWMonthSubComponent createMonthSubComponent()
    {
        int tYearValue = iValue.get(ChronoUnit.YEARS);
        // Min and Max Values for Months
        int tFirstMonth = 1;
        // Uses the same boundary-year rule as stateChanged, so the first popup shows the same
        // ranges that later refreshes compute.
        if(tYearValue == iMinValue.get(ChronoUnit.YEARS))
            tFirstMonth = iMinValue.get(ChronoUnit.MONTHS);
        int tLastMonth = 12;
        if(tYearValue == iMaxValue.get(ChronoUnit.YEARS))
            tLastMonth = iMaxValue.get(ChronoUnit.MONTHS);

        if(Logger.isDEBUG()) Logger.DEBUG("Creating FWMonthSubComponent with min=" + tFirstMonth + " max=" + tLastMonth + " default=" + iValue.get(ChronoUnit.MONTHS), this);
        return new FWMonthSubComponent(tFirstMonth,tLastMonth,iValue.get(ChronoUnit.MONTHS), true, iObservable, iFormComponentParameterMap);
    }

    private FWDaySubComponent createDaySubComponent()
    {
        int tYearValue = iValue.get(ChronoUnit.YEARS);
        int tMonthValue = iValue.get(ChronoUnit.MONTHS);
        // Min and Max Values for Days
        int tFirstDay = 1;
        if(iMinValue.get(ChronoUnit.YEARS) == tYearValue && iMinValue.get(ChronoUnit.MONTHS) == tMonthValue)
            tFirstDay = iMinValue.get(ChronoUnit.DAYS);
        int tLastDay;
        // Uses the same end-of-range rule as stateChanged: the maximum's day inside the maximum's
        // own month, otherwise the month's length.
        if(iMaxValue.get(ChronoUnit.YEARS) == tYearValue && iMaxValue.get(ChronoUnit.MONTHS) == tMonthValue)
            tLastDay = iMaxValue.get(ChronoUnit.DAYS);
        else
        {
            LocalDateTime tLDT = LocalDateTime.of(tYearValue,tMonthValue,1,0,0,0);
            tLastDay = tLDT.toLocalDate().lengthOfMonth();
        }

        if(Logger.isDEBUG()) Logger.DEBUG("Creating FWDaySubComponent with min=" + tFirstDay + " max=" + tLastDay + " default=" + iValue.get(ChronoUnit.DAYS), this);
        return new FWDaySubComponent(tYearValue,tMonthValue,tFirstDay,tLastDay,iValue.get(ChronoUnit.DAYS), iObservable, iFormComponentParameterMap);
    }

    public FWFormattedDate getValue()
    {
        // Returns a clone so callers work on a separate object from the one the popup edits.
        return iValue.clone();
    }

}
