/*
 * Starts a console program through the install4j UnixLauncher: main sets two system properties,
 * then hands a main class name, a mode string, an identifier, a fixed property table and the
 * command-line arguments to UnixLauncher.start.
 */
package install4j.net.briberix.sim;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

public final class FWSimConsole {

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private FWSimConsole() {
    }

    /**
     * This is the primary entry point of the launcher.
     *
     * @param args any command line arguments that should be passed to the Main class
     */
    public static void main(String[] args) {
        // Both properties are set before the start call, so they are already in place when the
        // launcher runs.
        System.setProperty("install4j.launcherId", "422");
        System.setProperty("install4j.swt", "false");
        UnixLauncher.start("net.briberix.sim.FWSimConsole", "launch", "5f86f878", getProperties(), args);
    }

    /**
     * Builds a new Properties object on each call; every key maps to "0" or "1" except
     * executablePath.
     */
    private static Properties getProperties() {
        Properties properties = new Properties();
                properties.setProperty("10005", "0");
                properties.setProperty("10011", "1");
                properties.setProperty("102", "0");
                properties.setProperty("104", "0");
                properties.setProperty("106", "1");
                properties.setProperty("125", "1");
                properties.setProperty("148", "0");
                properties.setProperty("158", "0");
                properties.setProperty("162", "0");
                properties.setProperty("164", "1");
                properties.setProperty("169", "0");
                properties.setProperty("executablePath", "briberix");
        return properties;
    }
}
