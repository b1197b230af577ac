package net.briberix.pipe.formcomponents.result;

import com.lowagie.text.Cell;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;
import net.briberix.ui.ImageProvider;

import org.jdom2.Element;

/**
 * Form component that shows one image. The image comes either from the "imageid" attribute (which
 * may hold ${param} tokens) or from the form filler. The component carries no value of its own.
 */
public class FWImageFormComponent extends FWAbstractFormComponent {

    private static final long serialVersionUID = 1L;
    /**
     * Image panel responsible for display
     */
    private JPanel iScreen;
    /**
     * Image to be painted
     */
    private BufferedImage iImage;
    /**
     * id of the image to be retrieved
     */
    private String iImageId;
    /**
     * Minimum width imposed to the panel
     */
    private int iMinimumWidth = 100;

    public FWImageFormComponent(String aFormID, String aFieldID,
            boolean aShowLabel, Element aFormElement, FWObservable aObservable) {
        super(aFormID, aFieldID, aShowLabel, aFormElement, aObservable);

        // Only get the image here if no filler is set
        // Otherwise we should rather wait for the filler to tell us the image
        if (!hasFormFiller()) {
            // When a filler exists, iImageId stays null, so update() never reloads the image. Only
            // processFormFiller sets it.
            iImageId = getFormElement().getAttributeValue("imageid");
            updateImageFromMap();
        }

        // Initialize the image panel
        iScreen = new JPanel() {

            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (iImage != null) {
                    // Compute scale factor
                    Graphics2D tGraphics = (Graphics2D) g.create();
                    // The scale is capped at 1.0, so the image shrinks to the panel width but is
                    // never enlarged. For example, a 300 px panel with a 600 px image gives 0.5,
                    // and an 800 px panel gives 1.0.
                    double tScaleFactor = Math.min(1.0, (double) this.getWidth() / iImage.getWidth());
                    tGraphics.drawImage(iImage, AffineTransform.getScaleInstance(tScaleFactor, tScaleFactor), null);
                    tGraphics.dispose();
                }
            }

            @Override
            public Dimension getPreferredSize() {
                if (iImage == null) {
                    return new Dimension(0, 0);
                } else {
                    // Width is 0 before the first layout, so the natural image size is reported.
                    if (this.getWidth() == 0) {
                        return new Dimension(iImage.getWidth(), iImage.getHeight());
                    } else {
                        // scale the height with the available width
                        float tScaleFactor = (float) this.getWidth() / iImage.getWidth();
                        // The height follows the current width. For example, width 300 with a
                        // 600x400 image gives 300x200.
                        return new Dimension(this.getWidth(), Math.round(tScaleFactor * iImage.getHeight()));
                    }
                }
            }

            @Override
            public Dimension getMinimumSize() {
                if (iImage == null) {
                    return new Dimension(0, 0);
                } else {
                    // The minimum keeps the aspect ratio at 100 px width. For example, 600x400
                    // gives 100x67 (66.67 rounded).
                    float tAspectRatio = (float) iImage.getHeight() / iImage.getWidth();
                    return new Dimension(iMinimumWidth, Math.round(iMinimumWidth * tAspectRatio));
                }
            }
        };

