package net.briberix.pipe.formcomponents.result;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.StringHelper;
import net.briberix.ui.panel.FWImagePanel;

/**
 * This result component holds an image. This image can be displayed from a
 * parameter containing the path to the image or through access to a byte[] or
 * an image stream containing the image. Kind of the generic form component that
 * provides an image, too
 *
 */
public class FWImageResultFormComponentPanel extends FWAbstractResultFormComponentPanel {

    private static final long serialVersionUID = 1L;
    protected FWImagePanel iImagePanel;

    /**
     * Tries to initialize the image from a FormFiller. This makes it possible
     * for the image to be received by another filler
     */
    @Override
    protected void initFromFiller() {
        // try to initialize content from FormFiller
        String tJumper = getComponentParameterValue("jumper");
        // Results other than a ResultSet are passed to the image panel unchanged.
        Object tResult = getFiller().getObject(tJumper, null);

        ResultSet tResultSet = null;
        if (tResult instanceof String) {
            // a String is handed to the image panel as it is
        } else if (tResult instanceof ResultSet) {
            tResultSet = (ResultSet) tResult;
            // Reads the first column of the current row. On an SQLException, tResult stays the
            // ResultSet itself.
            try {
                // take the first column as image info
                tResult = tResultSet.getString(1);
            } catch (SQLException aException) {
                Logger.ERROR("Error reading from SQL", aException, this);
            }
        }

        // now retrieve a header to display if needed. Try String translation on header
        if (!StringHelper.isEmpty(this.getTitle())) {
            String tTitle = FWFrameworkHelper.processTemplate(this.getTitle(), null, tResultSet, getObservable().getParameterMap());
            this.setTitle(tTitle);

        }

        // The panel is added before resizeAndRegisterImage is called, in both init paths.
        iImagePanel = new FWImagePanel(tResult, getObservable(), 600);
        // initialize the content Panel
        add(iImagePanel, BorderLayout.CENTER);
        iImagePanel.resizeAndRegisterImage();
    }

    /**
     * Tries to initialize the image via a URL given from a parameter
     */
    @Override
    protected void initFromParameters() {
        String tImageInfo = null;
        // get the parameters to read
        tImageInfo = getJumper();

        if (tImageInfo == null || tImageInfo.trim().startsWith("<result")) {
            tImageInfo = getComponentParameterValue("jumper");
            if (tImageInfo == null) {
                if (Logger.isWARN()) {
                    Logger.WARN("Jumper is null in: "
                            + getClass().getName(), this);
                }
                return;
            }
        }

        Object tImageInfoObject = tImageInfo;
        // If the jumper names a parameter, that parameter's value is used; otherwise the jumper
        // string itself is used.
        if (getObservable().getParameter(tImageInfo) != null) {
            tImageInfoObject = getObservable().getParameter(tImageInfo);
        }

        iImagePanel = new FWImagePanel(tImageInfoObject, getObservable(), 600);
        add(iImagePanel, BorderLayout.CENTER);
        iImagePanel.resizeAndRegisterImage();
    }

    /**
     * Writes the image to a png file chosen by the user
     */
    @Override
    public void exportData() {
        ImageIcon tIcon = iImagePanel.getImage();

        File tFileToSave = IOHelper.chooseFile("png");

        // A cancelled chooser returns null and nothing is written.
        if (tFileToSave == null) {
            return;
        }

        try {
            // Always written as PNG, whatever extension the chosen file has. Only IOException is
            // caught here.
            ImageIO.write((BufferedImage) tIcon.getImage(), "png", tFileToSave);

        } catch (IOException aException) {
            Logger.ERROR("Error writing exported image", aException, this);
        }
    }
}
