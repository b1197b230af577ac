/*
 * Base class for a Swing client that sets up the process-wide runtime before the main frame is
 * shown. performDefaultMainActions redirects the standard streams into the logger, fixes the
 * context class loader and look and feel, and loads a layout configuration from the classpath. It
 * then builds the static main frame, optionally blocks on a login dialog, registers temp-dir
 * cleanup at JVM exit, and may call startApplication. The static class loader and main frame are
 * shared by the static helpers, so getMainFrame, requestShutdown and shutdown depend on
 * performDefaultMainActions having created the frame.
 */
package net.briberix.core;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import java.io.PrintStream;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.briberix.core.customize.FWCustomizableLayoutProvider;
import net.briberix.core.customize.XMLLayoutProvider;
import net.briberix.core.logging.Logger;
import net.briberix.core.property.FWPropertyProvider;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.LocaleProvider;
import net.briberix.core.service.StringHelper;
import net.briberix.ui.FWLoginFrame;
import net.briberix.ui.FWMainFrame;
import net.briberix.ui.layout.FWPlasticTheme;
import net.briberix.ui.user.UserRightsObject;
import net.briberix.ui.usermessage.FWMessageDialog;

public abstract class FWApplication
{
  /**
   * Set by every constructor call, so the most recently created instance decides which loader
   * getInstanceClassLoader returns.
   */
  private static ClassLoader cClassLoader;

  private static FWMainFrame theMainFrame;

  private UserRightsObject iUserObject = null;

  public FWApplication()
  {
    cClassLoader = this.getClass().getClassLoader();
  }

  public static ClassLoader getInstanceClassLoader()
  {
    return cClassLoader;
  }

  public abstract void performMain();


  public void performDefaultMainActions(String aSoftwareType,
                                        String aConfigurationLayoutProvider,
                                        boolean aStartApplication)
  {
    PrintStream tSaveStream = System.err;
    // Only println(Object) is overridden, so a Throwable passed there is also logged at WARN
    // before being printed to the saved System.err.
    PrintStream tPrintStream = new PrintStream(tSaveStream)
    {
      @Override
      public void println(Object x)
      {
        if (x instanceof Throwable && Logger.isWARN())
        {
          Logger.WARN("System.out:", (Throwable) x);
        }
        super.println(x);
      }
    };
    System.setErr(tPrintStream);
    tSaveStream = System.out;
    // Each println(String) on standard output is mirrored to the DEBUG log and still printed to
    // the saved System.out.
    tPrintStream = new PrintStream(tSaveStream)
    {
      @Override
      public void println(String x)
      {
        if (Logger.isDEBUG()) Logger.DEBUG("System.out:" + x, this);
        super.println(x);
      }

    };
    System.setOut(tPrintStream);
    System.setProperty("SoftwareType", aSoftwareType);
    // Just in case WebStart changes contextClassLoader deliberately or
    // accidentally, reset the contextClassLoader. We can change the classloader at any time
    fixWebStartClassLoaderIssue();
    updateLookAndFeel();
    // use context classloader in Lookandfeel resources:
    UIManager.getLookAndFeelDefaults().put("ClassLoader", Thread.currentThread().getContextClassLoader());
    // create Layout Provider for MainFrame
    URL tURL = getInstanceClassLoader().getResource(aConfigurationLayoutProvider + ".xml");
    String tConfigurationXML = null;
    try
    {
      // The configuration is read from the classpath resource named by the argument plus ".xml". A
      // missing resource leaves tURL null, and the resulting exception is caught here, so setup
      // stops before any frame is created.
      tConfigurationXML = IOHelper.stringFromInputStream(tURL.openStream(), "UTF-8");
    } catch (Exception aException)
    {
      Logger.ERROR("Problems reading ConfigurationXML", aException, this);
      return;
    }
    FWCustomizableLayoutProvider tProvider = new XMLLayoutProvider(tConfigurationXML);
    if (Logger.isDEBUG()) Logger.DEBUG("before initializing MainFrame: " + System.currentTimeMillis(), this);

    // Set default language from layout configuration:
    if (!StringHelper.isEmpty(tProvider.getLayoutProperty("defaultlanguage")))
    {
      String tLangKey = tProvider.getLayoutProperty("defaultlanguage");
      // Only a two-character key, for example "de", changes the default language; any other length
      // is ignored.
      if (tLangKey.length() == 2)
      {
        LocaleProvider.getInstance().setDefaultLanguage(tLangKey);
      }
    }
    theMainFrame = new FWMainFrame(aSoftwareType, tProvider);
    boolean tShouldLogin = Boolean.parseBoolean(tProvider.getLayoutProperty("login"));
    // Development mode turns off login even when the layout property requests it.
    if (tProvider.isDeveloppmentMode())
    {
      tShouldLogin = false;
    }
    String tUsername = "";
    if (tShouldLogin)
    {
      showLoginDialog(tProvider);
      // The user key comes from the object stored by showLoginDialog, which only returns after the
      // login window has been hidden.
      tUsername = iUserObject.getUserKey();
    }
    tProvider.initializeStructure(tUsername);
    // The hook deletes temp dirs on any JVM exit, including exits that do not go through shutdown.
    Runtime.getRuntime().addShutdownHook(new Thread()
    {
      @Override
      public void run()
      {
        FWApplication.deleteTempDirs();
      }
    });
    if (Logger.isDEBUG()) Logger.DEBUG("before startApplication: " + System.currentTimeMillis(), this);
    if (aStartApplication) startApplication();
  }