        iScreen.setOpaque(false);
        this.add(iScreen, BorderLayout.CENTER);
    }

    @Override
    public String getValue() {
        // There is no value: getValue is always null and setValue ignores its argument.
        return null;
    }

    @Override
    public void setValue(Object value) {
    }

    /**
     * Reloads the image when a parameter used in the image id has changed
     */
    @Override
    public void update(FWObservable aObservabal, Object aKeyOfParameterChanged) {
        super.update(aObservabal, aKeyOfParameterChanged);

        // is it myself responsible for the event, then return ! stop event propagation
        if (getFieldID().equals(aKeyOfParameterChanged)) {
            // A change to this component's own field does not trigger a reload.
            return;
        }

        // A reload happens only when the image id contains the literal token for the changed key.
        // For example, "maps/${region}.png" reloads when "region" changes.
        if (iImageId != null && iImageId.indexOf("${" + aKeyOfParameterChanged + "}") > -1) {
            updateImageFromMap();
            this.revalidate();
            this.repaint();
        }
    }

    @Override
    public void processFormFiller() {
        Object tObject = getFormFiller().getObject(getJumper(), Object.class.getName());
        if (tObject instanceof String) {
            String tImageId = (String) tObject;

            // see if some parameters should be replaced
            tImageId = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), tImageId, tImageId);
            // The resolved id is tried as a file path first, then handed to the ImageProvider.
            if (new File(tImageId).isFile()) {
                try {
                    // read image from file
                    iImage = ImageIO.read(new File(tImageId));
                } catch (Exception e) {
                    Logger.ERROR("Could not load image file (" + e.getMessage() + ")", e, this);
                    iImage = null;
                }
            } else {
                try {
                    // read image from image provider
                    iImage = ImageIO.read(ImageProvider.getInstance().getImageURL(tImageId));
                } catch (Exception e) {
                    Logger.ERROR("Could not load image file (" + e.getMessage() + ")", e, this);
                    iImage = null;
                }
            }
        } else if (tObject instanceof BufferedImage) {
            iImage = (BufferedImage) tObject;
        } else if (tObject instanceof ImageIcon) {
            ImageIcon tIcon = (ImageIcon) tObject;
            // An ImageIcon is copied into an ARGB buffer of the same size, so every source ends up
            // as a BufferedImage.
            iImage = new BufferedImage(tIcon.getIconWidth(), tIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = iImage.createGraphics();
            g.drawImage(tIcon.getImage(), new AffineTransform(), null);
            g.dispose();
        } else {
            if (Logger.isWARN()) {
                Logger.WARN("Could not turn Object from form filler into a BufferedImage.", this);
            }
            iImage = null;
        }

        // Revalidate makes the layout ask for the preferred size again after the image changes.
        this.revalidate(); // Recompute preferred size   
    }

    /**
     * Creates a cell with the image as its content. It's an itext cell, so it
     * is built either for pdf or for plain itext
     *
     * @param aType int that decides if we have a specialized version for pdf (0)
     */
    @Override
    protected com.lowagie.text.Rectangle getValueCell(int aType) {
        try {
            // An aType of 0 builds a PdfPCell; any other value builds a plain Cell. Any exception
            // yields null.
            return aType == 0
                    ? new PdfPCell(Image.getInstance(iImage, null))
                    : new Cell(Image.getInstance(iImage, null));
        } catch (Exception aException) {
            Logger.ERROR("Error", aException, this);
            return null;
        }
    }

    /**
     * Loads the image given by iImageId into iImage, replacing tokens.
     */
    protected void updateImageFromMap() {

        // Tokens are replaced from the parameter map; the id itself is passed as the third
        // argument.
        String tImageId = FWFrameworkHelper.replaceParamTokens(iObservable.getParameterMap(), iImageId, iImageId);

        if (tImageId == null) {
            if (Logger.isWARN()) {
                Logger.WARN("Image id is null!", this);
            }
            iImage = null;
        }

        // See if this is pointing towards a file
        else if (new File(tImageId).isFile() && new File(tImageId).exists()) {
            try {
                // read image from file
                iImage = ImageIO.read(new File(tImageId));
            } catch (Exception e) {
                Logger.ERROR("Could not load image file (" + e.getMessage() + ")", e, this);
                iImage = null;
            }
        } else {
            try {
                // see if this current provider is able to provide us with an image
                iImage = ImageIO.read(ImageProvider.getInstance().getImageURL(tImageId));
            } catch (Exception e) {
                Logger.ERROR("Could not load image from id (" + e.getMessage() + ")", e, this);
                iImage = null;
            }
        }
    }
}
