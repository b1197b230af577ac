package net.briberix.sim.components.experimental.oryza;

import net.briberix.sim.components.util.FSTFunctions;
import net.briberix.sim.components.util.helper.TableDefinedFunction;

/**
 * The process routines of the {@link Oryza} rice model: astronomy and day length, saturated
 * vapour pressure, heat units, phenology, cold days, canopy assimilation, spikelet and grain
 * formation, leaf area, evapotranspiration, water and nitrogen stress, the paddy water balance
 * and the carbon balance check. All routines are static and keep no state: the values a routine
 * carries from one day to the next are passed in and handed back in its result record.
 * <p>
 * Units follow the crop model: weights in kg/ha, rates per day, temperatures in °C, vapour
 * pressure in kPa, radiation in J/m2/d unless a method says otherwise, soil layer thicknesses
 * in m (TKL given to the paddy routines in mm), water amounts in mm.
 */
public class OryzaFunctions {

	private static final double PI = StrictMath.PI;
	private static final double RAD = PI / 180.0;

	/** Abscissas of the 3-point Gaussian integration on [0,1]. */
	private static final double[] XGAUS3 = { 0.1127017, 0.5, 0.8872983 };
	/** Weights of the 3-point Gaussian integration on [0,1]. */
	private static final double[] WGAUS3 = { 0.2777778, 0.4444444, 0.2777778 };

	/** Psychrometric constant (kPa/°C). */
	private static final double PSCH = 0.067;
	/** Latent heat of vaporisation of water (J/kg, i.e. J per mm on 1 m2). */
	private static final double LHVAP = 2.45E6;
	/** Stefan-Boltzmann constant (J/m2/d/K4). */
	private static final double STBC = 5.668E-8 * 86400.0;

	/** Development stages of spikelet formation, flowering and the end of flowering. */
	private static final double DVS_PI = 0.65;
	private static final double DVS_BOOT = 0.75;
	private static final double DVS_FLOWER = 1.0;
	private static final double DVS_ENDFLOWER = 1.2;

	/** Mean minimum temperature (°C) above which booting and flowering have no cold damage. */
	private static final double TMIN_NOCOLD = 17.0;
	/** Mean minimum temperature (°C) at which booting and flowering cold damage is complete. */
	private static final double TMIN_FULLCOLD = 12.0;

	/** LAI and DVS at which leaf area growth changes from exponential to leaf weight based. */
	private static final double LAI_EXP_END = 1.0;

	/**
	 * The utility class has no instances.
	 */
	private OryzaFunctions() {
	}

	// ---------------------------------------------------------------------------------------------
	// Astronomy
	// ---------------------------------------------------------------------------------------------

	/**
	 * Astronomic quantities of one day.
	 *
	 * @param DAYL astronomic day length (h)
	 * @param SINLD seasonal offset of the sine of the solar height (-)
	 * @param COSLD amplitude of the sine of the solar height (-)
	 * @param DSINBE daily integral of the sine of the solar height, corrected for lower
	 *            transmission at low solar height (s)
	 * @param SOLCON solar constant of the day (J/m2/s)
	 * @param ANGOT daily extraterrestrial radiation (J/m2/d)
	 */
	public record SASTRO(double DAYL, double SINLD, double COSLD, double DSINBE, double SOLCON, double ANGOT) {
	}

	/**
	 * Day length and the solar quantities of a day, from the solar declination.
	 *
	 * @param IDOY day of the year (1..366)
	 * @param LAT latitude (degrees, -90..90)
	 * @return the astronomic quantities
	 */
	public static SASTRO SASTRO(int IDOY, double LAT) {
		double tDec = -StrictMath.asin(StrictMath.sin(23.45 * RAD) * StrictMath.cos(2.0 * PI * (IDOY + 10.0) / 365.0));
		double tSinLD = StrictMath.sin(RAD * LAT) * StrictMath.sin(tDec);
		double tCosLD = StrictMath.cos(RAD * LAT) * StrictMath.cos(tDec);
		double tAob = clamp(tSinLD / tCosLD, -1.0, 1.0);
		double tDayl = 12.0 * (1.0 + 2.0 * StrictMath.asin(tAob) / PI);
		double tRoot = StrictMath.sqrt(1.0 - tAob * tAob);
		double tDsinb = 3600.0 * (tDayl * tSinLD + 24.0 * tCosLD * tRoot / PI);
		double tDsinbe = 3600.0 * (tDayl * (tSinLD + 0.4 * (tSinLD * tSinLD + tCosLD * tCosLD * 0.5))
				+ 12.0 * tCosLD * (2.0 + 3.0 * 0.4 * tSinLD) * tRoot / PI);
		double tSolcon = 1370.0 * (1.0 + 0.033 * StrictMath.cos(2.0 * PI * IDOY / 365.0));
		return new SASTRO(tDayl, tSinLD, tCosLD, tDsinbe, tSolcon, tSolcon * tDsinb);
	}

	// ---------------------------------------------------------------------------------------------
	// Vapour pressure
	// ---------------------------------------------------------------------------------------------

	/**
	 * Saturated vapour pressure and its slope.
	 *
	 * @param VPS saturated vapour pressure (kPa)
	 * @param VPSL slope of the saturated vapour pressure curve (kPa/°C)
	 */
	public record SVPS1(double VPS, double VPSL) {
	}

	/**
	 * Saturated vapour pressure at a temperature (Tetens' equation) and its slope.
	 *
	 * @param T temperature (°C)
	 * @return the pressure and the slope
	 */
	public static SVPS1 SVPS1(double T) {
		double tVps = 0.6108 * StrictMath.exp(17.27 * T / (T + 237.3));
		return new SVPS1(tVps, 4098.0 * tVps / ((T + 237.3) * (T + 237.3)));
	}

	// ---------------------------------------------------------------------------------------------
	// Heat units, phenology and cold days
	// ---------------------------------------------------------------------------------------------

	/**
	 * Daily heat units from hourly temperatures: the hourly temperature follows a cosine between
	 * TMIN and TMAX with its maximum at 14 h; each hour contributes (T - TBD)/24 between the base
	 * and the optimum temperature, a linearly falling amount between the optimum and the maximum
	 * temperature, and nothing outside.
	 *
	 * @param TMAX daily maximum temperature (°C)
	 * @param TMIN daily minimum temperature (°C)
	 * @param TBD base temperature (°C)
	 * @param TOD optimum temperature (°C)
	 * @param TMD maximum temperature (°C)
	 * @return the heat units of the day (°C d)
	 */
	public static double SUBDD(double TMAX, double TMIN, double TBD, double TOD, double TMD) {
		double tTm = (TMAX + TMIN) / 2.0;
		double tHu = 0.0;
		for (int tHour = 1; tHour <= 24; tHour++) {
			double tTd = tTm + 0.5 * StrictMath.abs(TMAX - TMIN) * StrictMath.cos(0.2618 * (tHour - 14.0));
			if (tTd > TBD && tTd < TMD) {
				if (tTd > TOD) {
					tTd = TOD - (tTd - TOD) * (TOD - TBD) / (TMD - TOD);
				}
				tHu += (tTd - TBD) / 24.0;
			}
		}
		return tHu;
	}

