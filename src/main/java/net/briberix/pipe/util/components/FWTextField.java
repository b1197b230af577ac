/*
 * A single-line Swing text field whose document limits how many characters can be entered, either
 * with no character filter or with a regular-expression check. Its column count sets its width,
 * and its height is fixed at 24 pixels. Required fields get an etched border and listen to their
 * own document, so the background shows the look-and-feel colour "InputField.Required" while the
 * field is empty. updateColors recolours the field after edits, text or document replacement,
 * focus loss and flag changes. Every border is wrapped with a margin border, and updateColors
 * recognises a required field by the outer part of that compound border.
 */
package net.briberix.pipe.util.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.text.Document;

public class FWTextField extends JTextField implements MouseListener, FocusListener, DocumentListener {

	private static final long serialVersionUID = -1355767197100011040L;
	public static final int LITTLE_TEXTSIZE = 15;
	public static final int NORMAL_TEXTSIZE = 25;
	public static final int BIG_TEXTSIZE = 50;
	/**
	 * With -1, this class uses the default column count and LimitedDocument applies no character
	 * limit.
	 */
	public static final int UNLIMITED_TEXTSIZE = -1;
	public static final int FILE_TEXTSIZE = 255;
	public static final int DEFAULT_TEXTSIZE = 40;
	private static final Border iRequiredBorder = BorderFactory.createEtchedBorder(0, Color.white, Color.darkGray);
	private static final Border iNotRequiredBorder = BorderFactory.createEtchedBorder();
	/**
	 * Sets only the visible width in columns; the character limit is given separately as aMaxInput
	 * to the document.
	 */
	private int iMaxSize;
	private boolean iDrawBackgroundIfEmpty = true;
	private Border iMarginBorder = new BasicBorders.MarginBorder();

	/**
	 * The WEST slot of a BorderLayout keeps the component at its preferred width instead of
	 * stretching it across the panel.
	 */
	public static JPanel createTextPanel(Component aComponent) {
		JPanel tPanel = new JPanel(new BorderLayout());
		tPanel.add(aComponent, BorderLayout.WEST);
		return tPanel;
	}

	public FWTextField(boolean aRequiredBorder) {
		this(null, DEFAULT_TEXTSIZE, DEFAULT_TEXTSIZE, aRequiredBorder);
	}

	public FWTextField(String aString, int aMaxSize, boolean aRequiredBorder) {
		this(aString, aMaxSize, aMaxSize, aRequiredBorder);
	}

	public FWTextField(int aMaxSize, boolean aRequiredBorder) {
		this(null, aMaxSize, aMaxSize, aRequiredBorder);
	}

	public FWTextField(int aMaxSize, int aMaxInput, boolean aRequiredBorder) {
		this(null, aMaxSize, aMaxInput, aRequiredBorder);
	}

	public FWTextField(String aString, int aMaxSize, int aMaxInput, boolean aRequiredBorder) {
		// A filter with null accepted characters skips every character check, so only the
		// aMaxInput length limit applies.
		super(new FWTextFieldFilter(null, aMaxInput), aString, 0);
		this.iMaxSize = aMaxSize;
		this.init(aRequiredBorder);
	}

	public FWTextField(String aString, int aMaxSize, int aMaxInput, boolean aRequiredBorder, String aRegularExpression) {
		super(new FWTextFieldRegexpFilter(aRegularExpression, aMaxInput), aString, 0);
		this.iMaxSize = aMaxSize;
		this.init(aRequiredBorder);
	}

	private void init(boolean aRequired) {

		// Registering lets the tooltip manager query the overridden getToolTipText even when no
		// tooltip text was set.
		ToolTipManager.sharedInstance().registerComponent(this);

		// For example, 15 gives 15 columns, while -1 falls back to 40.
		if (this.iMaxSize > UNLIMITED_TEXTSIZE) {
			this.setColumns(this.iMaxSize);
		} else {
			this.setColumns(DEFAULT_TEXTSIZE);
		}
		Dimension tDim = this.getPreferredSize();
		// Height is fixed at 24 pixels. The width is read after setColumns sets it.
		this.setPreferredSize(new Dimension(tDim.width, 24));
		this.setMinimumSize(new Dimension(tDim.width, 24));
		this.setDragEnabled(true);
		this.addMouseListener(this);
		this.addFocusListener(this);
		this.setRequired(aRequired);

	}

