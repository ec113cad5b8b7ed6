package cn.norrovia.base.callback;

import com.eclipsesource.json.JsonObject;

public interface ModuleHandler {
	
	void start();
	
	void stop();
	
	JsonObject process(JsonObject data);
	
	String getValue(String dataName);
	
	String getConfig(String configName);
}
