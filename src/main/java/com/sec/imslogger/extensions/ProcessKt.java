package com.sec.imslogger.extensions;

import java.lang.reflect.Field;

public abstract class ProcessKt {
   /**
    * Reads the private "pid" field of the process through reflection; returns -1 when it is unavailable.
    */
   public static final int getPid(Process process) {
      int defaultPid = -1;
      int pid = defaultPid;

      try {
         // Looks up the field on the runtime class; a null process, a missing field or denied
         // access all fall through to -1.
         Field pidField = process.getClass().getDeclaredField("pid");
         pidField.setAccessible(true);
         pid = pidField.getInt(process);
      } catch (Exception e) {
         pid = defaultPid;
      }

      return pid;
   }
}
