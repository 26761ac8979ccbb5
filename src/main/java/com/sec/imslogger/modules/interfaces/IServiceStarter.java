package com.sec.imslogger.modules.interfaces;

public interface IServiceStarter {
	
    public enum ServiceCommand {
        START,
        STOP
    }
        
    /**
     * ALL_SERVICE lets one executeService call address both the logging and DM services.
     */
    public enum SERVICES {
    	LOGGING_SERVICE,
    	DM_SERVICE,
    	ALL_SERVICE
    }

	/**
	 * Method that executes service (start/stop)
	 * @param command {@link ServiceCommand} : All of over types of ServiceCommand
	 * @param service {@link SERVICES} : All of over types of SERVICES
	 */
	public void executeService(ServiceCommand command, SERVICES service);
	/**
	 * Method to kill all services
	 */
	public void killServices();

}
