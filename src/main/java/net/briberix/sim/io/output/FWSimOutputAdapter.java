/*
 * Queues simulation records and writes them to one output target, optionally paired with a second
 * adapter that computes statistics. The static factories pick a concrete subclass from the
 * interface type, and the constructors read reset rule, cache size and the optional statistic
 * section from XML. The order of calls is fixed: initialize must run before receiveData, because
 * it creates the bounded queue. A producer thread pushes entries with receiveData while another
 * thread drains them in writeData. A shared atomic counter lets isWriting report whether any
 * received entry is still unwritten.
 */
package net.briberix.sim.io.output;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.exceptions.SimFieldMissingException;
import net.briberix.sim.io.FWSimIOAdapter;
import net.briberix.sim.io.FWSimQueueObjectMap;
import net.briberix.sim.io.interfaces.CSVInterface;
import net.briberix.sim.io.interfaces.DatabaseInterface;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.interfaces.FWSimInterface.INTERFACE_TYPE;
import net.briberix.sim.io.interfaces.MEMORYInterface;
import net.briberix.sim.io.interfaces.NetCDFInterface;
import net.briberix.sim.io.output.adapter.CSVOutputAdapter;
import net.briberix.sim.io.output.adapter.CacheOutputAdapter;
import net.briberix.sim.io.output.adapter.DatabaseOutputAdapter;
import net.briberix.sim.io.output.adapter.NetCDFOutputAdapter;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;
import net.briberix.sim.util.FWSimVariable.MODE_TYPE;
import net.briberix.sim.util.analytics.FWRuntimeAnalytics;
import net.briberix.sim.util.analytics.ProcessTime;

import org.jdom2.Element;

public abstract class FWSimOutputAdapter extends FWSimIOAdapter{

	/**
	 * Bounded buffer between receiveData and writeData; it stays null until initialize creates it
	 * with capacity iCacheSize.
	 */
	protected ArrayBlockingQueue<FWSimQueueObjectMap>		iQueue;
	/**
	 * Capacity of the queue; it keeps 10 when the configured value is missing or not an integer.
	 */
	protected int 												iCacheSize 	= 10;
	/**
	 * Second adapter that writes statistic results through a statistic interface; it is set only
	 * when the XML has a statistic section, and it holds the container.
	 */
	private FWSimOutputAdapter									iStatisticsAdapter;
	private FWSimStatisticContainer								iStatisticsContainer;
	/**
	 * Incremented before an entry is queued and decremented after it is written, so a value above
	 * zero means work is still pending.
	 */
	private final AtomicInteger									iEntriesNotWritten = new AtomicInteger();
	private String 												iResetScript;
	
	
	/**
	 * Reads the configuration from the output XML element; a header field that cannot be resolved
	 * against the variable map is logged and rethrown, so the adapter is never built with unknown
	 * fields.
	 */
	protected FWSimOutputAdapter(Element aOutputElement, int aOrderNumber, FWSimVarMap aVarMap) {	
		super(aOutputElement, aVarMap.getCurrentSession(), aOrderNumber);	
		
		// Kept as given, and null when the attribute is absent; it is handed on to adapters copied
		// from this one.
		this.iResetScript = aOutputElement.getAttributeValue("resetrule");
		// make sure that all field of the input adapter are known
		for (FWSimVariable<?> tSimVar: iHeaderVariables.values()) {
			try{
				tSimVar.fillMetaDataFromSource(aVarMap);
			}catch(SimFieldMissingException aException){
				Logger.ERROR("Missing field used in Output section: "+this.iName+": "+tSimVar.getName()+"<=="+tSimVar.getRule(), aException, this);
				throw aException;
			}
		}
		
		// Statistics are set up after header metadata is filled, because the statistic checks
		// compare the data types of header variables.
		if(aOutputElement!=null)this.initializeStatistics(aOutputElement.getChild("statistic"));
		
		try{
			// Integer.parseInt throws NumberFormatException on null too, so a missing cachesize
			// attribute also falls back to the default with a warning.
			this.iCacheSize = Integer.parseInt(aOutputElement.getAttributeValue("cachesize"));
		}catch(NumberFormatException aException){
			if(Logger.isWARN())Logger.WARN("cachesize not set correctly in outputter: "+iName, this);
		}
	}
	