	/**
	 * Normalised daily heat units: {@link #SUBDD} divided by TOD - TBD, so a day at the optimum
	 * temperature gives 1 and the value is unitless (0..1). The development rates DVRJ, DVRI,
	 * DVRP and DVRR multiply this value.
	 *
	 * @param TMAX daily maximum temperature (°C)
	 * @param TMIN daily minimum temperature (°C)
	 * @param TBD base temperature (°C)
	 * @param TOD optimum temperature (°C)
	 * @param TMD maximum temperature (°C)
	 * @return the normalised heat units of the day (-)
	 */
	public static double SUBDDN(double TMAX, double TMIN, double TBD, double TOD, double TMD) {
		return SUBDD(TMAX, TMIN, TBD, TOD, TMD) / FSTFunctions.NOTNUL(TOD - TBD);
	}

	/**
	 * Result of the phenology routine.
	 *
	 * @param DVR development rate (1/d)
	 * @param TSHCKD delay of development by transplanting shock (heat units)
	 * @param TSTR heat sum at transplanting (heat units)
	 */
	public record PHENOL(double DVR, double TSHCKD, double TSTR) {
	}

	/**
	 * Development rate of the crop. The juvenile phase (DVS below 0.4) uses DVRJ, the photoperiod
	 * sensitive phase (0.4 to 0.65) DVRI reduced by day lengths above MOPP (by PPSE per hour), the
	 * panicle development phase (0.65 to 1) DVRP and the reproductive phase DVRR, each times the
	 * day's heat units. On the transplanting day (CROPSTA 3) the heat sum is stored as TSTR;
	 * afterwards development stops until the heat sum has grown by the transplanting shock
	 * SHCKD * TSTR.
	 *
	 * @param DVS development stage
	 * @param DVRJ development rate, juvenile phase (per heat unit)
	 * @param DVRI development rate, photoperiod sensitive phase (per heat unit)
	 * @param DVRP development rate, panicle development phase (per heat unit)
	 * @param DVRR development rate, reproductive phase (per heat unit)
	 * @param HU heat units of the day
	 * @param DAYL day length (h)
	 * @param MOPP maximum optimum photoperiod (h)
	 * @param PPSE photoperiod sensitivity (1/h)
	 * @param TS heat sum so far
	 * @param SHCKD delay of development per heat unit of seedling age
	 * @param CROPSTA crop stage (0 before sowing, 1 emergence, 2 seedbed, 3 transplanting day,
	 *            4 main field)
	 * @param TSTR heat sum at transplanting (from the previous day)
	 * @return the rate, the shock and the (new) heat sum at transplanting
	 */
	public static PHENOL PHENOL(double DVS, double DVRJ, double DVRI, double DVRP, double DVRR, double HU,
			double DAYL, double MOPP, double PPSE, double TS, double SHCKD, int CROPSTA, double TSTR) {
		double tDvr;
		if (DVS < 0.40) {
			tDvr = DVRJ * HU;
		} else if (DVS < DVS_PI) {
			double tPpfac = DAYL < MOPP ? 1.0 : clamp(1.0 - (DAYL - MOPP) * PPSE, 0.0, 1.0);
			tDvr = DVRI * HU * tPpfac;
		} else if (DVS < DVS_FLOWER) {
			tDvr = DVRP * HU;
		} else {
			tDvr = DVRR * HU;
		}
		double tTstr = TSTR;
		if (CROPSTA == 3) {
			tTstr = TS;
		}
		double tTshckd = SHCKD * tTstr;
		if (CROPSTA > 3 && TS < tTstr + tTshckd) {
			tDvr = 0.0;
		}
		return new PHENOL(tDvr, tTshckd, tTstr);
	}

	/**
	 * Number of consecutive cold days: grows by one on a day with a mean temperature below
	 * COLDMIN while the crop is established (CROPSTA 1 or higher) and is reset to 0 by a warmer
	 * day.
	 *
	 * @param COLDMIN temperature threshold (°C)
	 * @param CROPSTA crop stage
	 * @param TAV mean temperature of the day (°C)
	 * @param NCOLD count up to the previous day
	 * @return the new count
	 */
	public static double SUBCD2(double COLDMIN, int CROPSTA, double TAV, double NCOLD) {
		if (CROPSTA < 1) {
			return 0.0;
		}
		return TAV < COLDMIN ? NCOLD + 1.0 : 0.0;
	}

	// ---------------------------------------------------------------------------------------------
	// Canopy assimilation
	// ---------------------------------------------------------------------------------------------

	/**
	 * Daily canopy gross assimilation and absorbed radiation.
	 *
	 * @param GPCDT daily gross CO2 assimilation of the canopy (kg CO2/ha/d)
	 * @param RAPCDT daily photosynthetically active radiation absorbed by the canopy (J/m2/d)
	 */
	public record SGPCDT(double GPCDT, double RAPCDT) {
	}

	/**
	 * Daily canopy gross assimilation with a 3-point Gaussian integration over the day and over
	 * the canopy depth. The PAR of each moment is split into a diffuse and a direct part from the
	 * atmospheric transmission; sunlit and shaded leaves are treated apart. The maximum leaf
	 * assimilation follows the leaf N per area, which declines exponentially with depth
	 * (coefficient KNF, canopy mean NFLV), and is reduced by REDFT and raised by CO2.
	 *
	 * @param IWEATH kind of radiation input; 1 = daily total radiation (the only kind)
	 * @param IDOY day of the year
	 * @param LAT latitude (degrees)
	 * @param DTR daily total global radiation (J/m2/d)
	 * @param FRPAR fraction of the radiation that is PAR
	 * @param SCP scattering coefficient of leaves for PAR
	 * @param EFF initial light use efficiency ((kg CO2/ha/h)/(J/m2/s))
	 * @param KDF extinction coefficient for diffuse light
	 * @param LAI leaf (plus stem) area index
	 * @param CO2 ambient CO2 concentration (ppm)
	 * @param KNF extinction coefficient of leaf N in the canopy
	 * @param NFLV leaf N per leaf area, canopy mean (g N/m2)
	 * @param REDFT temperature reduction of the maximum assimilation (0..1)
	 * @return assimilation and absorbed PAR of the day
	 */
	public static SGPCDT SGPCDT(int IWEATH, int IDOY, double LAT, double DTR, double FRPAR, double SCP, double EFF,
			double KDF, double LAI, double CO2, double KNF, double NFLV, double REDFT) {
		SASTRO tAstro = SASTRO(IDOY, LAT);
		double tCo2Amx = 49.57 / 34.26 * (1.0 - StrictMath.exp(-0.208 * (CO2 - 60.0) / 49.57));
		double tDtga = 0.0;
		double tAbsorbed = 0.0;
		for (int tI = 0; tI < 3; tI++) {
			double tHour = 12.0 + 0.5 * tAstro.DAYL() * XGAUS3[tI];
			double tSinb = StrictMath.max(0.0, tAstro.SINLD() + tAstro.COSLD() * StrictMath.cos(2.0 * PI * (tHour + 12.0) / 24.0));
			double tPar = tSinb > 0 && tAstro.DSINBE() > 0
					? FRPAR * DTR * tSinb * (1.0 + 0.4 * tSinb) / tAstro.DSINBE() : 0.0;
			double tPardif = 0.0;
			double tPardir = 0.0;
			if (tPar > 0) {
				double tAtmtr = tPar / (FRPAR * tAstro.SOLCON() * tSinb);
				double tFrdif;
				if (tAtmtr > 0.75) {
					tFrdif = 0.23;
				} else if (tAtmtr > 0.35) {
					tFrdif = 1.33 - 1.46 * tAtmtr;
				} else if (tAtmtr > 0.22) {
					tFrdif = 1.0 - 6.4 * (tAtmtr - 0.22) * (tAtmtr - 0.22);
				} else {
					tFrdif = 1.0;
				}
				double tDifpp = tFrdif * tAtmtr * FRPAR * tAstro.SOLCON();
				tPardif = StrictMath.min(tPar, tSinb * tDifpp);
				tPardir = tPar - tPardif;
			}
			double[] tCanopy = canopyAssimilation(tSinb, tPardif, tPardir, SCP, EFF, KDF, LAI, KNF, NFLV, REDFT * tCo2Amx);
			tDtga += tCanopy[0] * WGAUS3[tI];
			tAbsorbed += tCanopy[1] * WGAUS3[tI];
		}
		return new SGPCDT(tDtga * tAstro.DAYL(), tAbsorbed * tAstro.DAYL() * 3600.0);
	}

