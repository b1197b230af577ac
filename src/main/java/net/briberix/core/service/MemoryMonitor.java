/*
 * A Swing panel shows used, allocated and maximum heap as a bar and a label. A Swing timer calls
 * refresh every second; it starts when the panel joins a displayable hierarchy and stops when the
 * panel leaves it. The constructor refreshes once so the panel is filled before the first tick.
 */
package net.briberix.core.service;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A panel showing the heap use of the running program, refreshed every second while the panel
 * is shown.
 */
public class MemoryMonitor extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** refresh interval in milliseconds */
	private static final int REFRESH_MILLIS = 1000;
	private static final long MB = 1024L * 1024L;

	private final JProgressBar iBar = new JProgressBar(0, 100);
	private final JLabel iLabel = new JLabel();
	private final Timer iTimer;

	/**
	 * Creates the panel.
	 */
	public MemoryMonitor()
	{
		super(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		iBar.setStringPainted(true);
		add(iLabel, BorderLayout.NORTH);
		add(iBar, BorderLayout.CENTER);
		iTimer = new Timer(REFRESH_MILLIS, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent aEvent)
			{
				refresh();
			}
		});
		refresh();
	}

	/**
	 * shows the current heap use
	 */
	private void refresh()
	{
		Runtime tRuntime = Runtime.getRuntime();
		long tTotal = tRuntime.totalMemory();
		long tUsed = tTotal - tRuntime.freeMemory();
		long tMax = tRuntime.maxMemory();
		// Percent is taken of the maximum heap, not the allocated one, which keeps it in the bar's
		// 0..100 range: 256 MB used of 1024 MB maximum gives 25.
		int tPercent = (int) Math.round(100.0 * tUsed / tMax);
		iBar.setValue(tPercent);
		iBar.setString(tUsed / MB + " MB of " + tMax / MB + " MB (" + tPercent + " %)");
		iLabel.setText("<html>Heap used: " + tUsed / MB + " MB<br>Heap allocated: " + tTotal / MB + " MB<br>Heap maximum: " + tMax / MB + " MB</html>");
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		iTimer.start();
	}

	@Override
	public void removeNotify()
	{
		// Stopping the timer before super.removeNotify keeps it from updating a panel that is no
		// longer shown. Because addNotify starts it again, adding the panel back resumes the
		// refreshes.
		iTimer.stop();
		super.removeNotify();
	}
}
