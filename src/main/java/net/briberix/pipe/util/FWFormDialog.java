package net.briberix.pipe.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ColorUIResource;

import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.service.ComponentHelper;
import net.briberix.pipe.util.components.FWBoxPanel;
import net.briberix.pipe.util.components.FWButton;
import net.briberix.pipe.util.exceptions.RequiredFieldEmptyException;
import net.briberix.ui.ImageProvider;

import org.jdom2.Element;

/**
 * A Dialog containing a form for entering modul parameters etc. 
 */
public class FWFormDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 4674739335299882554L;
	private FWObservable iObservable;
	private Element iFormElement;
	private FWFormPanel iFormPanel;
	private boolean iOK = false;


	/**
	 * Erzeugt ein neues FormDialog
	 * @param aMainFrame Das Vaterfenster
	 * @param aFormElement Ein JDOM Element mit dem Form-Template
	 * @param aObservable Ein FWObservable, das die Werte enthält oder null falls die Werte nicht vorinitialisiert werden
	 * @param aTitle Der Titel des Dialogs
	 */
	public FWFormDialog(JFrame aMainFrame, Element aFormElement, FWObservable aObservable, String aTitle)
	{
		// Modal, so a caller's setVisible(true) returns only after dispose(); isOK() and
		// getObservable() then hold the result.
		super(aMainFrame, true);
		iFormElement	= aFormElement;
		iObservable		= aObservable;
		
		// A null observable is replaced by an empty one, so the form panel and getObservable()
		// never receive null.
		if(iObservable == null)
		{
			iObservable = new FWObservable();
		}

		setTitle(aTitle);
		initialize();
	}


	/**
	 * Initialisiert die GUI
	 */
	private void initialize()
	{
		this.setSize(680, 655);
		
		JPanel tContentPane = new JPanel();		
		// Centering comes after setSize, so the window is centered at its final 680x655 size.
		ComponentHelper.centerWindow(this);
		
		BorderLayout tBorderLayout = new BorderLayout();
		tContentPane.setLayout(tBorderLayout);		
		tContentPane.setBackground(new ColorUIResource(234,234,234));
		
		JLabel tNorthLabel = new JLabel();
		tNorthLabel.setIcon(ImageProvider.getInstance().getImage("main.settingframe"));
		tNorthLabel.setSize(642, 43);

		ComponentHelper.centerWindow(this);
		// Built only after iObservable is known to be non-null.
		iFormPanel = new FWFormPanel(iFormElement, iObservable);
		
		tContentPane.add(tNorthLabel, BorderLayout.NORTH);
		tContentPane.add(iFormPanel, BorderLayout.CENTER);		
		tContentPane.add(getButtonPanel(), BorderLayout.SOUTH);

		setContentPane(tContentPane);
	}


	/**
	 * Enthält den Info-, den Ok- und den Cancel-Button.
	 * @return liefert das Buttonpanel
	 */
	private JPanel getButtonPanel()
	{
		FWBoxPanel tBoxPanel = new FWBoxPanel();
		tBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 12, 12));
		tBoxPanel.setBackground(new ColorUIResource(234,234,234));
		// The action commands "info", "ok" and "cancel" must match the strings tested in
		// actionPerformed. Any other command closes the dialog like cancel.
		tBoxPanel.addDefaultButton(FWButton.BUTTON_INFO, "info", this);
		tBoxPanel.addGlue();
		tBoxPanel.addDefaultButton(FWButton.BUTTON_OK, "ok", this);
		tBoxPanel.addStrut();
		tBoxPanel.addDefaultButton(FWButton.BUTTON_CANCEL, "cancel", this);
		
		return tBoxPanel;
	}


	/**
	 * Behandelt Click auf "Info", "Cancel" und auf "Ok"
	 * @param e ActionEvent an das der Listener gebunden ist.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if("ok".equals(e.getActionCommand()))
		{
			try
			{
				// If a required field is empty this throws before iOK is set, so the dialog stays
				// open and iOK stays false.
				iFormPanel.checkRequired();
				iOK = true;
				this.dispose();
			}
			catch(RequiredFieldEmptyException ex)
			{
				//Dialog bleibt offen, solange Pflichtfelder leer sind
			}
		}
		else if("info".equals(e.getActionCommand()))
		{
			FWApplication.getMainFrame().showInfoDialog();
		}
		else
		{
			// Cancel, or any unknown command, disposes without setting iOK.
			dispose();
		}
	}

	
	/**
	 * Liefert das Observable, das nun die vom Benutzer eingetragenen Parameter enthält
	 * @return liefert das gefüllte Observable
	 */
	public FWObservable getObservable()
	{
		// Also returned after cancel, so check isOK() before using the values.
		return iObservable;
	}


	/**
	 * Liefert true, falls der Benutzer OK gedrueckt hat.
	 * @return true, falls der Benutzer OK gedrueckt hat.
	 */
	public boolean isOK()
	{
		return iOK;
	}
}
