package net.briberix.sim.tests;

/**
 * Base of the JUnit run classes that run solutions of the local work directory (the current
 * directory unless <code>briberix.workdir</code> is set).
 */
public abstract class SimplacerunStandardUnitTestLocal extends SimplacerunStandardUnitTest
{
}
