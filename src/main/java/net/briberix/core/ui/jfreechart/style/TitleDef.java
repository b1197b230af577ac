package net.briberix.core.ui.jfreechart.style;

import net.briberix.core.FWObservable;
import net.briberix.core.service.LocaleProvider;

import org.jdom2.Element;

/**
 * A title taken from the text of a title element: parameter tokens are replaced from the
 * observable (when there is one) and the result is translated as a key of the LocaleBundle; a key
 * without translation is used as it is.
 */
class TitleDef {

	private final String iTitle;

	TitleDef(Element aTitleElement, FWObservable aObservable) {
		String tText = aTitleElement.getTextTrim();
		if (aObservable != null) {
			tText = aObservable.replaceParamTokens(tText, tText);
		}
		iTitle = tText.isEmpty() ? tText : LocaleProvider.getInstance().getString("LocaleBundle", tText, tText);
	}

	String getTitle() {
		return iTitle;
	}
}
