package net.briberix.sim.check;

import java.util.Collection;

import net.briberix.sim.exceptions.SimLinkInvalidException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVariable;

/**
 * A custom checker for check level CUSTOM; loaded by class name (no-argument constructor) from the
 * class attribute of the solution.
 */
public interface FWChecker {

    /**
     * Checks a value against its limits.
     *
     * @param aSource the variable
     * @param aValue the value
     * @param aMin the minimum or null
     * @param aMax the maximum or null
     * @return the value to use
     * @throws SimValueOutOfRangeException if the value must not be used
     */
    public Number checkLimits(FWSimVariable<?> aSource, Number aValue, Number aMin, Number aMax) throws SimValueOutOfRangeException;

    /**
     * Checks that a container may write a variable owned by another container.
     *
     * @param aTarget the variable
     * @param aOwner the owning container
     * @param aWriter the writing container
     * @return true if the write is allowed
     * @throws SimLinkInvalidException if the write must stop the simulation
     */
    public boolean checkSource(FWSimVariable<?> aTarget, FWSimFieldContainer aOwner, FWSimFieldContainer aWriter) throws SimLinkInvalidException;

    /**
     * Checks the write protection of a content type.
     *
     * @param aTarget the variable
     * @param aContentType its content type
     * @param aWriter the writing container
     * @return true if the write is allowed
     * @throws SimLinkInvalidException if the write must stop the simulation
     */
    public boolean checkWriteProtectionOnContentType(FWSimVariable<?> aTarget, FWSimVariable.CONTENT_TYPE aContentType, FWSimFieldContainer aWriter) throws SimLinkInvalidException;

    /**
     * Checks the parameters of a script.
     *
     * @param aAllowedFields the allowed names or null
     * @param aForbiddenFields the forbidden names or null
     * @param aJexlScript the script
     * @return true if the script is valid
     */
    public boolean checkParametersInScript(Collection<String> aAllowedFields, Collection<String> aForbiddenFields, String aJexlScript);
}
