package net.briberix.pipe.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.briberix.core.logging.Logger;
import net.briberix.pipe.control.FWPipeLine;
import net.briberix.pipe.control.FWPipeLinesContainer;
import net.briberix.pipe.control.FWProcessor;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.panel.FWDefaultPanel;

/**
 * Progress view of a pipeline run: one line per processor task (label, progress bar, state and
 * message), updated by the progress events of the pipeline container. The view is an
 * FWDefaultPanel of the functionality, whose Go button is enabled once the run has ended.
 */
public class FWProgressViewController implements Consumer<FWProgressTaskEvent>
{
  private final FWPipeLinesContainer iContainer;

  private final String iPipeID;

  private final FWDefaultPanel iContentPane;

  private final JPanel iTaskPanel = new JPanel(new GridBagLayout());

  private final JLabel iStatusLabel = new JLabel(" ");

  /**
   * @param aFunctionality the pipeline functionality
   * @param aContainer container of the pipeline
   * @param aPipeID id of the pipeline to show (${} tokens resolved)
   */
  public FWProgressViewController(FWAbstractFunctionality aFunctionality, FWPipeLinesContainer aContainer, String aPipeID)
  {
    iContainer = aContainer;
    iPipeID = aPipeID == null ? null : aFunctionality.getObservable().replaceParamTokens(aPipeID, aPipeID);
    iContentPane = new FWDefaultPanel(aFunctionality);
    // Go is enabled by the pipeline runner when the run has ended
    iContentPane.setGoButtonEnabled(false);
    JPanel tPanel = new JPanel(new BorderLayout());
    tPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tPanel.add(iTaskPanel, BorderLayout.NORTH);
    tPanel.add(iStatusLabel, BorderLayout.SOUTH);
    iContentPane.setComponentToView(tPanel);
    aContainer.addTaskListener(this);
    refresh();
  }

  /**
   * @return the view to put into a tab
   */
  public Component getContentPane()
  {
    return iContentPane;
  }

  /**
   * Receives a progress event of the container.
   *
   * @param aEvent the event; the end event closes the listening
   */
  @Override
  public void accept(FWProgressTaskEvent aEvent)
  {
    if (aEvent.isEndOfRun())
    {
      iContainer.removeTaskListener(this);
      SwingUtilities.invokeLater(() -> {
        refresh();
        iStatusLabel.setText("finished");
      });
      return;
    }
    SwingUtilities.invokeLater(this::refresh);
  }

  private void refresh()
  {
    iTaskPanel.removeAll();
    FWPipeLine tPipeLine = iContainer.getPipeLine(iPipeID);
    if (tPipeLine == null)
    {
      if (Logger.isWARN())
        Logger.WARN("Pipeline to show not found: " + iPipeID, this);
      iTaskPanel.add(new JLabel(String.valueOf(iPipeID)));
    }
    else
    {
      int tRow = 0;
      for (FWProcessor tProcessor : tPipeLine.getProcessors())
      {
        for (FWProgressTask tTask : tProcessor.getProgressTasks())
        {
          addTaskRow(tTask, tRow++);
        }
      }
    }
    iTaskPanel.revalidate();
    iTaskPanel.repaint();
  }

  private void addTaskRow(FWProgressTask aTask, int aRow)
  {
    GridBagConstraints tConstraints = new GridBagConstraints();
    tConstraints.gridy = aRow;
    tConstraints.insets = new Insets(2, 2, 2, 8);
    tConstraints.anchor = GridBagConstraints.WEST;
    tConstraints.gridx = 0;
    iTaskPanel.add(new JLabel(aTask.getLabel()), tConstraints);

    JProgressBar tBar = new JProgressBar(0, 100);
    tBar.setValue(aTask.getPercent());
    tBar.setStringPainted(true);
    tBar.setPreferredSize(new Dimension(200, tBar.getPreferredSize().height));
    tConstraints.gridx = 1;
    iTaskPanel.add(tBar, tConstraints);

    tConstraints.gridx = 2;
    iTaskPanel.add(new JLabel(aTask.getState()), tConstraints);

    tConstraints.gridx = 3;
    tConstraints.weightx = 1;
    iTaskPanel.add(new JLabel(aTask.getMessage()), tConstraints);
  }
}
