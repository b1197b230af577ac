/*
 * Language picker shown as a fixed-size flag button whose popup holds three flag buttons for de,
 * fr and en. Choosing one switches the application's default language, updates the Translation
 * library, refreshes this button's flag, closes the popup and lays out the main frame again. Any
 * other action opens the popup through the superclass. Each paint decides between showing the flag
 * icon and the text "...".
 */
package net.briberix.ui.popup;

import de.schmitzm.i18n.Translation;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.event.PopupMenuListener;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.LocaleProvider;
import net.briberix.ui.ImageProvider;

public final class FWLanguagePopUpButton extends FWAbstractPopUpButton implements PopupMenuListener,
        ActionListener, PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    public FWLanguagePopUpButton() {
        super(null, "main.flag");
        this.fillPopupComponent();
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed at 24 by 23 pixels, and getMinimumSize returns the same, so layouts that honour
        // the minimum keep it at that size.
        return new Dimension(24, 23);
    }

    @Override
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    @Override
    public void paint(Graphics aGraphics) {
        // Falls back to the "main.flag" image when no icon is set, as after an earlier paint
        // cleared it in favour of "...".
        Icon tIcon = this.getIcon() != null ? this.getIcon()
                : ImageProvider.getInstance().getLocalizedImage("main.flag");
        // If either side is smaller than the icon, e.g. a 24-pixel-wide flag in a 20-pixel-wide
        // button, the text "..." replaces the icon.
        if (this.getWidth() < tIcon.getIconWidth()
                || this.getHeight() < tIcon.getIconHeight()) {
            this.setIcon(null);
            this.setText("...");
        } else {
            this.setIcon(tIcon);
            this.setText("");
        }
        super.paint(aGraphics);
    }

    public void actionPerformed(ActionEvent aActionEvent) {
        // Flag buttons send commands such as "language.fr", and the prefix is cut off below to
        // leave "fr".
        if (aActionEvent.getActionCommand().startsWith("language")) {
            FWApplication.getMainFrame().setProgressCursor();
            LocaleProvider.getInstance().setDefaultLanguage(
                    aActionEvent.getActionCommand().substring("language.".length()));
            try {
                // A failure here is ignored, so the rest of the language change still runs.
                Translation.setActiveLang(LocaleProvider.getInstance().getLocaleKey());
            } catch (Exception e) {
                // Ignore...
            }
            // Fetched again after the language change so the button shows the current flag.
            this.setIcon(ImageProvider.getInstance().getLocalizedImage("main.flag"));
            this.closePopup();
            // The progress cursor set at the start is reset only after the frame has been laid out
            // again.
            FWApplication.getMainFrame().renewLayout();
            FWApplication.getMainFrame().setDefaultCursor();
            if (Logger.isINFO()) Logger.INFO(
                    "Language was changed to: " + Locale.getDefault(), this);
        } else {
            super.actionPerformed(aActionEvent);
        }
    }

    /**
     * Each flag button reports to this button with its language command, and the order de, fr, en
     * sets their top-to-bottom order in the vertical menu.
     */
    @Override
    protected void fillPopupComponent() {
        JButton tFlag1Button = new JButton(
                ImageProvider.getInstance().getImage("main.flag.de"));
        tFlag1Button.addActionListener(this);
        tFlag1Button.setActionCommand("language.de");
        this.iPopupMenu.add(tFlag1Button);

        JButton tFlag2Button = new JButton(
                ImageProvider.getInstance().getImage("main.flag.fr"));
        tFlag2Button.addActionListener(this);
        tFlag2Button.setActionCommand("language.fr");
        this.iPopupMenu.add(tFlag2Button);

        JButton tFlag3Button = new JButton(
                ImageProvider.getInstance().getImage("main.flag.en"));
        tFlag3Button.addActionListener(this);
        tFlag3Button.setActionCommand("language.en");
        this.iPopupMenu.add(tFlag3Button);
    }
}
