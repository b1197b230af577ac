/*
 * Keeps one shared registry of image URLs, read when the class is first used from the "image"
 * property set, and decodes each image lazily into a cache on first request. Plain lookups use the
 * key as given. Localized lookups append "." plus the current locale key and fall back to the
 * plain key. Missing or unreadable images come back as the shared 1x1 DEFAULT_EMPTY image, which
 * callers detect by identity. setInterceptedIcon can replace an entry at runtime, and helpers
 * rewrite IMG sources in HTML to classpath URLs and render panels to images.
 */
package net.briberix.ui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.briberix.core.FWApplication;
import net.briberix.core.logging.Logger;
import net.briberix.core.property.FWImagePropertyProvider;
import net.briberix.core.service.LocaleProvider;

/**
 * This is the main class that handles images: loading them from URLs, putting them into an icon and handing over to others.
 */
public final class ImageProvider {
    /**
     * Created eagerly, so loadImages runs once when the class is initialized.
     */
    private static final ImageProvider cInstance = new ImageProvider();
    /**
     * Sentinel for "no image"; getImage and getLocalizedImage compare against it with != rather
     * than by content.
     */
    public static final BufferedImage DEFAULT_EMPTY = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

    /**
     * Maps each key to its location and is filled by loadImages and setInterceptedIcon; presence
     * here is what hasImage tests.
     */
    private final Map<String, URL> iImageURLs = new HashMap<String, URL>();
    /**
     * Cache of decoded images per key, including localized keys such as "logo.de".
     */
    private final Map<String, BufferedImage> iImages = new HashMap<String, BufferedImage>();

    private ImageProvider() {
        loadImages("image");
    }

    public static ImageProvider getInstance() {
        return cInstance;
    }

    public boolean hasImage(String aKey) {
        return iImageURLs.containsKey(aKey);
    }

    public boolean hasLocalizedImage(String aKey) {
        // For key "logo" and locale key "de" this checks "logo.de".
        return iImageURLs.containsKey(new StringBuilder(String.valueOf(aKey)).append(".").append(LocaleProvider.getInstance().getLocaleKey()).toString());
    }

    public URL getImageURL(String aKey) {
        return iImageURLs.get(aKey);
    }

    public ImageIcon getImage(String aKey, ImageIcon aDefault) {
        BufferedImage tImage = getBufferedImage(aKey, null);
        // The comparison is by identity, so any real image, even a 1x1 one, differs from the
        // sentinel. The icon description is the URL text.
        if (tImage != DEFAULT_EMPTY) {
            URL tFilename = iImageURLs.get(aKey);
            return new ImageIcon(tImage, tFilename + "");
        }
        return (aDefault == null) ? new ImageIcon(DEFAULT_EMPTY) : aDefault;
    }

    /**
     * An unknown key returns aDefault or DEFAULT_EMPTY. For a known key that is not cached yet, a
     * non-null aDefault is returned without reading the URL; only with a null default is the image
     * read and cached. A read failure is logged and yields DEFAULT_EMPTY. ImageIO.read returns
     * null when no reader fits; that null is cached, so the next call reads again.
     */
    public BufferedImage getBufferedImage(String aKey, BufferedImage aDefault) {
        if (!iImageURLs.containsKey(aKey)) {
            if (aDefault != null) {
                if (Logger.isINFO()) {
                    Logger.INFO(new StringBuilder("Unable to find icon '").append(aKey).append("'. Returning default!").toString(), this);
                }
                return aDefault;
            }
            if (Logger.isWARN()) {
                Logger.WARN(new StringBuilder("Unable to find icon '").append(aKey).append("'.").toString(), this);
            }
            return DEFAULT_EMPTY;
        }

        BufferedImage tIcon = iImages.get(aKey);
        if ((tIcon == null) && (aDefault != null)) {
            tIcon = aDefault;
        } else if (tIcon == null) {
            URL tURL = iImageURLs.get(aKey);
            try {
                tIcon = ImageIO.read(tURL);
                iImages.put(aKey, tIcon);
            } catch (IOException aException) {
                Logger.ERROR(new StringBuilder("Image not found while reading: ").append(aKey).append(" URL: ").append(tURL).toString(), aException, this);
            }
        }
        return (tIcon == null) ? DEFAULT_EMPTY : tIcon;
    }

    public ImageIcon getImage(String aKey) {
        return getImage(aKey, null);
    }

    public BufferedImage getBufferedImage(String aKey) {
        return getBufferedImage(aKey, null);
    }

    public ImageIcon getLocalizedImage(String aKey, ImageIcon aDefault) {
        BufferedImage tImage = getLocalizedBufferedImage(aKey, null);
        if (tImage != DEFAULT_EMPTY) {
            // The description prefers the localized URL and falls back to the plain key's URL when
            // only the plain image exists.
            URL tFilename = iImageURLs.get(new StringBuilder(String.valueOf(aKey)).append(".").append(LocaleProvider.getInstance().getLocaleKey()).toString());
            if (tFilename == null) {
                tFilename = iImageURLs.get(aKey);
            }
            return new ImageIcon(tImage, tFilename + "");
        }
        return (aDefault == null) ? new ImageIcon(DEFAULT_EMPTY) : aDefault;
    }

