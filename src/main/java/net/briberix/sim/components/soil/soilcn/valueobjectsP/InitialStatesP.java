/*
 * Extends the initial soil states with phosphorus pools and ratios, using the same registration
 * and linking steps as the parent. Each override first calls the InitialStates version, so the
 * inherited variables are registered and linked before the P-specific ones. Both steps then use
 * the same field map or variable map, with keys made of the component name, a dot and a c-prefixed
 * name. Surface-litter pools and the three ratios are scalars with explicit bounds and defaults;
 * belowground pools are double arrays with none. The P fields stay null until linkSimVariables has
 * run on a map filled by createVariables.
 */
package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.InitialStates;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * As a subclass of InitialStates, an instance can be used wherever the parent is expected. Its
 * overrides still run the parent's registration and linking through super.
 */
public class InitialStatesP extends InitialStates implements FWSimValueObject{
	
	  
	// P initial parameters
	public FWSimVariable<Double> CellosesurfP;        // initial Amount of P in the cellulose like pool of the surface litter

	/**
	 * The five surface-litter P pools are scalars in kilograms per hectare. They are registered
	 * with a range of 0 to 999999 and a default of 0, so an unset pool defaults to zero.
	 */
	public FWSimVariable<Double> LigncellosesurfP;    // initial Amount of P in the lignocellulosic pool of the surface litter

	public FWSimVariable<Double> BranchsurfP;    // initial Amount of P in the ranch pool in surface litter

	public FWSimVariable<Double> StemsurfP;    // initial Amount of P in the stem pool in surface litter

	public FWSimVariable<Double> MetabsurfP;    // initial Amount of P in the metabolic pool of aboveground litter

	/**
	 * The four belowground P pools are arrays in kilograms per hectare. They are registered
	 * without bounds or default, so no fallback value is defined for them here.
	 */
	public FWSimVariable<Double[]> CellosesoilP;    // initial Amount of P in the cellulosic pool of belowground litter

	public FWSimVariable<Double[]> LigncellosesoilP;    // initial Amount of P in the lignocellulosic pool of belowgroung litter

	public FWSimVariable<Double[]> RootsoilP;    // initial Amount of P in the root pool in belowground litter

	public FWSimVariable<Double[]> MetabsoilP;    // initial Amount of P in the metabolic pool of belowground litter


	/**
	 * Both C:P ratios are dimensionless and bounded to the range 0 to 30. The old pool defaults to
	 * 10 and the young pool to 12.
	 */
	public FWSimVariable<Double> OldSOMCP;    // CP ratio in the initial old soil organic matter pool

	public FWSimVariable<Double> YoungSOMCP;    // CP ratio in the initial young soil organic matter pool


