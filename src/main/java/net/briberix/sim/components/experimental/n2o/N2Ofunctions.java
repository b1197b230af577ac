/*
 * Computes soil denitrification as a potential rate multiplied by a temperature factor, a nitrate
 * factor and a water-filled-pore-space factor. The array form of calculateN2O writes per-layer
 * factors and amounts into simulation variables and sums them into a total. The scalar forms
 * return one layer's value. calculateDenitrificationRate and calculatePotentialDenitrificationRate
 * clip each layer to a denitrification depth and return plain numbers. Every path goes through
 * calculateDenitrification and the three factor functions, so a change to one of those reaches all
 * callers.
 */
package net.briberix.sim.components.experimental.n2o;

import java.util.Arrays;
import java.util.function.Function;

import net.briberix.sim.util.FWSimVariable;

public class N2Ofunctions {
	
	/**
	 * All array inputs are indexed by the same layer index, with cSoilDepth giving cumulative
	 * layer bottoms; every write is attributed to cSoilDepth's source.
	 */
	public static void calculateN2O (FWSimVariable<Double[]> cSoilDepth, FWSimVariable<Double> cTopSoilDepth,FWSimVariable<Double> cParticleDensity,FWSimVariable<Double> cKm,FWSimVariable<Double> cPotentialDenitrificationRate, FWSimVariable<Double[]> iSoilTemperature, FWSimVariable<Double[]> iNitrate,FWSimVariable<Double[]> iWaterContent, FWSimVariable<Double[]> iBulkDensity,FWSimVariable<Double[]> TemperatureLimitFactor, FWSimVariable<Double[]> NitrateLimitFactor,FWSimVariable<Double[]> WaterLimitFactor,FWSimVariable<Double[]> DenitrificationLayers,FWSimVariable<Double> Denitrification){

	int nsl = cSoilDepth.getValue().length;
	for(int l=0;l<nsl;l++){
		// Depths are cumulative, so a layer's height is the difference from the previous bottom;
		// for example depths 0.1 and 0.3 give heights 0.1 and 0.2.
		double tSoilLayerHeight = (l == 0) ? cSoilDepth.getValue()[0] : cSoilDepth.getValue()[l] - cSoilDepth.getValue()[l - 1];
		// The constants net to a factor of 1000, so height 0.1 with bulk density 1.3 gives 130.
		double tSoilWeightKg = tSoilLayerHeight * 100 * 10000 * iBulkDensity.getValue()[l] / 1000;
		// Layers whose bottom lies below the top-soil depth get all three factors set to zero,
		// which makes their denitrification zero too.
		if (cSoilDepth.getValue()[l] > cTopSoilDepth.getValue()){
			TemperatureLimitFactor.setArrayValue(l, 0.0, cSoilDepth.getSource());
			NitrateLimitFactor.setArrayValue(l, 0.0, cSoilDepth.getSource());
			WaterLimitFactor.setArrayValue(l, 0.0, cSoilDepth.getSource());			
		}else{
			TemperatureLimitFactor.setArrayValue(l,calculateTemperatureLimitFactor(iSoilTemperature.getValue()[l]), cSoilDepth.getSource());
			NitrateLimitFactor.setArrayValue(l,calculateNitrateLimitFactor(cKm.getValue(),iNitrate.getValue()[l]), cSoilDepth.getSource());
			WaterLimitFactor.setArrayValue(l,calculateWaterLimitFactor(cParticleDensity.getValue(), iWaterContent.getValue()[l], iBulkDensity.getValue()[l]), cSoilDepth.getSource());
		}
		// Reads back the factors just written for this layer, so the three setArrayValue calls
		// above must come first.
		DenitrificationLayers.setArrayValue(l, (tSoilWeightKg * calculateDenitrification(cPotentialDenitrificationRate.getValue(),TemperatureLimitFactor.getValue()[l],NitrateLimitFactor.getValue()[l],WaterLimitFactor.getValue()[l])), cSoilDepth.getSource());
	}
	// Sums the per-layer amounts into the total; a null element in the layer array would fail on
	// unboxing.
	Denitrification.setValue(Arrays.stream(DenitrificationLayers.getValue()).mapToDouble(Double::valueOf).sum(), cSoilDepth.getSource());                        		
	}
	
