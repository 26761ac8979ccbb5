// Stand-in for the vendor IMS deregistration reason (see ImsManager); the app reads nothing from it.
package com.sec.ims;

public class ImsRegistrationError {
}
