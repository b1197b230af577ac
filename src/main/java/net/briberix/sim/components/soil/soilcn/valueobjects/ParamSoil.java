/*
 * Declares the soil parameters of a soil carbon–nitrogen component as framework variables and
 * binds them back to typed fields. createVariables puts one constant variable per parameter into
 * the shared field map. Each key is the component name, a dot and the variable name with a "c"
 * prefix. linkSimVariables later reads the same keys from the variable map and assigns the results
 * to the public fields. The two methods must agree on every key and data type, and the fields stay
 * null until linkSimVariables has run.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Other code in the component reads the parameters through the public fields. Each field holds the
 * variable object returned by the map lookup, not a plain number or array.
 */
public class ParamSoil implements FWSimValueObject {

	// Parameters for INITIAL SETTING
	public FWSimVariable<Double[]> BotDepth;     // Bottom depth of each layer [m]
	/**
	 * The ten array parameters hold one value per soil layer, according to their own comments.
	 * Area and SOMStabilisationByTexture are single scalars for the whole field.
	 */
	public FWSimVariable<Double[]> Sand;         // SAND content of the layer [g/hg] := [% of fine earth]
	public FWSimVariable<Double[]> Clay;         // CLAY content of the layer [g/hg] := [% of fine earth]
	public FWSimVariable<Double[]> BulkDensity;  // bulk density of the layers [g/cm3]
	public FWSimVariable<Double[]> SoilFieldCapacity; // fraction of the volume of a segment of soil taken up by water held against gravity [-]
	public FWSimVariable<Double[]> SoilWiltingPoint;  // fraction of the volume of a segment of soil taken up by water held against plants [-]
	public FWSimVariable<Double[]> OrganicCarbon; // initial organic carbon content [g/hg]
	public FWSimVariable<Double[]> CarbonInHumus; // initial amount of carbon in the humus fraction [kg/ha]
	public FWSimVariable<Double[]> Ammonia;             // Ammonia content of the layer [mg/kg] 
	public FWSimVariable<Double[]> Nitrate;             // Nitrate content of the layer [mg/kg]
	
	// Other parameters
	public FWSimVariable<Double> Area;                  // area of the field [m2]
	public FWSimVariable<Double> SOMStabilisationByTexture; // SOM stabilisation by texture coefficient [m2]
		 

	/**
	 * Registers twelve parameters. Each key includes aComponent.getName(), so components with
	 * different names can share one map without clashing. A second call for the same component
	 * replaces the earlier entries, because HashMap.put overwrites the value for an equal key.
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		
		//Name									Description											Type of data			Type of attribute		unit													min			max			default
		aFieldMap.put(aComponent.getName()+".cBotDepth",									FWSimVariable.createSimVariable("cBotDepth","Bottom depth of each layer",									FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/metre",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cSand",											FWSimVariable.createSimVariable("cSand","Part of silt in soil",												FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_hectogram",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cClay",											FWSimVariable.createSimVariable("cClay","Part of clay in soil",												FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_hectogram",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cBulkDensity",						FWSimVariable.createSimVariable("cBulkDensity","Bulk density of soil",								 	FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_centimetre",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cSoilFieldCapacity",						FWSimVariable.createSimVariable("cSoilFieldCapacity","Field Capacity",										FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cSoilWiltingPoint",						FWSimVariable.createSimVariable("cSoilWiltingPoint","Wilting Point",										FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cCarbonInHumus",							FWSimVariable.createSimVariable("cCarbonInHumus","Carbon in humus",												FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cOrganicCarbon",							FWSimVariable.createSimVariable("cOrganicCarbon","Part of clay in soil",												FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_hectogram",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cAmmonia",							FWSimVariable.createSimVariable("cAmmonia","Part of amonia in soil",										FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"https://wurvoc.org/vocabularies/om-1.8/miligram_per_kilogram",null,null,null,aComponent));
		aFieldMap.put(aComponent.getName()+".cNitrate",							FWSimVariable.createSimVariable("cNitrate","Part of nitrate in soil",										FWSimVariable.DATA_TYPE.DOUBLEARRAY,FWSimVariable.CONTENT_TYPE.constant,"https://wurvoc.org/vocabularies/om-1.8/miligram_per_kilogram",null,null,null,aComponent));
		// Area may range from 0 to 1E8 square metres and defaults to 1. For example, a field of
		// one hectare is entered as 10000.
		aFieldMap.put(aComponent.getName()+".cArea",										FWSimVariable.createSimVariable("cArea","Area",																FWSimVariable.DATA_TYPE.DOUBLE,		FWSimVariable.CONTENT_TYPE.constant,	"http://www.wurvoc.org/vocabularies/om-1.8/square_metre",						0.    ,1E8, 1.,aComponent));
	    // The texture coefficient is bounded to the range 0 to 1 and defaults to 0.75.
	    aFieldMap.put(aComponent.getName()+".cSOMStabilisationByTexture",				FWSimVariable.createSimVariable("cSOMStabilisationByTexture","SOM stabilisation by texture coefficient",		FWSimVariable.DATA_TYPE.DOUBLE,		FWSimVariable.CONTENT_TYPE.constant,	"http://www.wurvoc.org/vocabularies/om-1.8/square_metre",						0.    ,1.,0.75,aComponent)); 
	}	

	/**
	 * Must run after createVariables has filled the map for a component with the same name. Each
	 * lookup rebuilds its key from the component name, a dot and the c-prefixed name. If the
	 * component name differed between the two calls, the lookups would use different keys.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		// The casts are unchecked: Java checks only that the returned object is an FWSimVariable.
		// If the declared DATA_TYPE and the generic type here disagree, the error appears later as
		// a ClassCastException where a value is read, not at this assignment.
		BotDepth   								=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cBotDepth"));
		Sand									=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cSand"));
		Clay									=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cClay"));
		BulkDensity								=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cBulkDensity"));
		SoilFieldCapacity						=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cSoilFieldCapacity"));
		SoilWiltingPoint						=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cSoilWiltingPoint"));
		OrganicCarbon							=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cOrganicCarbon"));
		CarbonInHumus							=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cCarbonInHumus"));
		Ammonia									=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cAmmonia"));
		Nitrate									=  (FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName()+"."+("cNitrate"));
		// Area and SOMStabilisationByTexture are cast to scalar Double variables, matching the
		// DOUBLE data type they were created with.
		Area									=  (FWSimVariable<Double>  )aVarMap.getSimVariable(aComponent.getName()+"."+("cArea"));
		SOMStabilisationByTexture				=  (FWSimVariable<Double>  )aVarMap.getSimVariable(aComponent.getName()+"."+("cSOMStabilisationByTexture"));
	}

}