	/**
	 * Instantaneous canopy assimilation (kg CO2/ha/h) and absorbed PAR (J/m2/s).
	 */
	private static double[] canopyAssimilation(double aSinb, double aPardif, double aPardir, double aScv, double aEff,
			double aKdf, double aLai, double aKnf, double aNflv, double aAmaxFactor) {
		if (aLai <= 0 || aSinb <= 0 || (aPardif + aPardir) <= 0) {
			return new double[] { 0.0, 0.0 };
		}
		double tSqv = StrictMath.sqrt(1.0 - aScv);
		double tRefh = (1.0 - tSqv) / (1.0 + tSqv);
		double tRefs = tRefh * 2.0 / (1.0 + 1.6 * aSinb);
		double tKdirbl = (0.5 / aSinb) * aKdf / (0.8 * tSqv);
		double tKdirt = tKdirbl * tSqv;
		double tFgros = 0.0;
		for (int tJ = 0; tJ < 3; tJ++) {
			double tLaic = aLai * XGAUS3[tJ];
			double tSln = aKnf > 0
					? aNflv * aLai * aKnf * StrictMath.exp(-aKnf * tLaic) / (1.0 - StrictMath.exp(-aKnf * aLai))
					: aNflv;
			double tAmax = tSln >= 0.5 ? 9.5 + 22.0 * tSln : StrictMath.max(0.0, 68.33 * (tSln - 0.2));
			tAmax = tAmax * aAmaxFactor;
			double tVisdf = (1.0 - tRefh) * aPardif * aKdf * StrictMath.exp(-aKdf * tLaic);
			double tVist = (1.0 - tRefs) * aPardir * tKdirt * StrictMath.exp(-tKdirt * tLaic);
			double tVisd = (1.0 - aScv) * aPardir * tKdirbl * StrictMath.exp(-tKdirbl * tLaic);
			double tVisshd = tVisdf + tVist - tVisd;
			double tFgrsh = 0.0;
			double tFgrsun = 0.0;
			if (tAmax > 0) {
				tFgrsh = tAmax * (1.0 - StrictMath.exp(-aEff * tVisshd / tAmax));
				double tVispp = (1.0 - aScv) * aPardir / aSinb;
				if (tVispp <= 0 || aEff <= 0) {
					tFgrsun = tFgrsh;
				} else {
					tFgrsun = tAmax * (1.0 - (tAmax - tFgrsh) * (1.0 - StrictMath.exp(-aEff * tVispp / tAmax)) / (aEff * tVispp));
				}
			}
			double tFslla = StrictMath.exp(-tKdirbl * tLaic);
			tFgros += (tFslla * tFgrsun + (1.0 - tFslla) * tFgrsh) * WGAUS3[tJ];
		}
		double tAbsorbed = (1.0 - tRefh) * aPardif * (1.0 - StrictMath.exp(-aKdf * aLai))
				+ (1.0 - tRefs) * aPardir * (1.0 - StrictMath.exp(-tKdirt * aLai));
		return new double[] { tFgros * aLai, tAbsorbed };
	}

	// ---------------------------------------------------------------------------------------------
	// Spikelets and grains
	// ---------------------------------------------------------------------------------------------

	/**
	 * Result of the spikelet and grain routine: the values carried to the next day and the rates.
	 *
	 * @param GRAINS true once the grains are formed
	 * @param PANEX true once the panicles have emerged (flowering reached)
	 * @param COLDTT cooling degree days during booting and flowering (°C d)
	 * @param SFC1CNT days counted during booting
	 * @param SFC2CNT days counted during flowering
	 * @param SFC1SUM sum of the 7-day mean minimum temperatures during booting (°C)
	 * @param SFC2SUM sum of the 7-day mean minimum temperatures during flowering (°C)
	 * @param GCR2BF sum of the crop growth rate during booting, before flowering (kg/ha)
	 * @param CNT2BF days counted for GCR2BF
	 * @param SUMTMI sum of the canopy maximum temperatures during flowering (°C)
	 * @param CNTTMI days counted for SUMTMI
	 * @param SF3SUM sum of the leaf rolling factors during flowering
	 * @param SF3CNT days counted for SF3SUM
	 * @param GNSP rate of spikelet formation (spikelets/ha/d)
	 * @param SF3 fertility factor for drought at flowering (0..1)
	 * @param SFHEAT fertility factor for heat (0..1)
	 * @param SFCOLD fertility factor for cold (0..1), SFCOLD1 * SFCOLD2
	 * @param SFCOLD1 cold factor from the cooling degree days (0..1)
	 * @param SFCOLD2 cold factor from the mean minimum temperatures (0..1)
	 * @param SPFERT spikelet fertility (0..1)
	 * @param GNGR rate of grain formation (grains/ha/d)
	 * @param NSPJUV spikelets formed during booting (spikelets/ha)
	 */
	public record SUBGRN4(boolean GRAINS, boolean PANEX, double COLDTT, double SFC1CNT, double SFC2CNT,
			double SFC1SUM, double SFC2SUM, double GCR2BF, double CNT2BF, double SUMTMI, double CNTTMI,
			double SF3SUM, double SF3CNT, double GNSP, double SF3, double SFHEAT, double SFCOLD, double SFCOLD1,
			double SFCOLD2, double SPFERT, double GNGR, double NSPJUV) {
	}

