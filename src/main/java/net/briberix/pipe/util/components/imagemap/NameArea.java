/*
 * Defines an image-map area that keeps its argument string as a name and marks itself
 * non-terminal; it inherits highlighting unchanged.
 */
package net.briberix.pipe.util.components.imagemap;

import java.awt.Graphics;

class NameArea extends ImageMapArea {
    String name;

    public void handleArg(String arg) {
        this.name = arg;
        terminal = false;
    }

    public void highlight(Graphics g, boolean on) {
        super.highlight(g, on);
    }
}
