/*
 * Builds a status bar with west, center and east strips whose cells are defined by XML elements
 * passed to the constructor. fillFromMap reads each element's id, position, size, iconid and class
 * attributes and routes it to addIconPanel, addComponentPanel or addLabel. Each of these registers
 * the component by id and wraps it in a bordered cell through addPanel. Later calls to setValue
 * and setIcon look the component up by that id, so an id must be added before it can be updated.
 * Captions and tooltips come from LocaleBundle keys built from the locale prefix.
 */
package net.briberix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;

import org.jdom2.Element;

public class FWStateBar extends JPanel {
    private static final long serialVersionUID = 3512557592153222336L;

    /**
     * Side selectors accepted by addPanel; any other int is logged as a warning and the component
     * is not placed.
     */
    public static final int WEST = 17;
    public static final int CENTER = 19;
    public static final int EAST = 23;

    /**
     * Each strip uses a FlowLayout with no gaps, so cells sit edge to edge in the order they were
     * added.
     */
    private final JPanel iPanelWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final JPanel iPanelCenter = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private final JPanel iPanelEast = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

    /**
     * Registry by id used by setValue and setIcon; a repeated id replaces the earlier entry here
     * while its old cell stays on screen.
     */
    private final Map<String, JComponent> iComponentMap = new HashMap<String, JComponent>();
    /**
     * Base tooltip per id, stored only when a localized tooltip exists; setValue uses its absence
     * to clear the tooltip.
     */
    private final Map<String, String> iToolTipTextMap = new HashMap<String, String>();

    private String iLocalePrefix;

    public FWStateBar(String aLocalePrefix, Map<String, Object> aStatebarFunctionsMap) {
        super(new BorderLayout());
        iLocalePrefix = aLocalePrefix;
        this.add(iPanelWest, BorderLayout.WEST);
        this.add(iPanelCenter, BorderLayout.CENTER);
        this.add(iPanelEast, BorderLayout.EAST);
        // Width 0 leaves the width to the parent layout; height 21 matches the fixed cell height
        // set by the add methods.
        setPreferredSize(new Dimension(0, 21));
        // Filled last so the three strips are already attached when cells are added.
        fillFromMap(aStatebarFunctionsMap);
    }

    private void fillFromMap(Map<String, Object> aStatebarFunctionsMap) {
        Set<String> aStatebarOrderSet = aStatebarFunctionsMap.keySet();
        for (String tOrderString: aStatebarOrderSet) {
            // Each value must be a JDOM Element; the keys are only iterated, so cell order within
            // a strip follows the map's key iteration order.
            Element tStateBarElement = (Element) aStatebarFunctionsMap.get(tOrderString);
            final String tID = tStateBarElement.getAttributeValue("id");
            final String tPosition = tStateBarElement.getAttributeValue("position");
            // A missing or unrecognized position falls back to WEST.
            int tPositonInt = FWStateBar.WEST;
            if ("WEST".equalsIgnoreCase(tPosition)) {
                tPositonInt = FWStateBar.WEST;
            } else if ("CENTER".equalsIgnoreCase(tPosition)) {
                tPositonInt = FWStateBar.CENTER;
            } else if ("EAST".equalsIgnoreCase(tPosition)) {
                tPositonInt = FWStateBar.EAST;
            }

            final String tSize = tStateBarElement.getAttributeValue("size");
            // The default width of 30 is kept when size is absent or not an integer, since
            // parseInt throws and the catch only logs.
            int tWidth = 30;
            try {
                tWidth = Integer.parseInt(tSize);
            } catch (Exception e) {
                Logger.ERROR("Width was not found for Statebar-ObjectPanel. Please use WEST|CENTER|EAST and posistion in Config-XML", e, this);
            }

            final String tIconID = tStateBarElement.getAttributeValue("iconid");
            final String tClassName = tStateBarElement.getAttributeValue("class");

            // iconid takes precedence over class; with neither attribute, a plain localized label
            // is created.
            if (!StringHelper.isEmpty(tIconID)) {
                this.addIconPanel(tPositonInt, tID, ImageProvider.getInstance().getLocalizedImage(tIconID), tWidth);
            } else if (!StringHelper.isEmpty(tClassName)) {
                Object tToStringObject;
                try {
                    // The class needs a public no-argument constructor. A JComponent is placed
                    // as-is; any other object is shown once through its toString, so that text is
                    // not refreshed later. A failure to load or create the class is logged and no
                    // cell is added.
                    tToStringObject = Class.forName(tClassName).newInstance();

                    if (tToStringObject instanceof JComponent) {
                        this.addComponentPanel(tPositonInt, tID, (JComponent) tToStringObject, tWidth);
                    } else {
                        this.addLabel(tPositonInt, tID, tToStringObject.toString(), tWidth);
                    }
                } catch (Exception aException) {
                    Logger.ERROR(new StringBuilder("Could not instatiate class for name: ").append(tClassName).toString(), aException, this);
                }
            } else {
                this.addLabel(tPositonInt, tID, tWidth);
            }

        }
    }

    public void addLabel(int aSide, String aID, int aWidth) {
        this.addLabel(aSide, aID, "", aWidth);
    }