	/**
	 * Builds the statistics adapter on a derived interface, fills its header with projectid,
	 * simulationid and one output variable per valid stat, and records which original header
	 * columns feed the statistics container. Example: with original header ids [a,b,c,d] and one
	 * stat with simulated b and observed d, the index list becomes [0,1,2,1,3].
	 */
	private void initializeStatistics(Element aStatisticsElement){
		
		if(aStatisticsElement==null){
			// no statistics element
			return;
		}

		// get prefix for the statistic outputs
		String tStatisticPrefix = aStatisticsElement.getAttributeValue("prefix");
		// An empty or absent prefix falls back to "stat_", which also names the result cache.
		if(StringHelper.isEmpty(tStatisticPrefix))tStatisticPrefix = "stat_";

		FWSimInterface<?> tInterface = this.getInterface().createStatisticInterface(tStatisticPrefix);
		
		try {
			// Create a new adapter with the new interface
			this.iStatisticsAdapter = FWSimOutputAdapter.updateAdapter(this,tInterface);
		} catch (MissingSimResourceException aException) {
			Logger.ERROR("Statistics Adapter can not be initialized", aException, this);
		}
		
		
		// Snapshot of the header ids in insertion order, so a variable id can be turned into its
		// column position with indexOf.
		LinkedList<String> tOrigHeaderIndexList = new LinkedList<String>();
		for (String tID:iHeaderVariables.keySet()) {
			tOrigHeaderIndexList.add(tID);
		}
		
		// The copied adapter starts with the same header as this one, so it is cleared and rebuilt
		// with only the statistic layout.
		this.iStatisticsAdapter.iHeaderVariables.clear();
		this.iStatisticsAdapter.iStatisticsContainer = new FWSimStatisticContainer();
		
		FWSimVariable<?> tVar = FWSimVariable.createOutputSimVariable("projectid", "identifier for project, used for the resource saving", "projectid", DATA_TYPE.CHAR, "", null, "projectid", MODE_TYPE.IGNORE, null);
		tVar.setContentType(CONTENT_TYPE.var);
		this.iStatisticsAdapter.iHeaderVariables.put(tVar.getName(), tVar);
		// Columns 0 and 1 are registered together with projectid, and column 2 with simulationid;
		// these are positions in the original header list.
		this.iStatisticsAdapter.iStatisticsContainer.getStatisticColmnIndices().add(0);
		this.iStatisticsAdapter.iStatisticsContainer.getStatisticColmnIndices().add(1);
		
		tVar = FWSimVariable.createOutputSimVariable("simulationid", "identifier for simulation, used for the resource saving", "simulationid", DATA_TYPE.CHAR, "", null, "simulationid", MODE_TYPE.IGNORE, null);
		tVar.setContentType(CONTENT_TYPE.var);
		this.iStatisticsAdapter.iHeaderVariables.put(tVar.getName(), tVar);
		this.iStatisticsAdapter.iStatisticsContainer.getStatisticColmnIndices().add(2);
		
		
		// Each stat element is added to the statistics list before validation, so a stat skipped
		// below is still listed and still written by toXML.
		for (Element aStatElement:aStatisticsElement.getChildren("stat")) {
			
			// Create a new statistic variable 
			FWSimStatisticVariable tStatistic = FWSimStatisticVariable.createStatistic(aStatElement,this);
			
			// store statistic for later
			this.iStatisticsAdapter.iStatisticsContainer.getStatistics().add(tStatistic);
			
			// get the simulated and the observed variable
			FWSimVariable<?> tSimulationSimVariable =  this.iHeaderVariables.get(tStatistic.getStatSimVarID());
			FWSimVariable<?> tObservedSimVariable =  this.iHeaderVariables.get(tStatistic.getStatObsVarID());

			// check if simulated and observed input are available
			if(tSimulationSimVariable == null || tObservedSimVariable == null){
				// Stats with a missing simulated or observed variable get no column indices and no
				// result variable.
				Logger.ERROR("Statistics Element not complete: "+tObservedSimVariable+" - "+tSimulationSimVariable, null, this);
				continue;
			}
			
			// Simulated and observed values must share a data type, since the result variable
			// takes the simulated type.
			if(tSimulationSimVariable.getDataType()!=tObservedSimVariable.getDataType()){
				Logger.ERROR("Statistics Element not compatible: "+tObservedSimVariable+" - "+tSimulationSimVariable, null, this);
				continue;
			}

			// add the input field index values
			this.iStatisticsAdapter.iStatisticsContainer.getStatisticColmnIndices().add(tOrigHeaderIndexList.indexOf(tStatistic.getStatSimVarID()));
			this.iStatisticsAdapter.iStatisticsContainer.getStatisticColmnIndices().add(tOrigHeaderIndexList.indexOf(tStatistic.getStatObsVarID()));
			
			// create a simvariable for the statistic result
			FWSimVariable<?> tCreateSimVariable = FWSimVariable.createSimVariable(tStatistic.getStatID(), 
											tStatistic.getDescription(), tSimulationSimVariable.getDataType(), CONTENT_TYPE.out, 
											tStatistic.getUnit(), null, null, null, this);
			
			// store it into the outputter
			this.iStatisticsAdapter.iHeaderVariables.put(tCreateSimVariable.getName(), tCreateSimVariable);
		}
		
		
		// Maps every recorded index back to the original header variable; the header map is keyed
		// by name, so a column listed twice, like b in the example, keeps its first position and
		// is stored once.
		for (Integer tIndex:this.iStatisticsAdapter.iStatisticsContainer.getStatisticColmnIndices()) {
			FWSimVariable<?> tFwSimVariable = this.iHeaderVariables.get(tOrigHeaderIndexList.get(tIndex));
			this.iStatisticsAdapter.iStatisticsContainer.getHeaderVariables().put(tFwSimVariable.getName(),tFwSimVariable);
		}
		
		// setup the result cache
		this.iStatisticsAdapter.iStatisticsContainer.setStatisticsResultCache(new FWSimResultCache(this.iStatisticsAdapter.iStatisticsContainer.getHeaderVariables(),FREQUENCE.CAL,tStatisticPrefix+this.iStatisticsAdapter.getName(),this.iStatisticsAdapter.getOrderNumber()));		
	}