	/**
	 * Spikelet formation, spikelet sterility and grain formation.
	 * <ul>
	 * <li>Spikelets form from panicle initiation (DVS 0.65) to flowering (DVS 1) at SPGF per kg
	 * of crop growth. With NSP_FRC = 2 no spikelets are simulated; instead the number is set to
	 * NSP_OBS on the first day after flowering.</li>
	 * <li>Cold: from booting (DVS 0.75) to the end of flowering (DVS 1.2) the degrees of the mean
	 * temperature below 22 °C are summed (COLDTT); SFCOLD1 = 1 - (4.6 + 0.054 COLDTT^1.56)/100.
	 * SFCOLD2 is the lower of the booting and the flowering value of a linear factor in the
	 * average 7-day mean minimum temperature, 0 at 12 °C and 1 at 17 °C.</li>
	 * <li>Heat: during flowering (DVS 1 to 1.2) the canopy maximum temperature (TMAX, raised by
	 * up to 8 °C by leaf rolling, 1 - LRSTRS) is averaged; SFHEAT = 1 / (1 + exp(0.853 (T -
	 * 36.6))).</li>
	 * <li>Drought: SF3 is the mean leaf rolling factor during flowering.</li>
	 * <li>SPFERT = min(SFCOLD, SFHEAT) * SF3. At the end of flowering the grains are formed at
	 * once: GNGR = NSP * SPFERT (one day).</li>
	 * </ul>
	 * CROPSTA, DVS limits aside, the arguments LAI, SLA, NFLV, WLV, WST, DAYL, VP, NGR and the
	 * previous GNSP do not change the result.
	 *
	 * @param GCR crop growth rate (kg/ha/d)
	 * @param CROPSTA crop stage
	 * @param LRSTRS leaf rolling factor (1 = no stress)
	 * @param DVS development stage
	 * @param LAI leaf area index
	 * @param SLA specific leaf area (ha/kg)
	 * @param NFLV leaf N per leaf area (g/m2)
	 * @param WLV leaf weight (kg/ha)
	 * @param WST stem weight (kg/ha)
	 * @param NSP_FRC 2 = force the spikelet number to NSP_OBS, otherwise simulate
	 * @param NSP_OBS observed spikelet number (per ha)
	 * @param SPGF spikelet growth factor (per kg)
	 * @param DAYL day length (h)
	 * @param TMIN minimum temperature (°C)
	 * @param TMAX maximum temperature (°C)
	 * @param TMIN7 7-day mean of the minimum temperature (°C)
	 * @param VP vapour pressure (kPa)
	 * @param NSP spikelet number (per ha)
	 * @param NGR grain number (per ha)
	 * @param SUMTMI carried value, see the record
	 * @param CNTTMI carried value, see the record
	 * @param SF3SUM carried value, see the record
	 * @param SF3CNT carried value, see the record
	 * @param GNSP previous rate of spikelet formation
	 * @param SF3 carried value, see the record
	 * @param SFHEAT carried value, see the record
	 * @param SFCOLD carried value, see the record
	 * @param SFCOLD1 carried value, see the record
	 * @param SFCOLD2 carried value, see the record
	 * @param SPFERT carried value, see the record
	 * @param GRAINS carried value, see the record
	 * @param COLDTT carried value, see the record
	 * @param GCR2BF carried value, see the record
	 * @param CNT2BF carried value, see the record
	 * @param SFC1CNT carried value, see the record
	 * @param SFC2CNT carried value, see the record
	 * @param SFC1SUM carried value, see the record
	 * @param SFC2SUM carried value, see the record
	 * @param NSPJUV carried value, see the record
	 * @param PANEX carried value, see the record
	 * @return the carried values and the rates of the day
	 */
	public static SUBGRN4 SUBGRN4(double GCR, int CROPSTA, double LRSTRS, double DVS, double LAI, double SLA,
			double NFLV, double WLV, double WST, int NSP_FRC, double NSP_OBS, double SPGF, double DAYL, double TMIN,
			double TMAX, double TMIN7, double VP, double NSP, double NGR, double SUMTMI, double CNTTMI, double SF3SUM,
			double SF3CNT, double GNSP, double SF3, double SFHEAT, double SFCOLD, double SFCOLD1, double SFCOLD2,
			double SPFERT, boolean GRAINS, double COLDTT, double GCR2BF, double CNT2BF, double SFC1CNT,
			double SFC2CNT, double SFC1SUM, double SFC2SUM, double NSPJUV, boolean PANEX) {
		// spikelet formation
		double tGnsp = 0.0;
		if (NSP_FRC == 2) {
			if (DVS > DVS_FLOWER && !GRAINS && NSP != NSP_OBS) {
				tGnsp = NSP_OBS - NSP;
			}
		} else if (DVS >= DVS_PI && DVS <= DVS_FLOWER) {
			tGnsp = StrictMath.max(0.0, GCR) * SPGF;
		}
		if (DVS >= DVS_BOOT && DVS < DVS_FLOWER) {
			GCR2BF += GCR;
			CNT2BF += 1.0;
			NSPJUV = GCR2BF * SPGF;
		}

		// cold sterility
		double tTav = (TMIN + TMAX) / 2.0;
		if (DVS >= DVS_BOOT && DVS <= DVS_ENDFLOWER) {
			COLDTT += StrictMath.max(0.0, 22.0 - tTav);
			SFCOLD1 = clamp(1.0 - (4.6 + 0.054 * StrictMath.pow(COLDTT, 1.56)) / 100.0, 0.0, 1.0);
			if (DVS < DVS_FLOWER) {
				SFC1SUM += TMIN7;
				SFC1CNT += 1.0;
			} else {
				SFC2SUM += TMIN7;
				SFC2CNT += 1.0;
			}
			double tF1 = SFC1CNT > 0 ? coldFactor(SFC1SUM / SFC1CNT) : 1.0;
			double tF2 = SFC2CNT > 0 ? coldFactor(SFC2SUM / SFC2CNT) : 1.0;
			SFCOLD2 = StrictMath.min(tF1, tF2);
			SFCOLD = SFCOLD1 * SFCOLD2;
		}

		// heat and drought sterility during flowering
		if (DVS >= DVS_FLOWER) {
			PANEX = true;
		}
		if (DVS >= DVS_FLOWER && DVS <= DVS_ENDFLOWER) {
			SUMTMI += TMAX + 8.0 * (1.0 - LRSTRS);
			CNTTMI += 1.0;
			SFHEAT = clamp(1.0 / (1.0 + StrictMath.exp(0.853 * (SUMTMI / CNTTMI - 36.6))), 0.0, 1.0);
			SF3SUM += clamp(LRSTRS, 0.0, 1.0);
			SF3CNT += 1.0;
			SF3 = SF3SUM / SF3CNT;
		}
		SPFERT = StrictMath.min(SFCOLD, SFHEAT) * SF3;

		// grain formation
		double tGngr = 0.0;
		if (DVS >= DVS_ENDFLOWER && !GRAINS) {
			GRAINS = true;
			tGngr = NSP * SPFERT;
		}
		return new SUBGRN4(GRAINS, PANEX, COLDTT, SFC1CNT, SFC2CNT, SFC1SUM, SFC2SUM, GCR2BF, CNT2BF, SUMTMI,
				CNTTMI, SF3SUM, SF3CNT, tGnsp, SF3, SFHEAT, SFCOLD, SFCOLD1, SFCOLD2, SPFERT, tGngr, NSPJUV);
	}

	private static double coldFactor(double aMeanTmin) {
		return clamp((aMeanTmin - TMIN_FULLCOLD) / (TMIN_NOCOLD - TMIN_FULLCOLD), 0.0, 1.0);
	}

	// ---------------------------------------------------------------------------------------------
	// Leaf area
	// ---------------------------------------------------------------------------------------------

	/**
	 * Result of the leaf area routine: the values carried to the next day and the rates.
	 *
	 * @param X days since the change to leaf weight based growth (starts at 1)
	 * @param TESTL true once leaf area follows the leaf weight
	 * @param TESTSET relative tolerance at which the change-over ends
	 * @param WLVGEXS green leaf weight at the end of exponential growth (kg/ha)
	 * @param LAIEXS LAI at the end of exponential growth
	 * @param WLVGEXP green leaf weight expected for the next day (kg/ha)
	 * @param LAIEXP LAI expected for the next day from exponential growth
	 * @param TSHCKL delay of leaf growth by transplanting shock (°C d)
	 * @param TSLVTR leaf heat sum at transplanting (°C d)
	 * @param GLAI rate of change of the LAI (1/d)
	 * @param RGRL relative leaf area growth rate of the day (1/d)
	 */
	public record SUBLAI(int X, boolean TESTL, double TESTSET, double WLVGEXS, double LAIEXS, double WLVGEXP,
			double LAIEXP, double TSHCKL, double TSLVTR, double GLAI, double RGRL) {
	}

