package net.briberix.pipe.control;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.briberix.core.FWFrameworkHelper;
import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.pipe.progress.FWProgressTask;
import net.briberix.pipe.util.exceptions.PipeLineCreationException;
import net.briberix.pipe.util.exceptions.PipeLineException;

/**
 * base class for different kind of loopprocessor...
 *
 */
public abstract class FWLoopProcessor extends FWProcessor {	
	protected int iLoopCount=1;
	protected String iLoopPipeId=null;
	//if true, every run works on its own copy of the observable,
	//otherwise all runs share one observable and the result is combined.
	//a threadCount greater than 1 always switches to separate runs
	protected boolean iSeparateRuns=false;
	
	protected Map iLoopMap;
	
	/**
	 * iLoopMap is shared by reference between the original and the clone; the other copied fields
	 * are plain values.
	 */
	public FWProcessor clone() {
		
		FWLoopProcessor tClone=(FWLoopProcessor)super.clone();
		
		tClone.iLoopMap=this.iLoopMap;
		tClone.iLoopCount=this.iLoopCount;
		tClone.iLoopPipeId=this.iLoopPipeId;
		tClone.iSeparateRuns=this.iSeparateRuns;
		tClone.iAllreadyLoopedCount=this.iAllreadyLoopedCount;
		
		return tClone;
	}
	
	
	/**
	 * common basefunction for looping...
	 * it is working with a map of objects as runparams
	 * and with a pipeline to execute...
	 * 
	 * you can change the behaviour of thecomponent with some configurationparameters:
	 * 
	 * threadCount=n
	 * this will run n threads with the pipeline to execute...
	 * if n is greater than 1, there will be a separate result for every run...
	 * if separate runs, the basemap is copied to the thread...
	 * if not, one observable is used for the whole countloop
	 * 
	 * startIndex=n
	 * first value of the count parameters, default 1
	 * 
	 * @param aLoopListParam prefix of the loop parameters
	 * @param aLoopObjectMap keys to loop over, with optional values
	 * @param aObservable observable to start with
	 * @return the resulting observable
	 * @throws PipeLineException if the loop pipeline is missing or a run fails
	 */
	protected final FWObservable runLoop(String aLoopListParam,Map<?,Object> aLoopObjectMap,FWObservable aObservable) throws PipeLineException {

		FWObservable tObservable = aObservable.clone();
		
		// runCount is the number of keys. With an empty map the loop body never runs, and only
		// finalizeLoop is applied to the clone.
		tObservable.setParameterValue("runCount",Integer.valueOf(aLoopObjectMap.size()));
		
		// startIndex is used as given, without token replacement; a non-integer value throws
		// NumberFormatException.
		String tStartIndex=(String)this.getInitialParameters().get("startIndex");
		int tStartIndexValue=1;
		if(tStartIndex!=null)
			tStartIndexValue=Integer.parseInt(tStartIndex);
		
		// threadCount is only honoured when it is a String, and its tokens fall back to "1". A
		// threadCount of 0 behaves like 1, and a negative value makes the array allocation below
		// throw.
		String tThreadCountString=(this.getInitialParameters().get("threadCount")!=null && this.getInitialParameters().get("threadCount") instanceof String)?tObservable.replaceParamTokens((String)this.getInitialParameters().get("threadCount"),"1"):"1";
		
		int tThreadCount=Integer.parseInt(tThreadCountString);
		
		// Once set, iSeparateRuns stays true on this processor for later calls, even if they use
		// one thread.
		if(tThreadCount>1)
			this.iSeparateRuns=true;
		
		//we own this thread object while it is running
		//a) to always know the count of running thread and
		//b) the id of the run-pipeline...
		FWPipeLine[] tPipeThreads=new FWPipeLine[tThreadCount];
		
		FWPipeLinesContainer tNewContainer;
		try {
			// The loop pipeline comes from a cloned container, so the runs do not use the
			// pipelines held in iContainer.
			tNewContainer = iContainer.getClonedContainer(tObservable);
		} catch (PipeLineCreationException e) {
			throw new PipeLineException("Error createing Pipeline: ",e);
		}
		
		//this is the pipeline to execute
		//it's only used as basepipeline in the threads of the loops 
		//(it is copied before running it in a thread if more than one thread is used)
		FWPipeLine tPipeLine=tNewContainer.getPipeLine(getLoopPipeID());
		
		if(tPipeLine==null){
			String tMessage="Couldnt find pipeline with id = "+getLoopPipeID(); 
			throw new PipeLineException(tMessage);
		}
		
		int i=1;
		
		int tNumberOfFreeThread=0;

		// Runs follow the key order of aLoopObjectMap.
		Iterator tIterator=aLoopObjectMap.keySet().iterator();
		
		outter:while(tIterator.hasNext()){
			Object tParam=tIterator.next();	
				
			try {				
				
				//create aseparate run-parameter-observable for every loop-run if you want to
				//or use one for everybody with the default mode...
				FWObservable tRunObservable=tObservable;
				// In shared mode every run sees the parameters left by earlier runs. This includes
				// an old .loopvalue when the current key maps to null.
				if(this.iSeparateRuns)
					tRunObservable=tObservable.clone();
				
				tRunObservable.setParameterValue(aLoopListParam+".loop", tParam);
				
				if(aLoopObjectMap.get(tParam)!=null)
					tRunObservable.setParameterValue(aLoopListParam+".loopvalue", aLoopObjectMap.get(tParam));
				
				// The count is i offset by startIndex. For example, with startIndex 0 the third
				// key gets 2.
				tRunObservable.setParameterValue(aLoopListParam+".count",Integer.valueOf((i+tStartIndexValue-1)));
				//DONT USE THIS PARAMETER !
				tRunObservable.setParameterValue("Count",Integer.valueOf((i+tStartIndexValue-1)));
				
				//collect the result folders of the runs as outparameter...
				String tResultFolder = tRunObservable.getStringParameterValue("resultFolder");
				
				if(tResultFolder!=null){
					Map<String,Object> tFolderMap =  (Map)tObservable.getParameter("resultFolderMap");
					if(tFolderMap == null){
						// The folder map is created once and also published as an out parameter.
						// Its keys are counts as strings, so the TreeMap orders them
						// lexicographically ("10" before "2").
						tFolderMap = new TreeMap<String,Object>();
						tRunObservable.setParameterValue("resultFolderMap", tFolderMap);
						tObservable.setParameterValue("resultFolderMap", tFolderMap);
						this.setOutParameter("resultFolderMap", tFolderMap);						
					}
					
					tFolderMap.put((i+tStartIndexValue-1)+"", tResultFolder);
				}		
				
				//subclasses may change the run parameters and decide whether this run is executed...
				if(this.interveneRunLoop(tRunObservable)){
				
					FWPipeLine tPipe=tPipeLine;
					
					// With more than one thread, each run gets its own prepared copy of the
					// pipeline. Otherwise the single pipeline instance is prepared and run in this
					// thread for every key.
					if(tThreadCount>1){
						tPipe=tPipeLine.clone();
						tPipe.prepare(tRunObservable,Integer.MAX_VALUE);
					}					
					
					if(tThreadCount>1){
						
						//wait until a thread has finished and the local Pipeline-Thread (to run) is available
						do{

							// A slot is free if it was never used, or if its thread ended without
							// the interrupt flag. A slot holding an interrupted thread is never
							// chosen and ends the loop. Otherwise the search retries every
							// 100 ms until a slot frees.
							tNumberOfFreeThread=-1;
							
							//search free thread...
							for (int j=0;j<tPipeThreads.length;j++) {

								if(tPipeThreads[j]==null){
									//if an element in the Threadarray is null, there is never run a pipeline...
									tNumberOfFreeThread=j;
									break;
								}
								else{
									if(!tPipeThreads[j].isAlive()&&!tPipeThreads[j].isInterrupted()){
										//if thread is not alive from one finished pipeline-run, this thread may be used...
										if(Logger.isINFO())
											Logger.INFO("Thread "+j+" Pipeline ID: "+tPipeThreads[j].getId()+" ended", this);
										
										tNumberOfFreeThread=j;
										break;
									}
									else if(tPipeThreads[j].isInterrupted()){
										//an interrupted thread stops the search for a free thread...
										tNumberOfFreeThread=-2;
										break;
									}
								}
							}
							//if no free thread is availabel, put it to sleep! and then try again...
							if(tNumberOfFreeThread==-1)
								Thread.sleep(100);
							
						}while(tNumberOfFreeThread==-1);
						
						if(tNumberOfFreeThread<0)
							break outter;
						
						//prepare loopy pipeline ran into this thread...
						tPipeThreads[tNumberOfFreeThread]=tPipe;
						//park number of thread to pipeline-parameter to be able to identify it....
						tRunObservable.setParameterValue("threadNumber", tNumberOfFreeThread);
						
						// The started pipeline learns how many runs came before it, e.g. 2 for the
						// third key. After the start the loop pauses 3000 ms, so ten threaded runs
						// take at least 30 s here.
						tPipe.setAllreadyLoopedCount(i-1);
						
						//run the pipe beeing a thread...
						tPipe.start();
						
						//wait a little, so the thread of the new running pipeline with given parameters will be successfully started =)
						Thread.sleep(3000);			
					}
					else{
						//if you dont use threads/simple loopie-loop, then put the threadnumber e.g. 1....
						tRunObservable.setParameterValue("threadNumber",Integer.valueOf(1));
						
						//prepare your pipeline...
						tPipe.prepare(tRunObservable,Integer.MAX_VALUE);
						
						//run the pipe in the loopthread!
						tPipe.run();
						
						if(Logger.isINFO())
							Logger.INFO(" Pipeline ID: "+tPipe.getId()+" ended", this);
					}
					
					//copy the observable-results...
					if(!this.iSeparateRuns){
						
						// Shared mode chains the runs: each run's result becomes the observable
						// for the next run. With separate runs, tObservable keeps its state from
						// before the loop.
						tObservable=tPipe.getResult();
					}					
				}// needToRun tested with interveneRunLoop				
				
				FWProgressTask tTask=getProgressTask();
				// The percentage uses integer division, e.g. 3 of 8 keys gives 37.
				if(tTask!=null)
					this.setStateProgressing(i*100/aLoopObjectMap.size(),"");

			} catch (Exception aException) {
				// Any exception ends the whole loop, including an InterruptedException from the
				// sleeps. Only the message is carried into the thrown exception.
				String tMessage="Couldnt run counterloop: "+aException.getMessage();
				Logger.ERROR(tMessage, aException, this);
				
				throw new PipeLineException(tMessage);
			}
			
			i++;
			
		}

		//set the resulting observable parameters to the loopprocessorobservable-outparams...
		//system/component will put them in the resulting observable again = )
		this.finalizeLoop(tObservable);

		// Threaded runs are not waited for, so some may still be executing when this returns.
		return tObservable;
	}
	
