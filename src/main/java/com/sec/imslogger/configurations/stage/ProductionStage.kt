/*
 * Reports the production stage as ready unless it is disabled on a product-ship build, where
 * readiness comes from a marker file under the EFS path; listed sales codes count as active even
 * when not ready.
 */
package com.sec.imslogger.configurations.stage

import com.sec.imslogger.constant.Device
import java.io.File
import java.io.IOException

class ProductionStage : BaseStage() {
    
    val salesCodes = arrayOf("TMB")
    
    override fun isReady(): Boolean =
        if (!enabled && Device.isProductShip) {
            val ready = try {
                // Ready only when the file's whole content is exactly true; a read failure counts
                // as not ready.
                File(Device.efsPath, ".otp_auth").readText() == "true"
            } catch (e: IOException) {
                false
            }
            ready
        } else true
    
    override fun isActive(): Boolean =
        isReady() ||
                Device.salesCode in salesCodes
}