	/**
	 * Leaf area growth (time step one day).
	 * <ul>
	 * <li>Exponential phase (until LAI reaches 1 or flowering): the relative growth rate lies
	 * between RGRLMX and RGRLMN by the N stress RNSTRS, per heat unit HULV, at most RGRMAX per
	 * day, and is reduced by the leaf expansion stress LESTRS. On the transplanting day
	 * (CROPSTA 3) the LAI changes to the field density (NH * NPLH / NPLSB) and the leaf heat sum
	 * is kept in TSLVTR; transplanted leaves then do not grow until TSLV exceeds TSLVTR by the
	 * shock SHCKL * TSLVTR.</li>
	 * <li>Then the LAI follows the green leaf weight (WLVG + RWLVG - DLDR) * SLA. The difference
	 * between the exponential LAI and that target is halved each day (X counts the days) until it
	 * is less than TESTSET times the target.</li>
	 * </ul>
	 *
	 * @param CROPSTA crop stage
	 * @param RGRLMX maximum relative leaf area growth rate (per °C d)
	 * @param RGRLMN minimum relative leaf area growth rate (per °C d)
	 * @param TSLV leaf heat sum (°C d)
	 * @param HULV leaf heat units of the day (°C d)
	 * @param RGRMAX maximum relative growth rate of the day (1/d)
	 * @param SHCKL transplanting shock per heat unit of seedling age
	 * @param LESTRS leaf expansion stress factor (1 = none)
	 * @param RNSTRS N stress factor for leaf growth (1 = none)
	 * @param SLA specific leaf area (ha/kg)
	 * @param NH number of hills per m2
	 * @param NPLH plants per hill
	 * @param NPLSB plants per m2 in the seedbed
	 * @param DVS development stage
	 * @param LAI leaf area index
	 * @param ESTAB establishment, "TRANSPLANT" or "DIRECT-SEED"
	 * @param RWLVG net growth rate of green leaves (kg/ha/d)
	 * @param DLDR death rate of leaves by drought (kg/ha/d)
	 * @param WLVG green leaf weight (kg/ha)
	 * @param X carried value, see the record
	 * @param TESTSET carried value, see the record
	 * @param TESTL carried value, see the record
	 * @param WLVGEXS carried value, see the record
	 * @param LAIEXS carried value, see the record
	 * @param WLVGEXP carried value, see the record
	 * @param LAIEXP carried value, see the record
	 * @param TSHCKL carried value, see the record
	 * @param TSLVTR carried value, see the record
	 * @return the carried values and the rates of the day
	 */
	public static SUBLAI SUBLAI4(int CROPSTA, double RGRLMX, double RGRLMN, double TSLV, double HULV, double RGRMAX,
			double SHCKL, double LESTRS, double RNSTRS, double SLA, double NH, double NPLH, double NPLSB, double DVS,
			double LAI, String ESTAB, double RWLVG, double DLDR, double WLVG, int X, double TESTSET, boolean TESTL,
			double WLVGEXS, double LAIEXS, double WLVGEXP, double LAIEXP, double TSHCKL, double TSLVTR) {
		double tRgrl = RGRLMX - (1.0 - RNSTRS) * (RGRLMX - RGRLMN);
		double tRate = StrictMath.min(tRgrl * HULV, RGRMAX) * LESTRS;
		double tGlai;
		if (CROPSTA == 3) {
			TSLVTR = TSLV;
			TSHCKL = SHCKL * TSLVTR;
		}
		if (!TESTL) {
			if (CROPSTA == 3) {
				tGlai = LAI * NH * NPLH / FSTFunctions.NOTNUL(NPLSB) - LAI;
			} else if (CROPSTA > 3 && "TRANSPLANT".equals(ESTAB) && TSLV < TSLVTR + TSHCKL) {
				tGlai = 0.0;
			} else {
				tGlai = LAI * tRate;
			}
			LAIEXP = LAI + tGlai;
			WLVGEXP = WLVG + RWLVG - DLDR;
			if (CROPSTA >= 4 && (LAIEXP >= LAI_EXP_END || DVS >= DVS_FLOWER)) {
				TESTL = true;
				WLVGEXS = WLVGEXP;
				LAIEXS = LAIEXP;
				X = 1;
			}
		} else {
			double tTarget = StrictMath.max(0.0, (WLVG + RWLVG - DLDR) * SLA);
			LAIEXP = LAI * (1.0 + tRate);
			WLVGEXP = WLVG + RWLVG - DLDR;
			double tDiff = LAIEXP - tTarget;
			if (StrictMath.abs(tDiff) > TESTSET * tTarget && X < 30) {
				double tNew = tTarget + tDiff * StrictMath.pow(0.5, X);
				tGlai = tNew - LAI;
				X = X + 1;
			} else {
				tGlai = tTarget - LAI;
			}
		}
		return new SUBLAI(X, TESTL, TESTSET, WLVGEXS, LAIEXS, WLVGEXP, LAIEXP, TSHCKL, TSLVTR, tGlai, tRate);
	}

	// ---------------------------------------------------------------------------------------------
	// Carbon balance
	// ---------------------------------------------------------------------------------------------

	/**
	 * Carbon balance check: the carbon in the crop (CKCIN) against the net assimilated carbon
	 * (CKCFL). The check fails when they differ by more than 1 % of their mean and by more than
	 * 0.1 kg C/ha.
	 *
	 * @param CKCIN carbon gained in crop tissue (kg C/ha)
	 * @param CKCFL net carbon assimilated (kg C/ha)
	 * @return true when the balance does not close (an error)
	 */
	public static boolean SUBCBC(double CKCIN, double CKCFL) {
		double tDiff = StrictMath.abs(CKCIN - CKCFL);
		double tMean = (StrictMath.abs(CKCIN) + StrictMath.abs(CKCFL)) / 2.0;
		return tDiff > 0.1 && tDiff > 0.01 * tMean;
	}

	// ---------------------------------------------------------------------------------------------
	// Evapotranspiration
	// ---------------------------------------------------------------------------------------------

	/**
	 * Potential evaporation and transpiration.
	 *
	 * @param EVSC potential evaporation of the soil or ponded water surface (mm/d)
	 * @param ETD potential evapotranspiration of the field (mm/d)
	 * @param TRC potential transpiration of the crop (mm/d)
	 * @param DT difference between surface and air temperature from the energy balance (°C)
	 */
	public record ET2(double EVSC, double ETD, double TRC, double DT) {
	}

