/*
 * A concrete stage that adds nothing, so it keeps BaseStage's behaviour.
 */
package com.sec.imslogger.configurations.stage;

public final class DevelopmentStage extends BaseStage {

}
