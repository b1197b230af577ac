package net.briberix.sim.io;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;

/**
 * One output row: values keyed by header name, in header order, with the simulation id and the
 * date it belongs to.
 */
public class FWSimQueueObjectMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private final String iSimulationID;
	private final LocalDateTime iCurrentDate;

	/**
	 * Creates an empty row.
	 *
	 * @param aSimulationID simulation the row belongs to
	 * @param aCurrentDate date of the row, may be null
	 */
	public FWSimQueueObjectMap(String aSimulationID, LocalDateTime aCurrentDate) {
		super();
		iSimulationID = aSimulationID;
		iCurrentDate = aCurrentDate;
	}

	/**
	 * @return the date of the row
	 */
	public LocalDateTime getCurrentDate() {
		return iCurrentDate;
	}

	/**
	 * @return the simulation id
	 */
	public String getSimulationID() {
		return iSimulationID;
	}

	/**
	 * Keeps only the columns at the given positions, in ascending position order.
	 *
	 * @param aColumnIndices positions of the columns to keep
	 * @return a new row with the selected columns
	 */
	public FWSimQueueObjectMap filterStatistics(SortedSet<Integer> aColumnIndices) {
		FWSimQueueObjectMap tResult = new FWSimQueueObjectMap(iSimulationID, iCurrentDate);
		int tI = 0;
		for (Map.Entry<String, Object> tEntry : entrySet()) {
			if (aColumnIndices.contains(tI)) {
				tResult.put(tEntry.getKey(), tEntry.getValue());
			}
			tI++;
		}
		return tResult;
	}
}