	/**
	 * Potential evapotranspiration by Penman ("PENMAN", the default), Priestley-Taylor
	 * ("PRIESTLEY TAYLOR") or Makkink ("MAKKINK"), times FAOF, split into soil or water
	 * evaporation and crop transpiration by the light reaching the surface (exp(-0.5 LAI)).
	 * While a transplanted crop is still in the seedbed (CROPSTA below 3) or before emergence,
	 * the field has no crop and all is evaporation. The albedo is 0.05 for ponded water
	 * (more than 5 mm), 0.25 (1 - 0.5 theta/theta s) for the top soil layer, and 0.25 for the
	 * crop. Cloudiness for the long-wave radiation comes from the Angstrom coefficients.
	 *
	 * @param ANGA Angstrom coefficient A
	 * @param ANGB Angstrom coefficient B
	 * @param RDD daily global radiation (kJ/m2/d)
	 * @param TMDA daily mean temperature (°C)
	 * @param VP vapour pressure (kPa)
	 * @param WN wind speed (m/s)
	 * @param LAT latitude (degrees)
	 * @param IDOY day of the year
	 * @param DELT time step (d); the results are per day
	 * @param ETMOD method, see above
	 * @param CROPSTA crop stage
	 * @param ESTAB establishment
	 * @param NL number of soil layers
	 * @param FAOF correction factor for the evapotranspiration
	 * @param WL0 ponded water depth (mm)
	 * @param WCLQT water content per layer (m3/m3)
	 * @param WCST saturated water content per layer (m3/m3)
	 * @param LAI leaf area index
	 * @return the potential rates
	 */
	public static ET2 ET2(double ANGA, double ANGB, double RDD, double TMDA, double VP, double WN, double LAT,
			int IDOY, double DELT, String ETMOD, int CROPSTA, String ESTAB, int NL, double FAOF, double WL0,
			Double[] WCLQT, Double[] WCST, double LAI) {
		double tRdd = RDD * 1000.0;
		boolean tCropInField = CROPSTA >= 1 && !("TRANSPLANT".equals(ESTAB) && CROPSTA < 3);
		double tLai = tCropInField ? StrictMath.max(0.0, LAI) : 0.0;
		double tAlbs;
		if (WL0 > 5.0) {
			tAlbs = 0.05;
		} else if (WCST[0] > 0) {
			tAlbs = 0.25 * (1.0 - 0.5 * clamp(WCLQT[0] / WCST[0], 0.0, 1.0));
		} else {
			tAlbs = 0.25;
		}
		double tCover = 1.0 - StrictMath.exp(-0.5 * tLai);
		double tAlb = 0.25 * tCover + tAlbs * (1.0 - tCover);

		SASTRO tAstro = SASTRO(IDOY, LAT);
		SVPS1 tSvp = SVPS1(TMDA);
		double tClear = ANGB > 0 && tAstro.ANGOT() > 0 ? clamp((tRdd / tAstro.ANGOT() - ANGA) / ANGB, 0.0, 1.0) : 1.0;
		double tTk = TMDA + 273.15;
		double tRlwn = STBC * StrictMath.pow(tTk, 4) * (0.34 - 0.14 * StrictMath.sqrt(StrictMath.max(0.0, VP)))
				* (0.1 + 0.9 * tClear);
		double tRdn = (1.0 - tAlb) * tRdd - tRlwn;
		double tFu2 = 2.63 * (1.0 + 0.54 * WN);
		double tSlope = tSvp.VPSL();

		double tEtd;
		if ("PRIESTLEY TAYLOR".equals(ETMOD)) {
			tEtd = 1.26 * tSlope * tRdn / ((tSlope + PSCH) * LHVAP);
		} else if ("MAKKINK".equals(ETMOD)) {
			tEtd = 0.65 * tSlope * tRdd / ((tSlope + PSCH) * LHVAP);
		} else {
			double tEtrd = tSlope * tRdn / ((tSlope + PSCH) * LHVAP);
			double tEtae = PSCH * StrictMath.max(0.0, tSvp.VPS() - VP) * tFu2 / (tSlope + PSCH);
			tEtd = tEtrd + tEtae;
		}
		tEtd = StrictMath.max(0.0, tEtd * FAOF);
		double tEvsc = tEtd * StrictMath.exp(-0.5 * tLai);
		double tTrc = tEtd - tEvsc;
		double tDt = clamp((tRdn - LHVAP * tEtd) / (PSCH * LHVAP * tFu2), -5.0, 5.0);
		return new ET2(tEvsc, tEtd, tTrc, tDt);
	}

	// ---------------------------------------------------------------------------------------------
	// Water and nitrogen stress
	// ---------------------------------------------------------------------------------------------

	/**
	 * Water stress factors and actual transpiration.
	 *
	 * @param TRW actual transpiration (mm/d)
	 * @param TRWL actual transpiration per soil layer (mm/d)
	 * @param LRSTRS leaf rolling factor (1 = none, 0 = complete)
	 * @param LDSTRS leaf death factor (1 = none)
	 * @param LESTRS leaf expansion factor (1 = none)
	 * @param PCEW reduction of assimilation, actual over potential transpiration
	 * @param CPEW effect on the shoot/root partitioning, min(1, 0.5 + PCEW)
	 */
	public record WSTRESS(double TRW, Double[] TRWL, double LRSTRS, double LDSTRS, double LESTRS, double PCEW,
			double CPEW) {
	}

	/**
	 * The factors without water stress: all 1, no transpiration taken from the soil.
	 *
	 * @param NL number of soil layers
	 * @return TRW 0, TRWL NL zeros and every factor 1
	 */
	public static WSTRESS WNOSTRESS(int NL) {
		Double[] tTrwl = new Double[NL];
		for (int tI = 0; tI < NL; tI++) {
			tTrwl[tI] = 0.0;
		}
		return new WSTRESS(0.0, tTrwl, 1.0, 1.0, 1.0, 1.0, 1.0);
	}

	/**
	 * Water stress from the soil water tension of the rooted layers. For each process the factor
	 * of a layer is 1 up to the upper limit tension and 0 from the lower limit on, linear in the
	 * logarithm of the tension between; a layer without tension (0 or less) has no stress. The
	 * crop factors are the means over the rooted layers weighted by the rooted thickness. The
	 * potential transpiration is shared over the rooted layers by rooted thickness and reduced
	 * by the transpiration factor of each layer. With SWIRTR "DATA" the limits LLRT and ULRT are
	 * used for transpiration; otherwise the built-in limits 1584.89 and 74.13 kPa.
	 *
	 * @param TRC potential transpiration (mm/d)
	 * @param ZRT root depth (m)
	 * @param TKL layer thicknesses (m)
	 * @param CROPSTA crop stage
	 * @param WCLQT water content per layer (m3/m3)
	 * @param WCWP water content at wilting point per layer (m3/m3); not needed here
	 * @param MSKPA soil water tension per layer (kPa)
	 * @param SWIRTR "DATA" or "FUNCTIONS", see above
	 * @param LLLS lower limit of leaf rolling (kPa)
	 * @param ULLS upper limit of leaf rolling (kPa)
	 * @param LLLE lower limit of leaf expansion (kPa)
	 * @param ULLE upper limit of leaf expansion (kPa)
	 * @param LLDL lower limit of leaf death (kPa)
	 * @param ULDL upper limit of leaf death (kPa)
	 * @param LLRT lower limit of relative transpiration (kPa)
	 * @param ULRT upper limit of relative transpiration (kPa)
	 * @return transpiration and stress factors
	 */
	public static WSTRESS WSTRESS(double TRC, double ZRT, Double[] TKL, int CROPSTA, Double[] WCLQT, Double[] WCWP,
			Double[] MSKPA, String SWIRTR, double LLLS, double ULLS, double LLLE, double ULLE, double LLDL,
			double ULDL, double LLRT, double ULRT) {
		int tNl = TKL.length;
		Double[] tTrwl = new Double[tNl];
		double[] tWeight = new double[tNl];
		double tTotal = 0.0;
		double tTop = 0.0;
		for (int tI = 0; tI < tNl; tI++) {
			tTrwl[tI] = 0.0;
			tWeight[tI] = clamp(ZRT - tTop, 0.0, TKL[tI]);
			tTotal += tWeight[tI];
			tTop += TKL[tI];
		}
		if (tTotal <= 0 && tNl > 0) {
			tWeight[0] = 1.0;
			tTotal = 1.0;
		}
		double tLlrt = "DATA".equals(SWIRTR) ? LLRT : 1584.89;
		double tUlrt = "DATA".equals(SWIRTR) ? ULRT : 74.13;
		double tLr = 0.0;
		double tLe = 0.0;
		double tLd = 0.0;
		double tTrw = 0.0;
		for (int tI = 0; tI < tNl; tI++) {
			if (tWeight[tI] <= 0) {
				continue;
			}
			double tKpa = MSKPA != null && tI < MSKPA.length && MSKPA[tI] != null ? MSKPA[tI] : 0.0;
			double tShare = tWeight[tI] / tTotal;
			tLr += tShare * tensionFactor(tKpa, ULLS, LLLS);
			tLe += tShare * tensionFactor(tKpa, ULLE, LLLE);
			tLd += tShare * tensionFactor(tKpa, ULDL, LLDL);
			tTrwl[tI] = StrictMath.max(0.0, TRC) * tShare * tensionFactor(tKpa, tUlrt, tLlrt);
			tTrw += tTrwl[tI];
		}
		double tPcew = TRC > 0 ? clamp(tTrw / TRC, 0.0, 1.0) : 1.0;
		return new WSTRESS(tTrw, tTrwl, tLr, tLd, tLe, tPcew, StrictMath.min(1.0, 0.5 + tPcew));
	}