    /**
     * Without a localized entry this delegates to getBufferedImage(aKey) with no default, so
     * aDefault is not applied on that path and an unknown plain key yields DEFAULT_EMPTY.
     */
    public BufferedImage getLocalizedBufferedImage(String aKey, BufferedImage aDefault) {
        if (!this.hasLocalizedImage(aKey)) {
            if (Logger.isWARN()) {
                Logger.WARN(
                    new StringBuilder("Unable to find localized image '").append(aKey).append(".")
                        .append(LocaleProvider.getInstance().getLocaleKey()).append("'. ").append("Trying to return default image").toString(), this);
            }
            return this.getBufferedImage(aKey);
        }

        BufferedImage tIcon = iImages.get(new StringBuilder(String.valueOf(aKey)).append(".").append(LocaleProvider.getInstance().getLocaleKey()).toString());
        if (tIcon == null) {
            URL tURL = iImageURLs.get(new StringBuilder(String.valueOf(aKey)).append(".").append(LocaleProvider.getInstance().getLocaleKey())
                .toString());
            if (tURL != null) {
                try {
                    tIcon = ImageIO.read(tURL);
                    iImages.put(new StringBuilder(String.valueOf(aKey)).append(".").append(LocaleProvider.getInstance().getLocaleKey()).toString(),
                        tIcon);
                } catch (IOException aException) {
                    Logger.ERROR(new StringBuilder("Image not found while reading: ").append(aKey).append(" URL: ").append(tURL).toString(),
                        aException, this);
                }
            }
        }
        if (tIcon != null) {
            return tIcon;
        }
        // aDefault applies only when the localized entry exists but could not be read.
        if (aDefault != null) {
            return aDefault;
        }
        return DEFAULT_EMPTY;
    }

    public ImageIcon getLocalizedImage(String aKey) {
        return getLocalizedImage(aKey, null);
    }

    /**
     * Intercepts the real icon with the one given by aURL
     *
     * @param aKey
     *            Intercepts the icon with this key.
     * @param aURL
     *            The image from this location is used to set the icon
     */
    public void setInterceptedIcon(String aKey, String aURL) {
        // Any failure, including a malformed URL or an unreadable image, is caught and the
        // existing entry for aKey is left untouched. On success both maps are overwritten, so
        // later plain lookups of aKey get the new image.
        URL tURL;
        BufferedImage tIcon;
        try {
            tURL = new URL(aURL);

            tIcon = ImageIO.read(tURL);
            iImages.put(aKey, tIcon);
            iImageURLs.put(aKey, tURL);
            iImages.put(aKey, tIcon);
            if (Logger.isINFO()) {
                Logger.INFO(new StringBuilder("Image intercepted: ").append(aKey).toString(), this);
            }
        } catch (Exception aException) {
            if (Logger.isWARN()) {
                Logger.WARN(new StringBuilder("Couldn't find interceptor image, took original one. Url:").append(aURL).toString(), this);
            }
        }

    }

    /**
     * Each property maps an image key to a path. The path is first looked up on the application
     * class loader, or on the thread's context loader when none is set. If it is absent there, it
     * is resolved against the directory of the properties file itself.
     */
    private void loadImages(String aIconFile) {
        FWImagePropertyProvider tPropManager = FWImagePropertyProvider.getInstance();
        Enumeration<String> tIconNames = tPropManager.getPropertyNames(aIconFile);
        if (tIconNames == null)
            return; // no images found

        String tValue = null;
        String tURLString = tPropManager.getPropertySetURL(aIconFile).toString();

        // Cut property name from URL; thus, we have the host and path of the URL.
        int tIndex = tURLString.lastIndexOf(aIconFile + ".properties");
        // Example: "file:/app/conf/image.properties" becomes "file:/app/conf/", the base for
        // relative paths.
        tURLString = tURLString.substring(0, tIndex);

        URL tURL = null;
        while (tIconNames.hasMoreElements()) {
            String tName = tIconNames.nextElement();
            tValue = tPropManager.getProperty(aIconFile, tName);
            if (tValue == null)
                continue;
            try {
                if (FWApplication.getInstanceClassLoader() == null) {
                    // The classpath lookup uses the trimmed value, while the fallback URL below
                    // appends the untrimmed value.
                    tURL = Thread.currentThread().getContextClassLoader().getResource(tValue.trim());
                } else {
                    tURL = FWApplication.getInstanceClassLoader().getResource(tValue.trim());
                }
                if (tURL == null) {
                    tURL = new URL(tURLString + tValue);
                    if (Logger.isDEBUG()) {
                        Logger.DEBUG("URL was not found in Classpath: " + tValue, this);
                    }
                }
            } catch (MalformedURLException aMalformedURLException) {
                Logger.ERROR(new StringBuilder("Invalid URL '").append(tURLString).append(tValue).append("'.").toString(), aMalformedURLException, this);
                // Malformed entries are logged and skipped, so that key stays unknown to hasImage.
                continue;
            }
            iImageURLs.put(tName, tURL);
        }
    }

