/*
 * A plain text document that inserts first and then, if the text is longer than the maximum, keeps
 * only its leading characters and beeps. A maximum of -1 disables the limit.
 */
package net.briberix.pipe.util.components;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument {

	private static final long serialVersionUID = 399766926514801946L;
	private int iDocumentMaxSize;
	private Toolkit iToolkit;

	public LimitedDocument(int aDocumentMaxSize) {
		this.iDocumentMaxSize = aDocumentMaxSize;
		this.iToolkit = Toolkit.getDefaultToolkit();
	}

	public void insertString(int aOffset, String aString, AttributeSet aSet) throws BadLocationException {
		super.insertString(aOffset, aString, aSet);

		int tLength = this.getLength();
		String tText = this.getText(0, tLength);
		if ((tText.length() > this.iDocumentMaxSize) && (this.iDocumentMaxSize > -1)) {
			// For example, with a maximum of 5, "abc" plus "defg" gives "abcdefg", which is cut to
			// "abcde".
			String tShortenText = tText.substring(0, this.iDocumentMaxSize);
			this.remove(0, tLength);
			// Calling super avoids running this length check again.
			super.insertString(0, tShortenText, null);
			iToolkit.beep();
		}
	}

	public void setMaxSize(int aDocumentMaxSize) {
		// The new limit only applies at the next insert; existing text is not cut.
		this.iDocumentMaxSize = aDocumentMaxSize;
	}
}