	/**
	 * Copies an existing adapter onto another interface, as updateAdapter does; only cache size
	 * and reset script are taken here, and the queue is created again by initialize.
	 */
	protected FWSimOutputAdapter(FWSimOutputAdapter aOutputAdapter, FWSimInterface<?> aInterface) {	
		super(aOutputAdapter, aInterface);	
		this.iCacheSize = aOutputAdapter.iCacheSize;
		this.iResetScript = aOutputAdapter.getResetScript();
	}
	
	/**
	 * Builds an adapter without a variable map from explicit values; the element may be null, in
	 * which case no reset rule is read.
	 */
	public FWSimOutputAdapter(String aName, Element aOutputElement, FWSimInterface<?> aInterface,
			FREQUENCE aFrequence, int aOrderNumber, String aCacheSize, ProcessTime aProcessTime, FWSimSession aSession) {	
		super(aOutputElement, aName, aOrderNumber, aInterface, aFrequence, aProcessTime, aSession);	
		if(aOutputElement != null)
			this.iResetScript = aOutputElement.getAttributeValue("resetrule");
		try{
			this.iCacheSize = Integer.parseInt(aCacheSize);
		}catch(NumberFormatException aException){
			if(Logger.isWARN())Logger.WARN("cachesize not set correctly in outputter: "+iName, this);
		}
	}
	/**
	 * The queue is created before the subclass init, then the statistics adapter is initialized
	 * with the same variable map. ArrayBlockingQueue rejects a capacity below one, so a configured
	 * cachesize of 0 fails here.
	 */
	public void initialize(FWSimVarMap aVarMap) {
		this.iQueue = new ArrayBlockingQueue<FWSimQueueObjectMap>(this.iCacheSize);
		init(aVarMap);
		if(this.hasStatistics()){
			this.iStatisticsAdapter.initialize(aVarMap);
		}
	}
	protected abstract void init(FWSimVarMap aVarMap);