    /**
     * The caption is the localized prefix.StateBar.id text unless aValue is non-empty. For prefix
     * "main" and id "user" the keys are "main.StateBar.user" and "main.StateBar.user.tooltip".
     */
    public void addLabel(int aSide, String aID, String aValue, int aWidth) {
        String tName = getLocaleValue(aID);
        if (!StringHelper.isEmpty(aValue)) {
            tName = aValue;
        }
        String tToolTipText = getLocaleValue(new StringBuilder(String.valueOf(aID)).append(".tooltip").toString());
        JLabel tLabel = new JLabel(tName);
        iComponentMap.put(aID, tLabel);
        if (!StringHelper.isEmpty(tToolTipText)) {
            tLabel.setToolTipText(tToolTipText);
            iToolTipTextMap.put(aID, tToolTipText);
        }
        // The component is registered before placement, so the id is known even when aSide is
        // invalid and the cell is dropped.
        addPanel(aSide, tLabel, true);
        Dimension tExactSize = new Dimension(aWidth, 21);
        // The preferred size fixes the cell at aWidth by 21 pixels, which the FlowLayout honors.
        tLabel.setPreferredSize(tExactSize);
    }

    public void addIconPanel(int aSide, String aID, Icon aIcon, int aWidth) {
        JLabel tLabel = new JLabel(aIcon);
        String tToolTipText = this.getLocaleValue(new StringBuilder(String.valueOf(aID)).append(".tooltip").toString());
        if (!StringHelper.isEmpty(tToolTipText)) {
            tLabel.setToolTipText(tToolTipText);
            iToolTipTextMap.put(aID, tToolTipText);
        }
        iComponentMap.put(aID, tLabel);
        addPanel(aSide, tLabel, true);
        Dimension tExactSize = new Dimension(aWidth, 21);
        tLabel.setPreferredSize(tExactSize);
    }

    public void addComponentPanel(int aSide, String aID, JComponent aComponent, int aWidth) {
        String tToolTipText = this.getLocaleValue(new StringBuilder(String.valueOf(aID)).append(".tooltip").toString());
        if (!StringHelper.isEmpty(tToolTipText)) {
            aComponent.setToolTipText(tToolTipText);
            iToolTipTextMap.put(aID, tToolTipText);
        }
        iComponentMap.put(aID, aComponent);
        addPanel(aSide, aComponent, true);
        Dimension tExactSize = new Dimension(aWidth, 21);
        aComponent.setPreferredSize(tExactSize);
    }

    /**
     * Protected so subclasses can place arbitrary components, optionally without the lowered
     * bevel.
     */
    protected void addPanel(int aSide, JComponent aComponent, boolean aAddBorder) {
        switch (aSide) {
            case FWStateBar.WEST: {
                addPanel(iPanelWest, aComponent, aAddBorder);
                break;
            }
            case FWStateBar.CENTER: {
                addPanel(iPanelCenter, aComponent, aAddBorder);
                break;
            }
            case FWStateBar.EAST: {
                addPanel(iPanelEast, aComponent, aAddBorder);
                break;
            }
            default: {
                if (Logger.isWARN()) {
                    Logger.WARN("Trying to add a label to the sidebar without naming a valid side.", this);
                }
            }
        }
    }

    private void addPanel(JPanel aPanel, JComponent aComponent, boolean aAddBorder) {
        // Each component gets its own BorderLayout wrapper, so the border frames the cell and the
        // component fills it.
        JPanel tPanel = new JPanel(new BorderLayout());
        if (aAddBorder) {
            tPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        }
        tPanel.add(aComponent, BorderLayout.CENTER);
        aPanel.add(tPanel);
    }

    /**
     * The text is looked up in LocaleBundle with the trimmed value as key, and a null value clears
     * the text. Non-JLabel components only get their tooltip changed. With base tooltip "Users"
     * and value "5" the tooltip becomes "Users: 5"; an empty or null value restores the plain base
     * tooltip.
     */
    public void setValue(String aLabelName, String aValue) {
        JComponent tLabel = iComponentMap.get(aLabelName);
        if (tLabel != null) {
            if (tLabel instanceof JLabel) {
                ((JLabel) tLabel).setText(aValue == null ? null : LocaleProvider.getInstance().getString("LocaleBundle", aValue.trim(), aValue.trim()));
            }
            String tToolTipText = iToolTipTextMap.get(aLabelName);
            if (tToolTipText == null) {
                tLabel.setToolTipText(null);
            } else {
                if ((aValue == null) || ("".equals(aValue))) {
                    tLabel.setToolTipText(tToolTipText);
                } else {
                    tLabel.setToolTipText(new StringBuilder(String.valueOf(tToolTipText)).append(": ").append(aValue).toString());
                }
            }
        } else {
            if (Logger.isWARN()) {
                Logger.WARN(new StringBuilder("Trying to change a label-value, that doesn`t exist: ").append(aLabelName).toString(), this);
            }
        }
    }

    /**
     * Replaces the tooltip outright, so passing null removes it. The base tooltip in
     * iToolTipTextMap is left unchanged and comes back on the next setValue.
     */
    public void setIcon(String aLabelName, Icon aIcon, String aToolTipText) {
        JComponent tLabel = iComponentMap.get(aLabelName);
        if (tLabel != null) {
            if (tLabel instanceof JLabel) {
                ((JLabel) tLabel).setIcon(aIcon);
            }
            tLabel.setToolTipText(aToolTipText);
        } else {
            if (Logger.isWARN()) {
                Logger.WARN(new StringBuilder("Trying to change a label-icon, that doesn`t exist: ").append(aLabelName).toString(), this);
            }
        }
    }

    /**
     * Builds prefix + ".StateBar." + key; a null prefix becomes the literal "null" through
     * String.valueOf.
     */
    private String getLocaleValue(String aKey) {
        return LocaleProvider.getInstance().getString("LocaleBundle",
            new StringBuilder(String.valueOf(iLocalePrefix)).append(".StateBar.").append(aKey).toString());
    }
}
