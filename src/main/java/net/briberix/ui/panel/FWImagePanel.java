package net.briberix.ui.panel;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.sql.Blob;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.functionality.FWAbstractFunctionality;
import net.briberix.ui.ImageProvider;

/**
 * Shows one image. The image is given as image key of the ImageProvider, URL, classpath resource or
 * file path (${} tokens resolved), or as image, bytes, Blob or stream.
 */
public class FWImagePanel extends FWDefaultPanel
{
  private static final long serialVersionUID = 1L;

  private final Object iImageInfo;

  private final FWObservable iObservable;

  private final int iMaxWidth;

  private ImageIcon iImage;

  /**
   * View of a functionality, with the button bar.
   *
   * @param aImageID image key (or URL, resource, path) of the image
   * @param aFunctionality the functionality
   */
  public FWImagePanel(String aImageID, FWAbstractFunctionality aFunctionality)
  {
    super(aFunctionality);
    iImageInfo = aImageID;
    iObservable = aFunctionality.getObservable();
    iMaxWidth = -1;
  }

  /**
   * Panel without buttons, e.g. inside a form.
   *
   * @param aImageInfo the image or where to find it
   * @param aObservable observable to resolve tokens with, may be null
   * @param aMaxWidth images wider than this are scaled down; 0 or less keeps the size
   */
  public FWImagePanel(Object aImageInfo, FWObservable aObservable, int aMaxWidth)
  {
    super();
    iImageInfo = aImageInfo;
    iObservable = aObservable;
    iMaxWidth = aMaxWidth;
  }

  /**
   * Loads the image, scales it down to the maximum width and shows it.
   */
  public void resizeAndRegisterImage()
  {
    iImage = loadImage(iImageInfo);
    if (iImage == null)
    {
      setComponentToView(new JLabel(String.valueOf(iImageInfo), SwingConstants.CENTER));
      return;
    }
    if (iMaxWidth > 0 && iImage.getIconWidth() > iMaxWidth)
    {
      int tHeight = Math.max(1, iImage.getIconHeight() * iMaxWidth / iImage.getIconWidth());
      iImage = new ImageIcon(iImage.getImage().getScaledInstance(iMaxWidth, tHeight, Image.SCALE_SMOOTH));
    }
    setComponentToView(new JLabel(iImage, SwingConstants.CENTER));
    revalidate();
    repaint();
  }

  /**
   * @return the image shown, null if it could not be loaded
   */
  public ImageIcon getImage()
  {
    return iImage;
  }

  private ImageIcon loadImage(Object aImageInfo)
  {
    try
    {
      if (aImageInfo == null)
        return null;
      if (aImageInfo instanceof ImageIcon)
        return (ImageIcon) aImageInfo;
      if (aImageInfo instanceof Image)
        return new ImageIcon((Image) aImageInfo);
      if (aImageInfo instanceof byte[])
        return readImage(new ByteArrayInputStream((byte[]) aImageInfo));
      if (aImageInfo instanceof Blob)
        return readImage(((Blob) aImageInfo).getBinaryStream());
      if (aImageInfo instanceof InputStream)
        return readImage((InputStream) aImageInfo);
      if (aImageInfo instanceof File)
        return readImage(((File) aImageInfo).toURI().toURL().openStream());

      String tInfo = aImageInfo.toString().trim();
      if (iObservable != null)
        tInfo = iObservable.replaceParamTokens(tInfo, tInfo);
      if (StringHelper.isEmpty(tInfo))
        return null;
      if (ImageProvider.getInstance().hasImage(tInfo))
        return ImageProvider.getInstance().getImage(tInfo);
      URL tURL = FWInternalBrowserPanel.toURL(tInfo);
      if (tURL != null)
        return readImage(tURL.openStream());
      if (Logger.isWARN())
        Logger.WARN("Image not found: " + tInfo, this);
    }
    catch (Exception aException)
    {
      Logger.ERROR("Image could not be loaded: " + aImageInfo, aException, this);
    }
    return null;
  }

  private static ImageIcon readImage(InputStream aStream) throws Exception
  {
    try (InputStream tStream = aStream)
    {
      Image tImage = ImageIO.read(tStream);
      return tImage == null ? null : new ImageIcon(tImage);
    }
  }
}
