/*
 * A length-limited plain document that accepts an inserted string only when the whole string
 * matches the regular expression, if one is set. Each insert is checked on its own, not the
 * resulting text.
 */
package net.briberix.pipe.util.components;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FWTextFieldRegexpFilter extends LimitedDocument {

	private static final long serialVersionUID = -7614026396218115991L;
	protected String iRegExp = null;

	public FWTextFieldRegexpFilter(String aRegExp) {

		this(aRegExp, -1);

	}

	public FWTextFieldRegexpFilter(String aRegExp, int aDocumentMaxSize) {

		super(aDocumentMaxSize);
		this.iRegExp = aRegExp;

	}

	public void setRegexp(String aRegExp) {
		this.iRegExp = aRegExp;
	}

	public void insertString(int offset, String aString, AttributeSet attr) throws BadLocationException {
		String tResult = aString;
		if (this.iRegExp != null) {
			//Reguläre Überprüfung nur durchführen, wenn Regulärer Ausdruck gesetzt
			if (aString == null) {
				// ...kein NULL-String...
				return;
			} else if (!Pattern.matches(this.iRegExp, aString)) {
				//Reguläre Überprüfung fehlgeschlagen: nichts einfügen
				tResult = null;
			}
		}
		// A rejected insert passes null on. The base document then adds nothing, and the length
		// check still runs.
		super.insertString(offset, tResult, attr);
	}
}
