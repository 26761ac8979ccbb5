/*
 * An empty interface that declares no methods, constants or supertypes.
 */
package com.sec.imslogger;

public interface ImsLoggerApplication_GeneratedInjector {
}
