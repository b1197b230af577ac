/*
 * A JTextArea that shows through its colors whether required content is missing. updateColors
 * picks the background and foreground from editability, the required flag and whether the text is
 * empty; it runs after changes to the text, editability, flag or colors and after each insert into
 * or removal from the document. Text length is bounded by a LimitedDocument made in
 * createDefaultModel, or by a filter document passed in by the last two constructors. Each
 * constructor calls init, which adds the listeners and the border and sets Tab focus traversal.
 */
package net.briberix.pipe.util.components;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.text.Document;

import net.briberix.core.service.StringHelper;

/**
 * a JTextArea with content check
 *
 */
public class FWTextArea extends JTextArea implements MouseListener, FocusListener, DocumentListener {
  private static final long serialVersionUID = -6480865499475176603L;
  private static final int   DEFAULT_TEXTSIZE = 900;
  
  /**
   * Shared by all instances; setBorder wraps whichever of the two is chosen with the margin
   * border.
   */
  private static final Border iRequiredBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED, Color.white, Color.darkGray);
  private static final Border iNotRequiredBorder = BorderFactory.createEtchedBorder();
  
  private int                 iMaxSize;
  private boolean             iRequired = false;
  private Color               iRequiredBackgroundColor       = UIManager.getColor("InputField.Required");
  private Color               iDefaultBackgroundColor        = UIManager.getColor("TextArea.background");
  /**
   * Read from UIManager when each instance is created; the setters below replace them and recolor
   * at once.
   */
  private Color               iDefaultForeground             = UIManager.getColor("TextArea.foreground");;
  private Color               iDisabledForeground            = UIManager.getColor("TextArea.inactiveForeground");
  private Color               iDisabledBackground            = UIManager.getColor("TextField.inactiveBackground");
  private Color               iDisabledRequiredForeground    = UIManager.getColor("TextArea.inactiveForeground");;
  private Color               iDisabledRequiredBackground    = UIManager.getColor("TextField.inactiveRequiredBackground");
  private Border              iMarginBorder                  = new BasicBorders.MarginBorder();
  
  public FWTextArea(boolean aRequired) {
    super();
    
    iMaxSize = DEFAULT_TEXTSIZE;
    init(aRequired);
  }

  public FWTextArea(String aString, boolean aRequired) {
    super();        
    // Text set here is colored before init sets the required flag, and init's call to setRequired
    // recolors it afterwards.
    setText(aString);
    
    iMaxSize = DEFAULT_TEXTSIZE;
    init(aRequired);
  }
  
  public FWTextArea(String aString, int aMaxSize, boolean aRequired) {
    super();

    iMaxSize = aMaxSize;
    init(aRequired);
    setText(aString);
  }

  public FWTextArea(int aMaxSize, boolean aRequired) {
    super();

    iMaxSize = aMaxSize;
    init(aRequired);
  }

  public FWTextArea(String aString, int aMaxSize, int aMaxInput, boolean aRequiredBorder) {
    // A filter document is passed in, so createDefaultModel is not used and iMaxSize is only
    // stored.
    super(new FWTextFieldFilter(null, aMaxInput));

    if (!StringHelper.isEmpty(aString)) {
      setText(aString);
    }
    iMaxSize = aMaxSize;
    init(aRequiredBorder);
  }

  public FWTextArea(String aString, int aMaxSize, int aMaxInput, boolean aRequiredBorder, String aRegularExpression) {
    super(new FWTextFieldRegexpFilter(aRegularExpression, aMaxInput));

    if (!StringHelper.isEmpty(aString)) {
      setText(aString);
    }
    iMaxSize = aMaxSize;
    init(aRequiredBorder);
  }
  
  private void init(boolean aRequired) {
	  setWrapStyleWord(true);
	  setRequired(aRequired);
	  setDragEnabled(true);
	  
	  // Document changes call updateColors, so the required highlight clears as soon as text is
	  // typed and comes back when all of it is deleted.
	  getDocument().addDocumentListener(this);
	  
	  if (aRequired) {
		  setBorder(iRequiredBorder);
	  } else {
		  setBorder(iNotRequiredBorder);
	  }
	  addMouseListener(this);
      addFocusListener(this);
      
      // JTextArea normally inserts a tab character on Tab; replacing the traversal keys makes Tab
      // and Shift+Tab move focus forward and back, as in other fields.
      HashSet<AWTKeyStroke> tSet = new HashSet<AWTKeyStroke>();
      tSet.add(AWTKeyStroke.getAWTKeyStroke('\t', 0));
      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tSet);
      
      HashSet<AWTKeyStroke> tSet1 = new HashSet<AWTKeyStroke>();
      tSet1.add(AWTKeyStroke.getAWTKeyStroke('\t', InputEvent.SHIFT_MASK));
      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tSet1);
  }
  
  /**
   * Called by the JTextArea constructor when no document is passed in; the LimitedDocument takes
   * the limit that iMaxSize holds at that moment and recolors this area on edits.
   */
  public Document createDefaultModel() {
    LimitedDocument tLimitedDocument = new LimitedDocument(iMaxSize);
    tLimitedDocument.addDocumentListener(this);
    return tLimitedDocument;
  }

  /**
   * The popup trigger comes on mouse press on some platforms and on release on others, so both
   * handlers check for it and open a new cut/copy/paste menu at the pointer.
   */
  public void mouseReleased(MouseEvent aMouseEvent) {    
    if (aMouseEvent.isPopupTrigger()) {
      FWTextComponentPopupMenu tPopupMenu = new FWTextComponentPopupMenu(this);
      tPopupMenu.show(this, aMouseEvent.getX(), aMouseEvent.getY());
    }    
  }

  public void mouseEntered(MouseEvent aMouseEvent) {    
  }

  public void mouseExited(MouseEvent aMouseEvent) {    
  }

  public void mousePressed(MouseEvent aMouseEvent) {    
    if (aMouseEvent.isPopupTrigger()) {
      FWTextComponentPopupMenu tPopupMenu = new FWTextComponentPopupMenu(this);
      tPopupMenu.show(this, aMouseEvent.getX(), aMouseEvent.getY());
    }    
  }

  public void mouseClicked(MouseEvent aMouseEvent) {    
  }
  
  public void setText(String aText) {
    super.setText(aText);
    updateColors(); 
  }

  public void focusGained(FocusEvent aFocusEvent) {
    // Selecting all text on focus lets typed input replace the existing text.
    selectAll();
  }

  public void focusLost(FocusEvent aFocusEvent) {
    updateColors();
  }
  
  /**
   * Chooses colors by editability (not by enabled state), then by the required flag and empty
   * text: a required area with no text gets iRequiredBackgroundColor when editable and
   * iDisabledRequiredBackground when not; every other case uses the default or disabled pair.
   */
  public void updateColors() {
    if (!isEditable()) {
      if (iRequired) {
        if (StringHelper.isEmpty(getText())) {
          setBackground(iDisabledRequiredBackground);        
          setForeground(iDisabledRequiredForeground);        
        } else {
          setBackground(iDisabledBackground);        
          setForeground(iDisabledForeground);        
        }
      } else {
        setBackground(iDisabledBackground);        
        setForeground(iDisabledForeground);        
      }
    } else {
      if (iRequired) {
        if (StringHelper.isEmpty(getText())) {
          setBackground(iRequiredBackgroundColor);
          setForeground(iDefaultForeground);
        } else {
          setBackground(iDefaultBackgroundColor);
          setForeground(iDefaultForeground);
        }
      } else {
        setBackground(iDefaultBackgroundColor);
        setForeground(iDefaultForeground);
      }
    }    
  }

  public int getMaxSize() {
    return iMaxSize;
  }
  
  public void setMaxSize(int aMaxSize) {
    iMaxSize = aMaxSize;
    // Only a LimitedDocument receives the new limit; with any other document the value is only
    // stored.
    if (getDocument() != null && getDocument() instanceof LimitedDocument) {
      ((LimitedDocument)getDocument()).setMaxSize(iMaxSize);
    }
  }
  
  public boolean isRequired() {
    return iRequired;
  }

  public void setEditable(boolean aEditable) {
    super.setEditable(aEditable);
    updateColors();
  }
  
  public void setRequired(boolean aRequired) {
    boolean tOldValue = iRequired;
    iRequired = aRequired;
    // Fires a "required" property change carrying the old and new flag.
    firePropertyChange("required", tOldValue, aRequired);
    updateColors();
  }

  public Color getRequiredBackgroundColor() {
    return iRequiredBackgroundColor;
  }

  public void setRequiredBackgroundColor(Color aRequiredBackgroundColor) {
    iRequiredBackgroundColor = aRequiredBackgroundColor;
    updateColors();
  }

  public Color getDefaultBackgroundColor() {
    return iDefaultBackgroundColor;
  }

  public void setDefaultBackgroundColor(Color aDefaultBackgroundColor) {
    iDefaultBackgroundColor = aDefaultBackgroundColor;
    updateColors();
  }
  
  public void insertUpdate(DocumentEvent eDocumentEvent) {
    updateColors();
  }

  public void removeUpdate(DocumentEvent eDocumentEvent) {
    updateColors();
  }

  /**
   * Attribute changes leave the text as it was, so the colors are not updated.
   */
  public void changedUpdate(DocumentEvent eDocumentEvent) {
  }

  public void setDefaultForeground(Color aDefaultForeground) {
    iDefaultForeground = aDefaultForeground;
    updateColors();
  }

  public Color getDisabledBackground() {
    return iDisabledBackground;
  }

  public void setDisabledBackground(Color aDisabledBackground) {
    iDisabledBackground = aDisabledBackground;
    updateColors();
  }

  public Color getDisabledForeground() {
    return iDisabledForeground;
  }

  public void setDisabledForeground(Color aDisabledForeground) {
    iDisabledForeground = aDisabledForeground;
    updateColors();
  }
  
  public void setBorder (Border aBorder) {
	  // Every border keeps the margin inside it, and null leaves only the margin.
	  if (aBorder == null) {
		  super.setBorder(iMarginBorder);
	  } else {
		  super.setBorder(BorderFactory.createCompoundBorder(aBorder, iMarginBorder));
	  }
  }

}
