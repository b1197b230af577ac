/*
 * Configures a blue Plastic theme derived from ExperienceBlue for the application's Swing look.
 * The constructor sets static PlasticLookAndFeel options, so the drop shadows, metal-style tabs,
 * 3D mode and font policy apply to the whole look and feel, not just to this instance. The font
 * policy hands back this instance's two Tahoma fonts. addCustomEntriesToTable then fills the
 * defaults table with application keys after the ExperienceBlue entries, copying or deriving
 * several values from entries already present, and loads tree icons through getIcon.
 * Table.gridColor is replaced by a darker copy of its current value, so each further call on the
 * same table darkens it again.
 */
package net.briberix.ui.layout;

import com.jgoodies.looks.FontPolicy;
import com.jgoodies.looks.FontSet;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import net.briberix.ui.ImageProvider;

/**
 * This class represents the briberix blue theme.
 * @see com.jgoodies.looks.plastic.theme.ExperienceBlue
 */
public class FWPlasticTheme extends ExperienceBlue
{
	/**
	 * Only the window title uses the 13 pt font. The font set built in the constructor returns
	 * these same objects for every other category, so all controls share them.
	 */
	private final FontUIResource iWindowTitle = new FontUIResource("Tahoma", Font.PLAIN, 13);
	private final FontUIResource iDefaultFont = new FontUIResource("Tahoma", Font.PLAIN, 12);

	public FWPlasticTheme()
	{
		Options.setPopupDropShadowEnabled(true);

		PlasticLookAndFeel.setTabStyle("metal");
        PlasticLookAndFeel.set3DEnabled(true);
        // The policy ignores the look-and-feel name and table it is given and returns a new
        // FontSet each time, whose getters all read this theme's fields; the 12 pt Tahoma covers
        // the control, menu, title, small and message fonts.
        PlasticLookAndFeel.setFontPolicy( new FontPolicy(){

			public FontSet getFontSet(String aLafName, UIDefaults aTable) {
				return new FontSet(){
					public FontUIResource getControlFont() {
						return iDefaultFont;
					}

					public FontUIResource getMenuFont() {
						return iDefaultFont;
					}

					public FontUIResource getTitleFont() {
						return iDefaultFont;
					}

					// This is the only category that differs: window titles are 13 pt instead of
					// 12 pt.
					public FontUIResource getWindowTitleFont() {
						return iWindowTitle;
					}

					public FontUIResource getSmallFont() {
						return iDefaultFont;
					}

					public FontUIResource getMessageFont() {
						return iDefaultFont;
					}
				};
			}

        });
	}

