/*
 * Stacks a title button above each added content component in one column, and a button click or a
 * select call picks which content is shown. On a selection change the inner SlideLayoutManager
 * remembers the old and the new content. A Swing Timer ticking every 10 ms then shrinks the old
 * one by 40 pixels per tick while the new one takes the remaining height, until the old one
 * reaches zero. ChangeListeners hear of every selection change, including the first tab added.
 */
package net.briberix.ui.splitpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FWSlidingTabPanel extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Ticks go to this panel's actionPerformed, which tells them apart from button clicks by the
     * event source.
     */
    private final Timer iTimer = new Timer(10, this);

    private final int iMinimumWidth;

    private final SlideLayoutManager iLayoutManager = new SlideLayoutManager();

    private JComponent iSelectedTab;

    private final List<String> iIDList = new ArrayList<String>();

    private final Map<String, JComponent> iTabMap = new HashMap<String, JComponent>();

    private final List<ChangeListener> iListenerList = new ArrayList<ChangeListener>();

    public FWSlidingTabPanel()
    {
        this(0);
    }

    public FWSlidingTabPanel(int aMinimumWidth)
    {
        // The layout manager is a field whose initializer runs only after the super constructor
        // returns, so it can't be passed to super and is installed here instead.
        super(null);
        iMinimumWidth = aMinimumWidth;

        setLayout(iLayoutManager);
    }

    public void addTab(String aTitle, JComponent aComponent)
    {
        addTab(aTitle, aTitle, aComponent);
    }

    public void addTab(String aTitle, Icon aIcon, JComponent aComponent)
    {
        addTab(aTitle, aTitle, aIcon, aComponent);
    }

    public void addTab(String aID, String aTitle, JComponent aComponent)
    {
        addTab(aID, aTitle, null, aComponent);
    }

    public void addTab(String aID, String aTitle, Icon aIcon, JComponent aComponent)
    {
        // create button to use as title bar component...
        JButton tButton = new JButton(aTitle, aIcon);
        // Children are added in pairs, button first and content next, and layoutContainer stacks
        // them in that order so each content sits under its own button.
        add(tButton);

        tButton.setActionCommand(aID);
        tButton.addActionListener(this);

        // we need a sensible max size
        tButton.setMaximumSize(tButton.getPreferredSize());

        // The first tab is selected at once without a slide, since there is no previous component
        // whose height has to shrink.
        if (iIDList.isEmpty())
        {
            // first tab becomes the selected one and a state change event is sent...
            iLayoutManager.setSelectedComponent(aComponent);
            iSelectedTab = aComponent;
            fireChangeEvent();
        }
        else
        {
            // not first one. we want it to start with zero size.
            aComponent.setPreferredSize(new Dimension(0, 0));
        }

        add(aComponent);
        iIDList.add(aID);
        iTabMap.put(aID, aComponent);
    }

    public void actionPerformed(ActionEvent aActionEvent)
    {
        // Each tick takes 40 pixels from the previous component, and the selected one grows by the
        // same amount because it gets the parent height minus the buttons minus that height. A
        // previous height of 130 gives 90, 50, 10 and 0, and the fourth tick stops the timer.
        if (aActionEvent.getSource() == iTimer)
        {
            // in a transition...
            if (iLayoutManager.reducePreviousHeight() == 0)
            {
                doLayout();
                iTimer.stop();
                revalidate();
            }
            // lay out the selected tab again with its new height...
            iSelectedTab.revalidate();
            iSelectedTab.doLayout();
            doLayout();
        }
        else
        {
            // button pressed...
            setSelectedItem(aActionEvent.getActionCommand());
        }
    }

    public void setSelectedIndex(int aIndex)
    {
        setSelectedItem(iIDList.get(aIndex));
    }

    public void setSelectedItem(String aID)
    {
        JComponent tComponent = iTabMap.get(aID);
        // Choosing the tab that is already selected does nothing: no change event and no
        // animation.
        if (iSelectedTab != tComponent)
        {
            iSelectedTab = tComponent;
            // This reads the old selection's current height before anything is laid out again, so
            // the slide starts from what is on screen; after a slide cut short by restart, that is
            // its partly shrunk height.
            iLayoutManager.setSelectedComponent(tComponent);
            fireChangeEvent();
            iTimer.restart();
        }
    }

    public JComponent getSelectedItem()
    {
        return iSelectedTab;
    }

    public boolean isShiftRunning()
    {
        return iTimer.isRunning();
    }

    public void addChangeListener(ChangeListener aChangeListener)
    {
        iListenerList.add(aChangeListener);
    }

    public void removeChangeListener(ChangeListener aChangeListener)
    {
        iListenerList.remove(aChangeListener);
    }

    private void fireChangeEvent()
    {
        for (Iterator<ChangeListener> tListenerITR = iListenerList.iterator(); tListenerITR
                .hasNext();)
        {
            ChangeListener tChangeListener = tListenerITR.next();
            tChangeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Lays out every child of the panel at full width from the top down, with buttons at their
     * preferred height and content sized by the selection state that setSelectedComponent and
     * reducePreviousHeight keep.
     */
    private final class SlideLayoutManager implements LayoutManager
    {
        private JComponent iPreviousSelectedComponent = null;

        private int iPreviousComponentHeight;

        private JComponent iSelectedComponent = null;

        public void addLayoutComponent(String aName, Component aComponent)
        {
            // not needed
        }

        public void removeLayoutComponent(Component aComponent)
        {
            // not needed
        }

        private void setSelectedComponent(JComponent aComponent)
        {
            iPreviousSelectedComponent = iSelectedComponent;
            if (iPreviousSelectedComponent != null)
            {
                // With no previous selection the stored height is not touched, so on the first
                // call it stays at its initial 0.
                iPreviousComponentHeight = iPreviousSelectedComponent.getBounds().height;
            }
            iSelectedComponent = aComponent;
        }

        private int reducePreviousHeight()
        {
            iPreviousComponentHeight = Math.max(0, iPreviousComponentHeight - 40);
            return iPreviousComponentHeight;
        }

        public Dimension preferredLayoutSize(Container aComponent)
        {
            // The panel asks for no size of its own; its height comes from the container it is
            // placed in, and minimumLayoutSize only adds the width given to the constructor.
            return new Dimension(0, 0);
        }

        public Dimension minimumLayoutSize(Container aComponent)
        {
            return new Dimension(iMinimumWidth, 0);
        }

        public void layoutContainer(Container aParent)
        {
            // get height of buttons...
            int tTotalButtonHeight = 0;
            for (int i = 0; i < aParent.getComponentCount(); i++)
            {
                Component tComponent = aParent.getComponent(i);
                if (tComponent instanceof JButton)
                {
                    tTotalButtonHeight += tComponent.getPreferredSize().height;
                }
            }

            Dimension tParentSize = aParent.getSize();
            int tY = 0;
            for (int i = 0; i < aParent.getComponentCount(); i++)
            {
                Component tComponent = aParent.getComponent(i);

                int tHeight;
                if (tComponent instanceof JButton)
                {
                    tHeight = tComponent.getPreferredSize().height;
                }
                else if (tComponent == iSelectedComponent)
                {
                    // For a 500 pixel panel with three 25 pixel buttons and a previous height of
                    // 130, the selected content gets 500 - (75 + 130) = 295 pixels, and 425 once
                    // the slide ends.
                    tHeight = tParentSize.height - (tTotalButtonHeight + iPreviousComponentHeight);
                }
                else if (tComponent == iPreviousSelectedComponent)
                {
                    tHeight = iPreviousComponentHeight;
                }
                else
                {
                    tHeight = 0;
                }
                tComponent.setBounds(0, tY, tParentSize.width, tHeight);
                tY += tHeight;
            }
        }
    }
}
