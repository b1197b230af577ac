package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Initial carbon and nitrogen pools of the soil C/N model: five surface litter pools (single
 * values) and four belowground litter pools (Double[], one value per layer) for carbon, the same
 * pools with an "N" suffix for nitrogen, and the C:N ratios of the initial old and young soil
 * organic matter. Each variable is registered as "&lt;component&gt;.c&lt;Name&gt;" and linked
 * back under that key. Subclasses (e.g. the P states) add their own pools with a suffix.
 */
public class InitialStates implements FWSimValueObject {

	/** Initial amount of carbon in the cellulose like pool of the surface litter (kg/ha). */
	public FWSimVariable<Double> Cellosesurf;

	/** Initial amount of carbon in the lignocellulosic pool of the surface litter (kg/ha). */
	public FWSimVariable<Double> Ligncellosesurf;

	/** Initial amount of carbon in the branch pool in surface litter (kg/ha). */
	public FWSimVariable<Double> Branchsurf;

	/** Initial amount of carbon in the stem pool in surface litter (kg/ha). */
	public FWSimVariable<Double> Stemsurf;

	/** Initial amount of carbon in the metabolic pool of aboveground litter (kg/ha). */
	public FWSimVariable<Double> Metabsurf;

	/** Initial amount of carbon in the cellulosic pool of belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> Cellosesoil;

	/** Initial amount of carbon in the lignocellulosic pool of belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> Ligncellosesoil;

	/** Initial amount of carbon in the root pool in belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> Rootsoil;

	/** Initial amount of carbon in the metabolic pool of belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> Metabsoil;

	/** Initial amount of nitrogen in the cellulose like pool of the surface litter (kg/ha). */
	public FWSimVariable<Double> CellosesurfN;

	/** Initial amount of nitrogen in the lignocellulosic pool of the surface litter (kg/ha). */
	public FWSimVariable<Double> LigncellosesurfN;

	/** Initial amount of nitrogen in the branch pool in surface litter (kg/ha). */
	public FWSimVariable<Double> BranchsurfN;

	/** Initial amount of nitrogen in the stem pool in surface litter (kg/ha). */
	public FWSimVariable<Double> StemsurfN;

	/** Initial amount of nitrogen in the metabolic pool of aboveground litter (kg/ha). */
	public FWSimVariable<Double> MetabsurfN;

	/** Initial amount of nitrogen in the cellulosic pool of belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> CellosesoilN;

	/** Initial amount of nitrogen in the lignocellulosic pool of belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> LigncellosesoilN;

	/** Initial amount of nitrogen in the root pool in belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> RootsoilN;

	/** Initial amount of nitrogen in the metabolic pool of belowground litter, one value per layer (kg/ha). */
	public FWSimVariable<Double[]> MetabsoilN;

	/** CN ratio in the initial old soil organic matter pool (-). */
	public FWSimVariable<Double> OldSOMCN;

	/** CN ratio in the initial young soil organic matter pool (-). */
	public FWSimVariable<Double> YoungSOMCN;

	/**
	 * Creates the base instance; the fields are set by linkSimVariables.
	 */
	public InitialStates() {
	}

	/**
	 * Registers the initial C and N pools and the C:N ratios of the given component.
	 *
	 * @param aFieldMap the map the variables are put into, keyed by full name
	 * @param aComponent the owning component
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		aFieldMap.put(aComponent.getName() + ".cCellosesurf", FWSimVariable.createSimVariable("cCellosesurf", "initial Amount of carbon in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cLigncellosesurf", FWSimVariable.createSimVariable("cLigncellosesurf", "initial Amount of carbon in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cBranchsurf", FWSimVariable.createSimVariable("cBranchsurf", "initial Amount of carbon in the branch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cStemsurf", FWSimVariable.createSimVariable("cStemsurf", "initial Amount of carbon in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cMetabsurf", FWSimVariable.createSimVariable("cMetabsurf", "initial Amount of carbon in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cCellosesoil", FWSimVariable.createSimVariable("cCellosesoil", "initial Amount of carbon in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cLigncellosesoil", FWSimVariable.createSimVariable("cLigncellosesoil", "initial Amount of carbon in the lignocellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cRootsoil", FWSimVariable.createSimVariable("cRootsoil", "initial Amount of carbon in the root pool in belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cMetabsoil", FWSimVariable.createSimVariable("cMetabsoil", "initial Amount of carbon in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cCellosesurfN", FWSimVariable.createSimVariable("cCellosesurfN", "initial Amount of nitrogen in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cLigncellosesurfN", FWSimVariable.createSimVariable("cLigncellosesurfN", "initial Amount of nitrogen in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cBranchsurfN", FWSimVariable.createSimVariable("cBranchsurfN", "initial Amount of nitrogen in the branch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cStemsurfN", FWSimVariable.createSimVariable("cStemsurfN", "initial Amount of nitrogen in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cMetabsurfN", FWSimVariable.createSimVariable("cMetabsurfN", "initial Amount of nitrogen in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999., 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cCellosesoilN", FWSimVariable.createSimVariable("cCellosesoilN", "initial Amount of nitrogen in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cLigncellosesoilN", FWSimVariable.createSimVariable("cLigncellosesoilN", "initial Amount of nitrogen in the lignocellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cRootsoilN", FWSimVariable.createSimVariable("cRootsoilN", "initial Amount of nitrogen in the root pool in belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cMetabsoilN", FWSimVariable.createSimVariable("cMetabsoilN", "initial Amount of nitrogen in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cOldSOMCN", FWSimVariable.createSimVariable("cOldSOMCN", "CN ratio in the initial old soil organic matter pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 30., 10., aComponent));
		aFieldMap.put(aComponent.getName() + ".cYoungSOMCN", FWSimVariable.createSimVariable("cYoungSOMCN", "CN ratio in the initial young soil organic matter pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 30., 12., aComponent));
	}

	/**
	 * Links the fields to the variables registered by createVariables.
	 *
	 * @param aVarMap the variable map of the simulation
	 * @param aComponent the owning component
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		Cellosesurf = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesurf");
		Ligncellosesurf = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesurf");
		Branchsurf = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cBranchsurf");
		Stemsurf = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cStemsurf");
		Metabsurf = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsurf");
		Cellosesoil = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesoil");
		Ligncellosesoil = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesoil");
		Rootsoil = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cRootsoil");
		Metabsoil = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsoil");
		CellosesurfN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesurfN");
		LigncellosesurfN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesurfN");
		BranchsurfN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cBranchsurfN");
		StemsurfN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cStemsurfN");
		MetabsurfN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsurfN");
		CellosesoilN = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesoilN");
		LigncellosesoilN = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesoilN");
		RootsoilN = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cRootsoilN");
		MetabsoilN = (FWSimVariable<Double[]>) aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsoilN");
		OldSOMCN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cOldSOMCN");
		YoungSOMCN = (FWSimVariable<Double>) aVarMap.getSimVariable(aComponent.getName() + "." + "cYoungSOMCN");
	}
}
