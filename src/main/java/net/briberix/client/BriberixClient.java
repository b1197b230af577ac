package net.briberix.client;

import net.briberix.core.FWApplication;

/**
 * The desktop client. The main window is built from the layout configuration
 * <code>clientconfig.xml</code> on the classpath; its title and icon are found under the software
 * type <code>BriberixClient</code> (LocaleBundle key and image key <code>main.BriberixClient</code>).
 */
public class BriberixClient extends FWApplication
{
  /** the software type: title key and suffix of the icon key */
  public static final String SOFTWARE_TYPE = "BriberixClient";

  /** the name of the layout configuration, without the ending ".xml" */
  public static final String CONFIGURATION = "clientconfig";

  /**
   * Builds the main window from the layout configuration and shows it.
   */
  @Override
  public void performMain()
  {
    performDefaultMainActions(SOFTWARE_TYPE, CONFIGURATION, true);
  }

  /**
   * Starts the client.
   *
   * @param aArguments not used
   */
  public static void main(String[] aArguments)
  {
    new BriberixClient().performMain();
  }
}