	/**
	 * The super call must come first, because it loads the ExperienceBlue entries that later lines
	 * read back with get and getColor, and any key put afterwards replaces the inherited value.
	 */
	public void addCustomEntriesToTable(UIDefaults aTable)
	{
		super.addCustomEntriesToTable(aTable);

        // One shared off-white is the end color of both the GradientPanel gradient and the
        // InfoPanel separator gradient, so changing it here changes both.
        final ColorUIResource tDarkWhite = new ColorUIResource(242, 241, 230);

        aTable.put("ToolBar.is3DEnabled", Boolean.TRUE);

        ///////////////////////////////////////////////////////////////////////////////////////
        // General colors ...
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("ViewManager.EmptyPanel.background", getWhite());

        ///////////////////////////////////////////////////////////////////////////////////////
        // Theme specific colors ...
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("AITextForeground", new ColorUIResource(40, 70, 150));
        aTable.put("AITextForeground.invalid", new ColorUIResource(204, 51, 51));
        // Invalid AI text uses red, with a lighter red when selected.
        aTable.put("AITextForeground.invalid.selected", new ColorUIResource(255, 102 ,102));

        aTable.put("InputField.Required", new ColorUIResource(221, 185, 221));

 		///////////////////////////////////////////////////////////////////////////////////////
		// GradientPanel
		///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("GradientPanel.Start", getWhite());
        aTable.put("GradientPanel.End", tDarkWhite);

        ///////////////////////////////////////////////////////////////////////////////////////
		// InfoPanel
		///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("InfoPanel.SeparatorGradient.Start", getWhite());
        aTable.put("InfoPanel.SeparatorGradient.Center", new ColorUIResource(255, 153, 0));
        aTable.put("InfoPanel.SeparatorGradient.End", tDarkWhite);

        aTable.put("InfoPanel.Title.Background", new ColorUIResource(39,69,142));
        aTable.put("InfoPanel.Title.Foreground", getWhite());

		///////////////////////////////////////////////////////////////////////////////////////
		// LoginFrameFace
		///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("LoginFrameFace.Center", new ColorUIResource(245, 245, 245));
        aTable.put("LoginFrameFace.CenterSeparator", new ColorUIResource(Color.LIGHT_GRAY));
        aTable.put("LoginFrameFace.Border", new ColorUIResource(39,82,153));
        aTable.put("LoginFrameFace.BorderSeparator.Left", new ColorUIResource(245, 245, 245));
        aTable.put("LoginFrameFace.BorderSeparator.Center", new ColorUIResource(255, 153, 31));
        aTable.put("LoginFrameFace.BorderSeparator.Right", new ColorUIResource(245, 245, 245));
        aTable.put("LoginFrameFace.Border.Foreground", getWhite());

        ///////////////////////////////////////////////////////////////////////////////////////
		// ProcessActivityPanel
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("ProcessActivityPanel.DoneActivity", new ColorUIResource(0, 128, 192));
        aTable.put("ProcessActivityPanel.ExecutableActivity", new ColorUIResource(51, 204, 51));
        aTable.put("ProcessActivityPanel.BlockedActivity", new ColorUIResource(128, 128, 128));

        aTable.put("ProcessActivityPanel.border", new LineBorder(Color.BLACK,1));
        aTable.put("ProcessActivityPanel.background", getWhite());
        aTable.put("ProcessActivityPanel.disabledForeground", Color.LIGHT_GRAY);

        ///////////////////////////////////////////////////////////////////////////////////////
  		// SetupWizard
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("SetupWizard.Background", getWhite());

        ///////////////////////////////////////////////////////////////////////////////////////
        // TabbedPane
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("TabbedPane.activeTab.background", aTable.get("Panel.background"));
		// Both active and inactive tabs take the panel background read from the table, so tabs are
		// not told apart by color.
		aTable.put("TabbedPane.inactiveTab.background", aTable.get("Panel.background"));

		///////////////////////////////////////////////////////////////////////////////////////
		// Borders
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("DefaultBorderColor", Color.GRAY);
        // A single LineBorder instance is stored, so every component that reads this key shares
        // it.
        aTable.put("DefaultLineBorder", new LineBorder(Color.GRAY,1));

        ///////////////////////////////////////////////////////////////////////////////////////
		// briberix custom colors
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("Checked.Foreground", Color.GREEN);

		///////////////////////////////////////////////////////////////////////////////////////
		// erroneous uses of component
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("Error.Foreground", Color.RED);
		aTable.put("Table.Error.selectionForeground",new ColorUIResource(255, 0, 128));

        ///////////////////////////////////////////////////////////////////////////////////////
		// Disabled components changing of standard JGoodies.Looks behaviour
		///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("TextField.inactiveForeground",aTable.getColor("TextField.foreground"));
        // A paler tint of the InputField.Required color, used for required fields that are
        // inactive.
        aTable.put("TextField.inactiveRequiredBackground", new ColorUIResource(241, 221, 241));
        // Inactive text fields and formatted text fields keep the normal TextField foreground, so
        // disabled text is drawn in the same color as enabled text instead of the default inactive
        // color.
        aTable.put("FormattedTextField.inactiveForeground",aTable.getColor("TextField.foreground"));
        aTable.put("TextArea.inactiveForeground",aTable.getColor("TextArea.foreground"));
        // Radio buttons, combo boxes and lists borrow TextArea.foreground for their disabled text;
        // these values are read once, when this method runs.
        aTable.put("RadioButton.disabledText",aTable.getColor("TextArea.foreground"));
        aTable.put("ComboBox.disabledForeground",aTable.getColor("TextArea.foreground"));
        aTable.put("List.disabledForeground",aTable.getColor("TextArea.foreground"));

		///////////////////////////////////////////////////////////////////////////////////////
		// other
		///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("Table.gridColor",aTable.getColor("Table.gridColor").darker());

        aTable.put("Criteria.background", getWhite());

        aTable.put("RatingResultTable.SelectionBorderColor", new ColorUIResource(255, 153, 0));

        ///////////////////////////////////////////////////////////////////////////////////////
		// Margins
        ///////////////////////////////////////////////////////////////////////////////////////
        aTable.put("TextField.margin", new InsetsUIResource(0,2,0,2));
        // These take the same insets as TextField: no vertical padding and 2 pixels on the left
        // and right, for each multi-line and password text component.
        aTable.put("TextArea.margin", new InsetsUIResource(0,2,0,2));
        aTable.put("TextPane.margin", new InsetsUIResource(0,2,0,2));
        aTable.put("EditorPane.margin", new InsetsUIResource(0,2,0,2));
        aTable.put("PasswordField.margin", new InsetsUIResource(0,2,0,2));


		///////////////////////////////////////////////////////////////////////////////////////
		// Tree icons
		///////////////////////////////////////////////////////////////////////////////////////
		aTable.put("Tree.openIcon",getIcon("main.openIcon"));
		// Tree icons come from the application image provider under main.* keys; see getIcon.
		aTable.put("Tree.closedIcon",getIcon("main.closedIcon"));
		aTable.put("Tree.expandedIcon",getIcon("main.expandedIcon"));
		aTable.put("Tree.collapsedIcon",getIcon("main.collapsedIcon"));
	}

	/**
	 * Static, so it can be called without a theme instance; it passes the key straight to the
	 * ImageProvider singleton and returns whatever that yields.
	 */
	public static ImageIcon getIcon(String aIconKey)
	{
		return ImageProvider.getInstance().getImage(aIconKey);
	}
}