	/**
	 * Returns one rate per layer, the same length as soildepth, with zero for layers that lie
	 * wholly below denitrificationdepth.
	 */
	public static Double[] calculateDenitrificationRate(Double potentialdenitrificationrate, Double km, Double particledensity, Double[] nitrateamount,Double[] soildepth, Double denitrificationdepth, Double[] bulkdensity, Double[] watercontent, Double[] soiltemperature){
		Double[] denitrificationrate = new Double[soildepth.length];	
		
		for(int l=0; l<soildepth.length; l++) {	
					
			double thickness;
			if (l==0) {
				thickness = soildepth[l];
			} else {
				// Clips the layer to the denitrification depth: with depths 0.1, 0.3, 0.6 and
				// denitrificationdepth 0.4, the thicknesses are 0.1, 0.2 and 0.1, and a deeper
				// layer gets 0. The first layer is never clipped.
				thickness = Math.max(0, Math.min(denitrificationdepth-soildepth[l-1],soildepth[l]-soildepth[l-1]));
			}			
			if (thickness>0) { 
				double kg_g = 1e-3;     // convert gram to kg
				double cm3_m3 = 1e6;    // convert m3 to cm3
				
				// soil weight in kg
				double soilweight = thickness * bulkdensity[l] * cm3_m3 * kg_g;							
	
				// water limit function
				double volumetricwater = watercontent[l]/(1e3*thickness);           // convert mm to cm3/cm3 
				double waterlimit = calculateWaterLimitFactor(particledensity, volumetricwater, bulkdensity[l]);
	
				// temperature limit function
				double temperaturelimit = calculateTemperatureLimitFactor(soiltemperature[l]);
				
				// nitrate limit function
				double nitrateconcentration = nitrateamount[l] * 1e3 / soilweight;       // convert amount from gN/m2 to mgN/kg
				// The nitrate factor uses a concentration per soil weight here, while the water
				// factor above uses water converted to a volume fraction of the layer.
				double nitratelimit = calculateNitrateLimitFactor(km, nitrateconcentration);
				
				// denitrification rate
				double denitrification = calculateDenitrification(
						potentialdenitrificationrate * thickness / denitrificationdepth, 
						temperaturelimit, 
						nitratelimit,
						waterlimit);							
				
				// cap denitrification rate with nitrate available in the layer
				denitrificationrate[l] = Math.min(nitrateamount[l], denitrification);	
				
			} else {
				// Layers outside the denitrification depth contribute nothing.
				denitrificationrate[l] = 0.0;
			}
		}
		
		return denitrificationrate;          
       }
	/**
	 * Returns zero for a layer whose bottom is below cTopSoilDepth; otherwise it scales the per-kg
	 * rate by the layer's soil weight, using the same factor of 1000 as the array version.
	 */
	public static Double calculateN2O (Double cSoilDepth, Double cTopSoilDepth,Double cSoilLayerHeight,Double cParticleDensity,Double cKm,Double cPotentialDenitrificationRate, Double iSoilTemperature, Double iNitrate,Double iWaterContent, Double iBulkDensity){ 

			double tSoilWeightKg = cSoilLayerHeight * 100 * 10000 * iBulkDensity / 1000;
			if (cSoilDepth > cTopSoilDepth){
				return 0.0;		
			}else{
				return (tSoilWeightKg * calculateN2O(cParticleDensity,cKm,cPotentialDenitrificationRate, iSoilTemperature, iNitrate,iWaterContent, iBulkDensity));
			}		
	}
	
	/**
	 * Computes all three factors for one layer and multiplies them into the potential rate,
	 * without any soil-weight scaling.
	 */
	public static Double calculateN2O (Double cParticleDensity,Double cKm,Double cPotentialDenitrificationRate, Double iSoilTemperature, Double iNitrate,Double iWaterContent, Double iBulkDensity){ 

		Double TemperatureLimitFactor = calculateTemperatureLimitFactor(iSoilTemperature);
		Double NitrateLimitFactor = calculateNitrateLimitFactor(cKm,iNitrate);
		Double WaterLimitFactor = calculateWaterLimitFactor(cParticleDensity, iWaterContent, iBulkDensity);			
		return (calculateDenitrification(cPotentialDenitrificationRate,TemperatureLimitFactor,NitrateLimitFactor,WaterLimitFactor));
		
	}
	
	/**
	 * A zero in any factor makes the whole result zero.
	 */
	public static double calculateDenitrification (Double cPotentialDenitrificationRate, Double TemperatureLimitFactor, Double NitrateLimitFactor, Double WaterLimitFactor){ 

		return (cPotentialDenitrificationRate * NitrateLimitFactor * WaterLimitFactor * TemperatureLimitFactor);
				
	}
	
	public static Double calculateWaterLimitFactor(Double cParticleDensity,Double iWaterContent,Double iBulkDensity) { 
		// below a WFPS of 0.62 denitrification is neglected
		double tWFPS = iWaterContent / (1. - (iBulkDensity / cParticleDensity));
        Double WaterLimitFactor = 0.0;

        if (tWFPS >= .62) {

			// Rises from 0 at WFPS 0.62 to 1 at WFPS 1. For WFPS 0.8 this is (0.18/0.38)^1.74,
			// about 0.27.
			WaterLimitFactor = Math.pow((tWFPS - .62) / .38, 1.74);
		}
        return WaterLimitFactor;
	}
	
	public static Double calculateNitrateLimitFactor (Double cKm, Double iNitrate){ 

		// Saturating curve: it equals 0.5 when nitrate equals cKm and approaches 1 as nitrate
		// grows.
		return iNitrate / (cKm + iNitrate);
	}
	
	public static Double calculateTemperatureLimitFactor (Double iSoilTemperature){
	
		// Uses a steeper exponential below 11 degrees; the factor is exactly 1 at 20 degrees and
		// grows above 1 beyond that.
		return iSoilTemperature < 11 ?	Math.exp(((iSoilTemperature - 11) * 0.449) - 0.668) : Math.exp((iSoilTemperature - 20) * 0.072);
	}
	
	/**
	 * Sums, over layers within denitrificationdepth, denitfunction applied to organic carbon times
	 * layer thickness times bulk density. Layers are clipped the same way as in
	 * calculateDenitrificationRate.
	 */
	public static Double calculatePotentialDenitrificationRate (Double[] organiccarbon, Double[] bulkdensity,
            Double[] soildepth,double denitrificationdepth,
            Function<Double, Double> denitfunction) {
		
		double potential = 0.0;
		
		for(int l=0; l<soildepth.length; l++) {	
			double thickness;
			if (l==0) {
				thickness = soildepth[l];
			} else {
				thickness = Math.max(0, Math.min(denitrificationdepth - soildepth[l-1], soildepth[l]-soildepth[l-1]));
			}
			if (thickness>0) { 
				// potential denitrification from organic carbon
				double potential_mg_kg = denitfunction.apply(organiccarbon[l]);			
				
				// scale to rate from mgN/kg to g/m2 per layer
				double potential_g_m2_layer = potential_mg_kg * thickness * bulkdensity[l];
	
				potential += potential_g_m2_layer;
			}
		}
	
		return potential;
	}
}
