/*
 * Holds parsed JSON that is either an array or an object, chosen by the first non-blank character
 * of the text. The typed getters return null when the container holds the other kind.
 */
package net.briberix.sim.io.interfaces.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONDataContainer {
	private Object iDataContainer;
	
	/**
	 * Text that starts with neither bracket leaves the container null, so both type checks are
	 * false and both getters return null.
	 */
	private JSONDataContainer(String aJSONString){
		if(aJSONString.trim().startsWith("[")) {
			this.iDataContainer  = new JSONArray(aJSONString);
		}else if(aJSONString.trim().startsWith("{")) {
			this.iDataContainer = new JSONObject(aJSONString);
		}
	}
	
	public JSONDataContainer(JSONArray aDataContainer) {
		this.iDataContainer = aDataContainer;
	}
	
	public JSONDataContainer(JSONObject aDataContainer) {
		this.iDataContainer=aDataContainer;
	}

	public static JSONDataContainer parse(String aJSONString) {
		return new JSONDataContainer(aJSONString);
	}
	
	public boolean isJSONArray() {
		return iDataContainer instanceof JSONArray;
	}

	public boolean isJSONObject() {
		return iDataContainer instanceof JSONObject;
	}
	
	public JSONArray getArray(){
		if(isJSONArray()) {
			return (JSONArray) iDataContainer;
		}
		return null;
	}
	
	public JSONObject getObject() {
		if(isJSONObject()) {
			return (JSONObject) iDataContainer;
		}
		return null;
	}
}
