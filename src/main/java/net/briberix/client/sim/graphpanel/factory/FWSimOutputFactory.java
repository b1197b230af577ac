package net.briberix.client.sim.graphpanel.factory;

import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.client.sim.graphpanel.SimEnvGraphPanel;
import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.XMLHelper;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.output.FWSimOutput;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.ui.usermessage.FWMessageDialog;

import org.apache.commons.collections15.Factory;
import org.jdom2.Element;

/**
 * Creates new output adapters (CSV, DATABASE or MEMORY) for the graph editor.
 */
public class FWSimOutputFactory implements Factory<FWSimFieldContainer> {

	private final SimEnvGraphPanel iPanel;

	/**
	 * The order number of the next output.
	 */
	private int iOrderNumber;

	/**
	 * @param aPanel
	 *            the graph panel the outputs are added to
	 * @param aStartOrderNumber
	 *            the order number of the first created output
	 */
	public FWSimOutputFactory(SimEnvGraphPanel aPanel, int aStartOrderNumber) {
		iPanel = aPanel;
		iOrderNumber = aStartOrderNumber;
	}

	/**
	 * Asks for the settings of a new output (name, type, frequence, file and divider for CSV,
	 * driver, URL, user and password for DATABASE, cache size), creates the adapter with the next
	 * order number and adds it to the graph panel and to the output manager of the session. Its variables are added afterwards by linking
	 * fields to it.
	 * 
	 * @return the new output adapter, or null if the user cancelled or it could not be created
	 */
	@Override
	public FWSimFieldContainer create() {
		Map<String, String> tTypes = new LinkedHashMap<>();
		for (String tType : new String[] { "CSV", "DATABASE", "MEMORY" }) {
			tTypes.put(tType, tType);
		}
		Map<String, String> tFrequences = new LinkedHashMap<>();
		for (FWSimIOAdapter.FREQUENCE tFrequence : FWSimIOAdapter.FREQUENCE.values()) {
			tFrequences.put(tFrequence.name(), tFrequence.name());
		}
		Element tForm = new Element("form");
		tForm.addContent(XMLHelper.createTextElement("Name", "Name", "true", "true", "output" + iOrderNumber));
		tForm.addContent(XMLHelper.createChoiceElement("Datatype", "Type", "true", "true", null, "false", "false", "CSV", tTypes));
		tForm.addContent(XMLHelper.createChoiceElement("Frequence", "Frequence", "true", "true", null, "false", "false",
				FWSimIOAdapter.FREQUENCE.DAILY.name(), tFrequences));
		tForm.addContent(XMLHelper.createTextElement("File", "File (CSV)", "false", "true", null));
		tForm.addContent(XMLHelper.createTextElement("Divider", "Divider (CSV)", "false", "true", ";"));
		tForm.addContent(XMLHelper.createTextElement("Driver", "Driver (DATABASE)", "false", "true", null));
		tForm.addContent(XMLHelper.createTextElement("URL", "URL (DATABASE)", "false", "true", null));
		tForm.addContent(XMLHelper.createTextElement("User", "User (DATABASE)", "false", "true", null));
		tForm.addContent(XMLHelper.createTextElement("Pass", "Password (DATABASE)", "false", "true", null));
		tForm.addContent(XMLHelper.createTextElement("Poolsize", "Cache size", "false", "true", "10"));

		FWObservable tObservable = FWMessageDialog.showFormDialog(FWApplication.getMainFrame(), "Add Output", "Settings of the new output.", tForm,
				new FWObservable(), true);
		if (tObservable == null) {
			return null;
		}
		try {
			FWSimOutputAdapter tAdapter = FWSimOutputAdapter.createOutputFromObservable(tObservable, iOrderNumber, iPanel.getSimSession());
			if (tAdapter == null) {
				FWMessageDialog.showWarningDialog(FWApplication.getMainFrame(), "The output could not be created, see the log for details.");
				return null;
			}
			iPanel.addSimFieldContainer(tAdapter);
			iPanel.getSimSession().getOutputManager().addOutput(new FWSimOutput(tAdapter));
			iOrderNumber++;
			return tAdapter;
		} catch (Exception aException) {
			Logger.ERROR("Error creating output " + tObservable.getStringParameterValue("Name"), aException, this);
			FWMessageDialog.showExceptionDialog(FWApplication.getMainFrame(), "Output could not be created.", aException);
			return null;
		}
	}
}
