package com.sec.imslogger.sip.sipparser.recognition.interfaces;

import com.sec.imslogger.sip.sipparser.recognition.BaseReconizer;
import com.sec.imslogger.sip.sipparser.recognition.BaseTask;
import com.sec.imslogger.sip.sipparser.recognition.ResultElement;

import java.util.List;

/**
 * Runs a BaseReconizer and gives access to the BaseTask and to the list of ResultElement instances
 * that were recognized.
 */
public interface IRecongnitionExecutor {

    /**
     * Executes recognition with the given reconizer
     * 
     * @param rec
     *            An instance of the reconizer.
     * @return a reconizer
     */
    public BaseReconizer executeRecongnition(BaseReconizer rec);

    /**
     * Gets the instance of BaseTask
     * 
     * @return instance of base task
     */
    public BaseTask getBaseTask();

    /**
     * Gets the recognized instances of ResultElement
     * 
     * @return List containing recognized instances
     *         of ResultElement
     */
    public List<ResultElement> getRecongnitionResult();
}
