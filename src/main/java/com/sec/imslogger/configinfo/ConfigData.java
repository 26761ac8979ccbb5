/*
 * Holds one named section of config text, a title and its display lines, as built by
 * ConfigInfoManager.
 */
package com.sec.imslogger.configinfo;

import java.util.ArrayList;

public class ConfigData {
    String configName;
    ArrayList<String> configData;
    
    public ConfigData(String name, ArrayList<String> datas) {
        configName = name;
        configData = datas;
    }
    
    public String getName() {
       return configName; 
    }
    
    public ArrayList<String> getData() {
        return configData;        
    }
}
