package net.briberix.pipe.util.exceptions;

/**
 * Thrown when a pipeline step is skipped.
 */
public class PipelLineStepSkippedException extends Exception
{
	private static final long serialVersionUID = 1L;
}
