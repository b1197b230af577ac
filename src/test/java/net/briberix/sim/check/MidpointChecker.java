package net.briberix.sim.check;

import java.util.Collection;

import net.briberix.sim.util.FWSimFieldContainer;
import net.briberix.sim.util.FWSimVariable;

/**
 * Custom checker for the CUSTOM check level: a value out of its limits is replaced by the middle
 * of the limits; everything else passes.
 */
public class MidpointChecker implements FWChecker {

	@Override
	public Number checkLimits(FWSimVariable<?> aSource, Number aValue, Number aMin, Number aMax) {
		if ((aMin != null && aValue.doubleValue() < aMin.doubleValue()) || (aMax != null && aValue.doubleValue() > aMax.doubleValue())) {
			return (aMin.doubleValue() + aMax.doubleValue()) / 2;
		}
		return aValue;
	}

	@Override
	public boolean checkSource(FWSimVariable<?> aTarget, FWSimFieldContainer aOwner, FWSimFieldContainer aWriter) {
		return true;
	}

	@Override
	public boolean checkWriteProtectionOnContentType(FWSimVariable<?> aTarget, FWSimVariable.CONTENT_TYPE aContentType, FWSimFieldContainer aWriter) {
		return true;
	}

	@Override
	public boolean checkParametersInScript(Collection<String> aAllowedFields, Collection<String> aForbiddenFields, String aJexlScript) {
		return true;
	}
}
