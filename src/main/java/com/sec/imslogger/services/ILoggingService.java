/*
 * Defines the four logging controls as a Binder interface. The Stub takes each transaction, checks
 * the interface token, calls the matching method on the implementing service and writes the result
 * into the reply parcel.
 */
package com.sec.imslogger.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoggingService extends IInterface {
   void start();

   boolean stop();

   boolean clearBuffer();

   boolean restart();

   abstract class Stub extends Binder implements ILoggingService {
      public Stub() {
         // Registering the descriptor lets a caller in the same process get this object back from
         // queryLocalInterface instead of a proxy.
         attachInterface(this, "com.sec.imslogger.services.ILoggingService");
      }

      @Override
      public final IBinder asBinder() {
         return this;
      }

      @Override
      public final boolean onTransact(int code, Parcel rx, Parcel tx, int flags) throws RemoteException {
         // Only codes in the user call range carry an interface token to check; system codes such
         // as INTERFACE_TRANSACTION do not.
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            rx.enforceInterface("com.sec.imslogger.services.ILoggingService");
         }

         boolean result = true;
         // Transaction codes 1..4 are dispatched to start, stop, clearBuffer and restart
         switch (code) {
            case INTERFACE_TRANSACTION: {
               tx.writeString("com.sec.imslogger.services.ILoggingService");
               break;
            }
            case 1: {
               start();
               tx.writeNoException();
               // start returns nothing, yet a zero int is still written after the no-exception
               // marker.
               tx.writeInt(0);
               break;
            }
            case 2: {
               boolean result2 = stop();
               tx.writeNoException();
               // Booleans are sent as ints, so when stop returns true the reply holds 1, and when
               // it returns false the reply holds 0.
               tx.writeInt(result2 ? 1 : 0);
               break;
            }
            case 3: {
               boolean result2 = clearBuffer();
               tx.writeNoException();
               tx.writeInt(result2 ? 1 : 0);
               break;
            }
            case 4: {
               boolean result2 = restart();
               tx.writeNoException();
               tx.writeInt(result2 ? 1 : 0);
               break;
            }
            default: {
               result = super.onTransact(code, rx, tx, flags);
               break;
            }
         }
         return result;
      }
   }
}
