package com.sec.imslogger.extensions;

import java.lang.reflect.Field;

public abstract class ProcessKt {
   /**
    * Reads the private "pid" field of the process through reflection, else asks the process (JDKs
    * that close the field to reflection); returns -1 when neither gives it.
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
         try {
            pid = (int) process.pid();
         } catch (Exception | LinkageError e2) {
            pid = defaultPid;
         }
      }

      return pid;
   }
}
