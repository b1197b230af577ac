package net.briberix.core.service;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import net.briberix.core.logging.Logger;

/**
 * Helper class for creating, reading and modifying ZIP archives.
 */
public final class ZIPHelper {

  /** create a zip file to a given destination. */
  public static void createZIPWithPathEntries(final File aDirectory,
    final File aZipFile) throws ZipException {
    final Collection<File> tFilesCollection = IOHelper.fillFileCollection(
      aDirectory, new ArrayList<File>(), true);
    createZIPWithPathEntries(tFilesCollection, aZipFile,
      aDirectory.getAbsolutePath() + File.separator);
  }

  /**
   * create a zip file to a given destination with path entries.
   * @param aParentStartPath The parent part of the path that should be
   *          removed entries should be created without the parent's path
   * @throws ZipException if creation fails
   */
  public static void createZIPWithPathEntries(
      final Collection<File> aFilesCollection, final File aDestinationFile,
      final String aParentStartPath) throws ZipException {
    // Any failure, including a single unreadable file, aborts the whole archive with a
    // ZipException.
    FileOutputStream tFOS = null;
    JarOutputStream tJOS = null;
    FileInputStream tFIS = null;
    try {
      tFOS = new FileOutputStream(aDestinationFile);
      tJOS = new JarOutputStream(tFOS);
      for (final File tFile : aFilesCollection) {
        String tParentPathName = tFile.getAbsolutePath();
        // Everything after the first occurrence of the parent path becomes the entry name.
        // Example: parent "/data/in/" and file "/data/in/a/b.csv" give "a/b.csv".
        final String tEntryName =
          tParentPathName.substring(tParentPathName.indexOf(aParentStartPath)
          + aParentStartPath.length(), tParentPathName.length());
        if (tFile.isDirectory()) {
          // ZIP entry names use '/', and the trailing '/' marks the entry as a directory.
          final ZipEntry tZipEntry =
            new ZipEntry(tEntryName.replace('\\', '/') + "/");
          tJOS.putNextEntry(tZipEntry);
          tJOS.closeEntry();
        }
        else {
          tFIS = new FileInputStream(tFile);
          final ZipEntry tZipEntry =
            new ZipEntry(tEntryName.replace('\\', '/'));
          tZipEntry.setMethod(ZipOutputStream.DEFLATED);
          tJOS.putNextEntry(tZipEntry);
          IOHelper.copyStream(tFIS, tJOS);
          tFIS.close();
          tJOS.closeEntry();
        }
      }
      tJOS.close();
      tFOS.close();
    } catch (final Exception aException) {
      final String tMessage =
        "Unable to create ZIP file '" + aDestinationFile.getName() + "'.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      closeQuietly(tFIS);
      closeQuietly(tJOS);
      closeQuietly(tFOS);
      // The cause is logged above but not attached to the thrown exception.
      throw new ZipException(tMessage);
    }
  }

