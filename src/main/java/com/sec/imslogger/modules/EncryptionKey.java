/*
 * Holds a cipher key string and an integrity key string; each setter reports whether it stored the
 * value.
 */
package com.sec.imslogger.modules;

import com.sec.imslogger.modules.interfaces.IEncryptionKey;

public class EncryptionKey implements IEncryptionKey {

    private String mCipherKeyString;
    private String mIntegrityKeyString;

    @Override
    public String getCipherKeyString() {
        return mCipherKeyString;
    }

    @Override
    public String getIntegrityKeyString() {
        return mIntegrityKeyString;
    }

    @Override
    public boolean setCipherKeyString(String val) {
        // Null, empty, or a case-insensitive match of the current value is refused: with "abc"
        // stored, "ABC" returns false. Before the first set the field is null, and
        // equalsIgnoreCase(null) is false.
        if (val == null || val.isEmpty() || val.equalsIgnoreCase(mCipherKeyString)) {
            return false;
        }
        mCipherKeyString = val;
        return true;
    }

    @Override
    public boolean setIntegrityKeyString(String val) {
        if (val == null || val.isEmpty() || val.equalsIgnoreCase(mIntegrityKeyString)) {
            return false;
        }
        mIntegrityKeyString = val;
        return true;
    }
}
