// Stand-in for the billing server's flags: no server answers here, so each stays 0 until something sets it.
package com.JiFei;

public class ServiceControler {
	public static int purchaseEnabled, jdHbEnabled, dcFlag, idCode, offlineFlag;
}
