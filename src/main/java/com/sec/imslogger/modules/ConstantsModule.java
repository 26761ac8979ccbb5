/*
 * Guice module that binds two integer constants, each 1024, under the names "buff_size" and "asdb"
 * for @Named injection.
 */
package com.sec.imslogger.modules;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public class ConstantsModule extends AbstractModule {

    @Override
    protected void configure() {
        bindConstant().annotatedWith(Names.named("buff_size")).to(1024);
        bindConstant().annotatedWith(Names.named("asdb")).to(1024);
    }
}