	public void receiveData(FWSimQueueObjectMap aQueueObjectMap) {
		 try {
			// put blocks while the queue is full, which holds the producer back until writeData
			// takes an entry. Statistics are updated only after the entry is queued. The entry is
			// counted before it is queued and until it is written, so isWriting() has no gap
			// between take and write.
			this.iEntriesNotWritten.incrementAndGet();
			this.iQueue.put(aQueueObjectMap);
			if(this.hasStatistics()){
				this.iStatisticsAdapter.receiveStatisticsData(aQueueObjectMap);
			}
		} catch (InterruptedException aException) {
			// The entry never reached the queue, so its count is taken back and isWriting does not
			// stay true.
			this.iEntriesNotWritten.decrementAndGet();
			Logger.ERROR("problems writing to output queue: ", aException, this);
		}
	}

	/**
	 * Runs on the statistics adapter, whose container updates the running statistics from the same
	 * record that was queued for output.
	 */
	private void receiveStatisticsData(FWSimQueueObjectMap aQueueMap) throws InterruptedException {
		this.iStatisticsContainer.update(aQueueMap);
	}
	
	/**
	 * Consumer loop meant for its own thread: it blocks on take and passes each entry to the
	 * subclass writer. It returns at once when initialize has not created the queue, and otherwise
	 * ends only when interrupted.
	 */
	public void writeData() {
		try {
			while (this.iQueue != null) {
				FWSimQueueObjectMap tObjectToWrite = this.iQueue.take();
				this.writeData(tObjectToWrite);
				// Decremented only after the subclass write returns, so an entry being written
				// still counts as not written.
				this.iEntriesNotWritten.decrementAndGet();
			}
		} catch (InterruptedException aException) {
			// Cleared here too so an interrupt does not leave the adapter marked busy.
			this.iEntriesNotWritten.set(0);
			Logger.ERROR("problems writing to output interface: ", aException, this);	
		}
		
	}

	protected abstract void writeData(FWSimQueueObjectMap aQueueObjectMap);

	/**
	 * Chooses the subclass from the type of the interface that the element's interface attribute
	 * names in the session solution; a type without a case ends in MissingSimResourceException.
	 */
	public static FWSimOutputAdapter createAdapter(Element aOutputElement, int aOrderNumber, FWSimVarMap aVarMap) throws MissingSimResourceException{
		
		String tInterface = aOutputElement.getAttributeValue("interface");
		INTERFACE_TYPE tResType = aVarMap.getCurrentSession().getSolution().getInterface(tInterface).getInterfaceType();

		switch (tResType) {
			case NetCDF:
				return new NetCDFOutputAdapter(aOutputElement, aOrderNumber,aVarMap);
			case CSV:
				return new CSVOutputAdapter(aOutputElement, aOrderNumber, aVarMap);
			case DATABASE:
				return new DatabaseOutputAdapter(aOutputElement, aOrderNumber, aVarMap);
			case MEMORY:
				return new CacheOutputAdapter(aOutputElement, aOrderNumber, aVarMap);
		}
		throw new MissingSimResourceException("Datatype: "+tResType+" doesnt exist.");
	}
	/**
	 * Same choice as createAdapter, but the new adapter copies an existing one and takes the given
	 * interface, cast to the class that matches its type.
	 */
	public static FWSimOutputAdapter updateAdapter(FWSimOutputAdapter aAdapter, FWSimInterface<?> aInterface) throws MissingSimResourceException{
		
		INTERFACE_TYPE tResType = aInterface.getInterfaceType();

		switch (tResType) {
			case NetCDF:
				return new NetCDFOutputAdapter(aAdapter, (NetCDFInterface)aInterface);
			case CSV:
				return new CSVOutputAdapter(aAdapter, (CSVInterface)aInterface);
			case DATABASE:
				return new DatabaseOutputAdapter(aAdapter, (DatabaseInterface)aInterface);
			case MEMORY:
				return new CacheOutputAdapter(aAdapter, (MEMORYInterface)aInterface);
		}
		throw new MissingSimResourceException("Datatype: "+tResType+" doesnt exist.");
	}