	/**
	 * Defaults to 1/11., which Java evaluates as a double because 11. is a double literal, giving
	 * about 0.0909. Integer division 1/11 would give 0 instead. Read as P per unit N, an N pool of
	 * 11 kg/ha would give 1 kg/ha of P at this default.
	 */
	public FWSimVariable<Double> InitialPNRatio;    // PN ratio for initializing P pools from N pools
	
	
	
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap,	FWSimComponent aComponent) {
		// Calling super first puts the parent's entries into aFieldMap before the P entries.
		// Because HashMap.put replaces the value for an equal key, any P key that matched a parent
		// key would override the parent's entry.
		super.createVariables(aFieldMap, aComponent);
		// The order of these puts does not affect lookup, since entries are found by key. This is
		// why the surface pools can be listed here in a different order from the field
		// declarations.
		aFieldMap.put(aComponent.getName()+".cLigncellosesurfP",FWSimVariable.createSimVariable("cLigncellosesurfP","initial Amount of P in the lignocellulosic pool of the surface litter",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                     "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                 0.0,999999.,0.0,aComponent));
		aFieldMap.put(aComponent.getName()+".cCellosesurfP",FWSimVariable.createSimVariable("cCellosesurfP","initial Amount of P in the cellulose like pool of the surface litter",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,               "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                 0.0,999999.,0.0,aComponent));
		aFieldMap.put(aComponent.getName()+".cBranchsurfP",FWSimVariable.createSimVariable("cBranchsurfP","initial Amount of P in the ranch pool in surface litter",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                            "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                         0.0,999999.,0.0,aComponent));
		aFieldMap.put(aComponent.getName()+".cStemsurfP",FWSimVariable.createSimVariable("cStemsurfP","initial Amount of P in the stem pool in surface litter",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                               "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                              0.0,999999.,0.0,aComponent));
		aFieldMap.put(aComponent.getName()+".cMetabsurfP",FWSimVariable.createSimVariable("cMetabsurfP","initial Amount of P in the metabolic pool of aboveground litter",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                          "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                          0.0,999999.,0.0,aComponent));
		// The belowground pools use DOUBLEARRAY with null bounds and default, unlike the scalar
		// surface pools above, which have a 0 to 999999 range.
		aFieldMap.put(aComponent.getName()+".cCellosesoilP",FWSimVariable.createSimVariable("cCellosesoilP","initial Amount of P in the cellulosic pool of belowground litter",FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,               "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                          null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cLigncellosesoilP",FWSimVariable.createSimVariable("cLigncellosesoilP","initial Amount of P in the lignocellulosic pool of belowgroung litter",FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,          "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                    null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cRootsoilP",FWSimVariable.createSimVariable("cRootsoilP","initial Amount of P in the root pool in belowground litter",FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,             "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                                null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cMetabsoilP",FWSimVariable.createSimVariable("cMetabsoilP","initial Amount of P in the metabolic pool of belowground litter",FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,               "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",                                               null,null,null,aComponent));
		// The three ratios use the unit "one" because they are dimensionless quotients. Their
		// bounds and defaults here are the only place those limits are defined for these fields.
		aFieldMap.put(aComponent.getName()+".cOldSOMCP",FWSimVariable.createSimVariable("cOldSOMCP","CP ratio in the initial old soil organic matter pool",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                                                      "http://www.wurvoc.org/vocabularies/om-1.8/one",                                                 0.0,30.,10.,aComponent));
		aFieldMap.put(aComponent.getName()+".cYoungSOMCP",FWSimVariable.createSimVariable("cYoungSOMCP","CP ratio in the initial young soil organic matter pool",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                                                  "http://www.wurvoc.org/vocabularies/om-1.8/one",                                                 0.0,30.,12.,aComponent));
		aFieldMap.put(aComponent.getName()+".cInitialPNRatio",FWSimVariable.createSimVariable("cInitialPNRatio","PN ratio for initializing P pools from N pools",FWSimVariable.DATA_TYPE.DOUBLE,FWSimVariable.CONTENT_TYPE.constant,                                              "http://www.wurvoc.org/vocabularies/om-1.8/one",                                                 0.0,30.,1/11.,aComponent));
	}
	/**
	 * Mirrors createVariables: super.linkSimVariables binds the inherited fields, then each P
	 * field is looked up by the same key string used at registration. The key literals in both
	 * methods must match exactly. The generic type in each cast must also match its registered
	 * DATA_TYPE, because the unchecked casts check only the raw FWSimVariable type.
	 */
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		super.linkSimVariables(aVarMap, aComponent);
		CellosesurfP   								=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cCellosesurfP"));
		LigncellosesurfP							=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cLigncellosesurfP"));
		BranchsurfP   								=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cBranchsurfP"));
		StemsurfP   								=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cStemsurfP"));
		MetabsurfP   								=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cMetabsurfP"));
		// The belowground pools are cast to array variables, matching their DOUBLEARRAY
		// registration. The surface pools above and the ratios below are cast to scalar Double
		// variables.
		CellosesoilP   								=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cCellosesoilP"));
		LigncellosesoilP   							=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cLigncellosesoilP"));
		RootsoilP   								=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cRootsoilP"));
		MetabsoilP   								=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cMetabsoilP"));
		// OldSOMCP, YoungSOMCP and InitialPNRatio complete the binding. All twelve P fields are
		// assigned in this method after the inherited ones.
		OldSOMCP   								=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cOldSOMCP"));
		YoungSOMCP   								=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cYoungSOMCP"));
		InitialPNRatio  							=  (FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName()+"."+("cInitialPNRatio"));
			}
	
}