	/**
	 * Hook for subclasses. Returning false skips the run, but the count and the progress still
	 * advance.
	 */
	protected boolean interveneRunLoop(FWObservable observable) {
		return true;
	}

	/**
	 * finalizeLoop means 
	 * 
	 * copy Observable-Params to OUT-Params
	 * (use comma separated parameterlist to take over in the appropriate preprocess...)
	 * 
	 * @param aObservable observable to copy the parameters from
	 */
	private void finalizeLoop(FWObservable aObservable){
		
		//put parameters in out directly, if no separate runs are used...
		if(!this.iSeparateRuns){
			//the complete observable has been copied to the outparams...

			for (String tKey :aObservable.getParameterMap().keySet()) {
				Object tValue=aObservable.getParameterMap().get(tKey);
				this.setOutParameter(tKey, tValue);
			}
		}
		
		//if separate runs are running or not, just put the parameters required in list
		//to outparams...
		//no other !
		//except the user wouldnt know the result unless it is put in the outparams
		
		String tOutputParameterList=this.getStringInParameter("parameterlist");
		if(!StringHelper.isEmpty(tOutputParameterList)){
			List<String> tParamList=StringHelper.getListFromString(tOutputParameterList, ",");
			for (String tKey :aObservable.getParameterMap().keySet()) {
				// Keys named in parameterlist that are absent from the observable are ignored. In
				// shared mode these keys were already copied above.
				if(tParamList.contains(tKey)){
					Object tValue=aObservable.getParameterMap().get(tKey);
					this.setOutParameter(tKey, tValue);
				}
			}
		}

	}

	
	