	/**
	 * 1 at or below the upper limit tension, 0 at or above the lower limit, linear in log10 of
	 * the tension between.
	 */
	private static double tensionFactor(double aKpa, double aUpper, double aLower) {
		if (aKpa <= aUpper || aKpa <= 0) {
			return 1.0;
		}
		if (aKpa >= aLower) {
			return 0.0;
		}
		return (StrictMath.log10(aLower) - StrictMath.log10(aKpa)) / (StrictMath.log10(aLower) - StrictMath.log10(aUpper));
	}

	/**
	 * Nitrogen stress factors.
	 *
	 * @param NSLLV factor on the leaf death rate (1 = no stress)
	 * @param RNSTRS factor on the leaf area growth (1 = no stress)
	 */
	public record NSTRESS(double NSLLV, double RNSTRS) {
	}

	/**
	 * The factors without nitrogen stress.
	 *
	 * @return NSLLV 1 and RNSTRS 1
	 */
	public static NSTRESS NNOSTRESS2() {
		return new NSTRESS(1.0, 1.0);
	}

	// ---------------------------------------------------------------------------------------------
	// Paddy soil water
	// ---------------------------------------------------------------------------------------------

	/**
	 * Water content at a suction from the van Genuchten parameters of a layer:
	 * theta = VGR + (WCST - VGR) / (1 + (VGA h)^VGN)^(1 - 1/VGN).
	 *
	 * @param layer layer index (0-based)
	 * @param WCST saturated water content of the layer (m3/m3)
	 * @param suction_cm suction (cm)
	 * @param VGA van Genuchten alpha per layer (1/cm)
	 * @param VGL van Genuchten l per layer (conductivity only, not used here)
	 * @param VGN van Genuchten n per layer
	 * @param VGR residual water content per layer (m3/m3)
	 * @param KST saturated conductivity per layer (conductivity only, not used here)
	 * @param WCSTRP saturated water content of ripened soil per layer (not used here; the caller
	 *            passes the saturated content to use as WCST)
	 * @return the water content (m3/m3)
	 */
	public static double SUWCMS2Water(int layer, double WCST, double suction_cm, Double[] VGA, Double[] VGL,
			Double[] VGN, Double[] VGR, Double[] KST, Double[] WCSTRP) {
		double tN = VGN[layer];
		double tM = 1.0 - 1.0 / tN;
		double tH = StrictMath.abs(suction_cm);
		return VGR[layer] + (WCST - VGR[layer]) / StrictMath.pow(1.0 + StrictMath.pow(VGA[layer] * tH, tN), tM);
	}

	/**
	 * Suction at a water content, the inverse of SUWCMS2Water: h = (Se^(-1/m) - 1)^(1/VGN) / VGA
	 * with the effective saturation Se = (WC - VGR) / (WCST - VGR) and m = 1 - 1/VGN; 0 at
	 * saturation.
	 *
	 * @param layer layer index (0-based)
	 * @param WCST saturated water content of the layer (m3/m3)
	 * @param WC water content of the layer (m3/m3)
	 * @param VGA van Genuchten alpha per layer (1/cm)
	 * @param VGN van Genuchten n per layer
	 * @param VGR residual water content per layer (m3/m3)
	 * @return the suction (cm)
	 */
	public static double SUWCMS2Suction(int layer, double WCST, double WC, Double[] VGA, Double[] VGN, Double[] VGR) {
		double tN = VGN[layer];
		double tSe = clamp((WC - VGR[layer]) / (WCST - VGR[layer]), 1E-6, 1.0);
		return StrictMath.pow(StrictMath.pow(tSe, -1.0 / (1.0 - 1.0 / tN)) - 1.0, 1.0 / tN) / VGA[layer];
	}

	/**
	 * Soil water state after a re-initialisation.
	 *
	 * @param WL0 ponded water depth (mm)
	 * @param WL water amount per layer (mm)
	 * @param WCL water content per layer (m3/m3)
	 */
	public record PADDYReInit(double WL0, Double[] WL, Double[] WCL) {
	}

	/**
	 * Re-initialises the paddy soil water when the crop enters the field: on the transplanting
	 * day (ESTAB "TRANSPLANT", CROPSTA 3) or on the emergence day of a direct-seeded crop
	 * (CROPSTA 1), if RIWCLI is true. The ponded water is set to WL0I (at most the bund height
	 * WL0MX) and the layers to saturation. Otherwise the state is returned unchanged. New arrays
	 * are returned; the given ones are not changed.
	 *
	 * @param RIWCLI whether to re-initialise
	 * @param ESTAB establishment
	 * @param CROPSTA crop stage
	 * @param WL0I initial ponded water depth (mm)
	 * @param WL0MX bund height (mm)
	 * @param TKL layer thicknesses (mm)
	 * @param WCST saturated water content per layer (m3/m3)
	 * @param WL0 current ponded water depth (mm)
	 * @param WL current water amount per layer (mm)
	 * @param WCL current water content per layer (m3/m3)
	 * @return the (re-initialised) state
	 */
	public static PADDYReInit PADDYReInit(boolean RIWCLI, String ESTAB, int CROPSTA, double WL0I, double WL0MX,
			Double[] TKL, Double[] WCST, double WL0, Double[] WL, Double[] WCL) {
		boolean tEntering = ("TRANSPLANT".equals(ESTAB) && CROPSTA == 3) || ("DIRECT-SEED".equals(ESTAB) && CROPSTA == 1);
		if (!RIWCLI || !tEntering) {
			return new PADDYReInit(WL0, WL.clone(), WCL.clone());
		}
		Double[] tWl = WL.clone();
		Double[] tWcl = WCL.clone();
		for (int tI = 0; tI < tWl.length && tI < TKL.length; tI++) {
			tWcl[tI] = WCST[tI];
			tWl[tI] = WCST[tI] * TKL[tI];
		}
		return new PADDYReInit(StrictMath.min(WL0I, WL0MX), tWl, tWcl);
	}

	/**
	 * Soil water state after one day of the paddy water balance.
	 *
	 * @param WL0 ponded water depth (mm)
	 * @param WL water amount per layer (mm)
	 * @param WCL water content per layer (m3/m3)
	 */
	public record PADDY(double WL0, Double[] WL, Double[] WCL) {
	}