	public void setRequired(boolean aRequired) {
		// Removing the listener first keeps repeated calls from adding it twice. It also drops the
		// listener when the field stops being required.
		this.getDocument().removeDocumentListener(this);
		if (aRequired) {
			this.getDocument().addDocumentListener(this);
			this.setBorder(iRequiredBorder);
		} else {
			this.setBorder(iNotRequiredBorder);
		}
		this.updateColors();
	}

	/**
	 * The popup trigger is checked on both press and release because platforms differ in which
	 * event carries it.
	 */
	public void mouseReleased(MouseEvent aMouseEvent) {
		if (aMouseEvent.isPopupTrigger()) {
			new FWTextComponentPopupMenu(this).show(this, aMouseEvent.getX(), aMouseEvent.getY());
		}
	}

	public void mouseEntered(MouseEvent aMouseEvent) {
	}

	public void mouseExited(MouseEvent aMouseEvent) {
	}

	public void mousePressed(MouseEvent aMouseEvent) {
		if (aMouseEvent.isPopupTrigger()) {
			new FWTextComponentPopupMenu(this).show(this, aMouseEvent.getX(), aMouseEvent.getY());
		}
	}

	public void mouseClicked(MouseEvent aMouseEvent) {
	}

	public void updateColors() {
		if (this.isEnabled() && this.isEditable()) {
			CompoundBorder tBorder = null;
			if (this.getBorder() instanceof CompoundBorder) {
				tBorder = (CompoundBorder) this.getBorder();
			}
			// A required field is recognised only by the etched outer part of the compound border
			// that setBorder builds.
			if ((tBorder != null) && iRequiredBorder.equals(tBorder.getOutsideBorder()) && this.iDrawBackgroundIfEmpty) {
				if ((this.getText() != null) && !"".equals(this.getText())) {
					this.setBackground(UIManager.getColor("TextField.background"));
				} else {
					this.setBackground(UIManager.getColor("InputField.Required"));
				}
			} else {
				this.setBackground(UIManager.getColor("TextField.background"));
			}
		} else {
			// A disabled or read-only field gets a null background, so it shows its parent's
			// background.
			this.setBackground(null);
		}
	}

	public void setText(String aText) {
		super.setText(aText);
		this.updateColors();
		// Putting the caret at 0 keeps the start of a long value visible instead of its end.
		this.setCaretPosition(0);
	}

	public void setDocument(Document aDocument) {
		super.setDocument(aDocument);
		this.updateColors();
		this.setCaretPosition(0);
	}

	public void setAcceptedChars(String aAcceptedChars) {
		// The cast needs an FWTextFieldFilter document, which the regular-expression constructor
		// does not create.
		FWTextFieldFilter tJTextFieldFilter = (FWTextFieldFilter) this.getDocument();
		tJTextFieldFilter.setAcceptedChars(aAcceptedChars);
	}

	public void focusGained(FocusEvent aFocusEvent) {
		// Selecting all on focus means the first keystroke replaces the old value.
		selectAll();
	}

	public void focusLost(FocusEvent aFocusEvent) {
		this.updateColors();
	}

	public void setDrawBackgroundIfEmpty(boolean aB) {
		this.iDrawBackgroundIfEmpty = aB;
		this.updateColors();
	}

	public void insertUpdate(DocumentEvent eDocumentEvent) {
		this.updateColors();
	}

	public void removeUpdate(DocumentEvent eDocumentEvent) {
		this.updateColors();
	}

	/**
	 * Attribute-only changes cannot make the field empty or non-empty, so no recolouring is
	 * needed.
	 */
	public void changedUpdate(DocumentEvent eDocumentEvent) {
	}

	public String getToolTipText() {
		if (super.getToolTipText() != null) {
			return super.getToolTipText();
		} else {
			String tToolTipText = this.getText();
			if ((tToolTipText != null) && !tToolTipText.equals("")) {
				// For example, a 220-pixel string in a 200-pixel field with insets of 3 and 3
				// exceeds 194 pixels and is returned as the tooltip. A null return shows no
				// tooltip.
				int tContentWidth = this.getFontMetrics(this.getFont()).stringWidth(tToolTipText);
				int tBorderWidth = 0;
				if (this.getBorder() != null) {
					tBorderWidth = this.getBorder().getBorderInsets(this).left + this.getBorder().getBorderInsets(this).right;
				}
				if (tContentWidth > this.getWidth() - tBorderWidth) {
					return tToolTipText;
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	public void setBorder(Border aBorder) {

		if (aBorder == null) {
			// The margin border is always kept, so a null border still leaves the text inset.
			super.setBorder(this.iMarginBorder);
		} else {
			super.setBorder(BorderFactory.createCompoundBorder(aBorder, this.iMarginBorder));
		}

	}
}
