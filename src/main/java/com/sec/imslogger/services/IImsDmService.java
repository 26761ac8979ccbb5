package com.sec.imslogger.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of ImsDmService ("com.sec.imslogger.services.IImsDmService"). The IMS service
 * sends raw transactions with no interface token; services.stub.ImsDmServiceStub reads them.
 */
public interface IImsDmService extends IInterface {

   abstract class Stub extends Binder implements IImsDmService {
      @Override
      public IBinder asBinder() {
         return this;
      }
   }
}
