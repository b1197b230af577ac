package net.briberix.core;

import java.io.File;

/**
 * Class defines all (dynamic) data of the presentation (layer) side.
 * This class only holds data of the client.
 */
public final class FWConstants
{
  /**
   * Public and mutable, so any code can switch this flag at runtime.
   */
  public static boolean DEBUG = false;
  
  /** flag wether process time printout should be done */
  public static boolean PROCESS_TIME = false;
  
  /** client version */
  public static float BRIBERIX_VERSION = 5.2f;
  /** solution version */
  public static float SOLUTION_VERSION = 5.2f;
  
  /**
   * Starts as null, meaning no folder has been remembered yet.
   */
  public static File LAST_FOLDER = null;

  
  
}