	/**
	 * Builds an adapter from the parameters of an observable for CSV, DATABASE or MEMORY only.
	 * Unknown Datatype or Frequence names make valueOf throw before the try block, while a failure
	 * while building the adapter is logged and returns null.
	 */
	public static FWSimOutputAdapter createOutputFromObservable(FWObservable aObservable, int aOrderNumber, FWSimSession aSession) throws MissingSimResourceException{

		String tName = aObservable.getStringParameterValue("Name");
		
		INTERFACE_TYPE tDataType = INTERFACE_TYPE.valueOf(aObservable.getStringParameterValue("Datatype"));

		
		FREQUENCE tFrequence = FREQUENCE.valueOf(aObservable.getStringParameterValue("Frequence"));
		String tDriver = aObservable.getStringParameterValue("Driver");
		String tURL = aObservable.getStringParameterValue("URL");
		String tUser = aObservable.getStringParameterValue("User");
		String tPass = aObservable.getStringParameterValue("Pass");
		String tDivider = aObservable.getStringParameterValue("Divider");
		String tFile = aObservable.getStringParameterValue("File");
		String tPoolSize = aObservable.getStringParameterValue("Poolsize");

		Element tInterfaceElement = new Element("interface");
		Element tDividerElement;
		Element tDriverElement;
		Element tURLElement;
		Element tUserElement;
		Element tPassElement;
		// Every other type, NetCDF included, is rejected here before any adapter is built.
		switch (tDataType) {
		case CSV:{
			tDividerElement = new Element("Divider");
			tDividerElement.setText(tDivider);
			tInterfaceElement.addContent(tDividerElement);	
			break;
		}
		case DATABASE:{
			tDriverElement = new Element("Driver");
			tDriverElement.setText(tDriver);
			tInterfaceElement.addContent(tDriverElement);
			tURLElement = new Element("URL");
			tURLElement.setText(tURL);
			tInterfaceElement.addContent(tURLElement);
			tUserElement = new Element("User");
			tUserElement.setText(tUser);
			tInterfaceElement.addContent(tUserElement);
			tPassElement = new Element("Pass");
			tPassElement.setText(tPass);
			tInterfaceElement.addContent(tPassElement);
			break;
		}
		case MEMORY:
			break;
		default:
			throw new MissingSimResourceException("Datatype: "+tDataType+" doesnt exist.");
		}
		// Process time is fetched by adapter name and given to the new adapter.
		ProcessTime tProcessTime = FWRuntimeAnalytics.getProcessTime(tName);
		
		try {
			switch (tDataType) {
			case CSV:
				return new CSVOutputAdapter(tFile, tName, tDivider, aOrderNumber, tFrequence, tPoolSize, tProcessTime, aSession);
			case DATABASE: {
				return new DatabaseOutputAdapter(tName, tName+"_INTERFACE", 
					aOrderNumber, tFrequence, tDriver, tURL, tUser, tPass, tPoolSize, tProcessTime, aSession);
			}
			case MEMORY:{
				return new CacheOutputAdapter(tName, aOrderNumber, tFrequence, tPoolSize, tProcessTime, aSession);
			}
			default:
				throw new MissingSimResourceException("Datatype: "+tDataType+" doesnt exist.");
			}
		} catch (Exception aException) {
			Logger.ERROR("Error in FWSimOutputAdapter", aException, aObservable);
			return null;
		}
	}
	@Override
	public Collection<FWSimVariable<?>> getOutputVariables() {
		// An output adapter produces no variables; a new empty list is returned on each call.
		return new ArrayList<FWSimVariable<?>>();
	}
	@Override
	public Collection<FWSimVariable<?>> getInputVariables() {
		// The header variables are what this adapter consumes from the simulation.
		return iHeaderVariables.values();
	}

	public String getResetScript() {
		return this.iResetScript;
	}

	@Override
	public CONTENT_TYPE getContentType() {
		return CONTENT_TYPE.out;
	}
	/**
	 * Adds the statistics adapter's queue length to this one's; initialize must have run, since
	 * the queue is created there.
	 */
	public int getQueueLenth(){
		return this.iQueue.size()+((this.iStatisticsAdapter!=null)?this.iStatisticsAdapter.getQueueLenth():0);
	}