  /** Unzip archive contents preserving the path. */
  public static void unZIPWithPath(final File aSourceZipFile,
    final String aDestinationDir) throws ZipException {
    ZipFile tZipFile = null;
    try {
      tZipFile = new ZipFile(aSourceZipFile);
      final Enumeration<? extends ZipEntry> tEnumeration = tZipFile.entries();
      while (tEnumeration.hasMoreElements()) {
        final ZipEntry tZipEntry = tEnumeration.nextElement();
        final File tFile = new File(aDestinationDir, tZipEntry.getName());
        // Checked before any directory is created or any data is written for the entry.
        checkInsideDir(new File(aDestinationDir, ""), tFile);
        if (!tFile.exists()) {
          tFile.getParentFile().mkdirs();
        }
        // Directory entries are only created, while file entries are written once their parent
        // directory exists.
        if (!tZipEntry.isDirectory()) {
          final FileOutputStream tFileOut = new FileOutputStream(tFile);
          try {
            IOHelper.copyStream(tZipFile.getInputStream(tZipEntry), tFileOut);
          } finally {
            tFileOut.close();
          }
        }
        else {
          // if its a directory, then just create it
          IOHelper.createDir(tFile);
        }
      }
      tZipFile.close();
    } catch (final Exception aException) {
      final String tMessage = "Unable to unzip file '"
        + (aSourceZipFile == null ? null : aSourceZipFile.getAbsolutePath()) + "' to directory '"
        + aDestinationDir + "'.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final IOException eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * packs files to a ZIP and deletes files afterwards.
   * @param aOlderThanMillis The reference time for the newness of the files
   *          that should be processed. All files older than will be processed
   * @return true if everything was OK otherwise false
   */
  public static final boolean packAndDeleteDirContents(final File aZipFile,
    final File aDir, final String aExtension, final long aOlderThanMillis) {
    final Collection<File> tFilesColl =
      IOHelper.getDirContents(aDir, aExtension, aOlderThanMillis);
    try {
      ZIPHelper.createZIP(tFilesColl, aZipFile);
    } catch (final ZipException aException) {
      final String tMessage = aException.getMessage();
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      return false;
    }
    // Files are deleted only after createZIP returned without throwing. On failure nothing is
    // deleted and false is returned.
    return IOHelper.deleteFiles(tFilesColl);
  }

  /**
   * creates a ZIP file from a collection of files to a given destination.
   * @throws ZipException if creation fails.
   */
  public static void createZIP(final Collection<File> aFilesCollection,
    final File aDestinationFile) throws ZipException {
    // An empty collection returns without creating or truncating the destination file.
    if (aFilesCollection.size() == 0) {
      return;
    }
    FileOutputStream tFOS = null;
    JarOutputStream tJOS = null;
    final long tTime = System.currentTimeMillis();
    try {
      tFOS = new FileOutputStream(aDestinationFile);
      tJOS = new JarOutputStream(tFOS);
      tJOS.setMethod(ZipOutputStream.DEFLATED);
      final Iterator<File> tFileIterator = aFilesCollection.iterator();
      int tCounter = 0;
      while (tFileIterator.hasNext()) {
        File tFile = null;
        // Only the file name is used as the entry name, so the directory structure of the input
        // files is dropped.
        final String tFileName = (tFile = tFileIterator.next()).getName();
        FileInputStream tFIS = null;
        try {
          tFIS = new FileInputStream(tFile);
          final ZipEntry tZipEntry = new ZipEntry(tFileName);
          tJOS.putNextEntry(tZipEntry);
          IOHelper.copyStream(tFIS, tJOS);
        } catch (final ZipException aZipException) {
          Logger.ERROR("Failed to add Entry " + tFileName + " to ZipFile: "
            + aDestinationFile, aZipException, ZIPHelper.class);
        } finally {
          try {
            if (tFIS != null) {
              tFIS.close();
            }
          } catch (final Exception aException) {
            if (Logger.isDEBUG()) {
              Logger.DEBUG("Cant close FileInputStream.", aException, ZIPHelper.class);
            }
          }
        }
        // Kept outside the inner try so the entry is closed even after a ZipException was logged.
        tJOS.closeEntry();
        tCounter++;
        if (Logger.isDEBUG()) {
          // Progress is logged after the first file and then after every 100th file.
          if (tCounter % 100 == 0 || tCounter == 1) {
            // Minutes spent per file so far, times the files still to go. Example: 120000 ms after
            // 100 of 1000 files gives 2 / 100 * 1000 * 0.9 = 18 minutes.
            final double tMinutes =
              ((new Double(System.currentTimeMillis() - tTime) / 1000 / 60 / tCounter)
              * aFilesCollection.size() * (1 - ((double) tCounter / aFilesCollection.size())));
            Logger.DEBUG("Added File to Zip: " + tFile + " Count: " + tCounter
              + "/" + aFilesCollection.size() + " Rest(Minutes): "
              + tMinutes, ZIPHelper.class);
          }
        }
      }
    } catch (final Exception eException) {
      final String tMessage =
        "Failed to create ZIP file - " + eException.getMessage();
      Logger.ERROR(tMessage, eException, ZIPHelper.class);
      throw new ZipException(tMessage);
    } finally {
      try {
        if (tJOS != null) {
          // The JarOutputStream is closed first because its close writes the central directory
          // into the file stream. Closing it also closes the underlying stream, so the second
          // close is a repeat.
          tJOS.close();
        }
      } catch (final Exception aException) {
        if (Logger.isDEBUG()) {
          Logger.DEBUG("Cant close JarOutputStream.", aException, ZIPHelper.class);
        }
      }
      try {
        if (tFOS != null) {
          tFOS.close();
        }
      } catch (final Exception aException) {
        if (Logger.isDEBUG()) {
          Logger.DEBUG("Cant close FileOutputStream.", aException, ZIPHelper.class);
        }
      }
    }
  }

  /**
   * creates a ZIP file from an InputStream to a given destination.
   */
  public static void createZIP(final String aFileName,
    final InputStream aInputStream, final File aDestinationFile)
    throws ZipException {
    // A null stream returns without creating the destination file.
    if (aInputStream == null) {
      return;
    }
    FileOutputStream tFOS = null;
    JarOutputStream tJOS = null;
    try {
      tFOS = new FileOutputStream(aDestinationFile);
      tJOS = new JarOutputStream(tFOS);
      final ZipEntry tZipEntry = new ZipEntry(aFileName);
      tZipEntry.setMethod(ZipOutputStream.DEFLATED);
      tJOS.putNextEntry(tZipEntry);
      IOHelper.copyStream(aInputStream, tJOS);
      // The caller's stream is closed here once its content has been copied.
      aInputStream.close();
      tJOS.closeEntry();
      tJOS.close();
    }
    catch (final Exception aException) {
      final String tMessage = "Unable to create ZIP file";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      closeQuietly(aInputStream);
      closeQuietly(tJOS);
      closeQuietly(tFOS);
      throw new ZipException(tMessage);
    }
  }

  /**
   * adds a files to an existing ZIP file to a given destination starting from
   * a source ZIP.
   */
  public static void addToZIP(final Collection<File> aFilesCollection,
    final File aSourceZipFile, final File aDestinationZipFile)
    throws ZipException {

    JarOutputStream tJOS = null;
    FileInputStream tFIS = null;
    ZipEntry tZipEntry = null;
    ZipFile tZipFile = null;
    try {
      // The destination is opened and truncated before the source is read, so source and
      // destination must be different files.
      tJOS = new JarOutputStream(new FileOutputStream(aDestinationZipFile));
      try {
        tZipFile = new ZipFile(aSourceZipFile);
      }
      catch (final Exception aException) {
        // If the source archive cannot be opened, because it is missing or not a ZIP, the
        // destination is built from the new files alone.
        tJOS.close();
        createZIP(aFilesCollection, aDestinationZipFile);
        if (Logger.isDEBUG()) {
          Logger.DEBUG("addToZIP( Zipfile is created because it doesnt exist or is not valid) ",
            ZIPHelper.class);
        }
        return;
      }
      for (final Enumeration<? extends ZipEntry> tEnumeration = tZipFile.entries(); tEnumeration.hasMoreElements(); ) {
        // copy ZIP file to destination ZIP file
        tZipEntry = tEnumeration.nextElement();
        tJOS.setMethod(JarOutputStream.STORED);
        // The source entry object is passed on, so the method, size and checksum recorded in the
        // source archive come with it. The compressed size is left to the output stream.
        tZipEntry.setCompressedSize(-1);
        tJOS.putNextEntry(tZipEntry);
        final InputStream tZipInputStream = tZipFile.getInputStream(tZipEntry);
        IOHelper.copyStream(tZipInputStream, tJOS);
        tZipInputStream.close();
        tJOS.closeEntry();
      }
      // Reset so that a failure before the first new entry is created does not name the last
      // copied entry in the message.
      tZipEntry = null;
      for (final Iterator<File> tFileIterator = aFilesCollection.iterator(); tFileIterator.hasNext(); ) {
        // adding new files/zip entries
        final File tNextEntryFile = tFileIterator.next();
        tFIS = new FileInputStream(tNextEntryFile);
        tZipEntry = new ZipEntry(tNextEntryFile.getName());
        tZipEntry.setMethod(JarOutputStream.DEFLATED);
        tJOS.putNextEntry(tZipEntry);
        IOHelper.copyStream(tFIS, tJOS);
        tJOS.closeEntry();
        tFIS.close();
      }
      tZipFile.close();
      tJOS.close();
    } catch (final Exception aException) {
      String tMessage = "Unable to add files to ZIP file.";
      if (tZipEntry != null) {
        tMessage += " Error processing ZipEntry:" + tZipEntry;
      }
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        closeQuietly(tFIS);
        closeQuietly(tJOS);
        closeQuietly(tZipFile);
      } catch (final Exception eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * adds a files to an existing ZIP file to a given destination starting from
   * a source ZIP.
   */
  public static void addToZIP(final File aFileToAdd, final File aSourceZipFile,
    final File aDestinationZipFile) throws ZipException {
    JarOutputStream tJOS = null;
    FileInputStream tFIS = null;
    ZipFile tZipFile = null;
    try {
      // As in the collection variant, the destination is truncated before the source is opened, so
      // the two must be different files.
      tJOS = new JarOutputStream(new FileOutputStream(aDestinationZipFile));
      tZipFile = new ZipFile(aSourceZipFile);
      for (final Enumeration<? extends ZipEntry> tEnumeration = tZipFile.entries(); tEnumeration.hasMoreElements(); ) {
        // copy ZIP file to destination ZIP file
        final ZipEntry tZipEntry = tEnumeration.nextElement();
        tJOS.setMethod(JarOutputStream.STORED);
        tZipEntry.setCompressedSize(-1);
        tJOS.putNextEntry(tZipEntry);
        final InputStream tZipInputStream = tZipFile.getInputStream(tZipEntry);
        IOHelper.copyStream(tZipInputStream, tJOS);
        tZipInputStream.close();
        tJOS.closeEntry();
      }
      tFIS = new FileInputStream(aFileToAdd); // adding new file/zip entry
      final ZipEntry tZipEntry = new ZipEntry(aFileToAdd.getName());
      tZipEntry.setMethod(JarOutputStream.DEFLATED);
      tJOS.putNextEntry(tZipEntry);
      IOHelper.copyStream(tFIS, tJOS);
      tJOS.closeEntry();
      tFIS.close();
      tJOS.close();
      tZipFile.close();
    } catch (final Exception aException) {
      final String tMessage = "Unable to add files to ZIP file";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        closeQuietly(tFIS);
        closeQuietly(tJOS);
        closeQuietly(tZipFile);
      } catch (final Exception eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * create a zip via ZipEntries.
   * @return The destination file
   */
  public static File createZIP(final Collection<ZipEntry> aZipEntriesColl,
    final File aSourceZipFile, final File aDestinationZipFile)
    throws ZipException {
    // A null collection returns the destination without creating it.
    if (aZipEntriesColl == null) {
      return aDestinationZipFile;
    }
    ZipOutputStream tZipOutputStream = null;
    ZipFile tZipFile = null;
    try {
      // The destination is truncated before the source is opened, so the two must be different
      // files.
      tZipOutputStream =
        new ZipOutputStream(new FileOutputStream(aDestinationZipFile));
      tZipFile = new ZipFile(aSourceZipFile);
      Iterator<ZipEntry> tEntriesItr = aZipEntriesColl.iterator();
      do {
        if (!tEntriesItr.hasNext()) {
          break;
        }
        ZipEntry tZipEntry = tEntriesItr.next();
        // Only the name is taken over. Method and sizes are set anew by the output stream while
        // the data is written.
        tZipOutputStream.putNextEntry(new ZipEntry(tZipEntry.getName()));
        InputStream tZipInputStream = tZipFile.getInputStream(tZipEntry);
        IOHelper.copyStream(tZipInputStream, tZipOutputStream);
        tZipInputStream.close();
        tZipOutputStream.closeEntry();
      } while (true);
      return aDestinationZipFile;
    } catch (final Exception aException) {
      final String tMessage =
        "Unable to generate ZIP file with the given zip entries.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      throw new ZipException(tMessage);
    } finally {
      try {
        if (tZipOutputStream != null) {
          tZipOutputStream.close();
        }
      } catch (final Exception aException) {
        if (Logger.isDEBUG()) {
          Logger.DEBUG("Can't close zipOutputStream.", aException, ZIPHelper.class);
        }
      }
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final Exception aException) {
        if (Logger.isDEBUG()) {
          Logger.DEBUG("Can't close zipFile.", aException, ZIPHelper.class);
        }
      }
    }
  }

  /**
   * unzips a ZIP file to a given destination.
   * @return The Files read from the archive, no dirs included.
   */
  public static List<File> unZIP(final File aSourceZipFile,
      final String aDestinationDir) throws ZipException {
    return unZIP(aSourceZipFile, "", aDestinationDir);
  }

  /**
   * unzips a ZIP file to a given destination.
   * @param aReplacePercentInPath if true % is replaced with /
   * @return The Files read from the archive, no dirs included.
   */
  public static List<File> unZIP(final File aSourceZipFile,
    final String aDestinationDir, final boolean aReplacePercentInPath)
    throws ZipException {
    return unZIP(aSourceZipFile, "", aDestinationDir, aReplacePercentInPath);
  }

  /**
   * unzips a ZIP file to a given destination considering only the ZipEntry
   * beginning with the Path.
   * @param aSubPath The path on the Zip that has to be taken as the new root
   *          directory (as a direct copy would be done).
   * @return The Files read from the archive, no dirs included.
   */
  public static List<File> unZIP(final File aSourceZipFile,
    final String aSubPath, final String aDestinationDir)
    throws ZipException {
    return unZIP(aSourceZipFile, aSubPath, aDestinationDir, false);
  }

  /**
   * unzips a ZIP file to a given destination considering only the ZipEntry
   * beginning with the Path.
   * @param aSubPath The path on the Zip that has to be taken as the new root
   *          directory (as a direct copy would be done).
   * @param aReplacePercentInPath if true % is replaced with /
   * @return The Files read from the archive, no dirs included.
   */
  public static List<File> unZIP(final File aSourceZipFile,
    final String aSubPath, final String aDestinationDir,
    final boolean aReplacePercentInPath) throws ZipException {
    ZipFile tZipFile = null;
    try {
      final List<File> tReturn = new ArrayList<File>();
      tZipFile = new ZipFile(aSourceZipFile);
      for (final Enumeration<? extends ZipEntry> tEnumeration = tZipFile.entries(); tEnumeration.hasMoreElements(); ) {
        final ZipEntry tZipEntry = tEnumeration.nextElement();
        // An empty sub path takes every entry. The match is a plain string prefix, so aSubPath
        // should end with "/": "data/" turns "data/a.csv" into "a.csv".
        if (!"".equals(aSubPath) && !tZipEntry.getName().startsWith(aSubPath)) {
          continue; // not the path considered
        }
        String tRelativePath = tZipEntry.getName().substring(aSubPath.length());
        if (aReplacePercentInPath) {
          // Applied before the backslash conversion, so "a%b.csv" becomes the file b.csv in
          // subdirectory a.
          tRelativePath = tRelativePath.replace('%', '/');
        }
        tRelativePath = tRelativePath.replace('\\', File.separatorChar);
        final File tFile = new File(aDestinationDir, tRelativePath);
        // The check runs on the path after all replacements, which is the path actually written.
        checkInsideDir(new File(aDestinationDir, ""), tFile);
        if (tZipEntry.isDirectory()) {
          IOHelper.createDir(tFile);
        }
        else {
          // Parent directories are created here because an archive need not contain separate
          // directory entries.
          IOHelper.createDir(tFile.getParentFile());
          if (!tFile.exists()) {
            tFile.createNewFile();
          }
          // Only files are collected. Directory entries are created but not returned.
          tReturn.add(tFile);
          final FileOutputStream tFileOut = new FileOutputStream(tFile);
          InputStream tZipStream = null;
          try {
            tZipStream = tZipFile.getInputStream(tZipEntry);
            IOHelper.copyStream(tZipStream, tFileOut);
          } finally {
            closeQuietly(tZipStream);
            tFileOut.close();
          }
        }
      }
      tZipFile.close();
      return tReturn;
    } catch (final Exception aException) {
      final String tMessage = "Unable to un ZIP file.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final Exception eException) {
        if (Logger.isDEBUG()) {
          Logger.DEBUG(
            "Can't close zipFile '" + aSourceZipFile.getAbsolutePath() + "'.",
            aException, ZIPHelper.class);
        }
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * Gets a collection of all the zip entrys of the zip file. If the path
   * contains the "!" character, only the part before it is used as the
   * archive to read.
   */
  public static Collection<? extends ZipEntry> getZIPEntries(
    final File aSourceZipFile) throws ZipException {
    ZipFile tZipFile = null;
    File tSourceZipFile = aSourceZipFile;
    try {
      // File is inside another Archive,so get the Name of this Archive
      if (tSourceZipFile.toString().indexOf('!') > 0) {
        tSourceZipFile =
          new File(StringHelper.getBeforeDivider(tSourceZipFile.toString(),
            "!"));
      }
      tZipFile = new ZipFile(tSourceZipFile);
      // The entries are copied into a list before the archive is closed in finally. The returned
      // entries carry metadata only, and their data must be read through a newly opened ZipFile.
      return Collections.list(tZipFile.entries());
    } catch (final Exception eException) {
      final String tMessage =
        "Unable to get entries of ZIP file: " + tSourceZipFile;
      Logger.ERROR(tMessage, eException, ZIPHelper.class);
      throw new ZipException(tMessage);
    } finally {
      if (tZipFile != null) {
        try {
          tZipFile.close();
        } catch (final IOException eIOException) {
          final String tMessage =
            "Exception while closing zip-file: " + tZipFile;
          Logger.ERROR(tMessage, eIOException, ZIPHelper.class);
        }
      }
    }
  }

  /**
   * Get the Collection of ZipEntries from the ZipFile whose names contain the
   * given name.
   */
  public static Collection<ZipEntry> getZIPEntriesHavingPathName(
    final File aSourceZipFile, final String aName) throws ZipException {
    ZipFile tZipFile = null;
    try {
      tZipFile = new ZipFile(aSourceZipFile);
      final Enumeration<? extends ZipEntry> tEnum = tZipFile.entries();
      final Vector<ZipEntry> tVector = new Vector<ZipEntry>();
      while (tEnum.hasMoreElements()) {
        final ZipEntry tEntry = tEnum.nextElement();
        if (tEntry.getName().indexOf(aName) != -1) {
          tVector.add(tEntry);
        }
      }
      tZipFile.close();
      return tVector;
    } catch (final Exception aException) {
      final String tMessage = "Unable to get entries of ZIP file.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final IOException eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * Get the Collection of ZipEntries from the ZipFile whose names do not
   * contain the given name.
   */
  public static Collection<ZipEntry> getZIPEntriesWithoutPathName(
    final File aSourceZipFile, final String aName) throws ZipException {
    ZipFile tZipFile = null;
    try {
      tZipFile = new ZipFile(aSourceZipFile);
      final Enumeration<? extends ZipEntry> tEnum = tZipFile.entries();
      final Vector<ZipEntry> tVector = new Vector<ZipEntry>();
      while (tEnum.hasMoreElements()) {
        final ZipEntry tEntry = tEnum.nextElement();
        if (tEntry.getName().indexOf(aName) == -1) {
          tVector.add(tEntry);
        }
      }
      tZipFile.close();
      return tVector;
    } catch (final Exception aException) {
      final String tMessage = "Unable to get entries of ZIP file.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final IOException eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * return a zip entry from a zip file.
   * @return the entry or null if not found
   * @throws ZipException if the zip file can not be read
   */
  public static ZipEntry getZIPEntry(final File aSourceZipFile,
    final String aFileName) throws ZipException {
    ZipFile tZipFile = null;
    try {
      tZipFile = new ZipFile(aSourceZipFile);
      // Exact, case-sensitive lookup of the full name, including the path inside the archive.
      final ZipEntry tEntry = tZipFile.getEntry(aFileName);
      tZipFile.close();
      return tEntry;
    } catch (final Exception aException) {
      final String tMessage =
        "Unable to get entry " + aFileName + " from ZIP file "
        + aSourceZipFile;
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final IOException eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * return the first zip entry from a zip file whose name ends with the given
   * file name.
   * @param aFileName The Name of the file without path
   * @return the entry or null if not found
   * @throws ZipException if the zip file can not be read
   */
  public static ZipEntry getZIPEntryExcludingPath(final File aSourceZipFile,
    final String aFileName) throws ZipException {
    ZipFile tZipFile = null;
    try {
      tZipFile = new ZipFile(aSourceZipFile);
      final Enumeration<? extends ZipEntry> tEnum = tZipFile.entries();
      ZipEntry tEntry = null;
      ZipEntry tInnerEntry = null;
      while (tEnum.hasMoreElements()) {
        tInnerEntry = tEnum.nextElement();
        // Plain suffix match in archive order, and the first hit wins. "b.csv" also matches
        // "ab.csv" or "x/b.csv".
        if (tInnerEntry.getName().endsWith(aFileName)) {
          tZipFile.close();
          return tInnerEntry;
        }
      }
      tZipFile.close();
      return tEntry;
    } catch (final Exception aException) {
      final String tMessage =
        "Unable to get zip entry" + " of ZIP file.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        if (tZipFile != null) {
          tZipFile.close();
        }
      } catch (final IOException eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * removes a files from an existing ZIP file to a given destination.
   * @param aFilenameList A list of filenames that will not be added to the new
   *          zip file
   */
  public static void removeZipEntry(final List<String> aFilenameList,
    final File aSourceZipFile, final File aDestinationZipFile)
    throws ZipException {

    ZipFile tZipFile = null;
    JarOutputStream tJOS = null;
    try {
      // The destination is truncated before the source is read, so the two must be different
      // files.
      tJOS = new JarOutputStream(new FileOutputStream(aDestinationZipFile));
      tZipFile = new ZipFile(aSourceZipFile);
      for (final Enumeration<? extends ZipEntry> tEnumeration = tZipFile.entries(); tEnumeration.hasMoreElements(); ) {
        // copy ZIP file to destination ZIP file
        final ZipEntry tZipEntry = tEnumeration.nextElement();
        // if not in list copy zip entry
        final String tZipFileName = IOHelper.getFilename(tZipEntry.getName());
        // Each name is compared case-sensitively against the list. Every matching entry is
        // dropped, not just the first.
        if (!aFilenameList.contains(tZipFileName)) {
          tJOS.setMethod(JarOutputStream.STORED);
          tZipEntry.setCompressedSize(-1);
          tJOS.putNextEntry(tZipEntry);
          final InputStream tZipInputStream = tZipFile.getInputStream(tZipEntry);
          IOHelper.copyStream(tZipInputStream, tJOS);
          tZipInputStream.close();
          tJOS.closeEntry();
        }
      }
      tZipFile.close();
      tJOS.close();
    } catch (final Exception aException) {
      final String tMessage = "Unable to remove file from ZIP file";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        tJOS.close();
        tZipFile.close();
      } catch (final Exception eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * removes a files from an existing ZIP file to a given destination.
   */
  public static void removeZipEntry(final String aFilename,
    final File aSourceZipFile, final File aDestinationZipFile)
    throws ZipException {
    ZipFile tZipFile = null;
    JarOutputStream tJOS = null;
    try {
      tJOS = new JarOutputStream(new FileOutputStream(aDestinationZipFile));
      tZipFile = new ZipFile(aSourceZipFile);
      for (final Enumeration<? extends ZipEntry> tEnumeration = tZipFile.entries(); tEnumeration.hasMoreElements(); ) {
        // copy ZIP file to destination ZIP file
        final ZipEntry tZipEntry = tEnumeration.nextElement();
        // if not the given file name copy zip entry
        final String tZipFileName = IOHelper.getFilename(tZipEntry.getName());
        // Unlike the list variant, the name is compared ignoring case. Every entry with a matching
        // name is dropped.
        if (!aFilename.equalsIgnoreCase(tZipFileName)) {
          tJOS.setMethod(JarOutputStream.STORED);
          tZipEntry.setCompressedSize(-1);
          tJOS.putNextEntry(tZipEntry);
          final InputStream tZipInputStream = tZipFile.getInputStream(tZipEntry);
          IOHelper.copyStream(tZipInputStream, tJOS);
          tZipInputStream.close();
          tJOS.closeEntry();
        }
      }
      tZipFile.close();
      tJOS.close();
    } catch (final Exception aException) {
      final String tMessage = "Unable to remove file from ZIP file";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      try {
        tJOS.close();
        tZipFile.close();
      } catch (final Exception eException) {
        // ignore
      }
      throw new ZipException(tMessage);
    }
  }

  /**
   * Read a zip entry from a zip file to to the given destination.
   * @param aDestinationFile The File to save the current Zip Entry
   * @param aFileName The name of the file to unzip
   * @return true if the zip entry was written, false if it was not found
   * @throws ZipException if the zip file can not be read
   */
  public static boolean readZIPEntry(final File aSourceZipFile,
    final File aDestinationFile, final String aFileName)
    throws ZipException, IOException {
    final ZipEntry tZipEntry = getZIPEntry(aSourceZipFile, aFileName);
    if (tZipEntry == null) {
      return false;
    }
    // getZIPEntry has already closed its archive, so the archive is opened again to read the
    // entry's data.
    final ZipFile tZipFile = new ZipFile(aSourceZipFile);
    try {
      final InputStream tIn = tZipFile.getInputStream(tZipEntry);
      IOHelper.fileFromInputStream(aDestinationFile, tIn);
      tIn.close();
    } finally {
      tZipFile.close();
    }
    return true;
  }

  /**
   * reads a zip entry from a zip file as CSV.
   * @param aFileName The name of the file to unzip
   * @return the CSV content or null if the entry was not found
   * @throws ZipException if the zip file can not be read
   */
  public static String[][] readZIPEntry(final File aSourceZipFile,
    final String aFileName, final String aDivider) throws ZipException,
    IOException {
    final ZipEntry tZipEntry = getZIPEntry(aSourceZipFile, aFileName);
    if (tZipEntry == null) {
      return null;
    }
    // The archive is opened a second time here because getZIPEntry closes its own instance.
    final ZipFile tZipFile = new ZipFile(aSourceZipFile);
    final InputStream tIn = tZipFile.getInputStream(tZipEntry);
    final String[][] tReadCSVtoArray =
      IOHelper.readCSVtoArray(tIn, aDivider, true);
    tIn.close();
    tZipFile.close();
    return tReadCSVtoArray;
  }

  /** returns the File separator character used in the zip file. */
  public static char getFileSeparator(final File aZipArchive) {

    char tFileSeparator = '/'; // default if no entry contains a separator

    try {
      final ZipFile tZipFile = new ZipFile(aZipArchive);

      final Enumeration<? extends ZipEntry> tZipEntries = tZipFile.entries();
      while (tZipEntries.hasMoreElements()) {
        final ZipEntry tZipEntry = tZipEntries.nextElement();
        // Directory entries and names without any separator are skipped. The first file entry that
        // contains a separator decides.
        if (!tZipEntry.isDirectory()) {

          if (tZipEntry.getName().indexOf('/') != -1 && tZipEntry.getName().indexOf('\\') != -1) {
            if (Logger.isWARN()) {
              Logger.WARN(
                "Slashes and backslashes found in ZipEntry " + tZipEntry.getName()
                  + ". Please check and correct this. Returning default file separator character /.", ZIPHelper.class);
            }
            tZipFile.close();
            // Thrown to reach the catch block, which logs the error and returns the default '/'
            // still held in tFileSeparator.
            throw new Exception();
          }
          else if (tZipEntry.getName().indexOf('/') != -1) {
            tFileSeparator = '/';
            break;
          }
          else if (tZipEntry.getName().indexOf('\\') != -1) {
            tFileSeparator = '\\';
            break;
          }
        }
      }
      tZipFile.close();
      return tFileSeparator;
    } catch (final Exception aException) {
      final String tMessage = "Error while determining " + "file separator of "
        + "ZipFile. Returning default " + "value /";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
    }
    return tFileSeparator;
  }

  /**
   * Writes all file entries of the source archive without their directory
   * path into the destination archive.
   */
  public static void flattenZipArchive(final File aSourceFile,
    final File aDestinationFile) throws ZipException {

    final String tTempPath = FilePathHelper.getInstance().getRandomTempDir();

    try {
      // First, get all the entries of the zip file.
      final Collection<? extends ZipEntry> tZipEntries = getZIPEntries(aSourceFile);

      // Now create a File out of every ZipEntry and collect them in a
      // collection.
      final Collection<File> tDestFilesCollection = new ArrayList<File>();
      FileOutputStream tFileOut;

      // Determined once for the whole archive and then used to cut the directory part off every
      // entry name.
      final char tPathSeparator = getFileSeparator(aSourceFile);

      for (final Iterator<? extends ZipEntry> tZipEntryIter = tZipEntries.iterator(); tZipEntryIter.hasNext(); ) {
        final ZipEntry tZipEntry = tZipEntryIter.next();
        if (!tZipEntry.isDirectory()) {
          // '%' is turned into '/' before the directory part is cut off, so it counts as a
          // directory separator too.
          String tFileName = tZipEntry.getName().replace('%', '/');
          tFileName =
            StringHelper.getAfterDivider(tFileName, String.valueOf(tPathSeparator));
          final File tTempDestFile = new File(tTempPath + tFileName);
          // Each flattened name is checked to stay inside the temporary directory before it is
          // written.
          checkInsideDir(new File(tTempPath), tTempDestFile);
          tFileOut = new FileOutputStream(tTempDestFile);
          final ZipFile tZipFile = new ZipFile(aSourceFile);
          final InputStream tIn = tZipFile.getInputStream(tZipEntry);
          IOHelper.copyStream(tIn, tFileOut);
          tIn.close();
          tZipFile.close();
          tFileOut.close();
          tDestFilesCollection.add(tTempDestFile);
        }
      }

      // Create a ZIP file with the new collection at the given destination.
      createZIP(tDestFilesCollection, aDestinationFile);
    } catch (final Exception aException) {
      final String tMessage =
        "Flattening ZipArchive " + aSourceFile + " failed.";
      Logger.ERROR(tMessage, aException, ZIPHelper.class);
      // ZipExceptions from the helpers are passed on unchanged. Anything else is wrapped with the
      // original exception attached as its cause.
      if (aException instanceof ZipException) {
        throw ((ZipException) aException);
      }
      final ZipException tZipException = new ZipException(tMessage);
      tZipException.initCause(aException);
      throw tZipException;
    } finally {
      // Delete the temp directory together with the files extracted into it
      final File[] tTempFiles = new File(tTempPath).listFiles();
      if (tTempFiles != null) {
        for (final File tTempFile : tTempFiles) {
          tTempFile.delete();
        }
      }
      new File(tTempPath).delete();
    }
  }

  /** closes the given resource if present, ignoring any error. */
  private static void closeQuietly(final Closeable aCloseable) {
    if (aCloseable != null) {
      try {
        aCloseable.close();
      } catch (final IOException eException) {
        // ignore
      }
    }
  }

  /** ensures that the given file lies within the given directory. */
  private static void checkInsideDir(final File aDir, final File aFile)
    throws IOException {
    // Canonical paths resolve ".." segments and symbolic links. An entry such as "../x" under
    // /tmp/out therefore resolves to /tmp/x and is rejected before anything is written.
    final String tDirPath = aDir.getCanonicalPath();
    final String tFilePath = aFile.getCanonicalPath();
    // The prefix gets a trailing separator so that a sibling such as /tmp/outer does not pass as
    // lying inside /tmp/out. A root directory already ends with a separator and is used as it is.
    final String tPrefix = tDirPath.endsWith(File.separator) ? tDirPath
      : tDirPath + File.separator;
    // A path equal to the directory itself is accepted, which covers entries that resolve to the
    // target root.
    if (!tFilePath.equals(tDirPath) && !tFilePath.startsWith(tPrefix)) {
      throw new IOException("Zip entry is outside of the target directory: "
        + aFile);
    }
  }
}
