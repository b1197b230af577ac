package net.briberix.pipe.formcomponents.choice;

import com.lowagie.text.Cell;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.filler.FWScenarioFormComponentFiller;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.pipe.formcomponents.FWAbstractFormSubComponent;
import net.briberix.ui.ImageProvider;

import org.jdom2.Element;

/**
 * This FWFormComponent allows the applications user to select one or more options, e.g.
 * Drop-Down , Radio, List, etc.
 * 
 * Possible attributes of fw.formcomponent.choice:
 * 
 * type - list | table | radio | combo | check | singlecheck | button: you might simply leave that attribute
 * out and let FWFormComponent decide what to use. If required==true, the default
 * is list (multiselect), button (goonFunction), radio (few options) or combo; if required==false, the default
 * is checkbox (multiselect) or combo.
 *  Hint: Smaller numbers of options shouldn't be displayed as list.
 * multiselect - true|false: default is false 
 * default - id of option to be selected by default, leave it out if nothing is to be selected. 
 * Also you might specify a token that is replaced with a form field value.
 *  If that value is the template's default value for that component, then 
 * no option is selected. This is useful in templates where a default ID for initialization
 *  is set, and automatically replaced if the user specifies a value in the input form.
 *    
 * Also you may define a goonFunction to be executed after a successful selection.
 *  Works currently only with the Button Choice.
 * 
 * Child elements of fw.formcomponent.choice:
 * 
 * <option id="any_id(required!)"> containing Localization strings use the label 
 * attribute. Be aware that using the label attribute forces the FWChoiceComponent
 * not to localize! If no label attribute is given the FWChoiceComponent will
 * search a string id named config::id inside localization-files.
 * Attributes of option:
 * image - id of image to be used
 *
 */
