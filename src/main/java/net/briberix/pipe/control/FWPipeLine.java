package net.briberix.pipe.control;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.FilePathHelper;
import net.briberix.core.service.IOHelper;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;
import net.briberix.pipe.util.exceptions.PipeLineException;

import org.jdom2.Element;

/**
 * Concrete PipeLine-Class
 * Processes its Processors on the given Observable/Objects
 *
 * PipeLines can be run in separate threads. If they run in parallel,
 * you can forbid the pipelines to run in parallel by using so called LockingFiles.
 *
 */
public class FWPipeLine extends Thread{
	//holds the Processors in it.
	private List<FWProcessor> iProcessorList=new ArrayList<FWProcessor>();
	//parameter-Map to be taken to new observable while running...
	private Map<String,Object> iParameterMap=new HashMap<String,Object>();

	private String iID;

	//the Lock-Name
	private String iLockName=null;
	//the time difference to last modification of the lockfile, that allows the pipe to run...
	private int iLockTimeDifference=120000;
	/**
	 * Placed in the temp dir root as <lockname>.lock; null means the pipeline uses no locking.
	 */
	private File iLockingFile=null;

	private FWObservable iInObservable=null;
	private int iNumberOfSteps=0;

	private int iAllreadyLoopedCount=0;

	//the error that ended the last run, null if it ended without one
	private PipeLineException iException=null;

	/**
	 * private constructor for cloning
	 *
	 * @param aPipeID
	 * @param aProcessorsList
	 * @param aLockName
	 * @param aLockingFile
	 */
	private FWPipeLine(String aPipeID,List<FWProcessor> aProcessorsList,String aLockName,File aLockingFile){

		this.iID=aPipeID;
		// The list is copied, so changing the clone's list leaves the source list untouched.
		this.iProcessorList=new ArrayList<FWProcessor>(aProcessorsList);
		this.iLockName=aLockName;
		this.iLockingFile=aLockingFile;
	}

	public FWPipeLine clone(){

		List<FWProcessor> tCloneProcessorList=new ArrayList<FWProcessor>();
		for (FWProcessor processor : this.iProcessorList) {
			tCloneProcessorList.add(processor.clone());
		}

		// A clone gets cloned processors, the parameters and the lock time difference, and a
		// looped count of 0.
		FWPipeLine tClone=new FWPipeLine(this.iID,tCloneProcessorList,this.iLockName,this.iLockingFile);
		tClone.iParameterMap=this.iParameterMap;
		tClone.iLockTimeDifference=this.iLockTimeDifference;
		return(tClone);
	}

	public FWPipeLine(Element aPipelineElement, FWPipeLinesContainer aContainer) throws PipeLineCreationException {
		iProcessorList=new ArrayList<FWProcessor>();
		iID=aPipelineElement.getAttributeValue("id");

		if(iID==null){
			String tMessage="Pipeline ID may not be null.";
			if(Logger.isWARN())
				Logger.WARN(tMessage, this);
			throw new PipeLineCreationException(tMessage);
		}

		//create all processors in the Pipeline and add them to the pipeline
		for (Iterator<Element> tIterator = aPipelineElement.getChildren("processor").iterator(); tIterator.hasNext();) {
			Element tProcessorElement = tIterator.next();
			iProcessorList.add(FWProcessor.createProcessor(tProcessorElement, aContainer));
		}

		//parameters will be looked up in every pipeline-running
		for (Iterator<Element> tIterator = aPipelineElement.getChildren("parameter").iterator(); tIterator.hasNext();) {
			Element tProcessorElement = tIterator.next();
			// Values are trimmed text; a repeated key keeps its last value.
			iParameterMap.put(tProcessorElement.getAttributeValue("key"), tProcessorElement.getTextTrim());
		}

		//get lock-Name from element...
		//a lock older than the time-diff is ignored,
		//the time-diff in ms can be set in the element locktimedifference
		//but defaults to 2 min...

		iLockName=aPipelineElement.getChildText("lockname");

		// An empty or missing lockname disables locking.
		if(iLockName!=null && !"".equals(iLockName))
			iLockingFile=new File(FilePathHelper.getInstance().getTempDirRoot()+File.separator+iLockName+".lock");

		// The value is in milliseconds; a non-integer value throws NumberFormatException from the
		// constructor.
		if(aPipelineElement.getChildText("locktimedifference")!=null)
			iLockTimeDifference=Integer.parseInt(aPipelineElement.getChildText("locktimedifference"));
	}

	/**
	 * prepare the pipeline with observable to run and number of steps to run the pileine
	 * until interrupted
	 *
	 *
	 * @param aObservable observable to run the pipeline with
	 * @param aNumberOfSteps maximum number of processors to run
	 */
	public void prepare(FWObservable aObservable,int aNumberOfSteps){
		this.iInObservable=aObservable;
		this.iNumberOfSteps=aNumberOfSteps;
	}

	/**
	 * after threas has finished, you can take the results...
	 *
	 * @return the resulting observable
	 */
	public FWObservable getResult(){
		return(iInObservable);
	}

