package net.briberix.pipe.formcomponents.choice;

import javax.swing.ImageIcon;

/**
 * This is a wrapper to define the values the user can choose from inside both the models of list and combo
 * components e.g. simply display a String and another internal id.
 * 
 */
public class FWFormOption {

	private String iId;
	private String iValue;
	private ImageIcon iImage;
	private String iText;
	/**
	 * Set only by the five-argument constructor; otherwise null.
	 */
	private String iJumper;
	
    /**
     * FWFormOption constructor
     * @param aId
     * @param aValue
     * @param aImageIcon
     * @param aText
     */
    public FWFormOption(String aId, String aValue, ImageIcon aImageIcon, String aText) {
    	setId(aId);
    	setImage(aImageIcon);
    	setText(aText);
    	setValue(aValue);
    }
    
    /**
     * FWFormOption constructor
     * @param aId
     * @param aJumper
     * @param aValue
     * @param aImageIcon
     * @param aText
     */
    public FWFormOption(String aId, String aJumper, String aValue, ImageIcon aImageIcon, String aText) {
    	setId(aId);
    	setImage(aImageIcon);
    	setText(aText);
    	setValue(aValue);
    	setJumper(aJumper);
    }
    
	
    public String getId() {
        return iId;
    }

    /**
	 * @param  aId
	 */
    public void setId(String aId) {
        iId = aId;
    }
    
    public String getValue() {
        return iValue;
    }

    /**
	 * @param  aValue
	 */
    private void setValue(String aValue) {
        // Private, so the value is fixed after construction, while id, text and image stay
        // mutable.
        iValue = aValue;
    }

    public ImageIcon getImage() {
    	return iImage;
    }

    /**
	 * @param  aImage
	 */
    public void setImage(ImageIcon aImage) {
    	iImage=aImage;
    }
    
    
    public String getText() {
        return iText;
    }

    public String getHTMLText() {
    	// Swing renders text wrapped in html tags as HTML. A null text yields "<html>null</html>".
    	return "<html>"+iText+"</html>"; 
    }

    /**
	 * @param  aText
	 */
    public void setText(String aText) {
        iText = aText;
    }

	@Override
	public String toString() {
		// Swing's default renderers display toString, so this shows the display text, which may be
		// null.
		return getText();
	}
	
    public String getJumper() {
		return iJumper;
	}

	/**
	 * @param  aJumper
	 */
	public void setJumper(String aJumper) {
		iJumper = aJumper;
	}


}