	public boolean isActive(){
		// Active when this adapter or its statistics adapter has a queue, that is once initialize
		// has run on either.
		if(this.iQueue == null && (this.iStatisticsAdapter == null || this.iStatisticsAdapter.iQueue == null))return false;
		return true;
	}
	@Override
	public FWSimInterface<?> getInterface(){
		return this.iInterface;
	}
	@Override
	public FWSimVarMap getVarMap() {
		return this.iSession.getSolution().getVarMap();
	}
	public boolean hasStatistics(){
		if(this.iStatisticsAdapter!=null)return true;
		return false;
	}
	
	/**
	 * On a main adapter this reads the statistics adapter's container; on the statistics adapter
	 * itself, where iStatisticsAdapter is null, it reads its own container. The two methods below
	 * use the same rule.
	 */
	public LinkedHashMap<String, FWSimVariable<?>> getStatisticsHeaderVariables(){
		return this.iStatisticsAdapter!=null?this.iStatisticsAdapter.iStatisticsContainer.getHeaderVariables():this.iStatisticsContainer.getHeaderVariables();
	}
	public LinkedList<FWSimStatisticVariable> getStatistics(){
		return this.iStatisticsAdapter!=null?this.iStatisticsAdapter.iStatisticsContainer.getStatistics():this.iStatisticsContainer.getStatistics();
	}

	public FWSimResultCache getStatisticsResultCache(String aSimulationID) {
		return this.iStatisticsAdapter!=null?this.iStatisticsAdapter.iStatisticsContainer.getStatisticsResultCache(aSimulationID):this.iStatisticsContainer.getStatisticsResultCache(aSimulationID);
	}

	public FWSimOutputAdapter getStatisticsAdapter(){
		return this.iStatisticsAdapter;
	}
	
	/**
	 * Writes the settings back in the attribute names the XML constructor reads, with the
	 * statistic section added only when a statistics adapter exists.
	 */
	@Override
	public Element toXML(){
		Element tOutputElement = new Element("output");
		tOutputElement.setAttribute("id", this.getName());
		tOutputElement.setAttribute("interface", this.iInterface.getName());
		tOutputElement.setAttribute("frequence", this.getFrequence().toString());
		tOutputElement.setAttribute("cachesize", iCacheSize+"");
		tOutputElement.addContent(this.getHeaderXML());
		if(this.hasStatistics()){
			Element tStatistics = new Element("statistic");
			for (FWSimStatisticVariable tStat:this.getStatistics()) {
				Element tElement = tStat.toXML();
				tStatistics.addContent(tElement);
			}
			tOutputElement.addContent(tStatistics);
			return tOutputElement;
		}
		return tOutputElement;
	}

	/**
	 * The result closes one table cell and opens the next, so it is meant to sit inside a row of
	 * an outer table; each header variable adds one row.
	 */
	public String toHTMLTablestring() {
		StringBuilder tConstantFieldBuilder = new StringBuilder();
		for (FWSimVariable<?> tField:this.iHeaderVariables.values()) {
			tConstantFieldBuilder.append(tField.toHTMLTablestring());
		}
		return  "<h3>"+this.iName+"</h3><br>\n"+
				"Class: "+this.getClass().getName()+"<br>\n"+
				"Interface: "+this.iInterface.getName()+"<br>\n"+
				"Frequence: "+this.iFrequence.toString()+"<br>\n"+
				"</td>\n" +
				"<td>\n"+
				"\t<table class=\"sortable\" " +
						"style=\"text-align: left; width: 100%;\" " +
						"border=\"1\" cellpadding=\"1\" cellspacing=\"1\">\n"+
				"<thead><tr><th>Name</th><th>Description</th><th>Data Type</th><th>Unit</th><th>Source Field</th></tr></thead>\n"+
				"<tbody>\n"+
				tConstantFieldBuilder.toString()+
				"</tbody>\n"+
				"</table>\n";
	}
	/**
	 * True while an entry that was received is not yet written, queued or in progress.
	 */
	public boolean isWriting() {
		// Read from the counter shared by receiveData and writeData, so it can be polled from any
		// thread.
		return this.iEntriesNotWritten.get() > 0;
	}

}