	protected boolean checkInParameterMap() {
		// Falls back to counterPipe when PipeID is not set.
		if(getPipeLine(getStringInParameter("PipeID", "counterPipe"))==null){
			if(Logger.isWARN())
				Logger.WARN("requested Pipeline is not availabel", this);
			return(false);
		}
		
		return(true);
	}

	protected boolean checkOutParameterMap() {
		return(super.checkOutParameterMap());
	}
	
	/**
	 * @return Returns the iLoopCount.
	 */
	public int getLoopCount() {
		return iLoopCount;
	}


	/**
	 * @return Returns the id of the pipeline to loop.
	 */
	public String getLoopPipeID() {
		// PipeID takes precedence over counterPipe. Only a found ID is cached; a null result is
		// looked up again on the next call.
		if(this.iLoopPipeId==null){
			if(this.iContainer.getPipeLine((String)this.getInitialParameters().get("PipeID"))!=null)
				this.iLoopPipeId=(String)this.getInitialParameters().get("PipeID");
			else if(this.iContainer.getPipeLine("counterPipe")!=null)
				this.iLoopPipeId="counterPipe";
			else
				this.iLoopPipeId=null;
		}


		return this.iLoopPipeId;
	}
	
	public void initLoop(Map<String,Object> aParameterMap){

		// runCount is read only while the count is below 2, so a larger count, once set, is kept.
		// Tokens in runCount fall back to 1, and a non-integer result throws
		// NumberFormatException.
		if(this.iLoopCount<2){
			Object tRunCountParamAsString=aParameterMap.get("runCount");
			
			if(tRunCountParamAsString!=null)
				tRunCountParamAsString=tRunCountParamAsString.toString();
					
			String tRunCount=FWFrameworkHelper.replaceParamTokens(aParameterMap, (String)tRunCountParamAsString,Integer.valueOf(1));
			
			if(tRunCount!=null)					
				this.iLoopCount=Integer.parseInt(tRunCount);
		}
		
		// separateLoops is parsed with true as the fallback value.
		if(this.getInitialParameters().get("separateLoops")!=null)
			this.iSeparateRuns=StringHelper.parseBoolean(this.getInitialParameters().get("separateLoops").toString(),true);
		
		if(Logger.isDEBUG())
			Logger.DEBUG("Set LoopCount for ListLooping to: "+this.iLoopCount+" with map: "+aParameterMap, this);
		
	}
	
	public Map getLoopMap(){
		return(this.iLoopMap);
	}

}
