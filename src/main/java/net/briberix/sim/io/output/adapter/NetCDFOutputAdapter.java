/*
 * Writes simulation output records into a NetCDF-3 file as a grid of time steps by simulation ids.
 * init gets a file from the interface's file pool, defines an unlimited time dimension, a fixed
 * simulationid dimension and a stringlength dimension, then adds one variable and one small
 * reusable buffer array per field-map entry. writeData maps each record's epoch day to a row and
 * its simulation id to a column, then writes every field into that cell. Both methods walk the
 * field map and the record by the same running position, so their entry orders must match.
 * writeData treats positions 1 and 2 as the time and simulation-id variables and takes data values
 * only from position 3 onward; updateFile closes the writer and reruns init when the pool hands
 * out a different file.
 */
package net.briberix.sim.io.output.adapter;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.briberix.core.FWConstants;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.io.FileData;
import net.briberix.sim.io.FilePool;
import net.briberix.sim.io.interfaces.FILEInterface;
import net.briberix.sim.io.interfaces.NetCDFInterface;
import net.briberix.sim.io.output.FWSimOutputAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

import ucar.ma2.Array;
import ucar.ma2.ArrayByte;
import ucar.ma2.ArrayChar;
import ucar.ma2.ArrayDouble;
import ucar.ma2.ArrayInt;
import ucar.ma2.DataType;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;

public class NetCDFOutputAdapter extends FWSimOutputAdapter {

	private FileData						iFileData;
	private FilePool						iFilePool;
	private NetcdfFileWriter				iWriter;
	/**
	 * One buffer per field, in field-map order, parallel to iSimVars and iVariables. Each buffer
	 * is sized for a single cell (or a single string or vector) and is refilled before every
	 * write.
	 */
	private Array[]							iArrays;
	private FWSimVariable<?>[]				iSimVars;
	private Variable[]						iVariables;
	/**
	 * Maps a simulation id to its column in the simulationid dimension. A new id gets the current
	 * map size as its index, so the first id gets 0 and the second gets 1.
	 */
	private HashMap<String, Integer>		iSimulationIDIndexHashMap = new HashMap<String, Integer>();
	/**
	 * Maps an epoch day to its row along the unlimited time dimension. Rows are numbered in the
	 * order in which dates first appear.
	 */
	private HashMap<Long, Integer>			iTimeIndexHashMap = new HashMap<Long, Integer>();
	
	public NetCDFOutputAdapter(Element aResourceElement, int aOrderNumber, FWSimVarMap aVarMap) {
		super(aResourceElement, aOrderNumber, aVarMap);
	}
	
	public NetCDFOutputAdapter(String aFile, String aName, String aDivider, int aOrderNumber, FWSimIOAdapter.FREQUENCE aFrequence,
			String aCacheSize, ProcessTime aProcessTime, FWSimSession aSession) {
		// No var map is available here. The interface is built around the given file path, named
		// after the adapter with an "_INTERFACE" suffix.
		super(aName, null, new NetCDFInterface(aName + "_INTERFACE", 1, aFile, -1), aFrequence, aOrderNumber, aCacheSize, aProcessTime, aSession);	
	}

	public NetCDFOutputAdapter(FWSimOutputAdapter aOldAdapter, FILEInterface aInterface) {
		super(aOldAdapter, aInterface);
	}

	@Override
	protected void init(FWSimVarMap aVarMap) {
		// The interface is asked for its output side, and the result is used as a file pool.
		// Registering the var map yields the concrete file this adapter writes.
		iFilePool = (FilePool) iInterface.getInterface(aVarMap, FWSimVariable.CONTENT_TYPE.out);
		iFileData = iFilePool.registerFile(aVarMap);
		
		//Create NetCDF file
		try {
			// The parent directory is created first so that the writer can create the file. If
			// creation fails, iWriter stays null, the buffers stay unset, and writeData returns at
			// once.
			IOHelper.createDir(iFileData.getFile().getParentFile());
			iWriter = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, iFileData.getFile().getAbsolutePath(), null);
		} catch (IOException aException) {
			Logger.ERROR("Problems generating NetCDF File " + iFileData.getFile().getAbsolutePath(), aException,  this);
			iWriter = null;
			return;
		}		
		
		HashMap<Integer, Dimension> lArrayDimensions = new HashMap<Integer, Dimension>();
		iSimVars = new FWSimVariable[getFieldMap().size()];
		//Constant length of all arrays
		iArrays = new Array[getFieldMap().size()];
		iVariables = new Variable[getFieldMap().size()];
	