public class FWChoiceFormComponent extends FWAbstractFormComponent
		implements ChangeListener {

	private static final long serialVersionUID = 7054689547861036104L;

	private FWAbstractFormSubComponent iUiComponent=null;
	private boolean iMultiSelect=false;
	private String iMultiSelectString=null;
	/**
	 * Required single-select choices with up to 5 options get radio buttons; 6 or more get a
	 * combo. The threshold applies only when no type is given.
	 */
	private static final int LIST_THRESHOLD=5;

	private String iDefaultValue;
	private boolean iShowAll=false;
	private boolean iLocalize=true;

	//TODO think of using FWParameterMap for iOptions
	private Vector<FWFormOption> iOptions;

	private Map<String,Object> iFormComponentParameterMap;

	private String iGoOnFunction;

	
	public FWChoiceFormComponent(String aFormId, String aFieldId,
			boolean aShowBorder, Element aParameters, FWObservable aObservable) {
		super(aFormId, aFieldId, aShowBorder,aParameters, aObservable);
		
		// This one map is handed to every sub component built below.
		iFormComponentParameterMap=XMLHelper.transformElementToMap(aParameters);
		
		iMultiSelectString=aParameters.getAttributeValue("multiselect");		
		if (iMultiSelectString!=null) {
			String tMuString= FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(),iMultiSelectString,"false");
			// If replacing tokens left the string unchanged, it held no token, so the raw string
			// is dropped. The list sub component then receives a string built from the boolean.
			if (iMultiSelectString.equals(tMuString)) iMultiSelectString=null;
			iMultiSelect=StringHelper.parseBoolean(tMuString);
		}
		
		//showAll allows to return a complete table field (only reasonable if multiselect!)
		String tShowAllString=aParameters.getAttributeValue("showAll");
		if (tShowAllString!=null) {
			String tTempString= FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(),tShowAllString,"false");
			iShowAll=StringHelper.parseBoolean(tTempString);
		}

		//localize
		String tLocalize=aParameters.getAttributeValue("localize");
		if (tLocalize!=null) {
			String tTempString= FWFrameworkHelper.replaceParamTokens(aObservable.getParameterMap(),tLocalize,"true");
			iLocalize=StringHelper.parseBoolean(tTempString);
		}

		iGoOnFunction=aParameters.getAttributeValue("goonFunction");
		
		//If there's any ParameterToken within the defaultString, check 
		//if a corresponding value is available inside the current parameter set
		iDefaultValue=iObservable.replaceParamTokens(aParameters.getAttributeValue("default"),aParameters.getAttributeValue("default"));

		if (Logger.isDEBUG()) Logger.DEBUG("Required: " + isRequired() + "\tMultiSelect: "+iMultiSelect+"Default value: "+iDefaultValue,this);
		
		// With a form filler, iOptions stays null here, so the sub component chosen below is the
		// "NoOptions" label. processFormFiller replaces it once options arrive.
		if (!hasFormFiller()) {
			//set information on the option objects in this list's model
			
			iOptions=new Vector<FWFormOption>();

			List<Element> tOptionList=aParameters.getChildren("option");

			for (Element tOption : tOptionList) {
				String tId=tOption.getAttributeValue("id");
				String tLabel=tOption.getAttributeValue("label");
				// Without a label, the id is the display text whenever localization is off.
				if(tLabel==null) tLabel=tId;
				else {
					// One labelled option turns localization off for itself and every later
					// option, and it is never turned back on. Options read earlier keep their
					// localized text.
					iLocalize=false;
				}
				
				ImageIcon tImage=null;
				if(!StringHelper.isEmpty(tOption.getAttributeValue("image"))) tImage=ImageProvider.getInstance().getImage(tOption.getAttributeValue("image"));
				
				String tText;
				if (iLocalize) tText=getLocaleValue(tId);
				else tText=tLabel;
				// An option's value is its normalized text. Only if that is empty is a serialized
				// result child used. If serialization fails, the value stays empty and the error
				// is only logged.
				String tValue=tOption.getTextNormalize();
				if (StringHelper.isEmpty(tValue) && tOption.getChildren().size()>0 && tOption.getChild("result")!=null) {
					try {
						tValue=XMLHelper.getInstance().outputToString(tOption.getChild("result"));
					} catch (IOException aException) {
						Logger.ERROR("Error setting result to value of option", aException, this);
					}
				}
		
				// Table options keep their whole element, since they carry result elements rather
				// than a plain value.
				if ("table".equals(getFormElement().getAttributeValue("type"))) {
					//the options contain result elements
					iOptions.add(new FWFormTableOption(tId,tText,tOption));
					if (Logger.isDEBUG()) Logger.DEBUG("Added table option: tId: "+tId+" Text: "+tText+" Option: "+tOption,this);
				}
				else {
					iOptions.add(new FWFormOption(tId,tValue,tImage,tText));
					if (Logger.isDEBUG()) Logger.DEBUG("Added option: tId: "+tId+" Value: "+tValue+" Image: "+tImage+" Text: "+tText,this);
				}
							
			} //for iterator over options
		} //if !hasFormFiller
		

		//choose appropriate subComponent
		iUiComponent=getAppropriateChoiceSubcomponent();
		
		// Registering here lets stateChanged pass every user selection on to dependent components.
		iUiComponent.addChangeListener(this);
		this.add(iUiComponent,BorderLayout.CENTER);
		
	}
	
	
	@Override
	public String getValue() {
		return iUiComponent.getValue();
	}

	@Override
	public void setValue(Object aValue) {
		String tValue=iUiComponent.getValue();
		// An unchanged value neither rewrites the sub component nor notifies dependents. A null
		// current value always counts as a change.
		if (tValue==null || !tValue.equals(aValue)) {
			iUiComponent.setValue(aValue!=null?aValue.toString():null);
			notifyDependentComponents();
		}
	}
	
	@Override
	public void setEnabled(boolean aIsEnabled) {
		iUiComponent.setEnabled(aIsEnabled);
	}

	
	
	/**
	 * Chooses the sub component according to the type attribute of the form element
	 * or of the component parameters, or by the required and multiselect settings.
	 * 
	 * @return the sub component, or a label if there are no options or no fitting sub component
	 */
	private FWAbstractFormSubComponent getAppropriateChoiceSubcomponent() {
		
		FWAbstractFormSubComponent tComponent=null;

		// Both a filler that has not run yet and an option-less element end up with a label
		// instead of a selectable component.
		if (iOptions==null || iOptions.size()==0 ) {
			tComponent=new FWLabelChoiceSubComponent(getLocaleValue("NoOptions"));
		}
		else {	
			// A type on the form element wins over a type in the referenced parameter set.
			String tType=getFormElement().getAttributeValue("type");
			//some reserved words denote what to be displayed in which way.
			//if no type-attribute is given, just choose......
			if (StringHelper.isEmpty(tType)) {
				//there might be a type attribute inside the referenced parameter set
				tType=getComponentParameteterValue("type");
			}
			if (!StringHelper.isEmpty(tType)) {
				// Types match case-insensitively. Radio, combo and button need single select;
				// check needs multiselect. A mismatch or unknown type leaves tComponent null, and
				// the fallback label below is used. List takes the token string or the boolean as
				// string, table takes the boolean.
				if ("list".equalsIgnoreCase(tType))
					tComponent=new FWListChoiceSubComponent(iOptions,iMultiSelectString!=null?iMultiSelectString:String.valueOf(iMultiSelect),isRequired(),isEnabled(),iShowAll,iObservable,iFormComponentParameterMap,iDefaultValue);
				else if ("table".equalsIgnoreCase(tType))
					tComponent=new FWTableChoiceSubComponent(iOptions,iMultiSelect,isRequired(),isEnabled(),iShowAll,iObservable, iFormComponentParameterMap, iDefaultValue, getFieldID());
				else if ("radio".equalsIgnoreCase(tType) && !iMultiSelect)  
					tComponent=new FWRadioChoiceSubComponent(iOptions,isEnabled(),iShowAll,iObservable,iFormComponentParameterMap,iDefaultValue);
				else if ("combo".equalsIgnoreCase(tType) && !iMultiSelect)
					tComponent=new FWComboChoiceSubComponent(iOptions,iDefaultValue,isRequired(),isEnabled(),iObservable,iFormComponentParameterMap);
				else if ("check".equalsIgnoreCase(tType) && iMultiSelect)
					tComponent=new FWCheckboxChoiceSubComponent(iOptions,isRequired(),isEnabled(),iShowAll,iObservable,iFormComponentParameterMap,iDefaultValue);
				else if ("singlecheck".equalsIgnoreCase(tType))
					tComponent=new FWSingleCheckboxChoiceSubComponent(iOptions,isEnabled(),iObservable, iFormComponentParameterMap, iDefaultValue);
				else if ("button".equalsIgnoreCase(tType) && !iMultiSelect)
					tComponent = new FWButtonChoiceSubComponent(iOptions,isEnabled(),iMultiSelect, iShowAll, iGoOnFunction,iObservable,iFormComponentParameterMap,iDefaultValue);
			}
			else	//no type specified, so we must decide by ourselves
			if (isRequired()) {		//input is required, so offer some
				// iMultiSelect is true here, so a missing token string becomes "true".
				if (iMultiSelect) {
					String tMultiselectString=iMultiSelectString;
					if (tMultiselectString==null)
						tMultiselectString = (new StringBuilder()).append(iMultiSelect).toString();
					tComponent=new FWListChoiceSubComponent(iOptions,tMultiselectString,true,isEnabled(),iShowAll,iObservable,iFormComponentParameterMap, iDefaultValue);
				}
				else if(!StringHelper.isEmpty(iGoOnFunction))
					tComponent=new FWButtonChoiceSubComponent(iOptions,isEnabled(), iMultiSelect, iShowAll, iGoOnFunction, iObservable,iFormComponentParameterMap,iDefaultValue);
				else if(iOptions.size()<=LIST_THRESHOLD)
					tComponent=new FWRadioChoiceSubComponent(iOptions,isEnabled(),iShowAll,iObservable, iFormComponentParameterMap,iDefaultValue);
				else 
					tComponent=new FWComboChoiceSubComponent(iOptions,isEnabled(),iObservable,iFormComponentParameterMap, iDefaultValue);
			}
			else { //the input is not required 
				// Unlike the required branch, no goonFunction button is offered here.
				if (iMultiSelect) //the user may select none or any
					tComponent=new FWCheckboxChoiceSubComponent(iOptions,isRequired(),isEnabled(),iShowAll,iObservable, iFormComponentParameterMap,iDefaultValue);
				else //not multiselect but not required completes to a classical combo box
					tComponent=new FWComboChoiceSubComponent(iOptions,iDefaultValue,false,isEnabled(),iObservable,iFormComponentParameterMap);
			}
		}//if tOptions>0
		// This label is reached when a given type does not fit the multiselect setting, or is not
		// recognized.
		if (tComponent==null) {
			//just in case there is no appropriate subcomponent
			tComponent=new FWLabelChoiceSubComponent(getLocaleValue("NoAppropriateSubComponentFound"));
		}
		return tComponent;
	}
	

	@Override
	public void update(FWObservable aObservabal, Object aKeyOfParameterChanged) {
		//dependencies are updated in FWAbstractFormComponent
		super.update(aObservabal,aKeyOfParameterChanged);
		
		if (getFieldID().equals(aKeyOfParameterChanged)) {
			//HINT: simply echoing the values in the map is wrong in this case, since this would overwrite
			//otherwise unchanged values.
			return;
		}

	}


	@Override
	public void stateChanged(ChangeEvent aEvent) {
		notifyDependentComponents();
	}


	@Override
	public void processFormFiller() {
		// Options are replaced wholesale. A configured formFiller.image is then set on every
		// option, overwriting any per-option image.
		iOptions=getFormFiller().getFormOptions(getJumper());
		//TODO: Perhaps this should be handled via template2: the images are specified as images.list=... and option attributeValue set to matching image
		String tImageID=getComponentParameteterValue("formFiller.image");
		if (!StringHelper.isEmpty(tImageID)) {
			ImageIcon tIcon= ImageProvider.getInstance().getImage(tImageID);
			for(FWFormOption tOption: iOptions) {
				tOption.setImage(tIcon);
			}
		}
		if (iUiComponent!=null) {
			// The placeholder label is swapped for a real component. The new component still runs
			// through the update branches below with the same options.
			if (iUiComponent instanceof FWLabelChoiceSubComponent) {
				this.remove(iUiComponent);
				iUiComponent=getAppropriateChoiceSubcomponent();
				iUiComponent.addChangeListener(this);
				this.add(iUiComponent);
				this.revalidate();
			}
			// An empty filler result rebuilds again, which yields the "NoOptions" label.
			if (iOptions.size()==0) {
				this.remove(iUiComponent);
				iUiComponent=getAppropriateChoiceSubcomponent();
				iUiComponent.addChangeListener(this);
				this.add(iUiComponent);
				this.revalidate();
			 }
			else if (iUiComponent instanceof FWListChoiceSubComponent) {
				((FWListChoiceSubComponent)iUiComponent).updateList(iOptions);
				// With a scenario filler, the list is switched to multiselect after every refresh.
				if (getFormFiller() instanceof FWScenarioFormComponentFiller) ((FWListChoiceSubComponent)iUiComponent).setMultiselect();
			}
			else if (iUiComponent instanceof FWTableChoiceSubComponent) ((FWTableChoiceSubComponent)iUiComponent).updateTable(iOptions);
			else if (iUiComponent instanceof FWRadioChoiceSubComponent) ((FWRadioChoiceSubComponent)iUiComponent).updateButtonGroup(iOptions);
			else if (iUiComponent instanceof FWComboChoiceSubComponent) {
				// Combos are left unrefreshed when the filler is a scenario filler.
				if (!(getFormFiller() instanceof FWScenarioFormComponentFiller)) ((FWComboChoiceSubComponent)iUiComponent).updateCombo(iOptions);
			}
			else if (iUiComponent instanceof FWCheckboxChoiceSubComponent) ((FWCheckboxChoiceSubComponent)iUiComponent).updateCheckBoxes(iOptions);
			else if (iUiComponent instanceof FWSingleCheckboxChoiceSubComponent) ((FWSingleCheckboxChoiceSubComponent)iUiComponent).updateCheckBox(iOptions);
			else if (iUiComponent instanceof FWButtonChoiceSubComponent) ((FWButtonChoiceSubComponent)iUiComponent).updateButtonGroup(iOptions);
		}

	}
	
	
	/**
	 * @see net.briberix.pipe.formcomponents.FWAbstractFormComponent#getValueCell(int)
	 */
	@Override
	protected Rectangle getValueCell(int aType) {

		// One line per selected option, in option order, using the display text rather than the
		// value.
		StringBuffer tValue=new StringBuffer() ;
		
		// TODO Selected value list currently contains "all" values in case of a singlecheckbox (list contains null if not selected) 
		List <Object> tSelectedValuesList= iUiComponent.getSelectedValueList();
		
		//iterate over all options
		for(FWFormOption tOption: iOptions) {
			if(tSelectedValuesList.contains(tOption.getValue())) { // We use the value instead of the ID, because ID might be null
				tValue.append(tOption.getText());
				tValue.append("\n");
			}
		}
		
		//type 0 is PDF output
		return aType==0?new PdfPCell(new Phrase(tValue.toString()))
				                       		  :new Cell(tValue.toString());
	}

}