    /**
     * Replaces the SRC values of the IMG tags in the HTML code by the URLs of the matching classpath resources.
     */
    public String resolveResourceTags(String aHTMLCode) {
        // Scans for "IMG ", then "SRC=", then the quoted path, and replaces the path with the URL
        // from getPathAndFile. Only all-uppercase or all-lowercase tag text is matched, and the
        // uppercase form is searched first from the current start. A path that cannot be resolved
        // is left as written, and the scan resumes at its opening quote. Example: img
        // src="icons/a.png" gets the resource URL between the quotes when icons/a.png is on the
        // classpath.
        if (aHTMLCode == null)
            return "";

        String tResourceTag = "IMG ";
        String tSourceTag = "SRC=";
        String tResource = "";
        int tResourceStartPos = 0;
        int tResourceEndPos = 0;
        int tPos = 0;
        int tLastStartPos = 0;
        int tContentLength = aHTMLCode.length();

        do {
            tLastStartPos = tResourceStartPos;
            tResourceStartPos = aHTMLCode.indexOf(tResourceTag.toUpperCase(), tLastStartPos);
            if (tResourceStartPos == -1) {
                tResourceStartPos = aHTMLCode.indexOf(tResourceTag.toLowerCase(), tLastStartPos);
                if (tResourceStartPos == -1) {
                    return aHTMLCode;
                }
            }

            tPos = aHTMLCode.indexOf(tSourceTag.toUpperCase(), tResourceStartPos + 1);
            if (tPos == -1) {
                tPos = aHTMLCode.indexOf(tSourceTag.toLowerCase(), tResourceStartPos + 1);
                if (tPos == -1) {
                    // For an IMG with no following SRC, the scan skips past it and searches for
                    // the next IMG.
                    tResourceStartPos = tResourceStartPos + tResourceTag.length();
                    if (tResourceStartPos < tContentLength)
                        continue;
                    return aHTMLCode;
                }
            }
            // Only double-quoted values are handled; without a quote the start moves past SRC= and
            // the search repeats.
            tResourceStartPos = aHTMLCode.indexOf("\"", tPos + tSourceTag.length());
            if (tResourceStartPos <= -1) {
                tResourceStartPos = tPos + tSourceTag.length() + 1;
                if (tResourceStartPos >= tContentLength)
                    return aHTMLCode;
                continue;
            }

            tResourceEndPos = aHTMLCode.indexOf("\"", tResourceStartPos + 1);
            if (tResourceEndPos <= -1)
                continue;
            tResource = aHTMLCode.substring(tResourceStartPos + 1, tResourceEndPos);
            tResource = getPathAndFile(tResource);
            if (!tResource.equals("")) {
                // Splices the resolved URL between the quotes and refreshes the length, since the
                // string grew or shrank.
                aHTMLCode = aHTMLCode.substring(0, tResourceStartPos + 1) + tResource + aHTMLCode.substring(tResourceEndPos, tContentLength);
                tContentLength = aHTMLCode.length();
                tResourceStartPos = tResourceEndPos + 1;
            }
        }
        while (tResourceStartPos < tContentLength);

        return aHTMLCode;
    }

    /**
     * Returns the URL of the given classpath resource, or an empty string if it is not found.
     */
    private String getPathAndFile(String aResource) {
        // Uses the same loader choice as loadImages. The empty string signals not found, which
        // resolveResourceTags treats as leave unchanged.
        ClassLoader tLoader = FWApplication.getInstanceClassLoader();
        if (tLoader == null) {
            tLoader = Thread.currentThread().getContextClassLoader();
        }
        URL tURL = tLoader.getResource(aResource);
        if (tURL == null) {
            if (Logger.isWARN()) {
                Logger.WARN("Unable to find '" + aResource + "' in classpath", this);
            }
            return "";
        }
        return tURL.toString();
    }

    public static final BufferedImage getImageFromPanel(JPanel aJPanel) {
        try {
            // Renders the panel at its current size into an RGB image. A zero width or height
            // makes the BufferedImage constructor throw, which is printed and yields null.
            BufferedImage tBufferedImage = new BufferedImage(aJPanel.getWidth(), aJPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics tGraphics = tBufferedImage.getGraphics();
            aJPanel.paint(tGraphics);
            tGraphics.dispose();
            return tBufferedImage;
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return null;
    }

    /**
     * Reads straight from the classpath on each call, bypassing the key registry and cache, and
     * returns null when the resource is absent.
     */
    public ImageIcon getImageFromRessource(String aImageName) {
        ClassLoader tLoader = FWApplication.getInstanceClassLoader();
        if (tLoader == null) {
            tLoader = Thread.currentThread().getContextClassLoader();
        }
        URL tURL = tLoader.getResource(aImageName);
        if (tURL == null) {
            if (Logger.isWARN()) {
                Logger.WARN("Unable to find '" + aImageName + "' in classpath", this);
            }
            return null;
        }
        return new ImageIcon(tURL);
    }
}
