/*
 * Holds cipher and integrity key strings; each setter returns a boolean success result.
 */
package com.sec.imslogger.modules.interfaces;

public interface IEncryptionKey {
	
	public boolean setCipherKeyString (String cipherkeyString);
	
	public String getCipherKeyString();
	
	public boolean setIntegrityKeyString (String integritykeyString);
	
	public String getIntegrityKeyString ();
}
