package net.briberix.pipe.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import net.briberix.client.BriberixClient;
import net.briberix.core.FWApplication;
import net.briberix.core.FWObservable;
import net.briberix.core.service.XMLHelper;
import net.briberix.pipe.formcomponents.FWAbstractFormComponent;

import org.jdom2.Element;
import org.junit.Assume;

/**
 * Starts the client's main frame once from the test layout configuration formtest.xml (no login,
 * the client's locale bundle) and builds forms from XML text. Forms need a display.
 */
public final class FormTestSupport
{
    private FormTestSupport()
    {
    }

    /** Skips the calling test without a display; creates the main frame on the first call. */
    public static synchronized void startClient()
    {
        Assume.assumeFalse("forms need a display", GraphicsEnvironment.isHeadless());
        if (FWApplication.getMainFrame() == null
                || FWApplication.getMainFrame().getLayoutProvider().getSystemModel("alpha") == null)
        {
            new BriberixClient().performDefaultMainActions(BriberixClient.SOFTWARE_TYPE,
                    "net/briberix/pipe/util/formtest", false);
        }
    }

    /** As startClient, and builds the window's bars, trees and tab view once (not shown). */
    public static synchronized void startClientWindow() throws Exception
    {
        startClient();
        if (FWApplication.getMainFrame().getScenarioTree() == null)
            javax.swing.SwingUtilities.invokeAndWait(() -> FWApplication.getMainFrame().initializeComponents());
    }

    /** Builds a form panel from the XML text of a &lt;form&gt; element. */
    static FWFormPanel form(String aFormXML, FWObservable aObservable) throws Exception
    {
        Element tForm = XMLHelper.getInstance().getElementFromString(aFormXML);
        return new FWFormPanel(tForm, aObservable);
    }

    /** @return the form component with the field id, searching depth first */
    public static FWAbstractFormComponent find(Container aContainer, String aFieldID)
    {
        for (Component tComponent : aContainer.getComponents())
        {
            if (tComponent instanceof FWAbstractFormComponent
                    && aFieldID.equals(((FWAbstractFormComponent) tComponent).getFieldID()))
                return (FWAbstractFormComponent) tComponent;
            if (tComponent instanceof Container)
            {
                FWAbstractFormComponent tFound = find((Container) tComponent, aFieldID);
                if (tFound != null)
                    return tFound;
            }
        }
        return null;
    }

    /** @return the first window of the class that shows within 5 s, null if none does */
    public static <T extends Window> T shownWindow(Class<T> aClass) throws InterruptedException
    {
        for (int tI = 0; tI < 100; tI++)
        {
            Thread.sleep(50);
            for (Window tWindow : Window.getWindows())
                if (aClass.isInstance(tWindow) && tWindow.isShowing())
                    return aClass.cast(tWindow);
        }
        return null;
    }

    /** @return all components of the class below the container */
    public static <T> List<T> all(Container aContainer, Class<T> aClass)
    {
        List<T> tFound = new ArrayList<T>();
        for (Component tComponent : aContainer.getComponents())
        {
            if (aClass.isInstance(tComponent))
                tFound.add(aClass.cast(tComponent));
            if (tComponent instanceof Container)
                tFound.addAll(all((Container) tComponent, aClass));
        }
        return tFound;
    }
}