		// This count fixes the length of the simulationid dimension. writeData assigns columns by
		// arrival, so a record whose id would get an index beyond this length throws
		// InvalidRangeException, which writeData logs.
		Integer lSimulationCount = ((NetCDFInterface) getInterface()).getSimulationCount();
		// Each string is stored as a fixed run of 64 chars along the stringlength dimension.
		int lStringLength = 64;
		
		// Time is unlimited so that writeData can keep appending rows without knowing the run
		// length in advance.
		iWriter.addUnlimitedDimension("time");
		iWriter.addDimension(null, "simulationid", lSimulationCount);
		iWriter.addDimension(null, "stringlength", lStringLength);
		
		int lI = 0;
		for (Map.Entry<String, FWSimVariable<?>> lEntry : getFieldMap().entrySet()) {
			iSimVars[lI] = lEntry.getValue();

			if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.DOUBLE) {
				iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.DOUBLE, "time simulationid");
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", iSimVars[lI].getStringUnit()));
				iArrays[lI] = new ArrayDouble.D2(1, 1);
			} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.INT) {
				iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.INT, "time simulationid");
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", iSimVars[lI].getStringUnit()));
				iArrays[lI] = new ArrayInt.D2(1, 1);
			}  else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.DATE) {
				// The CURRENT.DATE field becomes the one-dimensional time coordinate variable. It
				// holds days since the epoch and is tagged as the T axis, instead of being a
				// per-simulation grid.
				if (iSimVars[lI].getFieldName().equals("CURRENT.DATE")) {
					//Its the time-variable
					iVariables[lI] = iWriter.addVariable(null, "time", DataType.INT, "time");
					iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", "days since 1970-1-1"));
					iWriter.addVariableAttribute(iVariables[lI], new Attribute("axis", "T"));
					iArrays[lI] = new ArrayInt.D1(1);
				} else {
					iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.INT, "time simulationid");
					iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", "days since 1970-1-1"));
					iArrays[lI] = new ArrayInt.D2(1, 1);
				}
				
			} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.BOOLEAN) {
				iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.BYTE, "time simulationid");
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", iSimVars[lI].getStringUnit()));
				iArrays[lI] = new ArrayByte.D2(1, 1);
			} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.CHAR) {
				// projectid gets no variable, so its slots in iVariables and iArrays stay null.
				if (iSimVars[lI].getFieldName().equals("projectid")) {
					//The project id is not written as a variable
				} else if (iSimVars[lI].getFieldName().equals("simulationid")) {
					iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.CHAR, "simulationid stringlength");
					iArrays[lI] = new ArrayChar.D2(1, lStringLength);
				} else {
					iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.CHAR, "time simulationid stringlength");
					iArrays[lI] = new ArrayChar.D3(1, 1, lStringLength);
				}
			} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.DOUBLEARRAY){
				// The extra dimension's length is the number of entries in the field's count
				// array. Dimensions are shared by length: two fields with 12-entry counts both use
				// "count12".
				int lCount = iSimVars[lI].getCount().length;
				if (!lArrayDimensions.containsKey(lCount))
					lArrayDimensions.put(lCount, iWriter.addDimension(null, "count" + lCount, lCount));
				iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.DOUBLE, "time simulationid count" + lCount);
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", iSimVars[lI].getStringUnit()));
				// The count array is stored as text so that readers can map vector positions back
				// to their labels.
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("index", Arrays.toString(iSimVars[lI].getCount())));
				
				iArrays[lI] = new ArrayDouble.D3(1, 1, lCount);
			} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.INTARRAY){
				int lCount = iSimVars[lI].getCount().length;
				if (!lArrayDimensions.containsKey(lCount))
					lArrayDimensions.put(lCount, iWriter.addDimension(null, "count" + lCount, lCount));
				iVariables[lI] = iWriter.addVariable(null, iSimVars[lI].getFieldName(), DataType.INT, "time simulationid count" + lCount);
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("units", iSimVars[lI].getStringUnit()));
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("index", Arrays.toString(iSimVars[lI].getCount())));
				
				iArrays[lI] = new ArrayInt.D3(1, 1, lCount);
			}
			// The description is skipped for position 0, and aggregation is only attached from
			// position 3 onward. These are the same positions writeData treats as data fields.
			if (lI > 0 && iSimVars[lI].getDescription() != null)
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("description", iSimVars[lI].getDescription()));
			
			if (lI > 2 && iSimVars[lI].getModeType() != null)
				iWriter.addVariableAttribute(iVariables[lI], new Attribute("aggregation", iSimVars[lI].getModeType() + ""));
			
			lI++;
		}

		try {
			iWriter.addGroupAttribute(null, new Attribute("briberix_type", getContentType().toString()));
			iWriter.addGroupAttribute(null, new Attribute("title", "Model output from Briberix Framework"));
			iWriter.addGroupAttribute(null, new Attribute("solution_title", aVarMap.getCurrentSession().getSolution().getTitle()));
			iWriter.addGroupAttribute(null, new Attribute("solution_description", aVarMap.getCurrentSession().getSolution().getDescription()));
			iWriter.addGroupAttribute(null, new Attribute("solution_author", aVarMap.getCurrentSession().getSolution().getAuthor()));
			iWriter.addGroupAttribute(null, new Attribute("briberix_version", FWConstants.BRIBERIX_VERSION));
			iWriter.addGroupAttribute(null, new Attribute("references", "www.briberix.net"));			
			iWriter.addGroupAttribute(null, new Attribute("solution", getVarMap().getCurrentSession().getSolutionFile().getFile().getAbsolutePath()));
			iWriter.addGroupAttribute(null, new Attribute("solution_version", FWConstants.SOLUTION_VERSION));
			iWriter.addGroupAttribute(null, new Attribute("project", getVarMap().getCurrentSession().getProjectFile() == null ? "Testrun - no projectfile" : getVarMap().getCurrentSession().getProjectFile().getFile().getAbsolutePath()));
			iWriter.addGroupAttribute(null, new Attribute("output_id", getName()));
			iWriter.addGroupAttribute(null, new Attribute("output_frequence", getFrequence().toString()));
			iWriter.addGroupAttribute(null, new Attribute("creation_date", LocalDateTime.now() + ""));
			// create() ends define mode and writes the header. No dimensions, variables or
			// attributes may be added after it.
			iWriter.create();
		} catch (IOException aException) {
			Logger.ERROR("Problems creating NetCDF structure " + iFileData.getFile().getAbsolutePath(), aException,  this);
			iWriter = null;			
		}
	
	}
	
	
	@Override
	protected void writeData(FWSimQueueObjectMap aObjectToWrite) {
		if (iWriter == null)
			return;
		try {
			// The date is reduced to days since 1970-01-01; for example, 1970-01-11 gives 10. That
			// number is both the time value written and the row key.
			Long lCurrentDateInt = aObjectToWrite.getCurrentDate().getLong(ChronoField.EPOCH_DAY);
			//Time
			Integer lTimeIdx = iTimeIndexHashMap.get(lCurrentDateInt);
			// The first record of a day appends a row: the third distinct date gets index 2 and
			// its epoch day is written to time[2]. Later records of the same day, from other
			// simulations, reuse that row.
			if (lTimeIdx == null) {
				lTimeIdx = iTimeIndexHashMap.size();
				iTimeIndexHashMap.put(lCurrentDateInt, lTimeIdx);
				iArrays[1].setInt(iArrays[1].getIndex(), lCurrentDateInt.intValue());
				iWriter.write(iVariables[1], new int[] {lTimeIdx}, iArrays[1]);
			}
			
			//SimulationID
			String lSimulationID = aObjectToWrite.getSimulationID();
			Integer lSimulationIDidx = iSimulationIDIndexHashMap.get(lSimulationID);
			if (lSimulationIDidx == null) {
				lSimulationIDidx = iSimulationIDIndexHashMap.size();
				iSimulationIDIndexHashMap.put(lSimulationID, lSimulationIDidx);
				// A new id is written once into the simulationid variable at row idx, starting at
				// char 0. Repeated ids skip this step.
				ArrayChar lArray = (ArrayChar) iArrays[2];
				lArray.setString(lArray.getIndex(), lSimulationID);
				iWriter.write(iVariables[2], new int[] {lSimulationIDidx, 0}, lArray);
			}			
			
			// Scalar variables are addressed by time and simulation id. Char and vector variables
			// need a third coordinate, which starts at 0 so the whole string or vector lands in
			// the cell.
			int[] lOrigin = new int[] {lTimeIdx, lSimulationIDidx};
			int[] lArrayOrigin = new int[] {lTimeIdx, lSimulationIDidx, 0};
			
			//Write all data per day
			int lI = 0;
			for (Map.Entry<String, Object> lObjectEntry : aObjectToWrite.entrySet()) {
				// The first three record entries are the fields handled above or skipped, so only
				// later ones are written as data.
				if (lI > 2) {
					Object lValue = lObjectEntry.getValue();					
					Array lArray = iArrays[lI];					
					if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.DOUBLE) {
						// A missing value is written as -999 so that the cell is still filled. The
						// INT and DATE branches do the same.
						if (lValue == null)
							lValue = -999d;	
						lArray.setDouble(lArray.getIndex().set(0, 0), (double) lValue);
						iWriter.write(iVariables[lI], lOrigin, lArray);						
					} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.INT) {
						if (lValue == null)
							lValue = -999;
						lArray.setInt(lArray.getIndex().set(0, 0), (int) lValue);
						iWriter.write(iVariables[lI], lOrigin, lArray);
					} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.DATE) {
						if (lValue == null)
							lValue = -999;
						else {
							// Date values are stored like the time axis, as epoch days.
							lValue = ((LocalDateTime) lValue).getLong(ChronoField.EPOCH_DAY);
						}
						lArray.setInt(lArray.getIndex().set(0, 0), ((Number) lValue).intValue());
						iWriter.write(iVariables[lI], lOrigin, lArray);				
					} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.BOOLEAN) {
						// Booleans are stored as bytes: true gives 1 and false gives 0.
						lArray.setByte(lArray.getIndex().set(0, 0), (byte) (((Boolean) lValue) ? 1 : 0));
						iWriter.write(iVariables[lI], lOrigin, lArray);		
					} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.CHAR) {
						((ArrayChar) lArray).setString(lArray.getIndex().set(0, 0), (String) lValue);
						iWriter.write(iVariables[lI], lArrayOrigin, lArray);							
					} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.DOUBLEARRAY) {
						Double[] lArrayValue = (Double[]) lValue;
						// Each vector element is written to position lJ along the count dimension
						// of the one-cell buffer.
						for (int lJ = 0; lJ < lArrayValue.length; lJ++)
							lArray.setDouble(lArray.getIndex().set(0, 0, lJ), lArrayValue[lJ]);
						iWriter.write(iVariables[lI], lArrayOrigin, lArray);
					} else if (iSimVars[lI].getDataType() == FWSimVariable.DATA_TYPE.INTARRAY) {
						Integer[] lArrayValue = (Integer[]) lValue;
						for (int lJ = 0; lJ < lArrayValue.length; lJ++)
							lArray.setInt(lArray.getIndex().set(0, 0, lJ), lArrayValue[lJ]);
						iWriter.write(iVariables[lI], lArrayOrigin, lArray);
					}
				}
				lI++;
			}
		} catch (IOException aException) {
			Logger.ERROR("Problems NetCDF to file: " + iFileData, aException,  this);
		} catch (InvalidRangeException aException) {
			Logger.ERROR("Problems writing data to NetCDF: " + iFileData, aException,  this);
		}
	}

	@Override
	public void finalize() throws Exception {
		// The file pool is finalized before the writer is closed. Either step is skipped if init
		// never assigned it.
		if (iFilePool != null)
			iFilePool.finalize();
		if (iWriter != null)
			iWriter.close();
	}
	
	/**
	 * Reinitialises the output when the registered output file has changed.
	 * @param aVarMap
	 */
	public void updateFile(FWSimVarMap aVarMap) {
		// Registering the new var map again tells which file the pool would now use. Paths are
		// compared as absolute strings.
		String lOldFileName = iFileData != null ? iFileData.getFile().getAbsolutePath() : null;
		String lNewFileName = iFilePool != null ? iFilePool.registerFile(aVarMap).getFile().getAbsolutePath() : null;
		
		// Nothing happens if either path is unknown or both paths are the same.
		if (lOldFileName != null && lNewFileName != null && !lOldFileName.equals(lNewFileName)) {
			if (iWriter != null) {
				try {
					iWriter.close();
				} catch (IOException aException) {
					Logger.ERROR("Problems closing NetCDF File " + lOldFileName, aException, this);
				}
			}
			// The indexes are cleared before init so that the new file starts at row 0 and column
			// 0, and does not inherit the positions used in the old file.
			iTimeIndexHashMap.clear();
			iSimulationIDIndexHashMap.clear();
			init(aVarMap);
		}
	}
}