	/**
	 * prepare must be called first, because iInObservable starts as null.
	 */
	public void run() {
		Iterator<FWProcessor> tProcessorsIterator = iProcessorList.iterator();

		int tNumberOFinishedSteps=0;
		iException=null;

		// Parameters are merged before the lock check, so the observable carries them even when
		// the lock stops the run.
		iInObservable.putAllParameters(iParameterMap);

		//lock so that this thread runs without any other pipeline with same lockname
		if(!checkForLocking())
			return;

		while(tProcessorsIterator.hasNext()){

			FWProcessor tProcessor = tProcessorsIterator.next();

			try {
				//initialize with count of looped pipes...
				iInObservable=tProcessor.pipe(iInObservable,iAllreadyLoopedCount);

			} catch (PipeLineException aException) {
				//dont stop the proces when a LoopProcessor catches an Exceptioon !
				//it can be not important or very important, depends on what the looped pipes want to do !

				if(!(tProcessor instanceof FWLoopProcessor)){
					if(Logger.isWARN())
						Logger.WARN("Pipeline terminated with error:", aException, this);

					// An error in any other processor ends the run at once; it is kept for the caller
					// (getException). This return skips the looped-count increment and stopLocking,
					// so the lock file stays until it ages past iLockTimeDifference.
					iException=aException;
					return;
				}
				else{
					if(Logger.isWARN())
						Logger.WARN("Error in Looping-Processor will only stop the Process!", aException, this);

					// This flags the thread that executes run(). That is the pipeline thread after
					// start(), or the caller's thread when run() is called directly, as the loop
					// processor does with one thread.
					Thread.currentThread().interrupt();
				}

			}


			// The interrupted step is not counted as finished.
			if(Thread.currentThread().isInterrupted()){
				if(Logger.isDEBUG())
					Logger.DEBUG("Thread was interrupted and stops with Map: "+iInObservable.getParameterMap(), this);
				break;
			}
			else{
				tNumberOFinishedSteps++;
			}

			if(tProcessor.isEndOfPipe()){
				if(Logger.isINFO())
					Logger.INFO("Pipeline aborted by EndOfPipe-Flag.", this);
				break;
			}
			else{
				// With aNumberOfSteps 2, the pipeline stops after the second finished processor.
				if(tNumberOFinishedSteps>=iNumberOfSteps){
					if(Logger.isINFO())
						Logger.INFO("Pipeline aborted because maximum number of steps were reached.", this);
					break;
				}
			}


		}

		// Reached after normal completion, an interruption, an end-of-pipe flag or the step limit.
		iAllreadyLoopedCount++;
		stopLocking();
	}

	/**
	 * check the locking of the pipeline
	 *
	 *
	 * @return boolean if pipe can run
	 */
	private boolean checkForLocking(){

		if(iLockingFile==null)
			return true;

		try {

			// The file holds the time it was written, in milliseconds. Unreadable or non-numeric
			// content falls into the catch, and the run is refused.
			if(iLockingFile.exists()){
				FileInputStream tFis=new FileInputStream(iLockingFile);
				String tLockingString;
				try {
					tLockingString=IOHelper.stringFromInputStream(tFis);
				} finally {
					tFis.close();
				}

				// With the default 120000 ms, a lock written 60 s ago blocks the run, while one
				// written 3 minutes ago is overwritten.
				long tLockingTime=Long.parseLong(tLockingString);

				//if difference of locktime to actual time is under given difference (2 min default),
				//this function will dont be executed and will interrup
				if((System.currentTimeMillis()-tLockingTime)<this.iLockTimeDifference){
					//end here, beacause it is locked
					if(Logger.isWARN())
						Logger.WARN(" currently there is an other Pipeline running with lockname: "+iLockName+"!!! ", this);
					return false;
				}

			}

			// Taking the lock means overwriting the file with the current time.
			return startLocking();

		} catch (Exception e) {
			Logger.ERROR(" Error in run( unknown Error while handling LockingFiles ) ", e, this);
		}

		return false;
	}


	/**
	 * startlocking is putting a lock to the system
	 * if it is configured with lockingfiles
	 *
	 *
	 * @return boolean if the lock could be set
	 */
	private boolean startLocking(){

		try {
			if(iLockingFile==null)
				return true;

			FileOutputStream tOutputStream = new FileOutputStream(iLockingFile);


			try {
				IOHelper.stringToOutputStream(Long.toString(System.currentTimeMillis()),tOutputStream);
			} finally {
				tOutputStream.close();
			}

			return true;
		} catch (Exception e) {
			Logger.ERROR(" Error in run( unknown Error while handling LockingFiles ) ", e, this);
		}

		return false;
	}


	/**
	 * this function removes the lock from locking-System
	 *
	 */
	private void stopLocking(){

		try {
			if(iLockingFile==null)
				return;

			iLockingFile.delete();
		} catch (Exception e) {
			Logger.ERROR(" Error in run( unknown Error while handling LockingFiles ) ", e, this);
		}
	}


	/**
	 * @return the exception of a processor (not a loop processor) that ended the last run, null if
	 *         the run ended without one
	 */
	public PipeLineException getException() {
		return iException;
	}


	public List<FWProcessor> getProcessors() {
		return iProcessorList;
	}


	public int getAllreadyLoopedCount() {
		return iAllreadyLoopedCount;
	}


	public void setAllreadyLoopedCount(int allreadyLoopedCount) {
		iAllreadyLoopedCount = allreadyLoopedCount;
	}
}
