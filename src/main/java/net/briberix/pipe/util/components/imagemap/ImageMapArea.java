package net.briberix.pipe.util.components.imagemap;

import java.awt.Graphics;

/**
 * Base of the hot areas of an image map. An area is configured by its argument string and can be
 * highlighted; a terminal area takes no further arguments.
 */
abstract class ImageMapArea
{
    /** whether this area takes no further arguments */
    protected boolean terminal = true;

    /**
     * Configures the area from its argument; the base area takes none.
     * 
     * @param arg the argument
     */
    void handleArg(String arg)
    {
        // no argument for the base area
    }

    /**
     * Draws or removes the highlight of the area; the base area has no shape to draw.
     * 
     * @param g the graphics of the image
     * @param on true to highlight
     */
    void highlight(Graphics g, boolean on)
    {
        // nothing to draw for the base area
    }
}
