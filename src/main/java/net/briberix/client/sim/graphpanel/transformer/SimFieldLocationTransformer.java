/*
 * Places each field container in the graph panel from its content type and order number. The y
 * value is a fixed fraction of the panel height for the container's type. The x value is the order
 * number minus a per-type offset, scaled to the panel width. Both lookup tables are static maps
 * shared by all instances and filled on first use. For a sim container with order 105 in an 800 by
 * 600 panel, x is 800*(105-100)/10 = 400 and y is 0.7*600 = 420.
 */
package net.briberix.client.sim.graphpanel.transformer;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVariable;

import org.apache.commons.collections15.Transformer;

/**
 * calculates the position in the mainPanel for each FWSimFieldContainer.
 */
public class SimFieldLocationTransformer implements Transformer<FWSimFieldContainer, Point2D>
{

    /**
     * Fraction of the panel height per content type; the map stays empty until getHight first
     * runs.
     */
    public static final Map<FWSimVariable.CONTENT_TYPE, Double> MAIN_HEIGHT = new HashMap<FWSimVariable.CONTENT_TYPE, Double>();

    /**
     * Offset subtracted from the order number per content type; the map stays empty until getWidth
     * first runs.
     */
    public static final Map<FWSimVariable.CONTENT_TYPE, Integer> MAIN_WIDTH = new HashMap<FWSimVariable.CONTENT_TYPE, Integer>();


    public static final class ComponentLocation
    {
        public static Double getHight(FWSimVariable.CONTENT_TYPE aContentType, int aHeight)
        {

            // relative vertical position per content type, filled lazily
            if (MAIN_HEIGHT.isEmpty())
            {
                MAIN_HEIGHT.put(FWSimVariable.CONTENT_TYPE.sim, 0.7);
                MAIN_HEIGHT.put(FWSimVariable.CONTENT_TYPE.mgm, 0.4);
                MAIN_HEIGHT.put(FWSimVariable.CONTENT_TYPE.res, 0.05); // top
                MAIN_HEIGHT.put(FWSimVariable.CONTENT_TYPE.var, 0.05); // top
                MAIN_HEIGHT.put(FWSimVariable.CONTENT_TYPE.out, 0.95); //bottom
            }

            // Multiplies the type's fraction by the height; for an out container in a 600 high
            // panel this gives 0.95*600 = 570.
            return MAIN_HEIGHT.get(aContentType) * aHeight;
        }


        public static Integer getWidth(FWSimVariable.CONTENT_TYPE aContentType, Integer aWidth, Integer aOrderNumber)
        {
            // horizontal offset per content type, filled lazily
            if (MAIN_WIDTH.isEmpty())
            {
                MAIN_WIDTH.put(FWSimVariable.CONTENT_TYPE.sim, 100);
                MAIN_WIDTH.put(FWSimVariable.CONTENT_TYPE.mgm, 100);
                MAIN_WIDTH.put(FWSimVariable.CONTENT_TYPE.res, 0);
                MAIN_WIDTH.put(FWSimVariable.CONTENT_TYPE.var, 0);
                MAIN_WIDTH.put(FWSimVariable.CONTENT_TYPE.out, 1000);
            }

            // Uses integer arithmetic, so the result is truncated. With width 805, order 101 and
            // type sim, 805*1/10 gives 80, not 80.5.
            return aWidth * (aOrderNumber - MAIN_WIDTH.get(aContentType))
                    / 10;
        }

    }

    /**
     * Panel size given at construction; its width and height are read on each transform.
     */
    Dimension iDimension;


    public SimFieldLocationTransformer(Dimension aDimension)
    {
        iDimension = aDimension;
    }


    @Override
    public Point2D transform(FWSimFieldContainer aSimFieldContainer)
    {


        // The width uses the container's order number, while the height depends only on its
        // content type, so all containers of one type share a row.
        return new Point2D.Double(ComponentLocation.getWidth(
                aSimFieldContainer.getContentType(), iDimension.width,
                aSimFieldContainer.getOrderNumber()), ComponentLocation.getHight(
                aSimFieldContainer.getContentType(), iDimension.height));

    }


}
