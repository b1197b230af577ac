package net.briberix.pipe.util.components;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that accepts an insertion only if every character is in iAcceptedChars. Null accepts
 * any text, subject only to the length limit.
 */
public class FWTextFieldFilter extends LimitedDocument {

	private static final long serialVersionUID = -7614026396218115991L;
	public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
	public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public static final String NUMERIC = "0123456789";
	public static final String FLOAT = "0123456789.,";
	public static final String ALPHA_NUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	protected String iAcceptedChars = null;
	protected boolean negativeAccepted = false;

	/**
	 * Creates a new instance of FWTextFieldFilter
	 */
	public FWTextFieldFilter() {
		this(ALPHA_NUMERIC, -1);
	}

	public FWTextFieldFilter(String aAcceptedChars, int aDocumentMaxSize) {
		this(aAcceptedChars, false, aDocumentMaxSize, null);
	}

	public FWTextFieldFilter(String aAcceptedChars) {
		this(aAcceptedChars, false, -1, null);
	}

	public FWTextFieldFilter(String aAcceptedChars, boolean negativeaccepted) {
		this(aAcceptedChars, negativeaccepted, -1, null);
	}

	public FWTextFieldFilter(String aAcceptedChars, boolean negativeaccepted, int aDocumentMaxSize,
			DocumentListener aListener) {
		super(aDocumentMaxSize);
		if (aListener != null) {
			this.addDocumentListener(aListener);
		}
		this.setAcceptedChars(aAcceptedChars);
		this.setNegativeAccepted(negativeaccepted);
	}

	public void setAcceptedChars(String aAcceptedChars) {
		this.iAcceptedChars = aAcceptedChars;
	}

	/**
	 * Only takes effect when the accepted chars equal NUMERIC, FLOAT or ALPHA_NUMERIC, so
	 * setAcceptedChars must come first. Once "-" is appended, the string no longer equals any of
	 * them and later calls do nothing.
	 */
	public void setNegativeAccepted(boolean negativeaccepted) {
		// Das Minus darf nur nach korrektem Setzen der Akzeptierten Zeichen hinzugefügt werden!
		// ...und wenn es sich um einen der unterstützen Charsets handelt ...
		if (NUMERIC.equals(this.iAcceptedChars) || FLOAT.equals(this.iAcceptedChars)
				|| ALPHA_NUMERIC.equals(this.iAcceptedChars)) {
			this.negativeAccepted = negativeaccepted;
			if (negativeaccepted) {
				this.iAcceptedChars = this.iAcceptedChars + "-";
			}
		}
	}

	public void insertString(int offset, String aString, AttributeSet attr) throws BadLocationException {
		// falls AcceptedChars gesetzt...
		if (this.iAcceptedChars != null) {
			// ...kein NULL-String...
			if (aString == null) {
				return;
			}
			// ...falls Upper- oder Lowercase gefordert wurde, String entsprechend umwandeln
			if (this.iAcceptedChars.equals(UPPERCASE)) {
				// Input is converted before the check, so "abc" is accepted as "ABC".
				aString = aString.toUpperCase();
			} else if (this.iAcceptedChars.equals(LOWERCASE)) {
				aString = aString.toLowerCase();
			}
			// ...und jedes Zeichen in AcceptedChars vorhanden...
			for (int i = 0; i < aString.length(); ++i) {
				// One disallowed character rejects the whole insertion. Pasting "12a" into NUMERIC
				// inserts nothing.
				if (this.iAcceptedChars.indexOf(String.valueOf(aString.charAt(i))) == -1) {
					return;
				}
			}

			// falls ein Punkt eingefügt werden soll, testen, ob nicht schon ein Punkt vorhanden.
			if ((this.iAcceptedChars.equals(FLOAT) || this.iAcceptedChars.equals(FLOAT + "-") && this.negativeAccepted)
					&& ((aString.indexOf(".") != -1) && (this.getText(0, this.getLength()).indexOf(".") != -1))) {
				return;
			}

			// A minus is accepted only as the first character of a string inserted at offset 0.
			// For example, "-5" at 0 is accepted, but "5-" is not.
			if (this.negativeAccepted && aString.indexOf("-") != -1 && (aString.lastIndexOf("-") != 0 || offset != 0
					|| this.getText(0, this.getLength()).indexOf("-") != -1)) {
				// falls ein Minus eingefügt werden soll, aber an anderer Stelle als an Pos. 0
				return;
			}
		}
		// The length limit is applied by LimitedDocument after these checks.
		super.insertString(offset, aString, attr);
	}

}