	/**
	 * One day (time step DELT) of a layered paddy water balance with a tipping-bucket
	 * redistribution:
	 * <ol>
	 * <li>rain and the irrigation IRRI are added to the ponded water;</li>
	 * <li>evaporation EVSC is taken from the ponded water and then from the top layer, down to
	 * air dryness; the transpiration TRWL is taken from each layer, down to air dryness;</li>
	 * <li>ponded water infiltrates into the top layer up to saturation; in each layer the water
	 * above field capacity (saturation for puddled layers above NLPUD) moves down, at most KST
	 * per day (the power function switch SWITKH 2 or missing data only use the amount); the
	 * bottom layer drains;</li>
	 * <li>with ponded water, the percolation rate follows SWITVP: -1 the fixed FIXPERC, 0 the
	 * table PERFun over the groundwater depth ZW (cm), 2 the table PFun over the day of the year,
	 * 1 the smallest saturated conductivity of the puddled layers; it is taken from the ponded
	 * water and leaves the profile;</li>
	 * <li>ponded water above the bund height WL0MX runs off.</li>
	 * </ol>
	 * The given arrays are not changed. Arguments not named above (the van Genuchten parameters,
	 * WCAD, WCSTRP, PN, WCWP, WLST aside from saturation, CRACKS, GRWAT, SWITGW, SWITPF, WL0I,
	 * IGW, HSPREV, DSPW) take no part in this balance.
	 *
	 * @param ITASK task of the call (not used)
	 * @param DELT time step (d)
	 * @param IDOY day of the year
	 * @param CROPSTA crop stage
	 * @param RAIN rainfall (mm/d)
	 * @param EVSC potential evaporation (mm/d)
	 * @param TRWL transpiration per layer (mm/d)
	 * @param TRW total transpiration (mm/d)
	 * @param IRRI irrigation of the day (mm/d)
	 * @param VGA van Genuchten alpha per layer
	 * @param VGL van Genuchten l per layer
	 * @param VGN van Genuchten n per layer
	 * @param VGR van Genuchten residual water content per layer
	 * @param KST saturated hydraulic conductivity per layer (cm/d)
	 * @param WCAD water content at air dryness per layer
	 * @param WCSTRP saturated water content of ripened soil per layer
	 * @param PN power function parameter per layer
	 * @param SWITKH conductivity switch
	 * @param TKL layer thicknesses (mm)
	 * @param WCWP water content at wilting point per layer
	 * @param WCFC water content at field capacity per layer
	 * @param WCST saturated water content per layer
	 * @param WLAD water amount at air dryness per layer (mm)
	 * @param WLFC water amount at field capacity per layer (mm)
	 * @param WLST water amount at saturation per layer (mm)
	 * @param WL0 ponded water depth (mm)
	 * @param WL water amount per layer (mm)
	 * @param WCL water content per layer
	 * @param PERFun percolation rate (mm/d) over groundwater depth (cm)
	 * @param PFun percolation rate (mm/d) over the day of the year
	 * @param CRACKS whether the soil has cracks
	 * @param PUDDLD whether the soil is puddled
	 * @param GRWAT whether there is groundwater
	 * @param SWITVP percolation switch, see above
	 * @param SWITGW groundwater switch
	 * @param SWITPD puddling switch
	 * @param SWITPF retention switch
	 * @param NLPUD number of puddled layers including the plow sole
	 * @param ZW groundwater depth (cm)
	 * @param WL0I initial ponded water depth (mm)
	 * @param WL0MX bund height (mm)
	 * @param FIXPERC fixed percolation rate (mm/d)
	 * @param IGW groundwater index
	 * @param HSPREV previous groundwater state
	 * @param DSPW days since ponded water
	 * @return the new state
	 */
	public static PADDY PADDY(int ITASK, double DELT, int IDOY, int CROPSTA, double RAIN, double EVSC, Double[] TRWL,
			double TRW, double IRRI, Double[] VGA, Double[] VGL, Double[] VGN, Double[] VGR, Double[] KST,
			Double[] WCAD, Double[] WCSTRP, Double[] PN, int SWITKH, Double[] TKL, Double[] WCWP, Double[] WCFC,
			Double[] WCST, Double[] WLAD, Double[] WLFC, Double[] WLST, double WL0, Double[] WL, Double[] WCL,
			TableDefinedFunction<Double, Double> PERFun, TableDefinedFunction<Integer, Double> PFun, boolean CRACKS,
			boolean PUDDLD, boolean GRWAT, int SWITVP, int SWITGW, int SWITPD, int SWITPF, int NLPUD, double ZW,
			double WL0I, double WL0MX, double FIXPERC, int IGW, double HSPREV, double DSPW) {
		int tNl = StrictMath.min(WL.length, TKL.length);
		Double[] tWl = WL.clone();
		Double[] tWcl = WCL.clone();
		double tWl0 = WL0 + (RAIN + IRRI) * DELT;

		// evaporation
		double tEvap = StrictMath.max(0.0, EVSC) * DELT;
		double tFromPond = StrictMath.min(tEvap, tWl0);
		tWl0 -= tFromPond;
		if (tNl > 0) {
			tWl[0] -= StrictMath.max(0.0, StrictMath.min(tEvap - tFromPond, tWl[0] - WLAD[0]));
		}
		// transpiration
		for (int tI = 0; tI < tNl; tI++) {
			tWl[tI] -= StrictMath.max(0.0, StrictMath.min(TRWL[tI] * DELT, tWl[tI] - WLAD[tI]));
		}
		// infiltration and redistribution
		if (tNl > 0) {
			double tInfil = StrictMath.max(0.0, StrictMath.min(tWl0, WLST[0] - tWl[0]));
			tWl[0] += tInfil;
			tWl0 -= tInfil;
			for (int tI = 0; tI < tNl; tI++) {
				double tHold = (PUDDLD && tI < NLPUD) ? WLST[tI] : WLFC[tI];
				double tExcess = StrictMath.max(0.0, tWl[tI] - tHold);
				if (SWITKH == 1) {
					// cm/d -> mm per step
					tExcess = StrictMath.min(tExcess, KST[tI] * 10.0 * DELT);
				}
				if (tI + 1 < tNl) {
					double tRoom = StrictMath.max(0.0, WLST[tI + 1] - tWl[tI + 1]);
					double tMove = StrictMath.min(tExcess, tRoom);
					tWl[tI] -= tMove;
					tWl[tI + 1] += tMove;
				} else {
					tWl[tI] -= tExcess;
				}
			}
		}
		// percolation of ponded water
		if (tWl0 > 0) {
			double tRate;
			if (SWITVP == -1) {
				tRate = FIXPERC;
			} else if (SWITVP == 0) {
				tRate = PERFun.apply(ZW);
			} else if (SWITVP == 2) {
				tRate = PFun.apply(IDOY);
			} else {
				tRate = Double.MAX_VALUE;
				for (int tI = 0; tI < tNl && tI < NLPUD; tI++) {
					tRate = StrictMath.min(tRate, KST[tI] * 10.0);
				}
				if (tRate == Double.MAX_VALUE) {
					tRate = 0.0;
				}
			}
			tWl0 -= StrictMath.min(tWl0, StrictMath.max(0.0, tRate) * DELT);
		}
		// runoff over the bund
		tWl0 = StrictMath.min(tWl0, WL0MX);
		for (int tI = 0; tI < tNl; tI++) {
			tWcl[tI] = TKL[tI] > 0 ? tWl[tI] / TKL[tI] : tWcl[tI];
		}
		return new PADDY(tWl0, tWl, tWcl);
	}

	// ---------------------------------------------------------------------------------------------

	private static double clamp(double aValue, double aMin, double aMax) {
		return StrictMath.max(aMin, StrictMath.min(aMax, aValue));
	}
}
