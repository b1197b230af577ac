/*
 * Declares one factory method that builds a form component from a JDOM element, tag, locale
 * prefix, observable, required flag and index.
 */
package net.briberix.pipe.util;

import net.briberix.core.FWObservable;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;

import org.jdom2.Element;

public interface FWFormComponentFactory
{
	public FWAbstractFormComponent createFormComponent(
		Element aElement,
		String aTag,
		String aLocalePrefix,
		FWObservable aObservable,
		boolean aRequired,
		int anIndex);
}