  private void startApplication()
  {
    if (Logger.isDEBUG())
      Logger.DEBUG("Property: " + FWPropertyProvider.getInstance().getSystemPropertyContainer().toString(), this);
    //get Provider
    FWCustomizableLayoutProvider tLayoutProvider = theMainFrame.getLayoutProvider();
    theMainFrame.initializeComponents();
    theMainFrame.setVisible(true);
    if (Logger.isDEBUG()) Logger.DEBUG("in startApplication: " + System.currentTimeMillis(), this);
    // A layout-wide autostart function wins; the user's preset is consulted only when the layout
    // defines none.
    String tAutostartFunction = theMainFrame.getLayoutProvider().getLayoutProperty("autostartfunction");
    if (!StringHelper.isEmpty(tAutostartFunction))
    {
      FWClientController.getInstance().autostartFunction(tAutostartFunction);
    }
    else
    {
      // get preset for user:
      if (tLayoutProvider.getCurrentUserRightsObject() != null)
      {
        tAutostartFunction = theMainFrame.getLayoutProvider().getCurrentUserRightsObject().getAutostartfunction();
        if (!StringHelper.isEmpty(tAutostartFunction))
        {
          FWClientController.getInstance().autostartFunction(tAutostartFunction);
        }
      }
    }
    // clean up temp dirs.
    if (!theMainFrame.getLayoutProvider().isDeveloppmentMode() &&
        !"true".equalsIgnoreCase(FWPropertyProvider.getInstance().getSystemPropertyContainer().getParameter("SETTINGS.USER_TMP.KEEP_WHILE_STARTING") + ""))
    {
      new Thread()
      {
        @Override
        public void run()
        {
          FilePathHelper.getInstance().removeAllClientTempDirs();
          if (Logger.isDEBUG())
            Logger.DEBUG("Deleted old Tepdirs (older than 11 hours without change!)", this);
        }

      }.start();
    }
  }

  private void showLoginDialog(FWCustomizableLayoutProvider aProvider)
  {
    FWLoginFrame tLoginDialog = new FWLoginFrame(aProvider);
    tLoginDialog.setVisible(true);
    try
    {
      // Polls every 100 ms until the dialog is hidden; an interrupt ends the wait early, and
      // whatever user object the dialog holds is then taken.
      while (tLoginDialog.isVisible())
      {
        Thread.sleep(100);
      }
    } catch (InterruptedException e)
    { }
    iUserObject = tLoginDialog.getUserObject();
  }

  /**
   * Sets the context ClassLoader of the current thread to the one that loaded this class,
   * and schedules the same setting again at the beginning of the event thread.
   */
  protected void fixWebStartClassLoaderIssue()
  {
    Runnable tSetClassLoaderCmd = new Runnable()
    {
      @Override
      public void run()
      {
        Thread.currentThread().setContextClassLoader(FWApplication.class.getClassLoader());
      }

    };
    // Runs once immediately on the calling thread and once more later on the Swing event thread,
    // so both threads use this class's loader.
    tSetClassLoaderCmd.run();
    SwingUtilities.invokeLater(tSetClassLoaderCmd);
  }

  private static void updateLookAndFeel()
  {
    try
    {
      PlasticLookAndFeel.setPlasticTheme(new FWPlasticTheme());
      UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
    } catch (Exception aException)
    {
      String tMessage = "Exception while installing PLAF.";
      Logger.ERROR(tMessage, aException, null);
    }
  }

  public static void requestShutdown()
  {
    // In development mode, or when temp dirs are kept, shutdown exits the JVM at once, so the exit
    // question below is never reached.
    if (theMainFrame.getLayoutProvider().isDeveloppmentMode() ||
        "true".equalsIgnoreCase(FWPropertyProvider.getInstance().getSystemPropertyContainer().getParameter("SETTINGS.USER_TMP.KEEP_WHILE_STARTING") + ""))
    {
      FWApplication.shutdown();
    }
    int tResult = FWMessageDialog.showQuestionDialog(FWApplication.getMainFrame(), "LocaleBundle", "ExitQuestion", false);
    if (tResult == FWMessageDialog.QUESTION_YES)
    {
      FWApplication.shutdown();
    }
  }

  /**
   * Deletes the temp dirs and exits the application.
   */
  public static void shutdown()
  {
    try
    {
      deleteTempDirs();
    } catch (Exception aException)
    {
      if (Logger.isDEBUG()) Logger.DEBUG("Exception while shutdown.", aException);
    } finally
    {
      // The exit in finally happens even when temp-dir deletion throws, and the exit status is
      // always 0.
      System.exit(0);
    }
  }

  private static void deleteTempDirs()
  {
    // Deletion is skipped under the same development-mode and keep-property conditions that skip
    // cleanup at start-up.
    if (!theMainFrame.getLayoutProvider().isDeveloppmentMode() &&
        !"true".equalsIgnoreCase(FWPropertyProvider.getInstance().getSystemPropertyContainer().getParameter("SETTINGS.USER_TMP.KEEP_WHILE_STARTING") + ""))
    {
      if (FilePathHelper.getInstance().removeAllClientTempDirs())
      {
        if (Logger.isDEBUG()) Logger.DEBUG("Tempdir deleted", null);
      }
      else
      {
        if (Logger.isDEBUG()) Logger.DEBUG("Failed to delete tempdir", null);
      }
    }
    if (Logger.isDEBUG()) Logger.DEBUG("Tempdir stays undeleted", FWApplication.class);
  }

  /**
   * This method is used to get the actual Mainframe for main application.
   *
   * @return FWMainFrame
   */
  public static FWMainFrame getMainFrame()
  {
    // Null until performDefaultMainActions has created the frame.
    return theMainFrame;
  }
}
