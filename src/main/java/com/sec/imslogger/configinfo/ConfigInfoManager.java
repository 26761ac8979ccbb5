/*
 * Turns IMS config elements, grouped by service in a SparseArray, into a flat list of titled
 * ConfigData sections for display. Callers fill the map returned by getImsConfigElements, which is
 * the live field, and then call getItems. Each call to getItems rebuilds the list under the
 * instance lock and replaces the stored one. One section is made per element, with one "key ==
 * [value]" line per map entry, and an empty map gives a single placeholder section.
 */
package com.sec.imslogger.configinfo;

import android.os.Build;
import android.util.SparseArray;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IConfigInfoManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

import java.util.ArrayList;

@Singleton
public class ConfigInfoManager implements IConfigInfoManager {
    private static final String TAG = ConfigInfoManager.class.getSimpleName() + "_rapis";
    
    /**
     * The ordinals of these constants are the SparseArray keys, and a key's name comes from
     * values()[key], so keys must lie in 0..12 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum SLICK_CONFIG_SERVICE_ID {
        SLICK_CONFIG_START,
        SLICK_CONFIG_SPEC,
        SLICK_CONFIG_MEDIA,
        SLICK_CONFIG_APP_REG,
        SLICK_CONFIG_SIP,
        SLICK_CONFIG_MSRP,
        SLICK_CONFIG_IM,
        SLICK_CONFIG_MMC,
        SLICK_CONFIG_PRECOND_QOS,
        SLICK_CONFIG_PRESENCE_INFO,
        SLICK_CONFIG_VSH,
        SLICK_CONFIG_XDM,
        SLICK_CONFIG_MAX
    };
     
    /**
     * Maps a service ordinal to that service's config element instances; it is created once and
     * handed out by reference, never copied here.
     */
    private final SparseArray<ArrayList<ImsConfigElement>> mImsConfigElements = new SparseArray<ArrayList<ImsConfigElement>>();
    /**
     * Result of the last build; null until getItems or readConfigsFromFiles has run.
     */
    private ArrayList<ConfigData> mConfigurations;
    private final IStageSpecific mStageSpec;
    
    @Inject
    public ConfigInfoManager(IStageSpecific stageFor){
        ImsLog.log(TAG, "ConfigInfoManager():" + Build.VERSION.SDK_INT);
        mStageSpec = stageFor;
    }
    
    /**
     * Rebuilds before returning, so the list reflects the map's contents at call time; a later
     * call replaces the stored list rather than changing the one already returned.
     */
    public ArrayList<ConfigData> getItems() {
        buildImsConfig();
       return mConfigurations; 
    }
    
    // Getter
    public SparseArray<ArrayList<ImsConfigElement>> getImsConfigElements() {
        return mImsConfigElements;
    }
    
    private synchronized void buildImsConfig() {
        ArrayList<String> stringData; 
        SparseArray<ArrayList<ImsConfigElement>> configElements = getImsConfigElements();
        ArrayList<ConfigData> datas = new ArrayList<ConfigData>(); 

        // With an empty map there is a single section, with the message as its title and no lines,
        // so the display still has something to show.
        if (configElements.size() == 0) {
            datas.add(new ConfigData("Couldn't read config files.", new ArrayList<String>()));
            mConfigurations = datas;
            return;
        }

        // each key is the ordinal of a SLICK_CONFIG_SERVICE_ID
        for (int i = 0; i < configElements.size(); i++) {
            int id = configElements.keyAt(i);
            ArrayList<ImsConfigElement> elements = configElements.get(id);
            // A null list still gets a section, titled by service name only and with null data, so
            // callers of getData must handle null.
            if (elements == null) {
                ImsLog.logE(TAG, "list is null");
                datas.add(new ConfigData(SLICK_CONFIG_SERVICE_ID.values()[id].toString(), null));
                continue;
            }
            for (ImsConfigElement e : elements) {
                // A fresh list per element, so each ConfigData owns its lines. Example: key 4 with
                // instance 2 mapping "mode" to "on" gives the title "SLICK_CONFIG_SIP [2]" and the
                // line "mode == [on]". Line order follows HashMap iteration and is not fixed.
                stringData = new ArrayList<String>();
                for (String key : e.getMap().keySet()) {
                    stringData.add(key + " == [" + e.getMap().get(key) + "]");
                }
                datas.add(new ConfigData(SLICK_CONFIG_SERVICE_ID.values()[id].toString() + " [" + e.getInstanceId() + "]", stringData));
            }
        }
        // The field is assigned only after the whole list is built.
        mConfigurations = datas;
    }
        
    @SuppressWarnings("unused")
    private void printElements() {
        SparseArray<ArrayList<ImsConfigElement>> configElements = getImsConfigElements(); 

        ImsLog.logD(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        
        for (int i = 0; i < configElements.size(); i++) {
            int id = configElements.keyAt(i);
            ArrayList<ImsConfigElement> elements = configElements.get(id);
            if (elements == null) {
                ImsLog.logE(TAG, "list is null");
                continue;
            }
            for (ImsConfigElement e : elements) {
                ImsLog.logD(TAG, 
                        "SLICK_CONFIG_SERVICE_ID=" + SLICK_CONFIG_SERVICE_ID.values()[id] +
                        " ee.getInstanceId()=" + e.getInstanceId());
                for (String key : e.getMap().keySet()) {
                    ImsLog.logD(TAG, "[" + key + "]" +  "==" + "[" + e.getMap().get(key) + "]");
                }
            }
        }
    }    
    
    @Deprecated
    private void readConfigsFromFiles(){
        ImsLog.log(TAG, "readConfigsFromFiles()");
        ArrayList<ConfigData> datas = new ArrayList<ConfigData>();        
        
        if (mStageSpec.isAvailableConfigPage()) {
            ImsLog.logE(TAG, "config files are not there.");
            datas.add(new ConfigData("Couldn't read config files.", new ArrayList<String>()));
        } else {
            ImsLog.logD(TAG, "isAvailableReadConfigFiles is false + " + mStageSpec.toString());
            datas.add(new ConfigData("Couldn't read config files.", new ArrayList<String>()));
        }
        mConfigurations = datas;
    }
}
